/*
 * Shows a list of question/answer set titles and opens the tapped set in oneliner_mix_landing. The
 * constructor fixes which arrays are read. The public no-argument constructor, used when the
 * system creates the activity, picks the mixed Haryana arrays; a subclass passes its own arrays
 * through the protected constructor. onCreate sets up the toolbar, a banner hidden until it loads,
 * system-bar padding and then the list. A tap resolves the set's arrays with pickArray and puts
 * them in the launch intent.
 */
package com.dratador.harayanagkinhindi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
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

/**
 * The list of mixed Haryana question/answer sets. A tap opens oneliner_mix_landing with that set's
 * questions and answers. india_oneliner_main is the same list with other arrays.
 */
public class oneliner_mix_main extends AppCompatActivity {
    private final int titlesId, questionsId, answersId;
    private String[] titles;
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * The system creates activities through a public no-argument constructor, so each list class
     * needs one; this one selects the mixed sets.
     */
    public oneliner_mix_main() {
        this(R.array.oneliner_mix_titles, R.array.oneliner_mix_questions, R.array.oneliner_mix_answers);
    }

    /**
     * questionsId and answersId are arrays holding, per title, a reference to that set's
     * questions and answers arrays.
     */
    protected oneliner_mix_main(int titlesId, int questionsId, int answersId) {
        this.titlesId = titlesId;
        this.questionsId = questionsId;
        this.answersId = answersId;
    }

    /**
     * Item index of the array of arrays arraysId, or an empty array when that item is missing or
     * null (a topic, item or district without data); the readers use it too.
     */
    static String[] pickArray(Resources res, int arraysId, int index) {
        // Example: for an arrays resource of five items, index 7 yields id 0 and so an empty
        // array; an item that is not a resource reference does the same. The TypedArray is
        // recycled before the string array is read.
        TypedArray arrays = res.obtainTypedArray(arraysId);
        int id = index >= 0 && index < arrays.length() ? arrays.getResourceId(index, 0) : 0;
        arrays.recycle();
        return id == 0 ? new String[0] : res.getStringArray(id);
    }

    /**
     * Divides pixel width by density and truncates toward zero before the adaptive banner size is
     * chosen.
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
     * Pads by system bars plus display cutout and consumes the insets, so nested views do not pad
     * a second time.
     */
    private static WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Questions and answers go as string-array extras under the keys oneliner_mix_landing reads.
     * The title goes under the key held in R.string.question_type. A subclass list still opens
     * oneliner_mix_landing.
     */
    private void openSet(int index) {
        Intent intent = new Intent(getApplicationContext(), oneliner_mix_landing.class);
        intent.putExtra("CustomQuestion", pickArray(getResources(), questionsId, index));
        intent.putExtra("NewAnswer", pickArray(getResources(), answersId, index));
        intent.putExtra(getString(R.string.question_type), titles[index]);
        startActivity(intent);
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
            getWindow().setNavigationBarContrastEnforced(false);
        }
        setContentView(R.layout.recyclerviews);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // setDisplayOptions replaces every display option, which clears Up and hides the plain
            // title in favour of the marquee layout. The call two lines down turns Up back on.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.toolbar_title_marquee_layout);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        adContainer = findViewById(R.id.ad_container);
        // Hidden until a banner loads, so no empty strip is shown on failure.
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

        // titles must be loaded before any tap can arrive, because openSet indexes it.
        titles = getResources().getStringArray(titlesId);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each list keeps its own open counts (named after the class: this one or india_oneliner_main).
        SharedPreferences prefs = getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE);
        ListAdapter adapter = new ListAdapter(titles, prefs);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::openSet);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves as Back, returning to whatever screen opened this list.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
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
        if (adView != null) {
            adView.pause();
        }
    }
}
