/*
 * Checks that the Wallet statement button starts WithdrawStatement. The test then runs that screen
 * with the same intent, expects the stored token in the /wallet_history request and one row per
 * history entry, and checks that its back button returns to Wallet with only
 * FLAG_ACTIVITY_CLEAR_TOP set.
 */
package com.zenvetec.mplmatka;

import static com.zenvetec.mplmatka.TestServer.next;
import static com.zenvetec.mplmatka.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.storage.ShareprefManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawStatementTest {
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void walletOpensTheStatementWhichListsTheHistoryAndGoesBack() {
        // Two entries, so the row at index 1 should be the deposit if rows keep the reply's order.
        server.reply("/wallet_history", "{\"status\": true, \"data\": ["
                + "{\"amount\": \"600\", \"type\": \"withdraw\", \"mode\": \"Paytm\", \"date\": \"2026-12-18 12:00\"},"
                + "{\"amount\": \"2000\", \"type\": \"deposit\", \"mode\": \"upi\", \"date\": \"2026-12-01 10:15\"}]}");
        // Stored before the screens start, because the request is expected to carry it as "token".
        ShareprefManager.setExamData("TOKEN", "t1", RuntimeEnvironment.getApplication());
        Wallet wallet = Robolectric.buildActivity(Wallet.class).setup().get();
        wallet.findViewById(R.id.statement).performClick();
        Intent intent = next();
        assertEquals(WithdrawStatement.class.getName(), intent.getComponent().getClassName());

        // Built from the intent that Wallet started, so any extras it set carry over. The
        // visible() call lets the rows lay out.
        WithdrawStatement statement = Robolectric.buildActivity(WithdrawStatement.class, intent).setup().visible().get();
        until(() -> statement.findViewById(R.id.progress).getVisibility() == View.GONE);
        RecyclerView list = statement.findViewById(R.id.recycler_view);
        until(() -> list.getChildCount() == 2);
        assertEquals("\u20b9 2000", ((TextView) list.getChildAt(1).findViewById(R.id.amount)).getText().toString());
        assertTrue(server.sent("/wallet_history").get(0).contains("\"token\":\"t1\""));

        statement.findViewById(R.id.back).performClick();
        Intent back = next();
        assertEquals(Wallet.class.getName(), back.getComponent().getClassName());
        // Compares the whole flag set, so any extra flag would fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }
}
