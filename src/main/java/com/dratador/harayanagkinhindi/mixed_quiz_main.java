/*
 * Shows a scrollable list of 81 numbered quiz titles and opens the quiz screen when one is tapped,
 * with an anchored adaptive banner at the bottom and an interstitial on every seventh tap.
 * onCreate wires everything in order: window insets, toolbar, banner, then the persisted tap
 * counter, then the list and its click listener. openQuiz shares the static selectedPosition and
 * clickCount with the rest of the app and writes the counter to SharedPreferences, so the ad
 * cadence survives restarts. Lifecycle callbacks pause, resume and destroy the banner and ask
 * AdManager to reload its interstitial on every resume.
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

public class mixed_quiz_main extends AppCompatActivity {

    /**
     * Static so the quiz screen can read which entry was tapped; the intent built in openQuiz
     * carries no position extra, so this field is the only hand-off.
     */
    public static int selectedPosition; // To store clicked item position
    private FrameLayout adContainer;
    private AdView adView;
    private SharedPreferences prefs;
    /**
     * Static and also saved to preferences, so the cadence is shared by every instance and kept
     * across process restarts; onCreate overwrites it from the saved value.
     */
    private static int clickCount = 0;
    private AdManager adManager;

    /**
     * The list shows titles in array order, so a tapped position maps directly to an index here (0
     * for the first title, 80 for the last).
     */
    public static String[] quizTitles = {"हरियाणा प्रश्नोत्तरी - 1", "हरियाणा प्रश्नोत्तरी - 2", "हरियाणा प्रश्नोत्तरी - 3", "हरियाणा प्रश्नोत्तरी - 4", "हरियाणा प्रश्नोत्तरी - 5", "हरियाणा प्रश्नोत्तरी - 6", "हरियाणा प्रश्नोत्तरी - 7", "हरियाणा प्रश्नोत्तरी - 8", "हरियाणा प्रश्नोत्तरी - 9", "हरियाणा प्रश्नोत्तरी - 10", "हरियाणा प्रश्नोत्तरी - 11", "हरियाणा प्रश्नोत्तरी - 12", "हरियाणा प्रश्नोत्तरी - 13", "हरियाणा प्रश्नोत्तरी - 14", "हरियाणा प्रश्नोत्तरी - 15", "हरियाणा प्रश्नोत्तरी - 16", "हरियाणा प्रश्नोत्तरी - 17", "हरियाणा प्रश्नोत्तरी - 18", "हरियाणा प्रश्नोत्तरी - 19", "हरियाणा प्रश्नोत्तरी - 20", "हरियाणा प्रश्नोत्तरी - 21", "हरियाणा प्रश्नोत्तरी - 22", "हरियाणा प्रश्नोत्तरी - 23", "हरियाणा प्रश्नोत्तरी - 24", "हरियाणा प्रश्नोत्तरी - 25", "हरियाणा प्रश्नोत्तरी - 26", "हरियाणा प्रश्नोत्तरी - 27", "हरियाणा प्रश्नोत्तरी - 28", "हरियाणा प्रश्नोत्तरी - 29", "हरियाणा प्रश्नोत्तरी - 30", "हरियाणा प्रश्नोत्तरी - 31", "हरियाणा प्रश्नोत्तरी - 32", "हरियाणा प्रश्नोत्तरी - 33", "हरियाणा प्रश्नोत्तरी - 34", "हरियाणा प्रश्नोत्तरी - 35", "हरियाणा प्रश्नोत्तरी - 36", "हरियाणा प्रश्नोत्तरी - 37", "हरियाणा प्रश्नोत्तरी - 38", "हरियाणा प्रश्नोत्तरी - 39", "हरियाणा प्रश्नोत्तरी - 40", "हरियाणा प्रश्नोत्तरी - 41", "हरियाणा प्रश्नोत्तरी - 42", "हरियाणा प्रश्नोत्तरी - 43", "हरियाणा प्रश्नोत्तरी - 44", "हरियाणा प्रश्नोत्तरी - 45", "हरियाणा प्रश्नोत्तरी - 46", "हरियाणा प्रश्नोत्तरी - 47", "हरियाणा प्रश्नोत्तरी - 48", "हरियाणा प्रश्नोत्तरी - 49", "हरियाणा प्रश्नोत्तरी - 50", "हरियाणा प्रश्नोत्तरी - 51", "हरियाणा प्रश्नोत्तरी - 52", "हरियाणा प्रश्नोत्तरी - 53", "हरियाणा प्रश्नोत्तरी - 54", "हरियाणा प्रश्नोत्तरी - 55", "हरियाणा प्रश्नोत्तरी - 56", "हरियाणा प्रश्नोत्तरी - 57", "हरियाणा प्रश्नोत्तरी - 58", "हरियाणा प्रश्नोत्तरी - 59", "हरियाणा प्रश्नोत्तरी - 60", "हरियाणा प्रश्नोत्तरी - 61", "हरियाणा प्रश्नोत्तरी - 62", "हरियाणा प्रश्नोत्तरी - 63", "हरियाणा प्रश्नोत्तरी - 64", "हरियाणा प्रश्नोत्तरी - 65", "हरियाणा प्रश्नोत्तरी - 66", "हरियाणा प्रश्नोत्तरी - 67", "हरियाणा प्रश्नोत्तरी - 68", "हरियाणा प्रश्नोत्तरी - 69", "हरियाणा प्रश्नोत्तरी - 70", "हरियाणा प्रश्नोत्तरी - 71", "हरियाणा प्रश्नोत्तरी - 72", "हरियाणा प्रश्नोत्तरी - 73", "हरियाणा प्रश्नोत्तरी - 74", "हरियाणा प्रश्नोत्तरी - 75", "हरियाणा प्रश्नोत्तरी - 76", "हरियाणा प्रश्नोत्तरी - 77", "हरियाणा प्रश्नोत्तरी - 78", "हरियाणा प्रश्नोत्तरी - 79", "हरियाणा प्रश्नोत्तरी - 80", "हरियाणा प्रश्नोत्तरी - 81"};

    /**
     * Builds an adaptive {@link AdSize} representing the ad's bounds.
     */
    private AdSize buildAdSize() {
        // Determine the screen width to use for the ad.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts pixels to dp and truncates; for example, a width of 1080 px at density 2.75
        // gives 392.7, which becomes 392 dp.
        int screenWidthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);

        // Get the adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidthDp);
    }

    private void setupEdgeToEdgeInsets() {
        final View appBarLayout = findViewById(R.id.appBarLayout);
        // The listener is attached to the app bar only, so the padding lands there rather than on
        // the whole content view.
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout, (v, windowInsets) -> applySystemBarInsets(v, windowInsets));
    }

    private static WindowInsetsCompat applySystemBarInsets(final View view, final WindowInsetsCompat windowInsets) {
        // Combines the system bar and display cutout insets, so a notch on either side is padded
        // as well as the status and navigation bars.
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        // Returning CONSUMED stops the same insets being dispatched to the app bar's children,
        // which would otherwise pad them a second time.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Called by the list adapter with the tapped index; it records the position before building
     * the intent so the quiz screen sees the new value.
     */
    private void openQuiz(int position) {
        selectedPosition = position;
        clickCount++;
        prefs.edit().putInt("mixed_quiz_main_clickCounter", clickCount).apply(); // Save click count

        Intent intent = new Intent(getApplicationContext(), mixed_quiz.class);

        // With the saved default of 6, the first tap raises the count to 7 and shows an ad, the
        // counter resets to 0, and the next six taps open the quiz directly. If adManager is null,
        // the count keeps rising and is never reset.
        if (clickCount >= 7 && adManager != null) { // Show an interstitial every 7th click
            adManager.showInterstitialAd(intent); // Pass intent to show ad and navigate
            clickCount = 0;
            prefs.edit().putInt("mixed_quiz_main_clickCounter", clickCount).apply(); // Reset and save
        } else {
            startActivity(intent);
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // Back always starts home as a new activity and does not call super; FLAG_ACTIVITY_CLEAR_TOP
        // closes the screens above home, this one included.
        Intent intent = new Intent(getApplicationContext(), home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enable edge-to-edge display
        EdgeToEdge.enable(this);

        // setNavigationBarContrastEnforced exists only from API 29, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Disable the contrast enforcement on the gestural navigation bar
            getWindow().setNavigationBarContrastEnforced(false);
        }

        setContentView(R.layout.activity_mixed_quiz_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        //noinspection ConstantConditions
        if (actionBar != null) {
            // setDisplayOptions replaces every existing flag, so it must come before
            // setDisplayHomeAsUpEnabled, which then adds the up arrow back.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_with_pointer);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        adManager = new AdManager(this);

        adContainer = findViewById(R.id.ad_container);
        adContainer.setVisibility(View.GONE); // Hidden until the banner loads

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The unit id and size are set before loadAd is called, and the view is added to the
        // container before loading starts so the listener can reveal it.
        adView.setAdSize(buildAdSize());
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
        // The listener is registered before loading so a fast load or failure still toggles the
        // container.
        loadBannerAd();


        setupEdgeToEdgeInsets();

        // Initialize SharedPreferences for ad click count
        prefs = getSharedPreferences("mixed_quiz_main_AdPrefs", MODE_PRIVATE);
        // This must run before the list listener is attached, because openQuiz writes through
        // prefs.
        clickCount = prefs.getInt("mixed_quiz_main_clickCounter", 6); // Default to 6 if not found, so first click on item shows ad

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // An early return here leaves the screen without a list, but the banner and the counter
        // are already set up.
        if (recyclerView == null) {
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Ensure quizTitles array is not null or empty before creating adapter
        if (quizTitles == null || quizTitles.length == 0) {
            // adapterPrefs is a separate preferences file from the counter's file, so the
            // adapter's saved values and the tap counter never share keys.
            return;
        }

        // Get SharedPreferences for adapter
        SharedPreferences adapterPrefs = getSharedPreferences("mixed_quiz_main", MODE_PRIVATE);

        // Create and set the new ListAdapter
        ListAdapter listAdapter = new ListAdapter(quizTitles, adapterPrefs);
        recyclerView.setAdapter(listAdapter);

        // Set the click listener
        listAdapter.setOnItemClickListener(this::openQuiz);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The banner and AdManager are released before super.onDestroy so they are cleaned up
        // while the activity is still valid.
        if (adView != null) {
            adView.destroy();
        }
        if (adManager != null) {
            adManager.destroyAdManager(this); // Pass activity context
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Intent intent;
        // The first two branches only build an intent and fall through to the shared
        // startActivity; settings and unknown items return early without starting anything.
        final int selectedItemId = item.getItemId();
        if (selectedItemId == R.id.menu_privacy_policy) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
        } else if (selectedItemId == R.id.menu_quick_book) {
            intent = new Intent(getApplicationContext(), q_b_activity.class);
            intent.putExtra(getString(R.string.link), getString(R.string.q_b_link));
        } else if (selectedItemId == R.id.menu_settings) {
            SettingsDialog.showSettingsDialog(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume the AdView
        if (adView != null) {
            adView.resume();
        }
        // Ensure interstitial is ready if not already loaded
        if (adManager != null) {
            // Runs on every resume, including the return from the quiz screen, so an interstitial
            // can be ready before the next seventh tap.
            adManager.loadInterstitialAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause the AdView
        if (adView != null) {
            // The banner is paused in onPause and resumed in onResume.
            adView.pause();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back behaviour, so it also starts home.
        onBackPressed();
        // Returning true reports that up navigation was handled here, so the default parent
        // navigation does not run as well.
        return true;
    }
}
