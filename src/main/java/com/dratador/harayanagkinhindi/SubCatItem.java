/*
 * Holds a subcategory's id, as text, and its display name.
 */
package com.dratador.harayanagkinhindi;

public class SubCatItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
