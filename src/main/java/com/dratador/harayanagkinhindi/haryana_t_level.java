/*
 * Shows one section's list of topic titles, chosen by the static selection index of
 * haryana_t_main, and opens haryana_t_landing when a row is tapped, after storing the tapped
 * position in a static field. onCreate sets up an edge-to-edge layout and a custom toolbar. It
 * creates a banner AdView in a container that stays hidden until an ad loads. It then picks a
 * title array and a matching SharedPreferences file and hands both to a ListAdapter on the
 * RecyclerView. The AdView is paused, resumed and destroyed along with the activity. Back and the
 * toolbar Up arrow both start haryana_t_main with FLAG_ACTIVITY_CLEAR_TOP, and the options menu
 * opens a rating link, a guide screen or a settings dialog.
 */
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

public class haryana_t_level extends AppCompatActivity {
    /**
     * Created once in onCreate and then used by the load, resume, pause and destroy calls, each of
     * which checks it for null first.
     */
    private AdView adView;
    /**
     * Position of the last tapped row, written by onItemSelected just before haryana_t_landing
     * starts. Being static, it keeps its value after this activity finishes, until another tap
     * overwrites it or the process ends.
     */
    public static int selectedIndex;
    /**
     * Kept as a field so the ad listener callbacks can show or hide it after a load finishes.
     */
    private FrameLayout adContainer;
    /**
     * Titles for the current section; the same array reference goes to the adapter, so its order
     * fixes which row position stands for which title.
     */
    public static String[] levelItems;

