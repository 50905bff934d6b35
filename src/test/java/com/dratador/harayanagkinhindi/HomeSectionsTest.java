/*
 * Checks the home screen under Robolectric: each of the eight cards opens its section, district
 * taps show an interstitial on a fixed rhythm when an ad is available, the settings dialog saves
 * or discards night mode and font size, and back followed by the cross button ends the app. Each
 * test builds a new home, taps list rows and follows the intents those taps start, idling the main
 * looper so posted work runs. After each test, ad fill is switched off again so the next test sees
 * no ad.
 */
package com.dratador.harayanagkinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.TestAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Home's cards, the district interstitials, the settings dialog and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class HomeSectionsTest {

    @After
    public void noFill() {
        // Tests that turn fill on would otherwise leave ads showing in later tests.
        TestAds.setFill(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static home startHome() {
        return Robolectric.buildActivity(home.class).setup().get();
    }

    /** Taps row (or card) i of a screen's list and returns the intent the tap started, if any. */
    private static Intent tap(Activity screen, int listId, int i) {
        RecyclerView list = screen.findViewById(listId);
        // Idling before the lookup lets posted binding finish, so the view holder exists.
        idle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void eachCardOpensItsSection() {
        // Ordered as the cards appear on home, positions 0 to 7.
        Class<?>[] sections = {haryana_t_main.class, distt_main.class, oneliner_main.class, mixed_quiz_main.class,
                haryana_quiz_main.class, india_oneliner_main.class, Cat_Activity.class, q_b_activity.class};
        home home = startHome();
        for (int i = 0; i < sections.length; i++) {
            assertEquals(sections[i].getName(), tap(home, R.id.recycler_view, i).getComponent().getClassName());
        }
    }

    @Test
    public void districtTapWithoutAdOpensTheDistrictAtOnce() {
        distt_main districts = open(tap(startHome(), R.id.recycler_view, 1), distt_main.class);
        Intent landing = tap(districts, R.id.recyclerViewDists, 11);
        assertEquals(distt_landing.class.getName(), landing.getComponent().getClassName());
        // The list records the tapped row in a static field for the screen it opens.
        assertEquals(11, distt_main.selectedIndex);
    }

    /** The stored counter starts at 6: the first tap shows the ad, the next six don't, the 7th after it does. */
    @Test
    public void districtAdOnEverySeventhTapThenTheDistrictOpens() {
        TestAds.setFill(true);
        distt_main districts = open(tap(startHome(), R.id.recycler_view, 1), distt_main.class);
        // With an ad available, the tap shows the ad dialog and starts nothing yet.
        assertNull(tap(districts, R.id.recyclerViewDists, 0));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Dismissing the ad is what starts the district screen that the tap asked for.
        ad.dismiss();
        idle();
        assertEquals(distt_landing.class.getName(),
                shadowOf(districts).getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < 6; i++) {
            assertEquals(distt_landing.class.getName(),
                    tap(districts, R.id.recyclerViewDists, 0).getComponent().getClassName());
            // The same dialog object means no new ad was shown during these six taps.
            assertSame(ad, ShadowDialog.getLatestDialog());
        }
        assertNull(tap(districts, R.id.recyclerViewDists, 0));
        // A different dialog means the seventh tap after the first ad showed a new one.
        assertNotSame(ad, ShadowDialog.getLatestDialog());
    }

    private static Dialog openSettings(home home) {
        // The menu item with id quiz opens the settings dialog.
        shadowOf(home).clickMenuItem(R.id.quiz);
        idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((SwitchCompat) settings.findViewById(R.id.nightMode)).setChecked(true);
        ((SeekBar) settings.findViewById(R.id.fontSizeSeekBar)).setProgress(22);
        // The night switch and font seekbar are changed but not saved, so callers decide between
        // save and cancel.
        return settings;
    }

    @Test
    public void settingsSaveGivesNightModeAnd22spRows() throws Exception {
        home home = startHome();
        openSettings(home).findViewById(R.id.saveBtn).performClick();
        idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        haryana_t_main list = open(tap(home, R.id.recycler_view, 0), haryana_t_main.class);
        // The sleep and idle give the list screen time to finish loading before its first row is
        // read.
        Thread.sleep(200);
        idle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TextView title = rows.getChildAt(0).findViewById(R.id.title);
        // getTextSize returns pixels, so 22 sp is converted with the list screen's own display
        // metrics before comparing.
        float px22 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, list.getResources().getDisplayMetrics());
        assertEquals(px22, title.getTextSize(), 0.01f);
        // Only the night bits of uiMode are compared, since the field also holds other mode bits.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                list.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void settingsCancelChangesNothing() {
        home home = startHome();
        // Recorded before the dialog opens, so cancelling can be shown to leave it unchanged.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        Dialog settings = openSettings(home);
        settings.findViewById(R.id.cancelBtn).performClick();
        idle();
        assertFalse(settings.isShowing());
        assertEquals(nightMode, AppCompatDelegate.getDefaultNightMode());
        // After cancel the stored settings keep their defaults: auto theme on, night mode off and
        // a 16 sp font.
        assertTrue(Settings.isAutoThemeEnabled(home));
        assertFalse(Settings.isNightMode(home));
        assertEquals(16f, home.getSharedPreferences("prefs", 0).getFloat("fontSizeSetting", 0), 0);
    }

    @Test
    public void backThenCrossEndsTheApp() {
        home home = startHome();
        // Back does not finish home straight away; it shows the exit dialog, and only its cross
        // button finishes the screen.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.cr_btn).performClick();
        assertTrue(home.isFinishing());
    }
}
