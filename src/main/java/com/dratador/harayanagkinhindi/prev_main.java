/*
 * Shows a scrolling list of 63 quiz levels and opens the prev_quiz screen when one is tapped, with
 * an adaptive banner ad and an interstitial ad shown every seventh tap. onCreate sets things up in
 * this order: the edge-to-edge window and insets padding, the toolbar, the ad views, the stored
 * tap counter, and then the list with its click handler, which needs the preferences opened just
 * before it. The tap count lives in a static field and is copied into SharedPreferences on each
 * change, and onCreate reads it back. Lifecycle callbacks pause, resume and destroy the banner,
 * and reload or release the interstitial manager.
 */
package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

public class prev_main extends AppCompatActivity {

    private AdManager interstitialAdManager;
    private FrameLayout adContainer;
    private AdView bannerAdView;
    /**
     * Set to the tapped position just before the quiz screen starts; the quiz Intent carries no
     * extras, so the choice is kept only in this public static field.
     */
    public static int selectedLevelIndex;
    /**
     * Static, so every instance of this screen in the process shares it; onCreate overwrites it
     * with the stored count each time, so the stored value is what carries across restarts.
     */
    private static int clickCounter = 0;
    /**
     * Opened in onCreate before the list gets its click handler, so onLevelClicked finds it
     * already set.
     */
    private SharedPreferences adPrefs;

    /**
     * Labels for the 63 list rows, passed as they are to ListAdapter in onCreate.
     */
    public static String[] levelNames = {
            "Level - 1", "Level - 2", "Level - 3", "Level - 4", "Level - 5",
            "Level - 6", "Level - 7", "Level - 8", "Level - 9", "Level - 10",
            "Level - 11", "Level - 12", "Level - 13", "Level - 14", "Level - 15",
            "Level - 16", "Level - 17", "Level - 18", "Level - 19", "Level - 20",
            "Level - 21", "Level - 22", "Level - 23", "Level - 24", "Level - 25",
            "Level - 26", "Level - 27", "Level - 28", "Level - 29", "Level - 30",
            "Level - 31", "Level - 32", "Level - 33", "Level - 34", "Level - 35",
            "Level - 36", "Level - 37", "Level - 38", "Level - 39", "Level - 40",
            "Level - 41", "Level - 42", "Level - 43", "Level - 44", "Level - 45",
            "Level - 46", "Level - 47", "Level - 48", "Level - 49", "Level - 50",
            "Level - 51", "Level - 52", "Level - 53", "Level - 54", "Level - 55",
            "Level - 56", "Level - 57", "Level - 58", "Level - 59", "Level - 60",
            "Level - 61", "Level - 62", "Level - 63"
    };

    /**
     * Converts the screen width from pixels to density-independent pixels, because the anchored
     * adaptive size is requested by width in dp; for example, 1080 px at density 2.75 gives 392 dp
     * after the int cast truncates 392.7.
     */
    private AdSize getAdaptiveBannerSize() {
        android.util.DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int widthDp = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);
    }


    private void applyWindowInsetsListener() {
        View rootView = findViewById(R.id.main_prev_main);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            // Takes the system bar and display cutout insets together, so content stays clear of
            // both once EdgeToEdge.enable lets the window draw behind the bars.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Consuming the insets here means the child views receive no further insets from this
            // listener.
            return WindowInsetsCompat.CONSUMED;
        });
    }


    private void onLevelClicked(int levelIndex) {
        selectedLevelIndex = levelIndex;
        // Saved on every tap, not only when the ad fires, so a session that ends midway keeps its
        // progress toward the next ad.
        clickCounter++;

        adPrefs.edit().putInt("prev_main_clickCounter", clickCounter).apply();

        Intent quizIntent = new Intent(getApplicationContext(), prev_quiz.class);

        // Only when the count reaches 7 is the Intent handed to AdManager instead of being started
        // here; the counter is then reset to 0 and saved, so the next ad comes seven taps later.
        if (clickCounter >= 7 && interstitialAdManager != null) {
            interstitialAdManager.showInterstitialAd(quizIntent);
            clickCounter = 0;
            adPrefs.edit().putInt("prev_main_clickCounter", clickCounter).apply();
        } else {
            startActivity(quizIntent);
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (bannerAdView != null) {
            bannerAdView.loadAd(adRequest);
        }
    }

    /**
     * This always opens the category screen, closing the screens above it, in place of popping the
     * stack, so super is deliberately not called.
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
        EdgeToEdge.enable(this);

        // setNavigationBarContrastEnforced exists only from API 29 (Q); turning it off stops the
        // system from placing a translucent scrim behind the edge-to-edge navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        setContentView(R.layout.activity_prev_main);

        Toolbar toolbar = findViewById(R.id.quiz_category_toolbar_id);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, including the
            // default title, so the bar shows just the centred custom layout; the up arrow is then
            // added back by the next call.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.toolbar_centered_text);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        interstitialAdManager = new AdManager(this);

        adContainer = findViewById(R.id.adContainer);
        // Kept hidden until the banner actually loads, so a load that is pending or has failed
        // leaves no empty strip.
        adContainer.setVisibility(View.GONE);

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        bannerAdView.setAdSize(getAdaptiveBannerSize());
        adContainer.addView(bannerAdView);

        // The listener is attached before loadBannerAd runs, so neither the loaded callback nor
        // the failed callback can be missed.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError adError) {
                adContainer.setVisibility(View.GONE);
            }
        });

        loadBannerAd();
        applyWindowInsetsListener();

        adPrefs = getSharedPreferences("prev_main_AdPrefs", MODE_PRIVATE);
        // The default of 6 is one below the threshold in onLevelClicked; on a fresh install the
        // first level tap makes it 7 and shows the interstitial.
        clickCounter = adPrefs.getInt("prev_main_clickCounter", 6);

        RecyclerView recyclerView = findViewById(R.id.listView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            if (levelNames != null && levelNames.length > 0) {
                SharedPreferences levelPrefs = getSharedPreferences("prev_main", MODE_PRIVATE);
                ListAdapter listAdapter = new ListAdapter(levelNames, levelPrefs);
                recyclerView.setAdapter(listAdapter);
                listAdapter.setOnItemClickListener(this::onLevelClicked);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The ads are released before super.onDestroy, while the activity that created them is
        // still being torn down.
        if (bannerAdView != null) bannerAdView.destroy();
        if (interstitialAdManager != null) interstitialAdManager.destroyAdManager(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.action_settings) {

            SettingsDialog.showSettingsDialog(this);

            return true;
        }

        if (id == R.id.rate_the_app) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.play_store_app_link)));
            startActivity(intent);
            return true;
        }

        if (id == R.id.bookmark) {
            intent = new Intent(getApplicationContext(), q_b_activity.class);
            intent.putExtra(getString(R.string.quiz_category_name), getString(R.string.q_b_quiz_category_path));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow reuses onBackPressed, so it also reopens the category screen with
        // CLEAR_TOP instead of just finishing this screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) bannerAdView.resume();
        // A new interstitial load is requested on every resume, including the first one after
        // onCreate.
        if (interstitialAdManager != null) interstitialAdManager.loadInterstitialAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused in onPause and resumed in onResume.
        if (bannerAdView != null) bannerAdView.pause();
    }
}
