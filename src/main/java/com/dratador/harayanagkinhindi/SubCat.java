/*
 * Shows the subcategories of one category, whose id comes in the launching intent, as a list
 * fetched over the network, and opens Q_A_Activity for the tapped entry with both ids. onCreate
 * finishes the activity when there is no active network, when the category extra is absent, or
 * when setup throws. Otherwise it builds the toolbar, an adaptive banner ad that becomes visible
 * only once loaded, the edge-to-edge padding and the list. Each successful load replaces both the
 * item list and the adapter, and pull-to-refresh repeats the same request. The ad view is resumed,
 * paused and destroyed along with the activity.
 */
package com.dratador.harayanagkinhindi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCat extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ListAdapter adapter;
    private int categoryId;
    private AS api;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Replaced on each successful response; openItem indexes it with adapter positions.
     */
    private List<SubCatItem> items = new ArrayList<>();

    private FrameLayout adContainer;
    /**
     * A preferences file for this category only, named from a string resource followed by the
     * category id, and handed to the adapter.
     */
    private SharedPreferences prefs;
    private AdView adView;

    private AdSize getAdSize() {
        // Banner width in dp is the full screen width
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Pixels divided by density gives dp, for example 1080 px at density 2.75 gives 392 dp
        // after truncation. The SDK then picks a banner height for that width in the current
        // orientation.
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void applyInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) ->
                applyWindowInsets(v, insets));
    }

    /**
     * The refresh spinner is turned on before the request and turned off in both callbacks, so it
     * cannot stay spinning after a reply or a failure.
     */
    private void loadSubCategories(int categoryId) {
        swipeRefresh.setRefreshing(true);

        api.getSubCat(categoryId).enqueue(new Callback<List<SubCatItem>>() {
            @Override
            public void onResponse(@NonNull Call<List<SubCatItem>> call, @NonNull Response<List<SubCatItem>> response) {
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                    // The whole list is replaced, not merged with the previous one.
                    items = response.body();
                    // Null entries are dropped, so adapter positions match items.
                    items.removeIf(item -> item == null);

                    // Names are collected in the same order as items, so list position n maps to
                    // items.get(n).
                    List<String> subCategoryNames = new ArrayList<>();

                    for (SubCatItem item : items) {
                        if (item != null)
                            subCategoryNames.add(item.getName());
                    }

                    // For category 5, the file name is the resource string followed by "5".
                    prefs = getSharedPreferences(getString(R.string.latest_questions) + categoryId, MODE_PRIVATE);

                    adapter = new ListAdapter(subCategoryNames.toArray(new String[0]), prefs);
                    recyclerView.setAdapter(adapter);
                    // A new adapter is built on each load, so the click listener is attached again
                    // each time.
                    adapter.setOnItemClickListener(position -> openItem(categoryId, position));

                } else {
                    // On a non-success status or an empty body, the previous list stays on screen.
                    Toast.makeText(SubCat.this, "Data is missing. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<SubCatItem>> call, @NonNull Throwable t) {
                swipeRefresh.setRefreshing(false);
                Toast.makeText(SubCat.this, "Failed to load data. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The active network info is null when nothing is connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private static WindowInsetsCompat applyWindowInsets(View v, @NonNull WindowInsetsCompat insets) {
        // Pad the view by the window insets and consume them
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // The insets are consumed so child views do not apply the same padding again.
        return WindowInsetsCompat.CONSUMED;
    }

    private void reloadSubCategories() {
        // Uses the categoryId field set in onCreate, so a refresh repeats the original request.
        loadSubCategories(categoryId);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Guards against a call before onCreate has created the ad view.
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ensure Edge-to-Edge mode
        EdgeToEdge.enable(this);

        // Disable the navigation bar contrast scrim on Android 10 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // Any exception during setup shows a short toast and closes the screen instead of leaving
        // a half-built layout.
        try {
            // Checked before setContentView, so no layout is inflated when offline.
            if (!isNetworkConnected()) {
                Toast.makeText(getApplicationContext(), "No Internet Connection. Please try again later.", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            setContentView(R.layout.activity_sub_cat);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                // Only the custom view is shown, which drops the default title; the up arrow is
                // enabled on the next lines.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(R.layout.activity_toolbar);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // Ad Setup
            adContainer = findViewById(R.id.ad_container);
            // The container stays hidden until the listener reports a loaded ad, so a failed load
            // leaves no empty gap.
            adContainer.setVisibility(View.GONE);

            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.subcat_below_list));
            adView.setAdSize(getAdSize());
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@Nullable LoadAdError adError) {
                    adContainer.setVisibility(View.GONE);
                }
            });
            // Loading starts after the listener is set, so onAdLoaded cannot be missed.
            loadAd();

            applyInsets();

            recyclerView = findViewById(R.id.recycler_view);
            swipeRefresh = findViewById(R.id.sub_cat_swipe_refresh);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            api = RetrofitClient.getClient().create(AS.class);

            // A value of -1 marks a missing extra.
            int category = getIntent().getIntExtra(getString(R.string.category_id), -1);
            categoryId = category;

            if (category != -1) {
                loadSubCategories(category);
            } else {
                Toast.makeText(SubCat.this, "Invalid category ID.", Toast.LENGTH_SHORT).show();
                finish();
            }

            // Pull-to-refresh reruns the load for the stored category.
            swipeRefresh.setOnRefreshListener(this::reloadSubCategories);

        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        MenuItem sortItem = menu.findItem(R.id.sort);
        // The shared toolbar menu includes a sort action that this screen hides.
        sortItem.setVisible(false);

        return true;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // The ad is destroyed before super.onDestroy so its resources are released while the
            // activity still exists.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.get_app_about) {
            Intent appLink = new Intent(Intent.ACTION_VIEW);
            // Opens the app URL from resources in whatever app handles ACTION_VIEW.
            appLink.setData(Uri.parse(getString(R.string.app_url)));
            startActivity(appLink);
            return true;
        }

        if (id == R.id.settings) {
            // Saving in the dialog recreates this activity.
            SettingsDialog.showSettingsDialog(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The ad is paused in onPause and resumed in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    private void openItem(int categoryId, int index) {
        // The index is an adapter position, which lines up with items because null entries were
        // removed.
        SubCatItem selectedItem = items.get(index);
        if (selectedItem != null) {
            // The id is held as text, and a non-numeric id makes parseInt throw
            // NumberFormatException.
            int subCategoryId = Integer.parseInt(selectedItem.getId());
            // Create and start the new activity
            Intent intent = new Intent(SubCat.this, Q_A_Activity.class);
            intent.putExtra(getString(R.string.category_id), categoryId);
            intent.putExtra(getString(R.string.sub_category_id), subCategoryId);
            startActivity(intent);
        }
    }
}
