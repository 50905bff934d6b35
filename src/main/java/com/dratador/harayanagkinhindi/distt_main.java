/*
 * Shows a scrollable list of 22 districts with an adaptive banner ad and occasional interstitial
 * ads. onCreate sets up edge-to-edge padding, the custom action bar and a banner that stays hidden
 * until it loads, restores a saved click counter, and wires the list adapter so item clicks reach
 * onDistrictSelected. That handler records the choice in a static field and opens the district
 * screen, either directly or through AdManager when the counter reaches seven. The lifecycle
 * callbacks pass pause, resume and destroy on to the banner and AdManager, and back or up
 * navigation returns to home.
 */
package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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

public class distt_main extends AppCompatActivity {
    /**
     * Static, so it is shared by all instances, but onCreate overwrites it from preferences; with
     * the default of 6, the first selection after a fresh install makes it 7 and takes the
     * interstitial path.
     */
    private static int clickCounter=0;
    private AdView adView;
    private FrameLayout adContainer;
    private AdManager adManager;
    private SharedPreferences prefs;

    /**
     * Holds the value last passed to onDistrictSelected, so the district screen can read it
     * without an intent extra.
     */
    public static int selectedIndex;

    public static String[] districts={
            "1. अम्बाला",
            "2. पंचकुला",
            "3. यमुनानगर",
            "4. कुरुक्षेत्र",
            "5. कैथल",
            "6. रोहतक",
            "7. करनाल",
            "8. पानीपत",
            "9. सोनीपत",
            "10. झज्जर",
            "11. फरीदाबाद",
            "12. \u0917\u0941\u0930\u0941\u0917\u094d\u0930\u093e\u092e (\u0917\u0941\u095c\u0917\u093e\u0902\u0935)",
            "13. \u0930\u0947\u0935\u093e\u095c\u0940",
            "14. \u092e\u0939\u0947\u0902\u0926\u094d\u0930\u0917\u095d",
            "15. मेवात",
            "16. हिसार",
            "17. भिवानी",
            "18. फतेहाबाद",
            "19. सिरसा",
            "20. जींद",
            "21. पलवल",
            "22. चरखी दादरी"

    };

    /**
     * Converts the screen width from pixels to dp, truncating; for example, 1080 px at density
     * 2.75 gives 392.
     */
    private AdSize getAdSize(){
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density));
    }

    private void setupWindowInsets(){
        View rootLayout=findViewById(R.id.main);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, distt_main::applyInsets);
    }

    /**
     * Pads the root by the system bars and display cutout. It returns CONSUMED so child views do
     * not apply the same insets a second time.
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets){
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()| WindowInsetsCompat.Type.displayCutout());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    private void onDistrictSelected(int index){
        selectedIndex=index;
        clickCounter++;

        // The increment is saved before the branch, so the count survives even if the activity is
        // destroyed before the next click.
        prefs.edit().putInt("jile_main_clickCounter", clickCounter).apply();

        Intent intent=new Intent(getApplicationContext(), distt_landing.class);

        // Every seventh selection goes through an interstitial ad first
        if(clickCounter>=7 && adManager!=null){
            // The intent is handed to AdManager instead of being started here. The counter is then
            // reset and saved, so the next interstitial comes seven selections later.
            adManager.showInterstitialAd(intent);
            clickCounter = 0;
            prefs.edit().putInt("jile_main_clickCounter", clickCounter).apply();
        } else {
            startActivity(intent);
        }
    }

    private void loadBannerAd(){
        AdRequest adRequest=new AdRequest.Builder().build();
        if(adView!=null){
            adView.loadAd(adRequest);
        }
    }

    /**
     * Never calls super. It opens home with CLEAR_TOP, which removes any activities above an
     * existing home instance, and then finishes this screen.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed(){
        Intent intent=new Intent(getApplicationContext(), home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            getWindow().setNavigationBarContrastEnforced(false);
        }
        setContentView(R.layout.activity_districts);

        setSupportActionBar(findViewById(R.id.toolbar));

        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        adManager=new AdManager(this);
        adContainer=findViewById(R.id.ad_container);
        // Hidden so an empty container takes no space; the listener below shows it only after a
        // banner loads.
        adContainer.setVisibility(View.GONE);

        adView=new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        adView.setAdSize(getAdSize());

        adContainer.addView(adView);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError loadAdError){
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(){
                adContainer.setVisibility(View.VISIBLE);
            }
        });


        loadBannerAd();

        setupWindowInsets();
        prefs=getSharedPreferences("jile_main_AdPrefs", MODE_PRIVATE);
        // Restores the counter kept across launches, using 6 when nothing has been saved yet.
        clickCounter=prefs.getInt("jile_main_clickCounter", 6);

        RecyclerView recyclerViewDists=findViewById(R.id.recyclerViewDists);
        if(recyclerViewDists!=null){
            recyclerViewDists.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is created only for a non-empty list, so an empty array leaves the
            // RecyclerView without an adapter or click handling.
            if(districts!=null&&districts.length>0){
                // This separate preferences file is given to the adapter and is distinct from the
                // ad-counter file opened above.
                SharedPreferences distMainPrefs=getSharedPreferences("distt_main", MODE_PRIVATE);
                ListAdapter adapter=new ListAdapter(districts, distMainPrefs);
                recyclerViewDists.setAdapter(adapter);
                adapter.setOnItemClickListener(distt_main.this::onDistrictSelected);

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.menu_districts_activity, menu);
        return true;
    }

    @Override
    protected void onDestroy(){
        if(adView!=null){
            adView.destroy();
        }
        if(adManager!=null){
            adManager.destroyAdManager(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Intent intent;
        int itemId=item.getItemId();

        // The theme-book item opens a URL from resources with ACTION_VIEW, so any app that handles
        // the link can show it.
        if(itemId==R.id.action_theme_book){
            intent=new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.theme_book_url)));
            startActivity(intent);

        } else if(itemId==R.id.action_t_b_activity){
            // Passes a string resource as an extra, using another resource string as its key.
            intent=new Intent(getApplicationContext(), t_b_Activity.class);
            intent.putExtra(getString(R.string.theme_str_extra), getString(R.string.theme_str));
            startActivity(intent);

        } else if(itemId==R.id.action_settings){
            SettingsDialog.showSettingsDialog(this);
            return true;

        } else {
            // Unknown items fall back to the default handling, which also covers the home-as-up
            // button.
            return super.onOptionsItemSelected(item);
        }
        // Reached only by the two branches above that start an activity, marking the item as
        // handled.
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        if(adView!=null){
            adView.resume();
        }
        if(adManager!=null){
            // An interstitial is requested on every resume, not only once in onCreate.
            adManager.loadInterstitialAd();
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        if(adView!=null){
            adView.pause();
        }
    }
    @Override
    public boolean onSupportNavigateUp(){
        // Makes the toolbar up arrow behave the same as the back button.
        onBackPressed();
        return true;
    }
}
