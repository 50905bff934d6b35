/*
 * Shows question and answer pairs received in the intent extras "CustomQuestion" and "NewAnswer"
 * through a NewAdapter, under the same custom toolbar, edge-to-edge padding and
 * hidden-until-loaded banner used by the topic list. The options menu opens a sharing link, a
 * t_b_Activity screen for all question types, or a settings dialog. An AdManager is created in
 * onCreate, asked to load an interstitial on each resume and released with the banner in
 * onDestroy.
 */
package com.dratador.harayanagkinhindi;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.Nullable;

public class oneliner_mix_landing extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainer;
    private AdManager adManager;

    /**
     * Screen width in dp, truncated to an int, sizes the anchored adaptive banner.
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
     * Returning CONSUMED stops the same insets reaching child views a second time.
     */
    private static WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API 29 and later only: removes the navigation bar contrast scrim.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        setContentView(R.layout.recyclerviews);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // setDisplayOptions resets all flags, so the up flag and the custom up icon are
            // applied after it.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.toolbar_title_marquee_layout);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.more);
        }
        adManager = new AdManager(this);
        adContainer = findViewById(R.id.ad_container);
        // Hidden until the banner loads; a failed load hides it again.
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
        // The arrays come straight from the launching intent; no length match between them is
        // checked here.
        Intent intent = getIntent();
        // Either array may be null when the extra is absent. Both are passed to NewAdapter
        // unchecked; it shows a null array as an empty list.
        String[] questions = intent.getStringArrayExtra("CustomQuestion");
        String[] answers = intent.getStringArrayExtra("NewAnswer");
        String type = intent.getStringExtra(getString(R.string.question_type));
        if (type == null || type.isEmpty()) {
            type = getString(R.string.all_question_type);
        }
        NewAdapter adapter = new NewAdapter(questions, answers);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu show.
        getMenuInflater().inflate(R.menu.my_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (adManager != null) {
            adManager.destroyAdManager(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        if (id == R.id.share) {
            // Opens the link held in a string resource with ACTION_VIEW, letting the system pick
            // the app.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.oneliner_shareing)));
        } else if (id == R.id.question_share) {
            intent = new Intent(getApplicationContext(), t_b_Activity.class);
            intent.putExtra(getString(R.string.question_type), getString(R.string.all_question_type));
        } else {
            // Settings starts no activity, so it returns early and skips the shared startActivity
            // below; any other id goes to super.
            if (id == R.id.settings) {
                SettingsDialog.showSettingsDialog(this);
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        // Every path that reaches here has set intent in the share or question_share branch.
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow uses the same Back handling; this class does not override
        // onBackPressed, so AppCompatActivity's default handling applies.
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // A fresh interstitial load is requested on every resume, not only the first.
        if (adManager != null) {
            adManager.loadInterstitialAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the banner while the screen is not in the foreground pairs with its resume in
        // onResume.
        if (adView != null) {
            adView.pause();
        }
    }
}
