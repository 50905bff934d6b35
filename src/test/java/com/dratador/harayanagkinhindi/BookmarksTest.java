/*
 * Drives the bookmark feature under Robolectric with a real Room database: saving questions from
 * the quiz, listing them from home, paging and deleting in the detail screen, text-to-speech,
 * subject filtering and the DAO's replace, delete and ordering rules. Helpers build screens from
 * the intents that taps start, and each built screen is recorded for tearDown. DAO writes go to a
 * separate thread, and reads wait on LiveData while the main looper is idled. tearDown destroys
 * the screens, closes and clears the database singleton and deletes the file, so every test starts
 * empty.
 */
package com.dratador.harayanagkinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Controllers in the order their screens were started; tearDown walks this list backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts a screen; @After destroys it, so a theme change in a later test recreates nothing stale. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A tap that started the wrong screen fails here with both class names instead of building
        // an unexpected activity.
        if (intent != null) assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c.setup().get();
    }

    @After
    public void tearDown() {
        // Newest screens are destroyed first, as a back stack would unwind, so no screen outlives
        // one it was opened from.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        // The singleton is closed and nulled before the file is deleted, so the next getInstance
        // opens a new, empty database instead of reusing a closed one.
        closeDatabase();
        app.deleteDatabase("bookmarks.db");
    }

    private void closeDatabase() {
        if (q_b_Database.instance != null) q_b_Database.instance.close();
        q_b_Database.instance = null;
    }

    /** Idles the main looper until the condition holds (Room and the writer run on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds with 25 ms sleeps, about 5 seconds plus idling time, before the test
        // fails with "timed out".
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out");
    }

    private q_b_Dao dao() {
        return q_b_Database.getInstance(app).bookmarkDao();
    }

    /** Room refuses the main (test) thread, so DAO writes run on another one. */
    private static void write(Runnable r) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        // get() blocks until the write finishes and rethrows any failure from it, so the test sees
        // DAO errors; shutdown lets the thread end.
        try { thread.submit(r).get(); } finally { thread.shutdown(); }
    }

    private static <T> T read(LiveData<T> live) {
        // Room's LiveData runs its query only while it has an active observer, so this empty
        // observer keeps it live until a value arrives.
        Observer<T> observer = v -> { };
        live.observeForever(observer);
        // It waits for a non-null value, so this only suits queries whose result cannot be null,
        // such as the lists Room returns.
        waitFor(() -> live.getValue() != null);
        live.removeObserver(observer);
        return live.getValue();
    }

    private static q_b_Entity entity(String question, String subject) {
        // The sixth value equals option B's text, and the detail tests expect option A to be
        // marked wrong and B to get outline_1, matching B as the answer.
        return new q_b_Entity(question, "a1", "b1", "c1", "d1", "b1", "व्याख्या", "haryana_quiz", subject);
    }

    private static List<String> rows(q_b_activity list) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        layOut(rv);
        List<String> texts = new ArrayList<>();
        // Only rows that layout has attached are read, so a list longer than the 4000 px viewport
        // would yield just its visible part.
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return texts;
    }

    /**
     * An exact 1000 by 4000 px measure and layout makes the RecyclerView create and bind its rows;
     * without it the child count and view holder lookups can come back empty.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 4000);
    }

    /** Taps row i of a list and returns the screen it starts. */
    private static Intent tap(Activity screen, int listId, int i) {
        RecyclerView list = screen.findViewById(listId);
        // Scrolling first brings row i into the laid-out range, so
        // findViewHolderForAdapterPosition does not return null for a far row.
        list.scrollToPosition(i);
        layOut(list);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the started intent, not a running screen, or null when the tap started nothing;
        // callers pass it to start to build that screen.
        return shadowOf(screen).getNextStartedActivity();
    }

    private boolean backgroundIs(View v, int drawable) {
        // Each getDrawable call makes a new object, but drawables of the same resource share one
        // constant state, so comparing states tells which resource is set.
        return v.getBackground().getConstantState() == app.getDrawable(drawable).getConstantState();
    }

    @Test
    public void quizBookmarksAppearInHomeBookmarkList() {
        // home starts first: it applies the saved theme, which would recreate screens opened before it
        home h = start(home.class, null);
        // Card 4 opens the quiz categories, row 0 of those opens the levels, and level 0 opens the
        // quiz itself.
        haryana_quiz_main cats = start(haryana_quiz_main.class, tap(h, R.id.recycler_view, 4));
        haryana_quiz_level levels = start(haryana_quiz_level.class, tap(cats, R.id.recycler_view, 0));
        haryana_quiz quiz = start(haryana_quiz.class, tap(levels, R.id.item_list, 0));
        Button bookmark = quiz.findViewById(R.id.bookmarkButton);
        TextView question = quiz.findViewById(R.id.questionText);
        String first = question.getText().toString();
        bookmark.performClick();
        // Once saved, the button is disabled and relabelled, so the same question cannot be
        // bookmarked twice.
        assertFalse(bookmark.isEnabled());
        assertEquals(quiz.getString(R.string.bookmarked_), bookmark.getText().toString());
        quiz.findViewById(R.id.skipButton).performClick();
        String second = question.getText().toString();
        // Skipping loads the next question and re-enables the button for it.
        assertTrue(bookmark.isEnabled());
        bookmark.performClick();

        // Card 7 of the same home opens the bookmark list.
        q_b_activity list = start(q_b_activity.class, tap(h, R.id.recycler_view, 7));
        List<String> expected = List.of(first, second);
        // Both questions are expected in the order they were saved.
        waitFor(() -> rows(list).equals(expected));
    }

    @Test
    public void practiseAndDeleteABookmark() throws Exception {
        // Both inserts run on one thread in this order, so the rows come back in that order.
        write(() -> { dao().insert(entity("प्रश्न एक", "x")); dao().insert(entity("प्रश्न दो", "x")); });
        q_b_activity list = start(q_b_activity.class, new Intent(app, q_b_activity.class));
        waitFor(() -> rows(list).size() == 2);
        Intent open = tap(list, R.id.recyclerView, 0);
        // The intent carries every bookmarked question text and the tapped position, which is what
        // lets the detail screen page through the list.
        assertEquals(List.of("प्रश्न एक", "प्रश्न दो"), open.getStringArrayListExtra("bookmarkKeys"));
        assertEquals(0, open.getIntExtra("bookmarkIndex", -1));

        q_b_detail detail = start(q_b_detail.class, open);
        TextView q = detail.findViewById(R.id.Question);
        waitFor(() -> q.getText().toString().equals("प्रश्न एक"));
        assertEquals("a1", ((TextView) detail.findViewById(R.id.OptionA)).getText().toString());
        assertEquals("d1", ((TextView) detail.findViewById(R.id.OptionD)).getText().toString());
        // At index 0 of two, only forward paging is possible.
        assertFalse(detail.prevButton.isEnabled());
        assertTrue(detail.nextButton.isEnabled());

        // Option A ("a1") is not the answer "b1", so it gets the wrong outline, B gets outline_1
        // and the explanation is shown.
        detail.findViewById(R.id.OptionALayout).performClick();
        assertTrue(backgroundIs(detail.findViewById(R.id.OptionALayout), R.drawable.wrong_outline));
        assertFalse(backgroundIs(detail.findViewById(R.id.OptionALayout), R.drawable.outline_1));
        assertTrue(backgroundIs(detail.findViewById(R.id.OptionBLayout), R.drawable.outline_1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.DescriptionLayout).getVisibility());
        assertEquals("व्याख्या", ((TextView) detail.findViewById(R.id.Description)).getText().toString());

        detail.nextButton.performClick();
        waitFor(() -> q.getText().toString().equals("प्रश्न दो"));
        assertFalse(detail.nextButton.isEnabled());
        detail.prevButton.performClick();
        waitFor(() -> q.getText().toString().equals("प्रश्न एक"));

        detail.deleteButton.performClick();
        // The delete asks for confirmation; tapping yes on the latest dialog removes the current
        // question.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // After deleting the first of two, the detail moves to the one left, and the list screen,
        // still alive, updates to match.
        waitFor(() -> q.getText().toString().equals("प्रश्न दो"));
        waitFor(() -> rows(list).equals(List.of("प्रश्न दो")));
    }

    @Test
    public void withSpeechAndSoundOnAQuestionIsSpokenAsWrittenAndAnAnswerCanBeTapped() throws Exception {
        // commit writes synchronously, so the screens started next see speech and sound on, and
        // firstTime false.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false)
                .putBoolean("ttsSetting", true).putBoolean("soundSetting", true).commit();
        write(() -> dao().insert(entity("India ने ईरान से भाग-II पर 1950 ई. में संधि की", "x")));
        q_b_activity list = start(q_b_activity.class, new Intent(app, q_b_activity.class));
        waitFor(() -> rows(list).size() == 1);
        q_b_detail detail = start(q_b_detail.class, tap(list, R.id.recyclerView, 0));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        waitFor(() -> shadowOf(tts).getLastSpokenText() != null);
        // The expected speech shows the text is changed before speaking: "II" becomes "Two" and
        // "ई." becomes "ईसवी", then the options follow as "Option A: a1.".
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("India ने ईरान से भाग-Two पर 1950 ईसवी में संधि की. Option A: a1."));

        detail.findViewById(R.id.OptionBLayout).performClick();
        // Tapping the correct option still gets outline_1 with sound and speech on.
        assertTrue(backgroundIs(detail.findViewById(R.id.OptionBLayout), R.drawable.outline_1));
    }

    @Test
    public void quizBookmarkItemListsTheQuizSubject() throws Exception {
        String subject = app.getString(R.string.for_eng);
        // The row with subject "other" must not appear in the list prev_main opens.
        write(() -> { dao().insert(entity("क्विज़ का प्रश्न", subject)); dao().insert(entity("दूसरा विषय", "other")); });
        prev_main prev = start(prev_main.class, null);
        shadowOf(prev).clickMenuItem(R.id.bookmark);
        q_b_activity list = start(q_b_activity.class, shadowOf(prev).getNextStartedActivity());
        waitFor(() -> rows(list).equals(List.of("क्विज़ का प्रश्न")));
        // every caller's key and subject reach the same list
        String key = app.getString(R.string.quiz_category_name);
        // The three key resources and the three subject resources must equal quiz_category_name
        // and for_eng, so a caller that uses any of them gets the same filter as prev_main.
        for (int k : new int[]{R.string.q_sub, R.string.MainActivityIntentKey, R.string.link}) {
            assertEquals(key, app.getString(k));
        }
        for (int v : new int[]{R.string.q_bug_report, R.string.Bookmark_activity_name, R.string.q_b_link}) {
            assertEquals(subject, app.getString(v));
        }
    }

    @Test
    public void bookmarksSurviveARestart() {
        // addBookmark goes through the view model; reading the row back through LiveData waits
        // until it is stored.
        new q_b_View_Model(app).addBookmark(entity("बचा हुआ प्रश्न", "x"));
        LiveData<q_b_Entity> saved = new q_b_View_Model(app).getBookmarkByQuestion("बचा हुआ प्रश्न");
        read(saved);
        // Dropping the open singleton makes the list screen open the database file again, as a
        // fresh process would.
        closeDatabase();
        q_b_activity list = start(q_b_activity.class, new Intent(app, q_b_activity.class));
        waitFor(() -> rows(list).equals(List.of("बचा हुआ प्रश्न")));
    }

    @Test
    public void insertWithSameIdReplacesTheRow() throws Exception {
        write(() -> dao().insert(entity("पुराना", "x")));
        // Room assigns the id on insert, so it is read back before being reused.
        int id = read(dao().getAllBookmarks()).get(0).getId();
        q_b_Entity changed = entity("नया", "x");
        changed.setId(id);
        write(() -> dao().insert(changed));
        List<q_b_Entity> all = read(dao().getAllBookmarks());
        // Inserting with an existing id replaces that row instead of adding a second one.
        assertEquals(1, all.size());
        assertEquals("नया", all.get(0).getQuestion());
    }

    @Test
    public void deleteByQuestionRemovesEveryMatch() throws Exception {
        write(() -> {
            dao().insert(entity("दोहराया", "x"));
            dao().insert(entity("दोहराया", "y"));
            dao().insert(entity("अलग", "x"));
            // Running in the same runnable puts the delete after all three inserts; both rows with
            // the repeated question go, whatever their subject.
            dao().deleteByQuestion("दोहराया");
        });
        List<q_b_Entity> all = read(dao().getAllBookmarks());
        assertEquals(1, all.size());
        assertEquals("अलग", all.get(0).getQuestion());
    }

    @Test
    public void subjectFilterKeepsOnlyThatSubjectOrderedById() throws Exception {
        write(() -> {
            // Ids are given out of order; id 3 gets subject "y", so filtering "x" leaves ids 5 and
            // 2, which must come back as 2 then 5.
            for (int id : new int[]{5, 2, 3}) {
                q_b_Entity e = entity("प्रश्न " + id, id == 3 ? "y" : "x");
                e.setId(id);
                dao().insert(e);
            }
        });
        List<q_b_Entity> x = read(dao().getBookmarksBySubject("x"));
        assertEquals(2, x.size());
        assertEquals(2, x.get(0).getId());
        assertEquals(5, x.get(1).getId());
    }
}
