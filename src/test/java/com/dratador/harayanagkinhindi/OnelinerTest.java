/*
 * Walks the one-liner sections under Robolectric the way a user would: from home's cards to the
 * set lists and on to the question and answer screens. Each step taps a row, checks which screen
 * the tap started and builds it from that intent. Then each row's title and subtitle are checked
 * against the string arrays the landing should show. It also covers topics that have no data and
 * the report action of the question share menu.
 */
package com.dratador.harayanagkinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The one-liner lists and their question/answer screens, reached from home as a user would. */
@RunWith(RobolectricTestRunner.class)
public class OnelinerTest {

    private static RecyclerView list(Activity activity, int id) {
        // Idling first lets posted binding run; the fixed 1080 by 8000 px layout then makes the
        // list bind its rows so view holders can be looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** Taps row index of the activity's list and starts the screen it opens, which must be cls. */
    private static <T extends Activity> T tap(Activity from, int listId, int index, Class<T> cls) {
        list(from, listId).findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started screen must be cls, so a tap that opens the wrong screen fails here before
        // anything is built.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The landing lists exactly the pairs of the arrays questionsId and answersId. */
    private static void assertPairs(Activity landing, int questionsId, int answersId) {
        String[] questions = landing.getResources().getStringArray(questionsId);
        String[] answers = landing.getResources().getStringArray(answersId);
        RecyclerView rows = list(landing, R.id.recyclerView);
        // At least five pairs are required so a near-empty array cannot pass the check by
        // accident.
        assertTrue(questions.length >= 5);
        // An equal count means the landing shows no extra rows beyond the arrays.
        assertEquals(questions.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < questions.length; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(questions[i], text(row, R.id.title));
            assertEquals(answers[i], text(row, R.id.subtitle));
        }
    }

    private static oneliner_main onelinerMain() {
        home home = Robolectric.buildActivity(home.class).setup().get();
        // Card 2 on home opens the one-liner list.
        return tap(home, R.id.recycler_view, 2, oneliner_main.class);
    }

    @Test
    public void mixedRowOpensSetsAndSetTwoListsItsPairs() {
        // Row 0 of the one-liner list opens the mixed sets.
        oneliner_mix_main sets = tap(onelinerMain(), R.id.recyclerView, 0, oneliner_mix_main.class);
        assertEquals("हरियाणा मिश्रित प्रश्न-उत्तर - 2", text(list(sets, R.id.recyclerView)
                .findViewHolderForAdapterPosition(1).itemView, R.id.title));
        oneliner_mix_landing landing = tap(sets, R.id.recyclerView, 1, oneliner_mix_landing.class);
        assertPairs(landing, R.array.oneliner_mix_2_q, R.array.oneliner_mix_2_a);
    }

    @Test
    public void topicRowListsThatTopicsPairs() {
        oneliner_landing landing = tap(onelinerMain(), R.id.recyclerView, 4, oneliner_landing.class);
        // The tap stores the topic in a static field, which the landing reads to pick its arrays.
        assertEquals(4, oneliner_main.selectedIndex);
        assertPairs(landing, R.array.oneliner_topic_4_q, R.array.oneliner_topic_4_a);
    }

    @Test
    public void topicWithoutDataShowsAnEmptyList() {
        for (int topic : new int[] {2, oneliner_main.topicTitles.length - 1}) {
            // The landing is built without an intent, so the static index is set by hand to select
            // the topic.
            oneliner_main.selectedIndex = topic;
            oneliner_landing landing = Robolectric.buildActivity(oneliner_landing.class).setup().get();
            assertEquals(0, list(landing, R.id.recyclerView).getAdapter().getItemCount());
        }
    }

    @Test
    public void indianCardSetOneListsItsPairs() {
        home home = Robolectric.buildActivity(home.class).setup().get();
        // Card 5 opens the India one-liner sets, which reuse the mixed landing screen.
        india_oneliner_main sets = tap(home, R.id.recycler_view, 5, india_oneliner_main.class);
        oneliner_mix_landing landing = tap(sets, R.id.recyclerView, 0, oneliner_mix_landing.class);
        assertPairs(landing, R.array.india_oneliner_1_q, R.array.india_oneliner_1_a);
    }

    @Test
    public void questionShareOpensTheReportScreen() {
        // Opened without extras: both arrays are absent, and the list is empty instead of crashing.
        oneliner_mix_landing landing = Robolectric.buildActivity(oneliner_mix_landing.class).setup().get();
        assertEquals(0, list(landing, R.id.recyclerView).getAdapter().getItemCount());
        Toolbar toolbar = landing.findViewById(R.id.toolbar);
        // true means the share item was handled here; it starts the report screen with
        // all_question_type under the question_type key.
        assertTrue(landing.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.question_share)));
        Intent report = shadowOf(landing).getNextStartedActivity();
        assertEquals(t_b_Activity.class.getName(), report.getComponent().getClassName());
        assertEquals(landing.getString(R.string.all_question_type),
                report.getStringExtra(landing.getString(R.string.question_type)));
    }
}
