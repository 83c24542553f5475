/*
 * Feeds dashboard.json to Main_Screen and checks its two game rows. The first row is open and
 * starts GameStage with its name, times and para "0". The second shows "Market Closed" and only
 * toasts when tapped. The first row's chart button opens Chart with that game's results. A second
 * test reaches GaliDesawar from the drawer and checks that its one stored game starts GGameStage.
 */
package com.zenvetec.mplmatka;

import static com.zenvetec.mplmatka.TestServer.next;
import static com.zenvetec.mplmatka.TestServer.resource;
import static com.zenvetec.mplmatka.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The dashboard's game rows, and Gali Desawar's list of the games it stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class GameListsTest {
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() {
        server.reply("/dashboard", resource("dashboard.json"));
    }

    @After
    public void tearDown() {
        // Clears the FirebaseApp instances after each test, so the next Main_Screen starts without
        // one left over.
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Waits until the recycler has exactly count child views, then returns it.
     */
    private static RecyclerView rows(android.app.Activity activity, int count) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        until(() -> recycler.getChildCount() == count);
        return recycler;
    }

    @Test
    public void anOpenGameStartsItsMenuAClosedOneSaysSoAndTheChartOpens() {
        Main_Screen screen = Robolectric.buildActivity(Main_Screen.class).setup().visible().get();
        RecyclerView games = rows(screen, 2);
        // Drains the intents from the permission requests Main_Screen makes at start, so next()
        // reaches the intent from the row's click.
        while (next() != null) { } // the permission requests

        games.getChildAt(0).performClick();
        Intent menu = next();
        assertEquals(GameStage.class.getName(), menu.getComponent().getClassName());
        assertEquals("Day", menu.getStringExtra("gamename"));
        assertEquals("11:00", menu.getStringExtra("opentime"));
        assertEquals("13:00", menu.getStringExtra("closetime"));
        assertEquals("0", menu.getStringExtra("para"));
        assertEquals("Market Closed", ((TextView) games.getChildAt(1).findViewById(R.id.status)).getText().toString());

        games.getChildAt(1).performClick();
        assertNull(next());
        // The toast names the closed game, here Morning.
        assertEquals("Market Closed: Morning", ShadowToast.getTextOfLatestToast());

        games.getChildAt(0).findViewById(R.id.chart).performClick();
        Intent chart = next();
        assertEquals(Chart.class.getName(), chart.getComponent().getClassName());
        assertEquals(Arrays.asList("123-60-578", "245-13-490"), chart.getSerializableExtra("list"));
    }

    @Test
    public void galiDesawarListsTheStoredGamesWhoseOpenOnesStartGGameStage() {
        Main_Screen screen = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // Seeing the name "Asha" shows that the dashboard reply was handled, so the games
        // GaliDesawar lists have been stored before its button is tapped.
        until(() -> "Asha".contentEquals(((TextView) screen.findViewById(R.id.names)).getText()));
        screen.findViewById(R.id.galidesawar).performClick();
        Intent intent;
        // Skips other started intents until it reaches GaliDesawar's, which is then used to build
        // that screen.
        while ((intent = next()) != null && !GaliDesawar.class.getName().equals(intent.getComponent().getClassName())) { }

        GaliDesawar gali = Robolectric.buildActivity(GaliDesawar.class, intent).setup().visible().get();
        rows(gali, 1).getChildAt(0).performClick();
        Intent stage = next();
        assertEquals(GGameStage.class.getName(), stage.getComponent().getClassName());
        assertEquals("Gali", stage.getStringExtra("gamename"));
        assertEquals("13:00", stage.getStringExtra("closetime"));
    }
}
