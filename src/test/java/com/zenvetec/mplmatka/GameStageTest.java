/*
 * Checks GameStage at a fixed noon: which bet screen each of its sixteen buttons opens, and the
 * extras each one passes. Before the open time every button opens its screen with "enable".
 * Between open and close, the first eleven entries in BUTTONS still open with "disable" while the
 * rest toast "Time Up !". Once both times have passed, even the first button only toasts. Para "1"
 * gives the starline layout, and the wallet, bottom bar and back controls open their screens.
 */
package com.zenvetec.mplmatka;

import static com.zenvetec.mplmatka.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvetec.mplmatka.storage.ShareprefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The local time is 12:00 in every test. */
@RunWith(RobolectricTestRunner.class)
public class GameStageTest {
    /** Each bet button, its screen and its "game" value; the last four open only before the open time. */
    private static final Object[][] BUTTONS = {
            {R.id.single, singledigit.class, "1"}, {R.id.img2, singlepanna.class, "3"},
            {R.id.img3, doublepanna.class, "4"}, {R.id.img4, triplepanna.class, "5"},
            {R.id.img8, singledigitbulk.class, "1"}, {R.id.img14, spdptp2.class, "5"},
            {R.id.img9, spmotor.class, "3"}, {R.id.img10, dpmotor.class, "4"},
            {R.id.img11, spdptp.class, "5"}, {R.id.img15, singlepanabulk.class, "3"},
            {R.id.img16, doublepanabulk.class, "4"},
            {R.id.img5, GameFinal.class, "6"}, {R.id.img6, GameFinal.class, "7"},
            {R.id.img7, jodidigit.class, "2"}, {R.id.img12, jodibulk.class, "2"}, {R.id.img13, spdptp3.class, "2"}};

    @Before
    public void setUp() {
        TestServer.noon();
    }

    private static GameStage open(String para, String opentime, String closetime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameStage.class)
                .putExtra("gamename", "Day").putExtra("opentime", opentime)
                .putExtra("closetime", closetime).putExtra("para", para);
        return Robolectric.buildActivity(GameStage.class, intent).setup().get();
    }

    @Test
    public void beforeTheOpenTimeEveryButtonOpensItsBetScreen() {
        ShareprefManager.setExamData("wallet", "250", RuntimeEnvironment.getApplication());
        GameStage stage = open("0", "13:00", "14:00");
        assertEquals("Day", ((TextView) stage.findViewById(R.id.namee)).getText().toString());
        // The wallet value is shown with the rupee sign and no space.
        assertEquals("\u20b9250", ((TextView) stage.findViewById(R.id.points)).getText().toString());

        for (Object[] b : BUTTONS) {
            stage.findViewById((Integer) b[0]).performClick();
            Intent bet = next();
            assertEquals(((Class<?>) b[1]).getName(), bet.getComponent().getClassName());
            // Codes repeat across screens: singledigit and singledigitbulk both get "1", and the
            // two GameFinal buttons differ only by "6" and "7".
            assertEquals(b[2], bet.getStringExtra("game"));
            assertEquals("enable", bet.getStringExtra("disable"));
            assertEquals("no", bet.getStringExtra("starlines"));
            assertEquals("Day", bet.getStringExtra("gamename"));
            assertEquals("13:00", bet.getStringExtra("opentime"));
            assertEquals("14:00", bet.getStringExtra("closetime"));
        }
    }

    @Test
    public void afterTheOpenTimeOnlyTheButtonsOpenUntilCloseGoOn() {
        // At noon 11:00 has passed and 13:00 has not.
        GameStage stage = open("0", "11:00", "13:00");
        for (int i = 0; i < BUTTONS.length; i++) {
            stage.findViewById((Integer) BUTTONS[i][0]).performClick();
            Intent bet = next();
            // Indices 0 to 10 keep opening with "disable". Indices 11 to 15, which are the five
            // buttons img5, img6, img7, img12 and img13, open nothing.
            if (i < 11) {
                assertEquals("disable", bet.getStringExtra("disable"));
            } else {
                assertNull(bet);
                assertEquals("Time Up !", ShadowToast.getTextOfLatestToast());
            }
        }

        // Resets the toasts so the next assertion sees only the toast from this tap.
        ShadowToast.reset();
        // With both 10:00 and 11:00 past, even the single-digit button gives "Time Up !".
        open("0", "10:00", "11:00").findViewById(R.id.single).performClick();
        assertNull(next());
        assertEquals("Time Up !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paraOneGivesTheStarlineLayout() {
        GameStage stage = open("1", "13:00", "14:00");
        // Para "1" hides the two GameFinal buttons, the jodi button and the two extra views.
        for (int id : new int[] {R.id.img5, R.id.img6, R.id.img7, R.id.extra, R.id.extra2}) {
            assertEquals(View.GONE, stage.findViewById(id).getVisibility());
        }
        stage.findViewById(R.id.single).performClick();
        // The single button then passes starlines "yes" instead of "no".
        assertEquals("yes", next().getStringExtra("starlines"));
    }

    @Test
    public void aTimeThatDoesNotParseOpensNothing() {
        // "10.00" does not parse as a time. The tap then starts nothing and shows no toast at all,
        // unlike a time that has passed.
        open("0", "10.00", "14:00").findViewById(R.id.single).performClick();
        assertNull(next());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletBackAndBottomBarOpenTheirScreens() {
        GameStage stage = open("0", "13:00", "14:00");
        // Here b3 opens activityfund, the same screen as wallet_pill.
        Object[][] controls = {{R.id.wallet_pill, activityfund.class}, {R.id.b1, History.class},
                {R.id.b2, bidd.class}, {R.id.homme, Main_Screen.class}, {R.id.b3, activityfund.class},
                {R.id.b4, Profile.class}};
        for (Object[] c : controls) {
            stage.findViewById((Integer) c[0]).performClick();
            assertEquals(((Class<?>) c[1]).getName(), next().getComponent().getClassName());
        }
        // The back card returns to Main_Screen as a fresh task, with only NEW_TASK and CLEAR_TASK
        // set.
        stage.findViewById(R.id.back_card).performClick();
        Intent home = next();
        assertEquals(Main_Screen.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }
}
