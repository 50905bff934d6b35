/*
 * Lists bookmarked questions from the database and opens the tapped one in q_b_detail. onCreate
 * lays out the toolbar, a banner hidden until it loads and inset padding. It then picks a LiveData
 * query by the subject extra and observes it for this activity's lifecycle. Every emission
 * rebuilds the adapter from the new rows, and a tap hands q_b_detail that emission's question
 * texts with the tapped position.
 */
package com.dratador.harayanagkinhindi;

import android.content.Intent;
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The bookmark list. A subject handed in under R.string.quiz_category_name lists that subject's
 * bookmarks; with none it lists every bookmark. The list follows the database, so a bookmark
 * deleted in q_b_detail is gone when the user comes back.
 */
public class q_b_activity extends AppCompatActivity {

    private AdView adView;
    private FrameLayout adContainer;
    private RecyclerView recyclerView;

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
            actionBar.setTitle(R.string.bookmarks_list_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        adContainer = findViewById(R.id.ad_container);
        // Hidden until a banner loads, so no empty strip shows when there is no ad.
        adContainer.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_unit_id));
        // Width in dp, truncated: 1440 px at density 3.5 gives 411 dp.
        int dpWidth = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, dpWidth));
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError error) {
                adContainer.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());

        // Padding covers system bars and cutout; returning CONSUMED keeps the insets from reaching
        // child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        q_b_View_Model viewModel = new ViewModelProvider(this).get(q_b_View_Model.class);
        // The extra key is the text of a string resource, not a fixed literal, so the sender must
        // use the same resource.
        String subject = getIntent().getStringExtra(getString(R.string.quiz_category_name));
        // Only a missing extra selects all bookmarks; an empty string is still passed on as a
        // subject.
        LiveData<List<q_b_Entity>> bookmarks = subject == null
                ? viewModel.getAllBookmarks() : viewModel.getBookmarksBySubject(subject);
        // observe delivers only while the activity is started and drops the observer at destroy.
        // The latest rows arrive when the user returns, so changes made in another screen show up
        // then.
        bookmarks.observe(this, this::showBookmarks);
    }

    /**
     * A fresh adapter is built for each emission, and an empty list gives an empty view. Both the
     * full list and the per-subject list use the preferences file q_b_activity.
     */
    private void showBookmarks(List<q_b_Entity> bookmarks) {
        ArrayList<String> questions = new ArrayList<>();
        for (q_b_Entity bookmark : bookmarks) {
            questions.add(bookmark.getQuestion());
        }
        ListAdapter adapter = new ListAdapter(questions.toArray(new String[0]),
                getSharedPreferences("q_b_activity", MODE_PRIVATE));
        // The lambda captures this emission's list, so the position maps to the question text that
        // was on screen at the tap.
        adapter.setOnItemClickListener(position -> openBookmark(questions, position));
        recyclerView.setAdapter(adapter);
    }

    private void openBookmark(ArrayList<String> questions, int position) {
        Intent intent = new Intent(getApplicationContext(), q_b_detail.class);
        // The questions go as a copied list along with the tapped index, so q_b_detail receives
        // the list as it stood at the tap.
        intent.putStringArrayListExtra("bookmarkKeys", new ArrayList<>(questions));
        intent.putExtra("bookmarkIndex", position);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }
}
