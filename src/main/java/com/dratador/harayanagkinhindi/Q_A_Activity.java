/*
 * Shows the questions for one chapter and type. The ids come from the launching intent, a Retrofit
 * call fetches the items, and a RecyclerView shows them through Q_A_Adapter; pull-to-refresh
 * repeats the same request. A banner ad sits in a container that stays hidden until an ad loads,
 * and the ad view is paused, resumed and destroyed along with the activity. The options menu hides
 * the exam entry and offers the privacy policy page and a settings dialog.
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
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Q_A_Activity extends AppCompatActivity {

    /**
     * The adapter is given this same instance.
     */
    private final List<Q_A_Item> questionItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private Q_A_Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdView adView;
    private FrameLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing puts content under the system bars, and applyWindowInsets pads the
        // root view back out of them.
        EdgeToEdge.enable(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false); // Disable contrast enforcement
        }
        setContentView(R.layout.q_a_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show a custom title view
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.custom_toolbar_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Add banner ad
        adContainer = findViewById(R.id.adContainer);
        // Hidden until onAdLoaded, so a slow or failed ad leaves no empty strip.
        adContainer.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.admob_banner_id_main_screen));
        adView.setAdSize(createAdSize());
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
        loadAd();
        applyWindowInsets();

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        // Both ids fall back to 0 when the extra is missing. The extra keys come from string
        // resources.
        int chapterId = intent.getIntExtra(getString(R.string.extra_chapter_id), 0);
        int typeId = intent.getIntExtra(getString(R.string.extra_type_id), 0);

        // The refresh reuses the ids from the intent, so it always fetches the same list again.
        swipeRefreshLayout.setOnRefreshListener(() -> reloadQuestions(chapterId, typeId));

        loadQuestions(chapterId, typeId);
    }

    /**
     * The adaptive banner width is given in dp: 1080 px at density 3.0 gives 360. The SDK picks
     * the height for the current orientation.
     */
    private AdSize createAdSize() {
        int adWidthPixels = getResources().getDisplayMetrics().widthPixels;
        int adWidth = (int) (adWidthPixels / getResources().getDisplayMetrics().density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void applyWindowInsets() {
        View root = findViewById(R.id.main);
        // Pads the root by the system bars and any display cutout, then consumes the insets so
        // child views do not pad again.
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Shows the refresh spinner on the first load as well, and every outcome turns it off. An
     * error status, an empty body or a network failure only shows a toast and keeps the earlier
     * list.
     */
    private void loadQuestions(int chapterId, int typeId) {
        swipeRefreshLayout.setRefreshing(true);
        AS apiService = RetrofitClient.getClient().create(AS.class);
        Call<List<Q_A_Item>> call = apiService.getQuestions(chapterId, typeId);
        call.enqueue(new Callback<List<Q_A_Item>>() {
            @Override
            public void onResponse(@NonNull Call<List<Q_A_Item>> call, @NonNull Response<List<Q_A_Item>> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                    // Clearing first makes a refresh replace the list instead of adding to it.
                    // Only the question and note are copied from each item, and a new adapter is
                    // set each time.
                    questionItems.clear();
                    for (Q_A_Item item : response.body()) {
                        questionItems.add(new Q_A_Item(item.getQuestion(), item.getNote()));
                    }
                    adapter = new Q_A_Adapter(questionItems);
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(Q_A_Activity.this, "Failed to load questions", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Q_A_Item>> call, @NonNull Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(Q_A_Activity.this, "Failed to load questions", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void reloadQuestions(int chapterId, int typeId) {
        loadQuestions(chapterId, typeId);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Hide the menu item with ID @+id/menu_exam
        menu.findItem(R.id.menu_exam).setVisible(false);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_privacy_policy) {
            Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW);
            // Opens the privacy policy URL from resources in whatever app handles ACTION_VIEW.
            privacyPolicyIntent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
            startActivity(privacyPolicyIntent);
            return true;
        } else if (id == R.id.menu_settings) {
            SettingsDialog.showSettingsDialog(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed and paused with the activity so it follows the screen's lifecycle.
        if (adView != null) adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }
}
