/*
 * Shows a two-column grid of eight cards, and openCategory maps each card position to a different
 * section activity. onCreate applies the saved theme before super.onCreate and builds a banner
 * AdView that stays hidden until it loads. It also starts the consent request on a separate
 * thread. Back and the toolbar up arrow both show an exit dialog. One button finishes every
 * activity of the app's affinity; the other opens the rate link. The shared menu is reused with
 * its bug-report item hidden.
 */
package com.dratador.harayanagkinhindi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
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

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class home extends AppCompatActivity
{
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Created once in onCreate. onBackPressed sets its layout and listeners again on each press,
     * so it relies on onCreate having run first.
     */
    Dialog exitDialog;

    /**
     * Eight icons, one per card. Its length must equal the lengths of both other card arrays, and
     * because the count is even the span lookup never widens the last card.
     */
    public static int[] iconIds=
            {
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
                    R.mipmap.heart_icon,
            };

    // All unicode values in hindi are written here
    public static String[] cardTitles=
            {
                    "\u092a\u0930\u093f\u091a\u092f", // परिचय
                    "\u091c\u093f\u0932\u0947", // जिले
                    "\u092a\u094d\u0930\u0936\u0928 - \u0909\u0924\u094d\u0924\u0930", // प्रशन - उत्तर
                    "\u092a\u094d\u0930\u0936\u094d\u0928\u094b\u0924\u0930\u0940", // प्रश्नोतरी
                    "\u0936\u094d\u0930\u0947\u0923\u0940\u092f\u093e\u0901", // श्रेणीयाँ
                    "\u092d\u093e\u0930\u0924\u0940\u092f \u0938\u093e\u092e\u093e\u0928\u094d\u092f \u091c\u094d\u091e\u093e\u0928", // भारतीय सामान्य ज्ञान
                    "\u092e\u0939\u0924\u094d\u0935\u092a\u0942\u0930\u094d\u0923 \u091c\u093e\u0928\u0915\u093e\u0930\u0940", // महत्वपूर्ण जानकारी
                    "\u092c\u0941\u0915\u092e\u093e\u0930\u094d\u0915\u094d\u0938" // बुकमार्क्स
            };

    public static String[] cardSubtitles= {" ", " ", " ", " ", " ", " ", " ", " "};

    // Index of the last clicked card
    public static int selectedIndex = 0;

    /**
     * Uses the same pixel-to-dp width conversion as the other screens. For example, 720 px at
     * density 2.0 gives 360 dp for the adaptive banner.
     */
    private AdSize getAdSize() {
        int adWidth = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void applyInsetsListener()
    {
        View root = findViewById(R.id.coordinator_layout_main);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> applySystemBarInsets(v, insets));
    }

    /**
     * Pads the view by the system bar and display cutout insets combined, keeping content clear of
     * them under edge-to-edge drawing. Returning CONSUMED stops child views from padding for them
     * again.
     */
    private static WindowInsetsCompat applySystemBarInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
        );
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
    /**
     * The dialog is dismissed first, so its window closes while the activity is still alive.
     * finishAffinity then finishes this activity and every activity below it in the task that
     * shares its affinity.
     */
    private void onExitConfirmed(View v)
    {
        exitDialog.dismiss();
        // Exit application here
        ActivityCompat.finishAffinity(this);
    }
    /**
     * Opens the rate URI with ACTION_VIEW and then dismisses the dialog. Unlike the exit button,
     * this leaves the app's activities running.
     */
    private void openRateLink(View v)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.rate)));
        startActivity(intent);
        exitDialog.dismiss();
    }

    /**
     * Builds a Gdpr helper bound to this activity and asks it for the consent form. onCreate calls
     * this from a new thread.
     */
    private void requestConsent()
    {
        Gdpr gdpr = new Gdpr(this);
        gdpr.requestConsentForm();
    }
    /**
     * Mapping from card position to activity: 0 haryana_t_main, 1 distt_main, 2 oneliner_main, 3
     * mixed_quiz_main, 4 haryana_quiz_main, 5 india_oneliner_main, 6 Cat_Activity, 7 q_b_activity.
     * selectedIndex is stored before matching. For example, tapping the fifth card gives index 4
     * and opens haryana_quiz_main.
     */
    private void openCategory(int index) {

        Intent intent = null;

        // Remember which card was clicked
        selectedIndex = index;

        if(index == 0)
        {
            intent = new Intent(getApplicationContext(), haryana_t_main.class);
        }
        else if(index == 1)
        {
            intent = new Intent(getApplicationContext(), distt_main.class);
        }
        else if(index == 2)
        {
            intent = new Intent(getApplicationContext(), oneliner_main.class);
        }
        else if(index == 3)
        {
            intent = new Intent(getApplicationContext(), mixed_quiz_main.class);
        }
        else if(index == 4)
        {
            intent = new Intent(getApplicationContext(), haryana_quiz_main.class);
        }
        else if(index == 5)
        {
            intent = new Intent(getApplicationContext(), india_oneliner_main.class);
        }
        else if(index == 6)
        {
            intent = new Intent(getApplicationContext(), Cat_Activity.class);
        } else if(index == 7) {
            intent = new Intent(getApplicationContext(), q_b_activity.class);
        }

        // Any index outside 0–7 leaves the intent null, so nothing starts.
        if(intent != null)
        {
            startActivity(intent);
        }
    }

    private void loadBannerAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();

        if (adView != null)
        {
            adView.loadAd(adRequest);
        }
    }
    // Action during clicking Back button
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed()
    {
        // The layout is set again on each press, so the two buttons looked up below belong to the
        // current content.
        exitDialog.setContentView(R.layout.exit_confirmation_main_layout);

        TextView crossButton = exitDialog.findViewById(R.id.cr_btn);
        TextView rate = exitDialog.findViewById(R.id.cr_rate_btn);

        // requireNonNull throws if the dialog has no window. The transparent drawable replaces the
        // default dialog background, so only the layout's own drawing shows.
        Objects.requireNonNull(exitDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These listeners are set on every press and replace the ones from earlier presses.
        crossButton.setOnClickListener( (View v) -> onExitConfirmed(v));
        rate.setOnClickListener( (View v) -> openRateLink(v));

        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The saved theme (on a fresh install: dark or light by the hour) applies from the start.
        Settings.applyTheme(this);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        setContentView(R.layout.activity_recycler_main_layout);
        exitDialog = new Dialog(this);

        // Setting up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.toolbar_text_layout);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back_24);
        }

        // Setup AdView for banner ads
         adContainer = findViewById(R.id.ad_view_container);
         // The container stays hidden until onAdLoaded makes it visible. A failed load sets it
         // back to GONE.
         adContainer.setVisibility(View.GONE);

        // Initialize AdView for banner ads
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.home_banner_ad));
        adView.setAdSize(getAdSize());
        adContainer.addView(adView);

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

        // Runs after the listener is attached, so the load callbacks reach it.
        loadBannerAd();

        applyInsetsListener();

        // The consent request runs on its own thread, so onCreate continues without waiting for
        // it.
        new Thread( () -> requestConsent()).start();

        // Card View list is used here which shows each item in a grid
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // Setting in two column mode by default, if no of items is count is odd then last one code span by default
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        // With eight cards, 8 % 2 is 0, so every position returns 1 and the grid has four full
        // rows of two. Only an odd count would make the last card span both columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position) {

                // If it's last item & item count isn't multiple of 2 so set 2 span to take full width
                if (position == iconIds.length - 1 && iconIds.length % 2 != 0)
                {
                    return 2;  // Span across 2 columns
                }
                return 1;  // Regular items just occupy 1 column
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // The adapter is attached only when all three arrays have the same length, eight here.
        // Otherwise the grid stays empty.
        if (cardTitles.length == cardSubtitles.length && cardSubtitles.length == iconIds.length)
        {
            CardAdapter adapter = new CardAdapter(cardTitles, iconIds, cardSubtitles, this::openCategory);
            recyclerView.setAdapter(adapter);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_actitity_menu, menu);

        // The bug item from the shared menu is hidden only on this screen, and
        // onOptionsItemSelected below has no branch for it.
        MenuItem bugItem = menu.findItem(R.id.bug);
        bugItem.setVisible(false);  // Hide the bug report item

        return true;
    }

    /**
     * Only the banner is released here, since this screen holds no interstitial manager.
     */
    @Override
    protected void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }

        super.onDestroy();
    }
    // Menu buttons each does different thing, call corresponding function here.
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // rate button is clicked here
        if (id == R.id.rate)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.rate)));
            startActivity(intent);

            return true;
        }
        // settings button clicked here
        else if (id == R.id.quiz)
        {
            SettingsDialog.showSettingsDialog(this);
            return true;
        }

        // Ids not handled above go to the base class.
        return super.onOptionsItemSelected(item);
    }
    /**
     * The up arrow shows the same exit dialog as the back key rather than navigating anywhere.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    /**
     * Resumes the banner that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adView != null)
        {
            adView.resume();
        }
    }

    /**
     * Pauses the banner while the screen is in the background. onResume resumes it.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        if (adView != null)
        {
            adView.pause();
        }
    }
}
