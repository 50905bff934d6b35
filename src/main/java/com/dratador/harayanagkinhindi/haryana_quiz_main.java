/*
 * Shows a two-column grid of five quiz cards and sends each tap to the next screen. A tap stores
 * its position in the static selectedIndex. The last card then opens prev_main, and any other card
 * opens haryana_quiz_level, handed to the interstitial AdManager when one exists. A banner AdView
 * is built in code, kept hidden until it loads, and paused, resumed and destroyed along with the
 * activity. Back and the toolbar up arrow both start home with FLAG_ACTIVITY_CLEAR_TOP instead of
 * finishing normally.
 */
package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.Nullable;

public class haryana_quiz_main extends AppCompatActivity
{

    /**
     * Holds the banner. It is set to GONE in onCreate and becomes visible only through the ad
     * listener's onAdLoaded callback.
     */
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Created in onCreate, asked to load an interstitial on every onResume and released in
     * onDestroy. When it is null, openLevel starts the level screen directly.
     */
    private AdManager interstitialManager;

    // Index of the last clicked card
    public static int selectedIndex = 0;

    /**
     * The length of this array drives the span lookup. It must equal the lengths of cardTitles and
     * cardSubtitles, or no adapter is set.
     */
    public static int[] iconIds=
            {
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon
            };

    // All unicode values in hindi are written here
    public static String[] cardTitles=
            {
                    "1. \u0907\u0924\u093f\u0939\u093e\u0938 \u090f\u0935\u0902 \u092a\u094d\u0930\u0936\u093e\u0938\u0928", // 1. इतिहास एवं प्रशासन
                    "2. \u092d\u0942\u0917\u094b\u0932", // 2. भूगोल
                    "3. \u0905\u0930\u094d\u0925\u0935\u092f\u0935\u0938\u094d\u0925\u093e \u090f\u0935\u0902 \u0935\u093f\u0935\u093f\u0927", // 3. अर्थवयवस्था एवं विविध
                    "4. \u0915\u0932\u093e \u090f\u0935\u0902 \u0938\u0902\u0938\u094d\u0915\u0943\u0924\u093f", // 4. कला एवं संस्कृति
                    "5. \u092a\u093f\u091b\u0932\u0940 \u092a\u0930\u0940\u0915\u094d\u0937\u093e\u0913 \u0938\u0947" // 5. पिछली परीक्षाओ से
            };

    public static String[] cardSubtitles= {" ", " ", " ", " ", " "};

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    private AdSize getAdSize() {
        int adWidth = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * EdgeToEdge lets the layout draw under the system bars, so the root is padded by the system
     * bar and display cutout insets combined. Returning CONSUMED stops child views from applying
     * the same insets again.
     */
    private void applyInsetsListener()
    {
        View root = findViewById(R.id.coordinator_layout_main);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
            );
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }
    /**
     * Receives the adapter position of the tapped card. selectedIndex is set before the branch, so
     * it is updated for every card. That includes index 4, which goes straight to prev_main
     * without the interstitial manager. Any other index, for example 2, builds a
     * haryana_quiz_level intent instead.
     */
    private void openLevel(int index)
    {
        selectedIndex = index;
        Intent intent;
        if (index == 4)
        {
            intent = new Intent(haryana_quiz_main.this, prev_main.class);
            startActivity(intent);

            return;
        }
        intent = new Intent(haryana_quiz_main.this, haryana_quiz_level.class);

        if (interstitialManager != null) {
            interstitialManager.showInterstitialAd(intent);
        } else {
            startActivity(intent);
        }
    }
    /**
     * Loads a default request only when the AdView exists. The listener set in onCreate then shows
     * or hides the container.
     */
    private void loadBannerAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        if (adView != null)
        {
            adView.loadAd(adRequest);
        }
    }
    /**
     * super is not called; back starts home instead, and FLAG_ACTIVITY_CLEAR_TOP closes the screens
     * above home, this one included. The lint suppression covers the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // setNavigationBarContrastEnforced exists only from API 29 (Q), so older devices skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_recycler_main_layout);

        // Setting up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            // DISPLAY_SHOW_CUSTOM replaces all display flags, which drops the default title in
            // favour of the custom view. The up-arrow flag is then switched back on with a custom
            // back icon.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.toolbar_text_layout);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back_24);
        }


        // Initialize InterstitialAdManager
        interstitialManager = new AdManager(this);

         adContainer = findViewById(R.id.ad_view_container);

        // Initialize AdView for banner ads
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.home_banner_ad));
        adView.setAdSize(getAdSize());
        adContainer.addView(adView);

        adContainer.setVisibility(View.GONE);

        // Set listener to control visibility of ad container
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {

                adContainer.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError loadAdError)
            {
                // A failed load hides the container again, so no empty strip is left on screen.
                adContainer.setVisibility(View.GONE);
            }
        });

        // Runs after the listener is attached, so the load callbacks reach it.
        loadBannerAd();

        applyInsetsListener();

        // Card View list is used here which shows each item in a grid
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // Setting in two column mode by default, if no of items is count is odd then last one code span by default
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        // Widens only the last card when the count is odd. With five cards, 5 % 2 is 1, so
        // position 4 returns 2 and fills its own row after rows 0–1 and 2–3. The check reads
        // iconIds.length, not the adapter's item count.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position) {

                // If it's last item & item count isn't multiple of 2 so set 2 span to take full width
                if (position == iconIds.length - 1 && iconIds.length % 2 != 0) {
                    return 2;  // Span across 2 columns
                }
                return 1;  // Regular items just occupy 1 column
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // If the three arrays differ in length, no adapter is attached and the grid stays empty.
        if (cardTitles.length == cardSubtitles.length && cardSubtitles.length == iconIds.length)
        {
            CardAdapter adapter = new CardAdapter(cardTitles, iconIds, cardSubtitles, this::openLevel);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if its present.
        getMenuInflater().inflate(R.menu.home_actitity_menu, menu);

        return true;
    }

    /**
     * Releases the banner and the interstitial manager before the base class tears the activity
     * down.
     */
    @Override
    protected void onDestroy() {

        if (adView != null)
        {
            adView.destroy();
        }

        if (interstitialManager != null) {
            interstitialManager.destroyAdManager(this);
        }

        super.onDestroy();
    }

    /**
     * The rate item opens the URI from the rate string with ACTION_VIEW. The bug item opens
     * q_b_activity with the bug-report text as an extra keyed by the q_sub string. The quiz item
     * opens the settings dialog.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        Intent intent;
        // noinspection SimplifiableIfStatement
        if (id == R.id.rate)
        {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.rate)));
            startActivity(intent);

            return true;
        }
        else if (id == R.id.bug)
        {
            intent = new Intent(getApplicationContext(), q_b_activity.class);
            intent.putExtra(getString(R.string.q_sub), getString(R.string.q_bug_report));

            startActivity(intent);

            return true;
        }
        else if (id == R.id.quiz)
        {
            SettingsDialog.showSettingsDialog(this);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * The up arrow reuses onBackPressed, so it also returns to home instead of finishing.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() 
    {
        super.onResume();

        // Paired with the pause in onPause.
        if (adView != null)
        {
            adView.resume();
        }
        
        // Load interstitial ad if not loaded
        if (interstitialManager != null) 
        {
            // This runs on every resume, including the first one right after onCreate, before any
            // card can be tapped.
            interstitialManager.loadInterstitialAd();
        }

    }

    /**
     * Pauses the banner while the activity is not in the foreground. onResume resumes it.
     */
    protected void onPause() {
        super.onPause();
        if (adView != null)
        {
            adView.pause();
        }
    }


}
