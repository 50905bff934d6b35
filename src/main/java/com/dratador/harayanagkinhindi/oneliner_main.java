/*
 * Shows a list of topic titles and sends each tap either to the mixed-questions screen (entry 0)
 * or to a per-topic landing screen, storing the tapped position in the public static
 * selectedIndex. Taps that go to the landing screen are counted in static fields that outlive any
 * single instance, and the counter decides whether the intent goes through AdManager's
 * interstitial or is started directly. A bottom banner is built in code, kept hidden until it
 * loads, and follows the activity's pause, resume and destroy. Back always goes to home.
 */
package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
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

public class oneliner_main extends AppCompatActivity {

    /**
     * openItem treats index 0 of this array as the mixed screen, so reordering the entries changes
     * which topic each tapped index stands for.
     */
    public static String[] topicTitles = {  "हरियाणा मिश्रित प्रश्न-उत्तर",
            "हरियाणा का इतिहास",
            "1858 के स्वतंत्रता संग्राम में हरियाणा की भूमिका",
            "हरियाणा में राष्ट्रीय आन्दोलन",
            "हरियाणा प्रदेश का जन्म",
            "भौगोलिक स्थिति",
            "क्षेत्रफल व जनसंख्या",
            "खनिज पदार्थ, वन एवं पर्यावरण",
            "कृषि, सिंचाई एवं विभिन्न रियोजनाएँ",
            "पशु सम्पदा",
            "प्रमुख उद्योग",
            "कल्याणकारी योजनाएँ",
            "बिजली का सुधारीकरण",
            "सड़क परिवहन व्यवस्था",
            "शिक्षा, खेल, भाषा व साहित्य",
            "प्रशासनिक ढ़ाँचा",
            "सामाजिक व सांस्कृतिक दर्शन तथा मेले व त्योहार, लोकसंगीत",
            "धार्मिक्र, तीर्थस्थल, मंदिर, मजारें, दरगाहे एवं मस्जिदें",
            "प्रचीन नगर, कस्बे व गाँव",
            "पर्यटक स्थल, प्राचीन स्मारक, किले, महल, तालाब व संग्रहालय",
            "अर्थव्यवस्था",
            "ऐतिहासिक व्यक्ति",
            "राजधानी चण्डीगढ़ : एक दृष्टि में",
            "दार्शनिक स्थल",
            "महत्वपूर्ण तथ्य","हरियाणा राज्य में प्रथम","हरियाणा राज्य में विशेष व प्रथम","हरियाणा राज्य का उदय","हरियाणा राज्य के प्रसिद्ध किले","हरियाणा राज्य की प्रसीद्ध झीलें","हरियाणा राज्य के वन्य जीव संरक्षण, अभ्यारण्य व प्रजनन केंद्र","विविध तथ्य"
    };

    /**
     * Public and static, so it keeps the last tapped index, 0 included, after this activity is
     * gone.
     */
    public static int selectedIndex = 0;
    private AdView adView;
    private FrameLayout adContainer;
    private AdManager adManager;
    /**
     * Both fields are static, so they survive recreation of this activity for the life of the
     * process; interstitialShown is never set back to false here, so only the first topic tap in a
     * process takes the first branch of openItem.
     */
    private static boolean interstitialShown = false;
    private static int navigationsSinceAd = 0;

    /**
     * Turns the screen width from pixels into dp for the anchored adaptive size, e.g. 1080 px at
     * density 2.75 gives about 392.7 dp, truncated to 392.
     */
    private AdSize computeAdSize() {
        float dpWidth = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) dpWidth);
    }

    private void applyWindowInsets() {
        View root = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, windowInsets) -> applySystemBarPadding(view, windowInsets));
    }

    /**
     * Pads the root by the combined system bar and cutout insets; returning CONSUMED keeps child
     * views from applying the same insets again.
     */
    private static WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    private void openItem(int index) {
        selectedIndex = index;
        // Index 0 leaves the counter and the ads untouched.
        if (index == 0) {
            Intent mixIntent = new Intent(getApplicationContext(), oneliner_mix_main.class);
            startActivity(mixIntent);
            return;
        }

        // Trace: the first topic tap makes the count 1 and shows an interstitial without resetting
        // the count; taps 2 to 4 start the screen directly; tap 5 reaches 5, shows one and resets
        // to 0; after that every fifth tap shows one. With a null adManager every tap starts the
        // screen directly.
        navigationsSinceAd++;
        Intent mainIntent = new Intent(getApplicationContext(), oneliner_landing.class);
        // First navigation shows an interstitial, afterwards only every fifth one
        if (!interstitialShown && adManager != null) {
            // The landing intent is handed to the ad manager rather than started here.
            adManager.showInterstitialAd(mainIntent);
            interstitialShown = true;
        } else if (adManager != null && navigationsSinceAd >= 5) {
            adManager.showInterstitialAd(mainIntent);
            navigationsSinceAd = 0;
        } else {
            startActivity(mainIntent);
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    /**
     * super is not called, so Back never falls through to the default handling. It always launches
     * home instead, closing the screens above it.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is drawn behind the system bars, which is why applyWindowInsets pads the root.
        EdgeToEdge.enable(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API 29 and later only: removes the system's contrast scrim behind the navigation
            // bar.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        setContentView(R.layout.recyclerviews);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // setDisplayOptions replaces every display flag, so it must come before
            // setDisplayHomeAsUpEnabled or it would clear the up arrow.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.toolbar_title_marquee_layout);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        adManager = new AdManager(this);
        adContainer = findViewById(R.id.ad_container);
        // Kept hidden so no empty space shows until onAdLoaded makes it visible.
        adContainer.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.home_banner_ad_unit_id));
        adView.setAdSize(computeAdSize());
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError loadAdError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        loadBannerAd();
        applyWindowInsets();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A layout without the list still gets the banner, but no adapter or click handling.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SharedPreferences prefs = getSharedPreferences("oneliner_main", MODE_PRIVATE);
        if (topicTitles != null && topicTitles.length > 0) {
            // The preferences file named "oneliner_main" is handed to the adapter together with
            // the titles.
            ListAdapter adapter = new ListAdapter(topicTitles, prefs);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this::openItem);
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is released before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused on pause and resumed on resume.
        if (adView != null) {
            adView.pause();
        }
    }
}