    /**
     * Returns an anchored adaptive banner size for the current orientation, based on a width given
     * in dp.
     */
    private AdSize getAdSize() {
        // Use the full screen width, in dp, as the ad width.
        float density = getResources().getDisplayMetrics().density;
        // The int cast truncates: 1080 pixels at density 2.75 gives 392.7, so the ad is requested
        // 392 dp wide and never wider than the screen.
        int adWidth = (int) (getResources().getDisplayMetrics().widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Pads the root view so its content stays clear of the system bars and cutout that EdgeToEdge
     * lets the window draw behind.
     */
    private void setupWindowInsets() {
        View rootView = findViewById(R.id.root_view);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            // Bars and cutout are asked for in one mask, which gives the larger inset on each
            // side, so a notch deeper than the status bar still pushes content below it.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Returning CONSUMED stops the insets from reaching child views, so they are not
            // padded a second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * The position is stored before startActivity, so the static field already holds the new value
     * when haryana_t_landing is created.
     */
    private void onItemSelected(int index) {
        selectedIndex = index;
        Intent intent = new Intent(getApplicationContext(), haryana_t_landing.class);
        startActivity(intent);
    }

    /**
     * Builds a default request with no extra settings; the null check turns the load into a no-op
     * if no AdView exists.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    /**
     * super is never called; Back starts the main screen instead, and FLAG_ACTIVITY_CLEAR_TOP closes
     * the screens above it. The lint check for the missing super call is silenced for this reason.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), haryana_t_main.class);
        // If haryana_t_main is already in the task, the activities above it are finished, this one
        // included; if it is not, a new instance is simply pushed on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must be set up before the window or content view is touched below.
        super.onCreate(savedInstanceState);
        // Called before setContentView so the window already draws behind the system bars when the
        // layout is inflated; setupWindowInsets later adds the padding that offsets this.
        EdgeToEdge.enable(this);
        // setNavigationBarContrastEnforced exists only from API 29, so the guard avoids calling a
        // missing method on older devices; turning it off keeps the system from adding a scrim
        // behind a transparent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // Must come before every findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_haryana_t_level);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // setDisplayOptions replaces all display flags, which drops the default title. It must
            // run before setDisplayHomeAsUpEnabled, which adds the Up flag back; swapping the two
            // would remove the Up arrow.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Only the Up icon changes; taps on it still reach onSupportNavigateUp.
            actionBar.setHomeAsUpIndicator(R.drawable.bg_haryana_t_main);
        }

        // Ads setup
        adContainer = findViewById(R.id.adContainer);
        // Hidden up front so no empty space shows while the ad loads or after a failure;
        // onAdLoaded is what reveals it.
        adContainer.setVisibility(View.GONE);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_unit_id));
        // The unit id and size are both set before the first loadAd call, which needs them.
        adView.setAdSize(getAdSize());
        adContainer.addView(adView);
        // The listener is attached before loadAdRequest runs, so the outcome of the first load
        // reaches it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@Nullable LoadAdError adError) {
                // Hiding again also covers a load that fails after an earlier one succeeded.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        loadAdRequest();
        // Installed only after setContentView, since it looks up root_view.
        setupWindowInsets();
        // This file is used only if no branch below matches haryana_t_main.selectedIndex, which happens for
        // values outside 0 to 20.
        SharedPreferences preferences = getSharedPreferences("default_prefs", Context.MODE_PRIVATE);
        // Each branch, keyed on the static haryana_t_main.selectedIndex, sets both the list titles and the
        // preferences file handed to the adapter. The two must change together, because the list
        // position is what links a title to its stored state. If selectedIndex matches no branch, levelItems
        // keeps whatever array an earlier screen left in this static field. On a first launch that
        // value is null.
        if (haryana_t_main.selectedIndex == 0) {
            // Each branch sizes its array to exactly the number of titles it fills, so the adapter
            // gets no null entries. Adding a title means raising the length as well, or the extra
            // assignment throws ArrayIndexOutOfBoundsException.
            String[] levelItems2 = new String[1];
            // Preference file names run one ahead of the index: index 0 uses haryana_t_level_1 and
            // index 20 uses haryana_t_level_21.
            preferences = getSharedPreferences("haryana_t_level_1", Context.MODE_PRIVATE);
            // The field is assigned before the elements are filled, which makes no difference
            // because both names refer to the same array.
            levelItems = levelItems2;
            levelItems2[0] = "हरियाणा : एक दृष्टि में";
        } else if (haryana_t_main.selectedIndex == 1) {
            String[] levelItems3 = new String[1];
            preferences = getSharedPreferences("haryana_t_level_2", Context.MODE_PRIVATE);
            levelItems = levelItems3;
            levelItems3[0] = "इतिहास";
        } else if (haryana_t_main.selectedIndex == 2) {
            // Example: index 2 gives a six-row list paired with haryana_t_level_3.
            String[] levelItems4 = new String[6];
            preferences = getSharedPreferences("haryana_t_level_3", Context.MODE_PRIVATE);
            levelItems = levelItems4;
            levelItems4[0] = "प्रशासनिक व्यवस्था";
            levelItems4[1] = "प्रशासनिक ढांचा : एक दृष्टि में";
            levelItems4[2] = "प्रदेश में पंचायत राज व्यवस्था";
            levelItems4[3] = "हरियाणा : मंडल, उप-मंडल, जिला, तहसील, उप-तहसील एवं खंड";
            levelItems4[4] = "हरियाणा में पंचायती राज संस्थाएं और प्रतिनिधियों की स्थिति (2011)";
            levelItems4[5] = "हरियाणा : जिलेवार नगरपालिकाएं / परिषदें";
        } else if (haryana_t_main.selectedIndex == 3) {
            String[] levelItems5 = new String[6];
            preferences = getSharedPreferences("haryana_t_level_4", Context.MODE_PRIVATE);
            levelItems = levelItems5;
            levelItems5[0] = "जनसंख्या (जनगणना 2011 के अनुसार)";
            levelItems5[1] = "जनगणना 2011 : एक दृष्टि में (अंतिम)";
            levelItems5[2] = "जिलेवार जनसंख्या ";
            levelItems5[3] = "धर्मानुसार जनसंख्या (2001)";
            levelItems5[4] = "अनुसूचित जातियों की संख्या (2011)";
            levelItems5[5] = "ग्रामीण तथा नगरीय जनसंख्या : 2011";
        } else if (haryana_t_main.selectedIndex == 4) {
            String[] levelItems6 = new String[9];
            preferences = getSharedPreferences("haryana_t_level_5", Context.MODE_PRIVATE);
            levelItems = levelItems6;
            levelItems6[0] = "भौगौलिक स्थिति";
            levelItems6[1] = "हरियाणा के जिलों का क्षेत्रफल एवं मुख्यालय";
            levelItems6[2] = "प्राकृतिक रुपरेखा";
            levelItems6[3] = "जलवायु";
            levelItems6[4] = "वर्षा";
            levelItems6[5] = "मिट्टी";
            levelItems6[6] = "प्रदेश की प्रमुख नदियाँ";
            levelItems6[7] = "प्रदेश की प्रमुख नहरें";
            levelItems6[8] = "प्रदेश की प्रमुख झीलें";
        } else if (haryana_t_main.selectedIndex == 5) {
            String[] levelItems7 = new String[6];
            preferences = getSharedPreferences("haryana_t_level_6", Context.MODE_PRIVATE);
            levelItems = levelItems7;
            levelItems7[0] = "कृषि";
            levelItems7[1] = "रबी की फसलें";
            levelItems7[2] = "खरीफ की फसलें";
            levelItems7[3] = "जिले की प्रमुख फसलें";
            levelItems7[4] = "कृषि उत्पादन";
            levelItems7[5] = "कृषि संबंधी महत्त्वपूर्ण तथ्य";
        } else if (haryana_t_main.selectedIndex == 6) {
            String[] levelItems8 = new String[3];
            preferences = getSharedPreferences("haryana_t_level_7", Context.MODE_PRIVATE);
            levelItems = levelItems8;
            levelItems8[0] = "हरियाणा में सिंचाई व उसके साधन";
            levelItems8[1] = "प्रदेश की प्रमुख सिंचाई परियोजनाएं";
            levelItems8[2] = "सिंचाई संबंधी प्रमुख तथ्य";
        } else if (haryana_t_main.selectedIndex == 7) {
            String[] levelItems9 = new String[6];
            preferences = getSharedPreferences("haryana_t_level_8", Context.MODE_PRIVATE);
            levelItems = levelItems9;
            levelItems9[0] = "उद्योग और खनिज";
            levelItems9[1] = "प्रमुख उद्योग एवं उत्पादक नगर";
            levelItems9[2] = "उद्योग संबंधी प्रमुख तथ्य";
            levelItems9[3] = "हरियाणा में औद्योगिक विकास";
            levelItems9[4] = "खनिज";
            levelItems9[5] = "प्रमुख खनिज";
        } else if (haryana_t_main.selectedIndex == 8) {
            String[] levelItems10 = new String[3];
            preferences = getSharedPreferences("haryana_t_level_9", Context.MODE_PRIVATE);
            levelItems = levelItems10;
            levelItems10[0] = "बिजली";
            levelItems10[1] = "बिजली संबंधी प्रमुख तथ्य";
            levelItems10[2] = "हरियाणा में बिजली की उपलब्धता";
        } else if (haryana_t_main.selectedIndex == 9) {
            String[] levelItems11 = new String[7];
            preferences = getSharedPreferences("haryana_t_level_10", Context.MODE_PRIVATE);
            levelItems = levelItems11;
            levelItems11[0] = "परिवहन";
            levelItems11[1] = "सड़क मार्ग";
            levelItems11[2] = "प्रदेश के राष्ट्रीय राजमार्ग";
            levelItems11[3] = "हरियाणा में मेट्रो का परिचालन शुरू";
            levelItems11[4] = "गुड़गांव में रैपिड मेट्रो की शुरुआत";
            levelItems11[5] = "रेल मार्ग";
            levelItems11[6] = "हवाई मार्ग";
        } else if (haryana_t_main.selectedIndex == 10) {
            String[] levelItems12 = new String[1];
            preferences = getSharedPreferences("haryana_t_level_11", Context.MODE_PRIVATE);
            levelItems = levelItems12;
            levelItems12[0] = "शिक्षा";
        } else if (haryana_t_main.selectedIndex == 11) {
            String[] levelItems13 = new String[3];
            preferences = getSharedPreferences("haryana_t_level_12", Context.MODE_PRIVATE);
            levelItems = levelItems13;
            levelItems13[0] = "खेल";
            levelItems13[1] = "हरियाणा के प्रमुख खिलाड़ी और उनके खेलों का विवरण";
            levelItems13[2] = "भाषा व साहित्य";
        } else if (haryana_t_main.selectedIndex == 12) {
            String[] levelItems14 = new String[8];
            preferences = getSharedPreferences("haryana_t_level_13", Context.MODE_PRIVATE);
            levelItems = levelItems14;
            levelItems14[0] = "सामाजिक व सांस्कृतिक जीवन";
            levelItems14[1] = "पुरुषों की पारम्परिक वेशभूषा ";
            levelItems14[2] = "स्त्रियों की पारम्परिक वेशभूषा";
            levelItems14[3] = "आभूषण";
            levelItems14[4] = "हाथों के आभूषण ";
            levelItems14[5] = "गले के आभूषण ";
            levelItems14[6] = "मुंह और सिर के आभूषण ";
            levelItems14[7] = "अन्य आभूषण";
        } else if (haryana_t_main.selectedIndex == 13) {
            String[] levelItems15 = new String[4];
            preferences = getSharedPreferences("haryana_t_level_14", Context.MODE_PRIVATE);
            levelItems = levelItems15;
            levelItems15[0] = "प्रदेश के लोकगीत";
            levelItems15[1] = "प्रदेश के लोकनृत्य";
            levelItems15[2] = "प्रदेश के लोकनाट्य";
            levelItems15[3] = "हरियाणा के प्रमुख स्वांगी";
        } else if (haryana_t_main.selectedIndex == 14) {
            String[] levelItems16 = new String[6];
            preferences = getSharedPreferences("haryana_t_level_15", Context.MODE_PRIVATE);
            levelItems = levelItems16;
            levelItems16[0] = "धार्मिक एवं तीर्थ स्थल";
            levelItems16[1] = "अन्य प्रमुख तीर्थस्थल";
            levelItems16[2] = "प्रमुख मन्दिर";
            levelItems16[3] = "प्रमुख मस्जिदें";
            levelItems16[4] = "प्रमुख मजारें व दरगाहें";
            levelItems16[5] = "विविध तथ्य";
        } else if (haryana_t_main.selectedIndex == 15) {
            // Thirty titles at positions 0 to 29. Only the position travels on through
            // onItemSelected, so reordering these entries changes what each tap selects.
            String[] levelItems17 = new String[30];
            preferences = getSharedPreferences("haryana_t_level_16", Context.MODE_PRIVATE);
            levelItems = levelItems17;
            levelItems17[0] = "हरियाणा के शहरों के प्राचीन नाम";
            levelItems17[1] = "कुरुक्षेत्र";
            levelItems17[2] = "थानेसर (स्थाण्वीश्वर)";
            levelItems17[3] = "पानीपत";
            levelItems17[4] = "रेवाड़ी";
            levelItems17[5] = "हिसार";
            levelItems17[6] = "शाहबाद मारकंडा";
            levelItems17[7] = "लाडवा";
            levelItems17[8] = "यमुनानगर";
            levelItems17[9] = "जगाधरी";
            levelItems17[10] = "बिलासपुर";
            levelItems17[11] = "सुध";
            levelItems17[12] = "पंचकूला";
            levelItems17[13] = "जींद";
            levelItems17[14] = "महेंद्रगढ़";
            levelItems17[15] = "बल्लभगढ़";
            levelItems17[16] = "पलवल";
            levelItems17[17] = "होडल";
            levelItems17[18] = "गुड़गांव";
            levelItems17[19] = "कैथल";
            levelItems17[20] = "करनाल";
            levelItems17[21] = "फरीदाबाद";
            levelItems17[22] = "सिरसा";
            levelItems17[23] = "सोनीपत";
            levelItems17[24] = "गोहाना";
            levelItems17[25] = "बहादुरगढ़";
            levelItems17[26] = "रोहतक";
            levelItems17[27] = "अम्बाला";
            levelItems17[28] = "झज्जर";
            levelItems17[29] = "फर्रूखनगर";
        } else if (haryana_t_main.selectedIndex == 16) {
            String[] levelItems18 = new String[2];
            preferences = getSharedPreferences("haryana_t_level_17", Context.MODE_PRIVATE);
            levelItems = levelItems18;
            levelItems18[0] = "प्रसिद्ध ऐतिहासिक कस्बे";
            levelItems18[1] = "प्रसिद्ध ऐतिहासिक गांव";
        } else if (haryana_t_main.selectedIndex == 17) {
            // Many titles here end in a trailing space; they are kept exactly as written.
            String[] levelItems19 = new String[37];
            preferences = getSharedPreferences("haryana_t_level_18", Context.MODE_PRIVATE);
            levelItems = levelItems19;
            levelItems19[0] = "इब्राहिम लोदी का मकबरा ";
            levelItems19[1] = "काला अम्ब ";
            levelItems19[2] = "काबुली बाग़ ";
            levelItems19[3] = "सलारगंज गेट ";
            levelItems19[4] = "होडल की सराय, तालाब व बावड़ी ";
            levelItems19[5] = "पलवल का किला, तालाब व मीनार ";
            levelItems19[6] = "बल्लभगढ़ के तालाब, छतरी व किला ";
            levelItems19[7] = "गाँव सराय ख्वाजा की सराय ";
            levelItems19[8] = "किशोरी महल व बाराखम्बा छतरी ";
            levelItems19[9] = "कुन्जपुरा व तरावड़ी के किले ";
            levelItems19[10] = "सोहना का किला ";
            levelItems19[11] = "जींद का किला ";
            levelItems19[12] = "बागवाला तालाब ";
            levelItems19[13] = "राव तेज सिंह तालाब ";
            levelItems19[14] = "कोस मीनार .";
            levelItems19[15] = "रजिया बेगम का मकबरा ";
            levelItems19[16] = "जल महल ";
            levelItems19[17] = "राय मुकन्द दास का छत्ता (बीरबल का छत्ता) ";
            levelItems19[18] = "इब्राहिम खान का मकबरा ";
            levelItems19[19] = "चोर गुम्बद ";
            levelItems19[20] = "मिर्जा अली जां की बावड़ी ";
            levelItems19[21] = "शाह विलायत का मकबरा ";
            levelItems19[22] = "शाह कुली खान का मकबरा, बगीचा और त्रिपोलिया ";
            levelItems19[23] = "माधोगढ़ का किला ";
            levelItems19[24] = "तावडू का किला ";
            levelItems19[25] = "तावडू के गुम्बद ";
            levelItems19[26] = "द्वारका व जोखी सेठ द्वारा बनवाई हवेली ";
            levelItems19[27] = "डीघल गाँव का बैठक भवन ";
            levelItems19[28] = "राजा नाहर सिंह का किला ";
            levelItems19[29] = "बीरबल का रंगमहल ";
            levelItems19[30] = "तोशाम की बारादरी ";
            levelItems19[31] = "महम की बावड़ी ";
            levelItems19[32] = "गऊ कर्ण तालाब, रोहतक ";
            levelItems19[33] = "लूदेसर गाँव का शहीदी स्मारक ";
            levelItems19[34] = "चनेटी गाँव का स्तूप ";
            levelItems19[35] = "कुरुक्षेत्र का श्रीकृष्ण संग्रहालय ";
            levelItems19[36] = "आध्यात्मिक संग्रहालय";
        } else if (haryana_t_main.selectedIndex == 18) {
            String[] levelItems20 = new String[27];
            preferences = getSharedPreferences("haryana_t_level_19", Context.MODE_PRIVATE);
            levelItems = levelItems20;
            levelItems20[0] = "स्काई लॉर्क ";
            levelItems20[1] = "ब्लूजे ";
            // The same title also sits in the index 17 list; each list is paired with its own
            // preferences file.
            levelItems20[2] = "काला अम्ब ";
            levelItems20[3] = "कर्णझील तथा ओयसिस ";
            levelItems20[4] = "ज्योतिसर ";
            levelItems20[5] = "पैराकीट ";
            levelItems20[6] = "शमा ";
            levelItems20[7] = "सुल्तानपुर पक्षी विहार ";
            levelItems20[8] = "सोहना ";
            levelItems20[9] = "दमदमा झील ";
            levelItems20[10] = "बड़खल झील ";
            levelItems20[11] = "सूरजकुंड ";
            levelItems20[12] = "डबचिक ";
            levelItems20[13] = "अरावली का गोल्फ मैदान ";
            levelItems20[14] = "किंग फिशर ";
            levelItems20[15] = "ऑसिस ";
            levelItems20[16] = "रैड रोबिन ";
            levelItems20[17] = "डैरंगों ";
            levelItems20[18] = "जल तरंग ";
            levelItems20[19] = "गोरैया पर्यटक स्थल ";
            levelItems20[20] = "यमुनानगर का पर्यटन केंद्र ";
            levelItems20[21] = "ताजेवाला / हथनीकुण्ड / कलेसर कॉम्पलेक्स ";
            levelItems20[22] = "तिलियर पर्यटक स्थल ";
            levelItems20[23] = "मैना रेस्टोरेंट ";
            levelItems20[24] = "नौरंग पर्यटक स्थल ";
            levelItems20[25] = "पिंजौर का यादवेन्द्र उद्यान ";
            levelItems20[26] = "मोरनी हिल्स ";
        } else if (haryana_t_main.selectedIndex == 19) {
            String[] levelItems21 = new String[12];
            preferences = getSharedPreferences("haryana_t_level_20", Context.MODE_PRIVATE);
            levelItems = levelItems21;
            levelItems21[0] = "समाज कल्याण";
            levelItems21[1] = "शराबबन्दी";
            levelItems21[2] = "स्वतंत्रता सेनानियों का कल्याण";
            levelItems21[3] = "भूतपूर्व सैनिकों का कल्याण";
            levelItems21[4] = "गरीबी उन्मूलन एवं कल्याणकारी योजनाएं";
            levelItems21[5] = "साहित्य पुरस्कार";
            levelItems21[6] = "शिक्षा पुरस्कार";
            levelItems21[7] = "खेल पुरस्कार";
            levelItems21[8] = "कृषि पुरस्कार";
            levelItems21[9] = "उद्योग पुरस्कार";
            levelItems21[10] = "पशु सम्पदा";
            levelItems21[11] = "हरियाणा : महान व्यक्तित्व";
        } else if (haryana_t_main.selectedIndex == 20) {
            // Highest index handled; any larger value, or a negative one, skips every branch.
            String[] levelItems22 = new String[2];
            preferences = getSharedPreferences("haryana_t_level_21", Context.MODE_PRIVATE);
            levelItems = levelItems22;
            levelItems22[0] = "चंडीगढ़ : एक दृष्टि में";
            levelItems22[1] = "चंडीगढ़ : महत्त्वपूर्ण तथ्य";
        }
        // The null check lets the screen open without a list if the layout has no such view.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Both values are whatever the branches above left. They are passed in once here, and
            // this activity never hands the adapter new ones later.
            ListAdapter adapter = new ListAdapter(levelItems, preferences);
            recyclerView.setAdapter(adapter);
            // The listener is set after setAdapter; a tap passes on only the row position, not the
            // title.
            adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
                @Override 
                public final void onItemClick(int position) {
                    onItemSelected(position);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.universal_main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the AdView before the superclass tears the activity down; the null check covers
        // an onCreate that stopped before creating it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        // The rate and guide branches only build an intent and fall through to the shared
        // startActivity below; settings and any other id return early without one.
        if (id == R.id.rate_app) {
            intent = new Intent(Intent.ACTION_VIEW);
            // A VIEW intent for the URL held in the string resource, opened by whatever app
            // handles that link.
            intent.setData(Uri.parse(getString(R.string.rate_app_url)));
        } else if (id == R.id.tb_guide) {
            intent = new Intent(getApplicationContext(), t_b_Activity.class);
            // The guide screen gets its title as an extra whose key is itself a string resource.
            intent.putExtra(getString(R.string.extra_title), getString(R.string.tb_guide));
        } else if (id == R.id.settings) {
            SettingsDialog.showSettingsDialog(this);
            return true;
        } else {
            // Any id not handled here, including the home id, goes to the superclass.
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public void onResume() {
        // super runs first and the ad resumes after it, the mirror of onPause.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The ad is paused in onPause and resumed in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            // Stops the banner's work while the screen is not in the foreground.
            adView.pause();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow reuses the Back behaviour, so it also opens the main screen.
        onBackPressed();
        // Returning true reports the Up event as handled.
        return true;
    }
}
