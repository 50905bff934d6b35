/*
 * Tests the online category screens against a MockWebServer: categories lead to subcategories and
 * then to questions with multi-line notes. It also covers pull-to-refresh, a server that cannot be
 * reached and a lost network that comes back. Before each test the server starts and its URL goes
 * into the content.api.url system property; after each test the property is cleared and the server
 * stops. Replies come from the dispatcher by exact path. Network callbacks reach the main looper,
 * so waitFor sleeps and advances that looper until the expected list or toast appears.
 */
package com.dratador.harayanagkinhindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Online categories against a MockWebServer standing in for the content API. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * volatile because the dispatcher reads this on the server's thread while a test can replace
     * it to change what the next request returns.
     */
    private volatile String categories =
            "[{\"id\":\"1\",\"name\":\"इतिहास\",\"year\":\"2024\"},{\"id\":\"2\",\"name\":\"भूगोल\",\"year\":\"2024\"}]";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths must match exactly, query string included; any other request gets a 404.
                switch (request.getPath()) {
                    case "/categories": return json(categories);
                    case "/subcategories?category_id=2": return json("[{\"id\":\"7\",\"name\":\"नदियाँ\"}]");
                    case "/questions?category_id=2&sub_category_id=7":
                        // The escaped \n in the JSON body decodes to a real newline, which the
                        // test expects to keep in the note.
                        return json("[{\"question\":\"बारहमासी नदी?\",\"note\":\"यमुना।\\nपूर्वी सीमा पर।\"}]");
                    default: return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // url() needs the port of the started server, so start comes first; the property gives
        // that address as the content API base.
        System.setProperty("content.api.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("content.api.url");
        server.shutdown();
    }

    @Test
    public void categoryThenSubCategoryThenQuestionsWithNotes() {
        Cat_Activity cat = openCategories();
        // The screen must show both categories from the default JSON; row 1 is the second one.
        RecyclerView list = listOf(cat, R.id.recyclerView, 2);
        assertEquals("भूगोल", rowText(list, 1, R.id.title));

        tap(list, 1);
        Intent toSub = shadowOf(cat).getNextStartedActivity();
        assertEquals(SubCat.class.getName(), toSub.getComponent().getClassName());
        SubCat sub = Robolectric.buildActivity(SubCat.class, toSub).setup().get();
        RecyclerView subList = listOf(sub, R.id.recycler_view, 1);
        assertEquals("नदियाँ", rowText(subList, 0, R.id.title));

        tap(subList, 0);
        Intent toQuestions = shadowOf(sub).getNextStartedActivity();
        assertEquals(Q_A_Activity.class.getName(), toQuestions.getComponent().getClassName());
        Q_A_Activity qa = Robolectric.buildActivity(Q_A_Activity.class, toQuestions).setup().get();
        RecyclerView questions = listOf(qa, R.id.recyclerView, 1);
        assertEquals("बारहमासी नदी?", rowText(questions, 0, R.id.question));
        assertEquals("यमुना।\nपूर्वी सीमा पर।", rowText(questions, 0, R.id.note));
        // More than one line is allowed, so a note with a newline is not cut to its first line.
        assertTrue(((TextView) row(questions, 0).findViewById(R.id.note)).getMaxLines() > 1);
    }

    @Test
    public void pullToRefreshReloadsTheCategories() throws Exception {
        Cat_Activity cat = openCategories();
        RecyclerView list = listOf(cat, R.id.recyclerView, 2);
        // Replaced before the pull, so the reload request gets the new single category.
        categories = "[{\"id\":\"3\",\"name\":\"खेल\",\"year\":\"2025\"}]";

        pull(cat.findViewById(R.id.swipeRefresh));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("खेल", rowText(list, 0, R.id.title));
    }

    @Test
    public void serverDownShowsTheFailureToast() throws Exception {
        // With the server shut down, the request fails and the screen shows its failure toast.
        server.shutdown();
        openCategories();
        waitFor(() -> "Failed to load data. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noNetworkShowsToastAndNetworkBackLoadsTheList() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the screen shows its toast and sends no request, so the server
        // count stays at zero.
        shadowOf(cm).setActiveNetworkInfo(null);
        Cat_Activity cat = openCategories();
        assertEquals("No Internet Connection. Please turn on the internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Restoring the network and sending the connectivity broadcast makes the screen load and
        // show both categories.
        cat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        listOf(cat, R.id.recyclerView, 2);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** home → card 6 (महत्वपूर्ण जानकारी) → Cat_Activity. */
    private static Cat_Activity openCategories() {
        home h = Robolectric.buildActivity(home.class).setup().get();
        tap(h.findViewById(R.id.recycler_view), 6);
        Intent intent = shadowOf(h).getNextStartedActivity();
        assertEquals(Cat_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Cat_Activity.class, intent).setup().get();
    }

    private static RecyclerView listOf(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Network callbacks are posted on the main looper: run it (20 ms steps, far below the 15 s
     * slow-connection check) until the condition holds, at most ~5 s. */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each sleep; 250 rounds of 20 ms give about 5 seconds
        // before the final assertion fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // idleFor moves the looper's clock forward 20 ms, so delayed posts fire only once that
            // much simulated time has passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080 by 6000 px layout makes the list bind its rows before the view holder is
        // looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the refresh listener the screen gave its SwipeRefreshLayout, as a pull does on a device
     * (Robolectric never ends the spinner animation whose end would call it after a drag).
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // mListener is a private field of SwipeRefreshLayout, so this lookup fails with
        // NoSuchFieldException if the library renames it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
