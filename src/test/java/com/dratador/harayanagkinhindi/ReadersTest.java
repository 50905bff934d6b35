/*
 * Walks the topic lists, the topic and district readers and the report screen. Each test builds
 * the first activity, clicks a row or menu item, and opens the Intent it started with Robolectric.
 * Lists are measured and laid out by hand at fixed sizes so their view holders exist before a row
 * is read or clicked. The reader's font size comes from shared preferences written before it
 * opens. The report screen is driven by filling its text field and pressing send.
 */
package com.dratador.harayanagkinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The topic and district readers and the report screen, reached as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ReadersTest {

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the target through create, start and resume with the started Intent, so its
        // extras reach the new screen.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static View rowView(Activity from, int listId, int row) {
        RecyclerView list = from.findViewById(listId);
        // A RecyclerView binds no rows until it is measured and laid out; 1080 by 8000 px is tall
        // enough that the rows used here get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static <T extends Activity> T tapRow(Activity from, int listId, int row, Class<T> expected) {
        // The click starts the next screen, which is read from the shadow in next.
        rowView(from, listId, row).performClick();
        return next(from, expected);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static haryana_t_level topic(int topic) {
        haryana_t_main main = Robolectric.buildActivity(haryana_t_main.class).setup().get();
        return tapRow(main, R.id.recycler_view, topic, haryana_t_level.class);
    }

    private static haryana_t_landing openTopicItem(int topic, int item) {
        return tapRow(topic(topic), R.id.recyclerView, item, haryana_t_landing.class);
    }

    @Test
    public void anOpenedRowKeepsAnUncheckedBoxAndOtherTopicsKeepTheirOwnRows() {
        // Topic indices are row positions in the topic list, so 1 is its second row.
        haryana_t_level geography = topic(1);
        tapRow(geography, R.id.recyclerView, 0, haryana_t_landing.class);
        CheckBox box = rowView(geography, R.id.recyclerView, 0).findViewById(R.id.selectedBox);
        // Opening a row checks its box.
        assertTrue(box.isChecked());
        box.performClick();

        // A freshly built topic list shows the opened row's status but the box as unchecked.
        View again = rowView(topic(1), R.id.recyclerView, 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.status).getVisibility());
        assertFalse(((CheckBox) again.findViewById(R.id.selectedBox)).isChecked());
        // Row 0 of another topic shows no status, so one topic's opened rows do not mark
        // another's.
        assertEquals(View.GONE, rowView(topic(11), R.id.recyclerView, 0).findViewById(R.id.status).getVisibility());
    }

    @Test
    public void topicItemShowsItsTitleAndTextInTheSavedFontSize() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the reader sees firstTime false and size 22 when it
        // opens.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("firstTime", false).putFloat("fontSizeSetting", 22f).commit();
        haryana_t_landing landing = openTopicItem(2, 3);
        assertEquals("हरियाणा : मंडल, उप-मंडल, जिला, तहसील, उप-तहसील एवं खंड", text(landing, R.id.reader_title));
        assertTrue(text(landing, R.id.reader_text).startsWith("मंडल: प्रदेश में 6 मंडल हैं"));
        // The size is checked only after a 300 ms real pause and a looper idle, so a size applied
        // after the text is shown still counts.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        TextView body = landing.findViewById(R.id.reader_text);
        // The saved 22 is in sp, so it is converted to pixels with the display metrics before
        // comparing.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22f,
                context.getResources().getDisplayMetrics()), body.getTextSize(), 0.01f);

        haryana_t_landing other = openTopicItem(5, 0);
        assertEquals("कृषि", text(other, R.id.reader_title));
        assertTrue(text(other, R.id.reader_text).contains("बासमती"));
    }

    @Test
    public void districtTwelveShowsItsFactRows() {
        distt_main main = Robolectric.buildActivity(distt_main.class).setup().get();
        // Position 11 is the twelfth district.
        distt_landing landing = tapRow(main, R.id.recyclerViewDists, 11, distt_landing.class);
        assertEquals(distt_main.districts[11], text(landing, R.id.reader_title));
        RecyclerView rows = landing.findViewById(R.id.reader_rows);
        // The fact list is laid out by hand at 1080 by 4000 px so its first row is bound.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        // Four fact rows, with the first pairing a heading and its value.
        assertEquals(4, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("मुख्यालय", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("गुरुग्राम", ((TextView) first.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void eachReportItemOpensTheReportScreenWithItsSubject() {
        haryana_t_main topics = Robolectric.buildActivity(haryana_t_main.class).setup().get();
        // Each screen has its own report item, and each item sets a different subject on the
        // report screen.
        shadowOf(topics).clickMenuItem(R.id.bug);
        assertEquals(topics.getString(R.string.bug_report), text(next(topics, t_b_Activity.class), R.id.report_subject));

        distt_main districts = Robolectric.buildActivity(distt_main.class).setup().get();
        shadowOf(districts).clickMenuItem(R.id.action_t_b_activity);
        assertEquals(districts.getString(R.string.theme_str), text(next(districts, t_b_Activity.class), R.id.report_subject));

        haryana_t_level level = Robolectric.buildActivity(haryana_t_level.class).setup().get();
        shadowOf(level).clickMenuItem(R.id.tb_guide);
        assertEquals(level.getString(R.string.tb_guide), text(next(level, t_b_Activity.class), R.id.report_subject));
    }

    private static t_b_Activity reportScreen(String report) {
        distt_main districts = Robolectric.buildActivity(distt_main.class).setup().get();
        shadowOf(districts).clickMenuItem(R.id.action_t_b_activity);
        t_b_Activity screen = next(districts, t_b_Activity.class);
        ((TextView) screen.findViewById(R.id.report_text)).setText(report);
        screen.findViewById(R.id.report_send).performClick();
        return screen;
    }

    @Test
    public void sendWithTextOpensTheEmailChooser() {
        // Non-blank text goes through to the email chooser.
        t_b_Activity screen = reportScreen("दूसरे पैराग्राफ में एक त्रुटि है");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // This MIME type asks the chooser to offer email apps.
        assertEquals("message/rfc822", email.getType());
        assertEquals(screen.getString(R.string.email_id), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(screen.getString(R.string.theme_str), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("दूसरे पैराग्राफ में एक त्रुटि है", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendWithEmptyTextShowsToastAndNoChooser() {
        // Text of spaces alone counts as empty: a toast is shown and no chooser is started.
        t_b_Activity screen = reportScreen("   ");
        assertEquals(screen.getString(R.string.readers_empty_report), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
