/*
 * Shows the quiz levels for the topic picked on haryana_quiz_main and opens haryana_quiz when a
 * level is tapped. onCreate reads the static haryana_quiz_main.selectedIndex to choose a
 * preferences file and a title array, stores the array in the static levelTitles, and gives both
 * to ListAdapter. A tap stores the row position in the static selectedPosition before haryana_quiz
 * starts, so both choices are left in public static fields. An anchored adaptive banner sits in a
 * container that stays hidden until an ad loads, and the banner is paused, resumed and destroyed
 * along with the activity.
 */
package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.Nullable;

public class haryana_quiz_level extends AppCompatActivity {
    /**
     * Row index of the last level opened, written by openQuiz just before haryana_quiz starts;
     * stays 0 until the first tap.
     */
    public static int selectedPosition;
    /**
     * Titles for the current topic, replaced in each onCreate that sees a topic from 0 to 3; being
     * static, it outlives this activity.
     */
    public static String[] levelTitles;
    private AdView mAdView;
    /**
     * Hidden in onCreate and shown only by the ad listener once a banner has loaded.
     */
    private FrameLayout adContainer;

    private AdSize getAdSize() {
        // Ad width in dp is the full screen width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Converts pixels to dp, and the cast truncates: 1080 px at density 2.75 gives 392.7, so
        // 392 dp is requested.
        int adWidth = (int) (adWidthPixels / density);
        // Request an anchored adaptive banner for the current orientation with that width
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void applyWindowInsets() {
        // Handle insets when using EdgeToEdge.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main),
                haryana_quiz_level::applySystemBarPadding);
    }

    /**
     * Pads the root view by the union of system bar and display cutout insets, so content clears
     * the status bar, navigation bar and cutout. Returning CONSUMED stops the insets from reaching
     * child views, so they do not add the same padding again.
     */
    private static WindowInsetsCompat applySystemBarPadding(View v, WindowInsetsCompat insets) {
        Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Called by the adapter's click listener with the tapped row index; the static field is
     * written before startActivity so the value is already set when the quiz activity is created.
     */
    private void openQuiz(int position) {
        selectedPosition = position;
        Intent intent = new Intent(getApplicationContext(), haryana_quiz.class);
        startActivity(intent);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView != null) mAdView.loadAd(adRequest);
    }

