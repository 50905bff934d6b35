/*
 * Builds a reader screen in a fixed order. onCreate sets up edge-to-edge drawing, inflates
 * contentLayout(), installs the toolbar with Up and adds an adaptive banner that stays hidden
 * until it loads. It then pads the root for system bars and only then calls showContent().
 * Subclasses such as distt_landing swap in their own layout and content through these two hooks
 * and keep the rest. The default content reads topic and item indexes left in static fields by the
 * topic and level screens, so those must be set before this screen starts.
 */
package com.dratador.harayanagkinhindi;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.Nullable;

/**
 * Reader of one topic item: the title of item haryana_t_level.selectedIndex of topic
 * haryana_t_main.selectedIndex and its text from res/values/readers_data.xml. distt_landing keeps
 * this frame (toolbar, banner, insets, menu) and shows its own content.
 */
public class haryana_t_landing extends AppCompatActivity {
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * This is the layout onCreate inflates. An override must still contain toolbar, adContainer
     * and root_view, which onCreate looks up and uses without a null check.
     */
    protected int contentLayout() {
        return R.layout.activity_haryana_t_landing;
    }

    /**
     * Runs as the last step of onCreate, after the layout and banner exist, so views of
     * contentLayout() can be looked up here.
     */
    protected void showContent() {
        int topic = haryana_t_main.selectedIndex;
        int item = haryana_t_level.selectedIndex;
        // The topic index goes straight into titles and must be in range; only the item index is
        // bounds-checked below.
        setTitle(haryana_t_main.titles[topic]);
        TextView titleView = findViewById(R.id.reader_title);
        // levelItems is a static left by haryana_t_level; it is gone if the process was restarted.
        if (haryana_t_level.levelItems != null && item < haryana_t_level.levelItems.length) {
            titleView.setText(haryana_t_level.levelItems[item].trim());
        }
        // Items whose text is not written yet show their title alone.
        String[] texts = oneliner_mix_main.pickArray(getResources(), R.array.readers_topic_texts, topic);
        TextView textView = findViewById(R.id.reader_text);
        textView.setText(item < texts.length ? texts[item] : "");
        // The size arrives through a callback, possibly after the text is already shown. Zero or a
        // negative value keeps the layout's own text size.
        Settings.getFontSizeAsync(this, fontSize -> {
            if (fontSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }
        });
    }

    /**
     * Pads the view by the system-bar and display-cutout insets combined. It returns CONSUMED so
     * child views get no further insets. Being static, it can be passed as a method reference.
     */
    static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * The banner width in dp is the pixel width divided by density, truncated. For example, 1080
     * px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // setNavigationBarContrastEnforced exists only from API 29. Turning it off stops the
        // system drawing a scrim behind the edge-to-edge navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        setContentView(contentLayout());
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.adContainer);
        // Hidden until a banner arrives, so a failed load leaves no gap.
        adContainer.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        adView.setAdSize(getAdSize());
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
        adView.loadAd(new AdRequest.Builder().build());

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), haryana_t_landing::applyInsets);
        showContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.universal_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.settings) {
            SettingsDialog.showSettingsDialog(this);
        } else if (id == R.id.rate_app) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_app_url))));
        } else if (id == R.id.tb_guide) {
            Intent intent = new Intent(getApplicationContext(), t_b_Activity.class);
            intent.putExtra(getString(R.string.extra_title), getString(R.string.tb_guide));
            startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // No parent activity is declared, so Up simply closes this reader like Back.
        finish();
        return true;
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
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
