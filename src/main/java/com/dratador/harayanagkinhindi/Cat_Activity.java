/*
 * Fetches a list of categories over Retrofit and shows their names in a RecyclerView, with an
 * adaptive banner in a container that stays hidden until an ad loads. onCreate builds the views,
 * starts the banner load, and then either fetches the list or shows a no-internet toast.
 * Swipe-to-refresh and the connectivity receiver's callback both rerun loadCategories. Each load
 * turns the refresh spinner on, and the response, the failure or a 15-second timer turns it off.
 * Tapping a row sends that category's year and parsed id to SubCat, through the ad manager when
 * one exists, and the lifecycle methods pause, resume and release the ads, receiver and timer.
 */
package com.dratador.harayanagkinhindi;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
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
import retrofit2.Retrofit;

/**
 * Implements the receiver's listener so that connectivity reports reach onNetworkChange.
 */
public class Cat_Activity extends AppCompatActivity implements Receiver.ConnectivityChangeListener {

    private AdManager interstitialManager;
    private FrameLayout adContainer;
    private AdView adView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private AS apiService;
    private ListAdapter adapter;
    private SharedPreferences prefs;
    private Receiver connectivityReceiver;
    /**
     * Each successful response replaces this list. openSubCategory indexes it by adapter position,
     * so it must stay in the same order as the names given to the adapter.
     */
    private List<Cat_Item> categories = new ArrayList<>();
    /**
     * noInternetShown stops repeated no-internet toasts until markConnected clears it. connected
     * only controls when that reset happens.
     */
    private boolean noInternetShown = false;
    private boolean connected = false;
    private final Handler slowCheckHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content is drawn behind the system bars, and setupWindowInsets pads the root back in. On
        // API 29 and above the navigation bar's contrast scrim is turned off so the layout shows
        // through.
        EdgeToEdge.enable(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        // An exception at any step skips every later step and shows one generic toast instead.
        try {
            setContentView(R.layout.activity_cat);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // With DISPLAY_SHOW_CUSTOM alone the title is hidden and only the custom view
                // shows. The up arrow is added on top of it just below.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                // custom action bar layout
                actionBar.setCustomView(2131492995);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            interstitialManager = new AdManager(this);

            adContainer = findViewById(R.id.adContainer);
            // Hidden until the listener below reports a loaded ad, and hidden again when a load
            // fails.
            adContainer.setVisibility(View.GONE);

            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner));
            adView.setAdSize(createAdSize());
            adContainer.addView(adView);