    /**
     * Back always opens haryana_quiz_main. FLAG_ACTIVITY_CLEAR_TOP closes the screens above the one
     * below, this one included, so the back stack does not grow.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), haryana_quiz_main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing puts content behind the system bars, which is why applyWindowInsets
        // later adds padding to the root view.
        EdgeToEdge.enable(this);
        // From API 29 this stops the system from drawing a contrast scrim behind the transparent
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            getWindow().setNavigationBarContrastEnforced(false);

        setContentView(R.layout.haryana_quiz_level);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Showing only the custom view replaces the title with quiz_home_toolbar and clears
            // the other display flags, so the up arrow must be re-enabled afterwards, as the next
            // lines do.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.quiz_home_toolbar);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back);
        }
        adContainer = findViewById(R.id.ad_container);
        // Kept hidden so no blank banner area shows while the ad loads or after it fails.
        adContainer.setVisibility(View.GONE);
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.MainBannerAdId));
        // The unit id and size are set before loadAd runs at the end of this block, as AdView
        // needs both before a request.
        mAdView.setAdSize(getAdSize());
        adContainer.addView(mAdView);
        // The listener is attached before loadAd so neither the load nor the failure callback is
        // missed.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError loadAdError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        loadAd();
        applyWindowInsets();

        // Stays on "default_prefs" when haryana_quiz_main.selectedIndex is outside 0..3, and levelTitles then
        // keeps whatever array a previous visit assigned (null if this is the first visit).
        SharedPreferences savedPreferences = getSharedPreferences("default_prefs", MODE_PRIVATE);
        // Each value of haryana_quiz_main.selectedIndex from 0 to 3 selects its own preferences file and
        // title list, so progress saved for one topic never mixes with another.
        int topic = haryana_quiz_main.selectedIndex;
        // For example, topic 1 opens "haryana_quiz_level_2" and sets four titles, so the list
        // shows four rows.
        if (topic == 0) {
            savedPreferences = getSharedPreferences("haryana_quiz_level_1", MODE_PRIVATE);
            levelTitles = new String[]{"हरियाणा इतिहास प्रश्नोतरी -  1", "हरियाणा इतिहास प्रश्नोतरी -  2", "हरियाणा इतिहास प्रश्नोतरी -  3", "हरियाणा इतिहास प्रश्नोतरी -  4", "हरियाणा इतिहास प्रश्नोतरी -  5", "हरियाणा इतिहास प्रश्नोतरी -  6", "हरियाणा इतिहास प्रश्नोतरी -  7", "हरियाणा इतिहास प्रश्नोतरी -  8", "हरियाणा इतिहास प्रश्नोतरी -  9", "हरियाणा इतिहास प्रश्नोतरी -  10"};
        } else if (topic == 1) {
            savedPreferences = getSharedPreferences("haryana_quiz_level_2", MODE_PRIVATE);
            levelTitles = new String[]{"हरियाणा भूगोल प्रश्नोतरी -  1", "हरियाणा भूगोल प्रश्नोतरी -  2", "हरियाणा भूगोल प्रश्नोतरी -  3", "हरियाणा भूगोल प्रश्नोतरी -  4"};
        } else if (topic == 2) {
            savedPreferences = getSharedPreferences("haryana_quiz_level_3", MODE_PRIVATE);
            levelTitles = new String[]{"अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  1", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  2", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  3", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  4", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  5", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  6", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  7", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  8", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  9", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  10", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  11", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  12", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  13", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  14", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  15", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  16", "अर्थवयवस्था एवं विविध विषय प्रश्नोतरी -  17"};
        } else if (topic == 3) {
            savedPreferences = getSharedPreferences("haryana_quiz_level_4", MODE_PRIVATE);
            levelTitles = new String[]{"कला एवं संस्कृति प्रश्नोतरी -  1", "कला एवं संस्कृति प्रश्नोतरी -  2", "कला एवं संस्कृति प्रश्नोतरी -  3", "कला एवं संस्कृति प्रश्नोतरी -  4", "कला एवं संस्कृति प्रश्नोतरी -  5", "कला एवं संस्कृति प्रश्नोतरी -  6", "कला एवं संस्कृति प्रश्नोतरी -  7", "कला एवं संस्कृति प्रश्नोतरी -  8", "कला एवं संस्कृति प्रश्नोतरी -  9", "कला एवं संस्कृति प्रश्नोतरी -  10", "कला एवं संस्कृति प्रश्नोतरी -  11", "कला एवं संस्कृति प्रश्नोतरी -  12", "कला एवं संस्कृति प्रश्नोतरी -  13", "कला एवं संस्कृति प्रश्नोतरी -  14", "कला एवं संस्कृति प्रश्नोतरी -  15", "कला एवं संस्कृति प्रश्नोतरी -  16"};
        }

        RecyclerView recyclerView = findViewById(R.id.item_list);
        // Without the list view in the layout, no adapter or click listener is set and the screen
        // shows only the toolbar and banner.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            ListAdapter adapter = new ListAdapter(levelTitles, savedPreferences);
            recyclerView.setAdapter(adapter);
            // The method reference passes each tapped row's position straight to openQuiz.
            adapter.setOnItemClickListener(this::openQuiz);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so it is released while the activity
        // still exists.
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // Learn opens the learn_website address in whatever app handles ACTION_VIEW.
        if (id == R.id.Learn) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.learn_website)));
        } else if (id == R.id.Bookmark) {
            intent = new Intent(getApplicationContext(), q_b_activity.class);
            // q_b_activity receives Bookmark_activity_name under the key MainActivityIntentKey.
            intent.putExtra(getString(R.string.MainActivityIntentKey), getString(R.string.Bookmark_activity_name));
        } else if (id == R.id.Settings) {
            SettingsDialog.showSettingsDialog(this);
            // Returns early because no intent is built for Settings, so the shared startActivity
            // below is skipped.
            return true;
        } else {
            // Any other item id goes to the superclass, and its result is returned unchanged.
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner that onPause paused.
        if (mAdView != null) mAdView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused in onPause and resumed in onResume.
        if (mAdView != null) mAdView.pause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same route as Back, so both return to
        // haryana_quiz_main.
        onBackPressed();
        return true;
    }
}
