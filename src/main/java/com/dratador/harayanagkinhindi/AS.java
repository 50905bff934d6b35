package com.dratador.harayanagkinhindi;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The content API: categories, the sub-categories of one category, and the questions of one
 * category and sub-category.
 */
public interface AS {

    /**
     * The list of categories; the same lists come back as the JSON the converter maps onto the
     * item classes.
     */
    @GET("categories")
    Call<List<Cat_Item>> getCat();

    @GET("subcategories")
    Call<List<SubCatItem>> getSubCat(@Query("category_id") int categoryId);

    /**
     * Both ids go out as query parameters on the questions path.
     */
    @GET("questions")
    Call<List<Q_A_Item>> getQuestions(@Query("category_id") int categoryId,
                                      @Query("sub_category_id") int subCategoryId);
}
