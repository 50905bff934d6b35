/*
 * Drives the quiz screens under Robolectric the way a user would. Each test builds a list screen,
 * taps a row to get the Intent it started, and opens that Intent as the next activity. It then
 * plays by clicking the option layouts and buttons, idling the main looper after each step so
 * posted UI work has run before anything is checked. Questions, answers and explanations are read
 * from the same string arrays the app uses, and the letters a to d in the answer arrays map onto
 * the four option layouts. Results are checked on RA, partly by reading PC's private fields
 * through reflection.
 */
package com.dratador.harayanagkinhindi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The quizzes and their results, played from the screens that open them. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The four option layouts, indexed like the answer letters, so index 0 is option a and index 3
     * is option d.
     */
    private static final int[] OPTIONS = {R.id.optionALayout, R.id.optionBLayout, R.id.optionCLayout, R.id.optionDLayout};

    private static void idle() {
        // Runs every task already queued on the paused main looper, such as the work a click
        // posts, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about 2 s in all, then asserts once more, so a
        // condition that never becomes true fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    private static Intent tap(Activity screen, int listId, int i) {
        RecyclerView list = screen.findViewById(listId);
        // The list must have bound its rows first, or findViewHolderForAdapterPosition returns
        // null and the click throws.
        idle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
        // Gives the Intent the tap started, or null if none was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails early if the Intent targets a different screen than the one the test means to
        // open.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() carries the activity through create, start and resume, so its views and menus
        // exist before the test touches them.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /** श्रेणीयाँ → card → level row. */
    private static haryana_quiz category(int card, int level) {
        // Every screen in the chain is opened from the Intent the previous one started, so extras
        // set by the app reach the quiz as in use.
        haryana_quiz_main main = Robolectric.buildActivity(haryana_quiz_main.class).setup().get();
        haryana_quiz_level levels = open(tap(main, R.id.recycler_view, card), haryana_quiz_level.class);
        return open(tap(levels, R.id.item_list, level), haryana_quiz.class);
    }

    private static mixed_quiz mixedQuizOne() {
        // The quiz reached from row 0 of the mixed quiz list.
        mixed_quiz_main list = Robolectric.buildActivity(mixed_quiz_main.class).setup().get();
        return open(tap(list, R.id.recycler_view, 0), mixed_quiz.class);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static int letter(String answer) {
        // Maps an answer letter to an option index; for example "c" gives 2. Any other string
        // gives -1, which then throws when it is used to index OPTIONS.
        return "abcd".indexOf(answer);
    }

    private static String[] array(Activity a, int id) {
        return a.getResources().getStringArray(id);
    }

    private static boolean backgroundIs(Activity a, int viewId, int drawable) {
        // Drawables inflated from the same resource share one ConstantState, so identical states
        // mean the view shows that resource.
        return a.findViewById(viewId).getBackground().getConstantState() == a.getDrawable(drawable).getConstantState();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String title(AppCompatActivity a) {
        // The quiz shows its progress as the action bar title, such as "4/10".
        return a.getSupportActionBar().getTitle().toString();
    }

    private static RA results(Activity quiz) {
        // The results screen is opened from the Intent the finished quiz started.
        return open(shadowOf(quiz).getNextStartedActivity(), RA.class);
    }

    /** The values the results chart holds (slices of zero are dropped by PC). */
    private static float[] chart(RA ra) throws Exception {
        // The slice values are private to PC, so they are read by reflection.
        Field values = PC.class.getDeclaredField("values");
        values.setAccessible(true);
        return (float[]) values.get(ra.findViewById(R.id.ra_chart));
    }

    private static String row(RA ra, int n, int id) {
        // Child n of the list holds question n; as 11 children for 10 questions show later, child
        // 0 is not a question row.
        LinearLayout list = ra.findViewById(R.id.ra_list);
        return ((TextView) list.getChildAt(n).findViewById(id)).getText().toString();
    }

    @Test
    public void geographyLevelOnePlaysToResults() throws Exception {
        haryana_quiz quiz = category(1, 0);
        String[] q = array(quiz, R.array.hq_c1_questions), ans = array(quiz, R.array.hq_c1_answers);
        assertEquals(q[0], text(quiz, R.id.questionText));
        assertEquals("1/10", title(quiz));

        click(quiz, R.id.nextButton);
        assertEquals("Choose Your Answer", ShadowToast.getTextOfLatestToast());
        assertEquals(q[0], text(quiz, R.id.questionText));

        // 1 right; 2 wrong; 3 skipped; 4-8 right; 9 and 10 wrong.
        click(quiz, OPTIONS[letter(ans[0])]);
        // The tapped right answer turns green.
        assertTrue(backgroundIs(quiz, OPTIONS[letter(ans[0])], R.drawable.option_green_background));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.explanationLayout).getVisibility());
        // The explanation is shown as soon as an answer is chosen, before Next.
        assertTrue(text(quiz, R.id.explanationText).contains(array(quiz, R.array.hq_c1_explanations)[0]));
        // The counter is a static field on haryana_quiz and is read from the class directly.
        assertEquals(1, haryana_quiz.correctCount);
        click(quiz, R.id.nextButton);

        // The option after the right one, wrapping d back to a; for example, right = 3 gives wrong
        // = 0.
        int right = letter(ans[1]), wrong = (right + 1) % 4;
        click(quiz, OPTIONS[wrong]);
        assertTrue(backgroundIs(quiz, OPTIONS[wrong], R.drawable.option_red_background));
        // A wrong tap also marks the right option green.
        assertTrue(backgroundIs(quiz, OPTIONS[right], R.drawable.option_green_background));
        assertEquals(1, haryana_quiz.wrongCount);
        click(quiz, R.id.nextButton);

        // Skip moves on without an answer, so question 3 is left unanswered.
        click(quiz, R.id.skipButton);
        assertEquals(q[3], text(quiz, R.id.questionText));
        assertEquals("4/10", title(quiz));
        for (int i = 3; i < 10; i++) {
            // Questions 4 to 8 (i = 3 to 7) get the right option, and questions 9 and 10 get the
            // option after it.
            click(quiz, OPTIONS[i < 8 ? letter(ans[i]) : (letter(ans[i]) + 1) % 4]);
            click(quiz, R.id.nextButton);
        }
        // After the tenth Next the quiz finishes itself, having started the results screen.
        assertTrue(quiz.isFinishing());

        RA ra = results(quiz);
        // Traced from the plan: right are 1 and 4 to 8, which is 6; wrong are 2, 9 and 10, which
        // is 3; skipped is question 3, which is 1.
        assertArrayEquals(new float[]{6, 3, 1}, chart(ra), 0);
        assertEquals("2. " + q[1], row(ra, 2, R.id.ra_question));
        int[] options = {R.array.hq_c1_a, R.array.hq_c1_b, R.array.hq_c1_c, R.array.hq_c1_d};
        // Each option array holds one entry per question, so index 1 is question 2's text for that
        // letter.
        assertEquals(ra.getString(R.string.ra_your_answer, array(quiz, options[wrong])[1]), row(ra, 2, R.id.ra_chosen));
        assertEquals(ra.getString(R.string.ra_correct_answer, array(quiz, options[right])[1]), row(ra, 2, R.id.ra_correct));
        // A skipped question shows the not answered text in place of a chosen answer.
        assertEquals(ra.getString(R.string.ra_your_answer, ra.getString(R.string.ra_not_answered)), row(ra, 3, R.id.ra_chosen));
    }

    @Test
    public void historyLevelTwoStartsWithTheEleventhQuestionAndBackReturnsDownTheStack() {
        haryana_quiz quiz = category(0, 1);
        // Level index 1 of category 0 starts at question index 10, so each level covers the next
        // ten questions.
        assertEquals(array(quiz, R.array.hq_c0_questions)[10], text(quiz, R.id.questionText));
        assertEquals("1/10", title(quiz));
        // Previous stays disabled on a level's first question.
        assertFalse(quiz.findViewById(R.id.previousButton).isEnabled());

        // Back goes to the screen below, closing those above it, so the back stack does not grow.
        quiz.onBackPressed();
        Intent levels = shadowOf(quiz).getNextStartedActivity();
        // Checks the flag bit with a mask, because other flags may be set as well.
        assertTrue((levels.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        haryana_quiz_level level = open(levels, haryana_quiz_level.class);
        level.onBackPressed();
        Intent categories = shadowOf(level).getNextStartedActivity();
        assertEquals(haryana_quiz_main.class.getName(), categories.getComponent().getClassName());
        assertTrue((categories.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static float angle(PC chart) throws Exception {
        float turned = 0;
        // The chart's total turn is the sum of these two private float fields.
        for (String name : new String[]{"rotationAngle", "spinOffset"}) {
            Field field = PC.class.getDeclaredField(name);
            field.setAccessible(true);
            turned += field.getFloat(chart);
        }
        return turned;
    }

    @Test
    public void aFlingTurnsTheResultsChartFurther() throws Exception {
        haryana_quiz quiz = category(1, 0);
        // Skipping all ten questions reaches the results with a single non-zero slice to turn.
        for (int i = 0; i < 10; i++) click(quiz, R.id.skipButton);
        PC chart = results(quiz).findViewById(R.id.ra_chart);
        long t = SystemClock.uptimeMillis();
        // A quarter of the height is above the chart's centre, so a horizontal drag there acts as
        // a turn.
        float y = chart.getHeight() / 4f;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 3; i++) {
            // Each move is 20 px after 10 ms, which is 2000 px/s along x.
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100 + 20 * i, y, 0));
        }
        float released = angle(chart);
        // Release comes 60 px and 30 ms after the down event, still at the same speed.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 160, y, 0));
        // Advances the looper clock 2 s so any fling animation runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // About 2000 px/s at release turns the chart about 40 degrees further.
        float turned = ((angle(chart) - released) % 360 + 360) % 360;
        assertTrue("turned " + turned, turned > 20 && turned < 60);
    }

    /** Answers every question right and opens the results. */
    private static void playAllRight(haryana_quiz quiz, int answersId) throws Exception {
        String[] ans = array(quiz, answersId);
        for (int i = 0; i < 10; i++) {
            click(quiz, OPTIONS[letter(ans[i])]);
            click(quiz, R.id.nextButton);
        }
        // Zero slices are dropped, so all right leaves only one value.
        assertArrayEquals(new float[]{10}, chart(results(quiz)), 0);
    }

    @Test
    public void previousExamAndMixedQuizPlayToResultsAndBackToTheirLists() throws Exception {
        prev_main levels = Robolectric.buildActivity(prev_main.class).setup().get();
        prev_quiz prev = open(tap(levels, R.id.listView, 0), prev_quiz.class);
        assertEquals(array(prev, R.array.hq_prev_questions)[0], text(prev, R.id.questionText));
        // prev_quiz is passed as a haryana_quiz, so it is played by the same steps.
        playAllRight(prev, R.array.hq_prev_answers);

        mixed_quiz mixed = mixedQuizOne();
        assertEquals(array(mixed, R.array.hq_mixed_questions)[0], text(mixed, R.id.questionText));
        mixed.onBackPressed();
        assertEquals(mixed_quiz_main.class.getName(), shadowOf(mixed).getNextStartedActivity().getComponent().getClassName());
        // A fresh quiz is opened, because the first one was left by Back.
        mixed = mixedQuizOne();
        playAllRight(mixed, R.array.hq_mixed_answers);
    }

    @Test
    public void ttsAndSoundItemsFlipTheirSettingsAndIcons() throws Exception {
        haryana_quiz quiz = category(2, 0);
        Toolbar toolbar = quiz.findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.tts_toggle, 0);
        // The setting is polled for rather than read once, so a change that lands later still
        // passes.
        waitFor(() -> Settings.isTTSOn(quiz));
        idle();
        MenuItem tts = toolbar.getMenu().findItem(R.id.tts_toggle);
        assertEquals(R.drawable.ic_tts_on, shadowOf(tts.getIcon()).getCreatedFromResId());

        MenuItem sound = toolbar.getMenu().findItem(R.id.sound_toggle);
        toolbar.getMenu().performIdentifierAction(R.id.sound_toggle, 0);
        // The sound icon is read at once, while the stored setting is waited for below.
        assertEquals(R.drawable.ic_sound_on, shadowOf(sound.getIcon()).getCreatedFromResId());
        waitFor(() -> Settings.isSoundOn(quiz));
    }

    @Test
    public void shareAndReportOpenChoosersInTheMixedQuiz() {
        // levelTitles is static and can keep a value from an earlier test in the same run.
        haryana_quiz_level.levelTitles = null; // no category's level list opened yet
        mixed_quiz quiz = mixedQuizOne();
        String question = array(quiz, R.array.hq_mixed_questions)[0];

        click(quiz, R.id.shareButton);
        Intent chooser = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text begins with the question.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(question));

        click(quiz, R.id.reportButton);
        chooser = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The report text begins with the quiz's title from mixed_quiz_main, then a newline, then
        // the question.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(mixed_quiz_main.quizTitles[0] + "\n" + question));
    }

    @Test
    public void onlyTheFirstTapOfAQuestionCounts() {
        haryana_quiz quiz = category(3, 0);
        int right = letter(array(quiz, R.array.hq_c3_answers)[0]);
        click(quiz, OPTIONS[right]);
        // Answering locks all four options and Skip.
        for (int id : OPTIONS) assertFalse(quiz.findViewById(id).isEnabled());
        assertFalse(quiz.findViewById(R.id.skipButton).isEnabled());

        // This tap hits a disabled view and must change neither counts nor colours.
        click(quiz, OPTIONS[(right + 1) % 4]);
        assertEquals(1, haryana_quiz.correctCount);
        assertEquals(0, haryana_quiz.wrongCount);
        assertTrue(backgroundIs(quiz, OPTIONS[right], R.drawable.option_green_background));
        // The options that were not chosen are dimmed.
        assertTrue(backgroundIs(quiz, OPTIONS[(right + 1) % 4], R.drawable.option_semi_transparent_background));

        // Coming back shows the answer given, still locked and counted once.
        click(quiz, R.id.nextButton);
        click(quiz, R.id.previousButton);
        // Previous returns to question 1, where the earlier answer is still shown rather than
        // cleared.
        assertEquals("1/10", title(quiz));
        assertTrue(backgroundIs(quiz, OPTIONS[right], R.drawable.option_green_background));
        assertFalse(quiz.findViewById(OPTIONS[right]).isEnabled());
        assertEquals(1, haryana_quiz.correctCount);
    }

    @Test
    public void theLastQuestionNeedsAnAnswerForNextButSkipEndsTheBlock() throws Exception {
        haryana_quiz quiz = category(1, 0);
        // Nine skips land on the last question.
        for (int i = 0; i < 9; i++) click(quiz, R.id.skipButton);
        assertEquals("10/10", title(quiz));
        click(quiz, R.id.nextButton);
        assertEquals("Choose Your Answer", ShadowToast.getTextOfLatestToast());
        // Without an answer, Next on the last question shows the toast and starts no screen.
        assertEquals(null, shadowOf(quiz).getNextStartedActivity());

        click(quiz, R.id.skipButton);
        RA ra = results(quiz);
        assertArrayEquals(new float[]{10}, chart(ra), 0);
        // One child beyond the ten question rows.
        assertEquals(11, ((LinearLayout) ra.findViewById(R.id.ra_list)).getChildCount());
    }

    @Test
    public void aLevelWithoutWrittenQuestionsCanBeSkippedToTheResults() {
        haryana_quiz quiz = category(0, 2);
        // An empty question text marks this level as having no written questions, yet ten skips
        // still reach the results.
        assertEquals("", text(quiz, R.id.questionText));
        for (int i = 0; i < 10; i++) click(quiz, R.id.skipButton);
        assertEquals(RA.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }
}
