/*
 * Runs the Starline screen under Robolectric against the local TestServer, whose /dashboard
 * handler chooses its reply from the "mode" value in the request body. The answer method sets one
 * reply per mode. The hold method wraps whatever handler is current behind a latch, so a test can
 * look at the screen while the request is still in flight. The until method pumps the main looper
 * until the progress view is gone. The tests check the 12 default rows shown first, the order in
 * which modes are tried, what ends up under "gamelist3", and the intents that the history buttons
 * and game rows start.
 */
package com.zenvetec.mplmatka;

import static com.zenvetec.mplmatka.TestServer.next;
import static com.zenvetec.mplmatka.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.model.DashboardGame;
import com.zenvetec.mplmatka.storage.ShareprefManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class StarlineTest {
    /**
     * One open starline with no chart. Its single entry is why a fetched list has length 1, and
     * its open_time is what the game-row test expects in the "opentime" extra.
     */
    private static final String STAR_GAMES = "[{\"game_name\": \"Star 1 PM\", \"open_time\": \"12:50\", "
            + "\"close_time\": \"13:00\", \"status\": \"1\", \"chart\": []}]";
    /**
     * Carries the same single name "Day" as the list that setUp stores under "gamelist", so a
     * "game" array holding it matches the regular list.
     */
    private static final String REGULAR_GAMES = "[{\"game_name\": \"Day\", \"status\": \"1\"}]";
    @Rule
    public final TestServer server = new TestServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The regular list that the tests compare against. A fetched or cached starline list equal
        // to it is expected not to count as starlines.
        ShareprefManager.setDashboardList("gamelist", games("Day"), context);
    }

    /**
     * Uses each name for several fields, with fixed 12:00 and 13:00 times and status "1", so two
     * calls with the same names build matching lists.
     */
    private static List<DashboardGame> games(String... names) {
        List<DashboardGame> list = new ArrayList<>();
        for (String name : names) list.add(new DashboardGame(name, name, "", "12:00", name, "13:00", name, "1", "", new ArrayList<>()));
        return list;
    }

    /** Answers each mode with its own reply: null gives HTTP 500. */
    private void answer(String starlineMode, String zenvetecMode, String defaultMode) {
        // Matches the compact form "mode":"…" with no space after the colon. The ZENVETECStarline
        // check runs first, and any other body, including one whose mode is empty, gets
        // defaultMode. A null reply makes TestServer answer HTTP 500.
        server.handlers.put("/dashboard", body -> body.contains("\"mode\":\"ZENVETECStarline\"") ? zenvetecMode
                : body.contains("\"mode\":\"Starline\"") ? starlineMode : defaultMode);
    }

    /** Holds back the server's replies until the returned latch is counted down. */
    private CountDownLatch hold() {
        // Must be called after answer, because it delegates to the handler that is stored at the
        // moment of the call.
        CountDownLatch latch = new CountDownLatch(1);
        Function<String, String> reply = server.handlers.get("/dashboard");
        server.handlers.put("/dashboard", body -> {
            // The wait blocks the server's handler thread, not the main looper, so the activity
            // keeps drawing while its request hangs.
            try { latch.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
            return reply.apply(body);
        });
        return latch;
    }

    private static RecyclerView.Adapter<?> list(Starline starline) {
        return ((RecyclerView) starline.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static boolean progressGone(Starline starline) {
        return starline.findViewById(R.id.progress).getVisibility() == View.GONE;
    }

    private List<String> modes() {
        List<String> modes = new ArrayList<>();
        // Keeps only the mode value, so a body ending in "mode":"Starline"} becomes Starline and
        // an empty mode becomes "".
        for (String r : server.sent("/dashboard")) modes.add(r.replaceAll(".*\"mode\":\"([^\"]*)\".*", "$1"));
        return modes;
    }

    @Test
    public void showsDefaultsAtOnceThenTheFetchedListWhichIsStored() {
        // Only the first mode answers. Its star11 of "90" is expected to change the put9 text from
        // the default "10-95" to "10-90".
        answer(null, "{\"status\": true, \"star11\": \"90\", \"game3\": " + STAR_GAMES + "}", null);
        CountDownLatch shown = hold();
        Starline starline = Robolectric.buildActivity(Starline.class).setup().get();
        // Twelve default rows are present before any reply arrives.
        assertEquals(12, list(starline).getItemCount());
        assertEquals("10-95", ((TextView) starline.findViewById(R.id.put9)).getText().toString());
        shown.countDown();

        // A hidden progress view marks the end of the fetch.
        until(() -> progressGone(starline));
        assertEquals(1, list(starline).getItemCount());
        assertEquals("Star 1 PM", ShareprefManager.getList("gamelist3", context).get(0).getGame_name());
        assertEquals("10-90", ((TextView) starline.findViewById(R.id.put9)).getText().toString());
        // The first mode succeeded, so no fallback request was sent.
        assertEquals(Arrays.asList("ZENVETECStarline"), modes());
    }

    @Test
    public void eachModeFallsBackToTheNext() {
        // The first mode fails, the second gives only the regular list, the third the starlines.
        answer("{\"status\": true, \"game\": " + REGULAR_GAMES + "}", null,
                "{\"status\": true, \"game3\": " + STAR_GAMES + "}");
        Starline starline = Robolectric.buildActivity(Starline.class).setup().get();
        until(() -> progressGone(starline));
        // Starline is tried even though its reply succeeds, because that reply's "game" list
        // equals the regular one. The mode with an empty name is tried last.
        assertEquals(Arrays.asList("ZENVETECStarline", "Starline", ""), modes());
        assertEquals(1, list(starline).getItemCount());

        // A "game" list other than the regular one counts as starlines in the first two modes.
        server.requests.clear();
        // The ZENVETECStarline mode answers with status false, and the Starline mode answers with
        // a two-entry list that differs from the regular one, so that list is taken and the empty
        // mode is never asked.
        answer("{\"status\": true, \"game\": [{\"game_name\": \"Star 2\"}, {\"game_name\": \"Star 3\"}]}",
                "{\"status\": false}", null);
        Starline second = Robolectric.buildActivity(Starline.class).setup().get();
        until(() -> list(second).getItemCount() == 2);
        assertEquals(Arrays.asList("ZENVETECStarline", "Starline"), modes());
    }

    @Test
    public void whenEveryModeFailsTheCachedListOrTheDefaultsStay() {
        // The first two modes get HTTP 500. The third succeeds but with an empty "game3", which is
        // expected to leave the current list alone.
        answer(null, null, "{\"status\": true, \"game3\": []}");
        ShareprefManager.setDashboardList("gamelist3", games("Star A", "Star B"), context);
        Starline cached = Robolectric.buildActivity(Starline.class).setup().get();
        // The cached list is shown during setup, so the progress view is already hidden.
        assertTrue(progressGone(cached));
        assertEquals(2, list(cached).getItemCount());
        until(() -> server.sent("/dashboard").size() == 3);
        // After all three replies are in, settle gives any late change time to appear before the
        // count is checked again.
        TestServer.settle();
        assertEquals(2, list(cached).getItemCount());

        // A cached list that is the regular one does not count.
        ShareprefManager.setDashboardList("gamelist3", games("Day"), context);
        CountDownLatch shown = hold();
        Starline defaults = Robolectric.buildActivity(Starline.class).setup().get();
        // The cache equals the regular list, so it is not shown and the progress view stays up.
        assertEquals(View.VISIBLE, defaults.findViewById(R.id.progress).getVisibility());
        shown.countDown();
        until(() -> progressGone(defaults));
        assertEquals(12, list(defaults).getItemCount());
    }

    @Test
    public void historyButtonsAndOpenGames() {
        answer(null, "{\"status\": true, \"game3\": " + STAR_GAMES + "}", null);
        // The visible() call lets the RecyclerView lay out its rows so that one of them can be
        // clicked.
        Starline starline = Robolectric.buildActivity(Starline.class).setup().visible().get();
        until(() -> progressGone(starline));
        starline.findViewById(R.id.win).performClick();
        // The next() call takes started intents in order, so each button is checked against its
        // own intent.
        assertEquals("swinning", next().getStringExtra("types"));
        starline.findViewById(R.id.bid).performClick();
        Intent bids = next();
        assertEquals(History.class.getName(), bids.getComponent().getClassName());
        assertEquals("sbid", bids.getStringExtra("types"));
        assertEquals("1", bids.getStringExtra("para"));

        RecyclerView recycler = starline.findViewById(R.id.recycler_view);
        // Waits for the single row to be laid out.
        until(() -> recycler.getChildCount() == 1);
        recycler.getChildAt(0).performClick();
        Intent game = next();
        assertEquals(GameStage.class.getName(), game.getComponent().getClassName());
        assertEquals("1", game.getStringExtra("para"));
        assertEquals("12:50", game.getStringExtra("opentime"));
    }
}
