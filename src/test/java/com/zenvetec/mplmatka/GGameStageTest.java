/*
 * Checks GGameStage's three game tiles and its navigation at a fixed noon. A tile opens GGameFinal
 * with the game name, a game code and a flag. The flag is "enable" while the open time is still
 * ahead and "disable" once the open time has passed but the close time has not. After both times,
 * a tap gives a "Time Up !" toast and opens no screen. An open time that fails to parse is treated
 * like one still ahead.
 */
package com.zenvetec.mplmatka;

import static com.zenvetec.mplmatka.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
public class GGameStageTest {

    @Before
    public void setUp() {
        TestServer.noon();
    }

    private static GGameStage open(String opentime, String closetime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GGameStage.class)
                .putExtra("gamename", "Gali").putExtra("opentime", opentime).putExtra("closetime", closetime);
        return Robolectric.buildActivity(GGameStage.class, intent).setup().get();
    }

    /**
     * Returns the intent the click started, or null if it started none.
     */
    private static Intent tap(GGameStage stage, int id) {
        stage.findViewById(id).performClick();
        return next();
    }

    @Test
    public void tilesOpenTheGameWithItsCodeAndFlag() {
        ShareprefManager.setExamData("wallet", "250", RuntimeEnvironment.getApplication());
        GGameStage stage = open("13:00", "14:00");
        // The draw time shows the close time, and the wallet value is prefixed with the rupee
        // sign.
        assertEquals("Draw Time: 14:00", ((TextView) stage.findViewById(R.id.time_text)).getText().toString());
        assertEquals("\u20b9250", ((TextView) stage.findViewById(R.id.points)).getText().toString());

        int[] tiles = {R.id.single, R.id.img2, R.id.img7};
        for (int i = 0; i < tiles.length; i++) {
            Intent game = tap(stage, tiles[i]);
            assertEquals(GGameFinal.class.getName(), game.getComponent().getClassName());
            // The codes run from 8: single gives "8", img2 gives "9" and img7 gives "10".
            assertEquals(String.valueOf(8 + i), game.getStringExtra("game"));
            assertEquals("enable", game.getStringExtra("disable"));
            assertEquals("Gali", game.getStringExtra("gamename"));
        }
        // At noon 11:00 has passed and 14:00 has not, so the flag turns to disable.
        assertEquals("disable", tap(open("11:00", "14:00"), R.id.single).getStringExtra("disable"));

        Object[][] controls = {{R.id.wallet_pill, activityfund.class}, {R.id.b1, History.class},
                {R.id.b2, bidd.class}, {R.id.homme, Main_Screen.class}, {R.id.b4, Profile.class}};
        for (Object[] c : controls) {
            assertEquals(((Class<?>) c[1]).getName(), tap(stage, (Integer) c[0]).getComponent().getClassName());
        }
        stage.findViewById(R.id.back).performClick();
        assertTrue(stage.isFinishing());
    }

    @Test
    public void aTapAfterBothTimesSaysTimeUp() {
        // Both 10:00 and 11:00 lie before noon.
        assertNull(tap(open("10:00", "11:00"), R.id.img2));
        assertEquals("Time Up !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeThatDoesNotParseStillOpensTheGame() {
        // "1pm" does not parse, yet img7 still opens with code "10" and "enable", whereas
        // GameStage opens nothing on such a time.
        Intent game = tap(open("1pm", "14:00"), R.id.img7);
        assertEquals("10", game.getStringExtra("game"));
        assertEquals("enable", game.getStringExtra("disable"));
    }
}