            // Set before loadBannerAd runs, so the outcome of the first request reaches it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@Nullable LoadAdError adError) {
                    adContainer.setVisibility(View.GONE);
                }
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }
            });

            loadBannerAd();
            setupWindowInsets();

            recyclerView = findViewById(R.id.recyclerView);
            swipeRefresh = findViewById(R.id.swipeRefresh);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            Retrofit retrofit = RetrofitClient.getClient();
            apiService = retrofit.create(AS.class);

            // Pulling to refresh reruns the whole fetch, which builds a new adapter.
            swipeRefresh.setOnRefreshListener(this::loadCategories);

            // Stays hidden until the first successful response fills it.
            recyclerView.setVisibility(View.GONE);

            connectivityReceiver = new Receiver(this);
            // Listens for the CONNECTIVITY_CHANGE broadcast; the result arrives in
            // onNetworkChange, and onDestroy unregisters it.
            registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

            // Without a network nothing is fetched here, and the list waits for the receiver to
            // report a connection.
            if (!isNetworkAvailable()) {
                showNoInternetMessage();
            } else {
                loadCategories();
            }

        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the spinner, warns on a slow mobile link and arms the timeout before enqueuing the
     * call. Retrofit on Android runs the callbacks below on the main thread.
     */
    private void loadCategories() {
        swipeRefresh.setRefreshing(true);

        if (isSlowMobileNetwork()) {
            Toast.makeText(this, "Internet is slow, please wait...", Toast.LENGTH_LONG).show();
        }

        scheduleSlowConnectionCheck();

        apiService.getCat().enqueue(new Callback<List<Cat_Item>>() {
            @Override
            public void onResponse(@NonNull Call<List<Cat_Item>> call,
                                   @NonNull Response<List<Cat_Item>> response) {

                // The timeout is not cancelled here. onSlowConnection checks isRefreshing, so once
                // the spinner is off it does nothing.
                swipeRefresh.setRefreshing(false);

                if (response.isSuccessful() && response.body() != null) {
                    categories = response.body();

                    // Only names go to the adapter. The full items stay in categories for
                    // openSubCategory.
                    List<String> categoryNames = new ArrayList<>();
                    for (Cat_Item category : categories) {
                        categoryNames.add(category.getName());
                    }

                    // Click counts and checks are stored per row position, so they attach to a
                    // slot in the list, not to a category.
                    prefs = getSharedPreferences(getString(R.string.APP_PREFS), MODE_PRIVATE);
                    adapter = new ListAdapter(categoryNames.toArray(new String[0]), prefs);
                    recyclerView.setAdapter(adapter);

                    // The adapter's position indexes both the names array and categories, which
                    // were built in the same order.
                    adapter.setOnItemClickListener(position -> openSubCategory(position));

                    recyclerView.setVisibility(View.VISIBLE);

                } else {
                    // On a non-2xx status or a null body, any list already shown stays in place.
                    Toast.makeText(Cat_Activity.this, "Data is missing. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Cat_Item>> call, @NonNull Throwable t) {
                swipeRefresh.setRefreshing(false);
                Toast.makeText(Cat_Activity.this, "Failed to load data. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException if the id is not a decimal integer; for
     * example "12" becomes 12. The year goes under the literal key "cat", and the id goes under
     * the key read from the category_id string.
     */
    private void openSubCategory(int position) {
        Cat_Item selectedCategory = categories.get(position);
        String categoryYear = selectedCategory.getYear();
        int categoryId = Integer.parseInt(selectedCategory.getId());

        Intent intent = new Intent(this, SubCat.class);
        intent.putExtra("cat", categoryYear);
        intent.putExtra(getString(R.string.category_id), categoryId);

        // When a manager exists, the intent goes to its showInterstitialAd instead of being
        // started here.
        if (interstitialManager != null) {
            interstitialManager.showInterstitialAd(intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private boolean isSlowMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected() &&
                    info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Compares subtype codes as numbers. On TYPE_MOBILE, GPRS (1), EDGE (2) and UMTS
                // (3) count as slow, while higher codes such as HSDPA (8) do not.
                return info.getSubtype() <= TelephonyManager.NETWORK_TYPE_UMTS;
            }
        }
        return false;
    }

    /**
     * Pads the root by the combined system-bar and cutout insets, then consumes them so children
     * receive none.
     */
    private void setupWindowInsets() {
        View mainLayout = findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (view, insets) -> {
            Insets systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(systemInsets.left, systemInsets.top,
                    systemInsets.right, systemInsets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    private AdSize createAdSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // The pixel width becomes dp with truncation; for example 1080 px at density 2.75 gives
        // 392 dp, which sizes the anchored adaptive banner for the current orientation.
        int widthDp = (int) (displayMetrics.widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    private void scheduleSlowConnectionCheck() {
        // The Handler is bound to the main looper. A new load drops the previous load's check, and
        // onDestroy drops the pending one.
        slowCheckHandler.removeCallbacksAndMessages(null);
        slowCheckHandler.postDelayed(this::onSlowConnection, 15000);
    }

    /**
     * Runs 15000 ms, that is 15 seconds, after a load starts. It acts only if the spinner is still
     * on, meaning neither the response nor the failure has arrived yet.
     */
    private void onSlowConnection() {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(this, "Connection is too slow. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the toast flag only on a switch from disconnected to connected, so a later outage can
     * toast again.
     */
    private void markConnected() {
        if (!connected) {
            connected = true;
            noInternetShown = false;
        }
    }

    /**
     * Shows the toast once per outage, and it stays silent until markConnected clears the flag.
     */
    private void showNoInternetMessage() {
        if (!noInternetShown) {
            Toast.makeText(this, "No Internet Connection. Please turn on the internet.", Toast.LENGTH_LONG).show();
            noInternetShown = true;
            connected = false;
        }
    }

    /**
     * Every connected report starts a new fetch, even when the list is already loaded.
     */
    @Override
    public void onNetworkChange(boolean isConnected) {
        try {
            if (isConnected) {
                markConnected();
                loadCategories();
            } else {
                showNoInternetMessage();
            }
        } catch (Exception e) {
            // Handle silently
        }
    }

    /**
     * Inflates the shared main menu and hides its bookmark item on this screen. Returning true
     * shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem bookmarkItem = menu.findItem(R.id.action_bookmark);
        bookmarkItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the settings and share items. Any other id, including the up button, goes to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.settings) {
            SettingsDialog.showSettingsDialog(this);
            return true;
        } else if (id == R.id.share_app) {
            // Opens the URI from the play_store_link string with ACTION_VIEW, leaving the choice
            // of handling app to the system.
            Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
            playStoreIntent.setData(Uri.parse(getString(R.string.play_store_link)));
            startActivity(playStoreIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the manager to load an interstitial on every resume, so one can be ready for the next
     * tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (interstitialManager != null) {
            interstitialManager.loadInterstitialAd();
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
        super.onDestroy();
        // Dropping the pending timeout keeps onSlowConnection from running after the activity is
        // gone.
        slowCheckHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when
            // onCreate failed before that step, and the catch absorbs it.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // Handle silently
        }
        if (interstitialManager != null) {
            interstitialManager.destroyAdManager(this);
        }
    }

    /**
     * The up arrow behaves like Back and returns to the previous screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
