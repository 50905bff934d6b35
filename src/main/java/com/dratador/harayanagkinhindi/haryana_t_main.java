package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * Topic list screen: a vertical list of titles, a banner ad and an interstitial before each topic
 * level. selectedIndex is the position of the last tapped row. It is written before
 * haryana_t_level is started.
 */
public class haryana_t_main extends AppCompatActivity
{

    private FrameLayout adContainer;
    private AdView adView;
    private AdManager interstitialManager;

    // Index of the last clicked item
    public static int selectedIndex;

    // All unicode values in hindi are written here
    public static String[] titles=
            {
                    "\u0939\u0930\u093f\u092f\u093e\u0923\u093e : \u090f\u0915 \u0926\u0943\u0937\u094d\u091f\u093f \u092e\u0947\u0902", // हरियाणा : एक दृष्टि में
                    "\u0907\u0924\u093f\u0939\u093e\u0938", // इतिहास
                    "\u092a\u094d\u0930\u0936\u093e\u0938\u0928\u093f\u0915 \u0935\u094d\u092f\u0935\u0938\u094d\u0925\u093e", // प्रशासनिक व्यवस्था
                    "\u091c\u0928\u0938\u0902\u0916\u094d\u092f\u093e", // जनसंख्या
                    "\u092d\u094c\u0917\u094c\u0932\u093f\u0915 \u0938\u094d\u0925\u093f\u0924\u093f", // भौगौलिक स्थिति
                    "\u0915\u0943\u0937\u093f", // कृषि
                    "\u0938\u093f\u0902\u091a\u093e\u0908 \u090f\u0935\u0902 \u0935\u093f\u092d\u093f\u0928\u094d\u0928 \u092a\u0930\u093f\u092f\u094b\u091c\u0928\u093e\u090f\u0902", // सिंचाई एवं विभिन्न परियोजनाएं
                    "\u0909\u0926\u094d\u092f\u094b\u0917 \u0914\u0930 \u0916\u0928\u093f\u091c", // उद्योग और खनिज
                    "\u092c\u093f\u091c\u0932\u0940", // बिजली
                    "\u092a\u0930\u093f\u0935\u0939\u0928", // परिवहन
                    "\u0936\u093f\u0915\u094d\u0937\u093e", // शिक्षा
                    "\u0916\u0947\u0932, \u092d\u093e\u0937\u093e \u0935 \u0938\u093e\u0939\u093f\u0924\u094d\u092f", // खेल, भाषा व साहित्य
                    "\u0938\u093e\u092e\u093e\u091c\u093f\u0915 \u0935 \u0938\u093e\u0902\u0938\u094d\u0915\u0943\u0924\u093f\u0915 \u091c\u0940\u0935\u0928", // सामाजिक व सांस्कृतिक जीवन
                    "\u0932\u094b\u0915\u0917\u0940\u0924, \u0932\u094b\u0915\u0928\u0943\u0924\u094d\u092f \u0935 \u0932\u094b\u0915\u0928\u093e\u091f\u094d\u092f", // लोकगीत, लोकनृत्य व लोकनाट्य
                    "\u0927\u093e\u0930\u094d\u092e\u093f\u0915 \u090f\u0935\u0902 \u0924\u0940\u0930\u094d\u0925 \u0938\u094d\u0925\u0932", // धार्मिक एवं तीर्थ स्थल
                    "\u092a\u094d\u0930\u093e\u091a\u0940\u0928 \u0928\u0917\u0930", // प्राचीन नगर
                    "\u0910\u0924\u093f\u0939\u093e\u0938\u093f\u0915 \u0915\u0938\u094d\u092c\u0947 \u0935 \u0917\u093e\u0901\u0935", // ऐतिहासिक कस्बे व गाँव
                    "\u092a\u094d\u0930\u093e\u091a\u0940\u0928 \u0938\u094d\u092e\u093e\u0930\u0915, \u0915\u093f\u0932\u0947, \u092e\u0939\u0932, \u0924\u093e\u0932\u093e\u092c \u090f\u0935\u0902 \u0938\u0902\u0917\u094d\u0930\u0939\u093e\u0932\u092f", // प्राचीन स्मारक, किले, महल, तालाब एवं संग्रहालय
                    "\u092a\u0930\u094d\u092f\u091f\u0915 \u0938\u094d\u0925\u0932", // पर्यटक स्थल
                    "\u0935\u093f\u0935\u093f\u0927", // विविध
                    "\u091a\u0902\u0921\u0940\u0917\u095d : \u090f\u0915 \u0926\u0943\u0937\u094d\u091f\u093f \u092e\u0947\u0902" // चंडीगढ़ : एक दृष्टि में
            };

