/*
 * Tests the WithdrawPoint screen at a fixed local noon. The stored data gives a balance, limits of
 * 500 to 10000 and a withdrawal window of 11:00 to 13:00. The submit method types the points,
 * picks a payment spinner position and clicks submit, and submitExpecting then waits for a given
 * toast. The tests cover a successful request and the reload that follows, the order of the local
 * checks (none of which sends anything), a refused, failed or unreachable server, and back closing
 * the panel before the screen.
 */
package com.zenvetec.mplmatka;

import static com.zenvetec.mplmatka.TestServer.next;
import static com.zenvetec.mplmatka.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.storage.ShareprefManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The local time is 12:00 in every test. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawPointTest {
    /**
     * A single entry, so the history list should have exactly one row.
     */
    private static final String HISTORY = "{\"status\": true, \"data\": [{\"amount\": \"500\", \"type\": \"withdraw\"}]}";
    @Rule
    public final TestServer server = new TestServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Must run before the activity reads the clock, because the window check compares against
        // it.
        TestServer.noon();
        server.reply("/withdraw_history", HISTORY);
        // MW and MAW are the minimum and maximum that the checks report. WOPEN and WCLOSE bound
        // the window, and the notification's HTML tags are expected to be dropped from the shown
        // text.
        String[][] stored = {{"wallet", "1500"}, {"notification2", "Paid <b>daily</b>"}, {"MW", "500"},
                {"MAW", "10000"}, {"WOPEN", "11:00"}, {"WCLOSE", "13:00"}, {"PAYTM", "9876500001"}};
        for (String[] s : stored) ShareprefManager.setExamData(s[0], s[1], context);
    }

    private static WithdrawPoint open() {
        WithdrawPoint screen = Robolectric.buildActivity(WithdrawPoint.class).setup().get();
        // A hidden progress view means the history request has returned.
        until(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        return screen;
    }

    private static void submit(WithdrawPoint screen, String points, int method) {
        ((EditText) screen.findViewById(R.id.name)).setText(points);
        ((Spinner) screen.findViewById(R.id.payment_spinner)).setSelection(method);
        screen.findViewById(R.id.submit).performClick();
    }

    private static void submitExpecting(WithdrawPoint screen, String points, int method, String toast) {
        submit(screen, points, method);
        // The latest toast stays set, so two checks in a row that expect the same text would pass
        // at once. Each expected toast here differs from the one before it.
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWithdrawalIsSentAndTheScreenReloads() {
        server.reply("/withdraw", "{\"status\": true, \"message\": \"Withdraw request of 600 submitted\"}");
        WithdrawPoint screen = open();
        assertEquals("1500", ((TextView) screen.findViewById(R.id.pointss)).getText().toString());
        assertEquals("Paid daily", ((TextView) screen.findViewById(R.id.mtext)).getText().toString());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(server.sent("/withdraw_history").get(0).contains("\"type\":\"withdraw\""));

        // Spinner position 1 is sent with its mode name. The request should also carry the amount,
        // the type and the subdomain.
        submitExpecting(screen, "600", 1, "Withdraw request of 600 submitted");
        String sent = server.sent("/withdraw").get(0);
        assertTrue(sent, sent.contains("\"amount\":\"600\"") && sent.contains("\"mode\":\"Paytm\"")
                && sent.contains("\"type\":\"withdraw\"") && sent.contains("\"subdomain\":\"mplmatka\""));
        // On success the screen starts a new WithdrawPoint and finishes itself.
        assertEquals(WithdrawPoint.class.getName(), next().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checksRunInOrderAndSendNothing() {
        WithdrawPoint screen = open();
        // Each check is hit in turn: empty, not a number, 499 below the minimum of 500, 10001
        // above 10000, and finally a valid 600 with no method chosen.
        submitExpecting(screen, "", 1, "Fill Points");
        submitExpecting(screen, "6x", 1, "Invalid points value");
        submitExpecting(screen, "499", 1, "Minimum Point Withdraw is 500 Rs");
        submitExpecting(screen, "10001", 1, "Maximum Point Withdraw is 10000 Rs");
        submitExpecting(screen, "600", 0, "Select Method");

        // These positions open a details page instead of sending a request, with the position
        // passed as appid.
        for (int method = 2; method <= 3; method++) { // PhonePe, Google Pay: their appid is their position
            submit(screen, "600", method);
            Intent details = next();
            assertEquals(PaymentPage.class.getName(), details.getComponent().getClassName());
            assertEquals(String.valueOf(method), details.getStringExtra("appid"));
        }
        // Position 4 opens the Bank screen.
        submit(screen, "600", 4);
        assertEquals(Bank.class.getName(), next().getComponent().getClassName());

        // Moving the opening to 12:30 puts noon outside the window.
        ShareprefManager.setExamData("WOPEN", "12:30", context);
        submitExpecting(screen, "600", 1, "Withdraw Will be possible from 12:30 to 13:00");
        // The settle call waits out any late request before the test asserts that none was sent.
        TestServer.settle();
        assertTrue(server.sent("/withdraw").isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRefusedOrFailedWithdrawalSaysSo() {
        server.reply("/withdraw", "{\"status\": false, \"message\": \"Insufficient balance\"}");
        WithdrawPoint screen = open();
        // With status false, the server's own message is shown.
        submitExpecting(screen, "600", 1, "Insufficient balance");
        server.reply("/withdraw", null);
        // HTTP 500 gives the fixed failure text.
        submitExpecting(screen, "600", 1, "Withdrawal failed");
        // Stopping the server makes the connection fail, which gives the no-connection text.
        server.close();
        submitExpecting(screen, "600", 1, "No Internet Connection");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backClosesThePanelFirst() {
        WithdrawPoint screen = open();
        ((CheckBox) screen.findViewById(R.id.checked)).setChecked(true);
        // The first back press only hides the withdraws panel and unchecks the box.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.withdraws).getVisibility());
        assertFalse(((CheckBox) screen.findViewById(R.id.checked)).isChecked());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