    /**
     * Pads the root view with the received insets. EdgeToEdge.enable lets content draw under the
     * system bars, and this padding keeps it clear of them.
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
     * Banner width in dp. For example, 720 px at density 2.0 gives 360 dp. The int cast drops any
     * fraction.
     */
    private AdSize getAdSize() {
        int adWidth = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    // Function that handles click in list view
    private void openLevel(int index)
    {
        // Stored before the intent is handed off, so the value is already set whether the ad path
        // or the direct path starts the activity.
        selectedIndex = index;
        Intent intent = new Intent(haryana_t_main.this, haryana_t_level.class);
        // The manager receives the intent and is responsible for starting it. This class does not
        // start it on that path.
        if (interstitialManager != null) {
            // Show the ad
            interstitialManager.showInterstitialAd(intent);
        } else
        {
            // Without a manager, the topic opens with no ad.
            startActivity(intent);
        }
    }

    private void loadBannerAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Guards against a call before onCreate has built the AdView.
        if (adView != null)
        {
            adView.loadAd(adRequest);
        }
    }

    /**
     * super is not called; back starts home, and FLAG_ACTIVITY_CLEAR_TOP closes the screens above
     * it. The lint suppression covers the missing super call.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(getApplicationContext(), home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout inflates into an edge-to-edge window.
        EdgeToEdge.enable(this);

        // setNavigationBarContrastEnforced is only available from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        setContentView(R.layout.activity_recycler_main_layout); // linked this activity to its xml layout
        // Setting up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.toolbar_text_layout);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Initialize InterstitialAdManager
        interstitialManager = new AdManager(this);

        // Setup AdView for banner ads
        adContainer = findViewById(R.id.ad_view_container);

        // Initialize AdView for banner ads
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.home_banner_ad));
        adView.setAdSize(getAdSize());
        adContainer.addView(adView);

        // The container stays hidden until onAdLoaded shows it. A failed load hides it again.
        adContainer.setVisibility(View.GONE);

        // Set listener to control visibility of ad container
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adContainer.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError loadAdError)
            {
                adContainer.setVisibility(View.GONE);
            }
        });

        // The listener is already attached, so the result of this first load is caught.
        loadBannerAd();

        // Runs after setContentView because the root is found by id.
        applyInsetsListener();

        // recycler view
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // If the layout has no recycler view, onCreate stops here. Ads and toolbar are already set
        // up, but no list or click handling exists.
        if (recyclerView == null)
        {
            return;
        }

        // Set a LayoutManager on the RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // initialize the SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("haryana_t_main", Context.MODE_PRIVATE);

        // titles is public static and not final, so it is checked for null. An empty array leaves
        // the list without an adapter.
        if (titles != null && titles.length > 0) {
            // Set up the adapter
            ListAdapter adapter = new ListAdapter(titles, sharedPreferences);
            // The adapter gets a private preferences file named after this class. Renaming that
            // string points it at a new, empty file.
            recyclerView.setAdapter(adapter);
            // The click listener is attached after setAdapter. Each tap passes the row index to
            // openLevel.
            adapter.setOnItemClickListener((index) -> openLevel(index));
        }
    }

    // xml menu item file are linked here with app
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_actitity_menu, menu);

        return true;
    }

    @Override
    protected void onDestroy() {

        // Ads are released before super.onDestroy.
        if (adView != null)
        {
            adView.destroy();
        }

        if (interstitialManager != null) {
            interstitialManager.destroyAdManager(this);
        }

        super.onDestroy();
    }

    // Three buttons each does different thing, call corresponding function here.
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        Intent intent;
        //noinspection SimplifiableIfStatement
        // rate button is clicked here
        if (id == R.id.rate)
        {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.rate)));
            startActivity(intent);

            return true;
        }
        // bug report button is clicked here
        else if (id == R.id.bug)
        {
            // The subject extra uses R.string.sub and R.string.bug_report. These differ from the
            // keys the quiz screen sends to its own bug activity.
            intent = new Intent(this, t_b_Activity.class);
            intent.putExtra(getString(R.string.sub), getString(R.string.bug_report));

            startActivity(intent);

            return true;
        }
        // settings button clicked here
        else if (id == R.id.quiz)
        {
            SettingsDialog.showSettingsDialog(this);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Toolbar up follows the same path as back, to home.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }

        // Load interstitial ad if not loaded
        if (interstitialManager != null) {
            interstitialManager.loadInterstitialAd();
        }
    }

    /**
     * Paired with adView.resume in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
        {
            adView.pause();
        }
    }
}
