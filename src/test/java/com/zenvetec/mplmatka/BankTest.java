/*
 * Drives the Bank screen against a TestServer that answers requests by path. Stored preferences
 * fill the form when it opens. Each submit checks the fields in a fixed order and toasts the first
 * check that fails, and only a form that passes every check is sent to "/update". The reply's
 * message is toasted, and the stored details change only when the status is true; a false status
 * or a failed request leaves the old ones in place. Tests wait for the expected toast with
 * TestServer.until rather than reading it right after the click.
 */
package com.zenvetec.mplmatka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.zenvetec.mplmatka.storage.ShareprefManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankTest {
    @Rule
    public final TestServer server = new TestServer();
    private final Context context = RuntimeEnvironment.getApplication();

    private static void fill(Bank bank, int id, String text) {
        ((EditText) bank.findViewById(id)).setText(text);
    }

    /**
     * Clicks submit and waits until the latest toast is exactly the given text, so a different
     * message left by an earlier check does not satisfy the wait.
     */
    private static void submitExpecting(Bank bank, String toast) {
        bank.findViewById(R.id.submit).performClick();
        TestServer.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Bank openWithStoredDetails() {
        // The keys map onto the form and the request crosswise: BANKNAME holds the holder name,
        // which is sent as account_holder, and BRANCH fills branchaddress and is sent as
        // bank_name.
        ShareprefManager.setExamData("BANKNAME", "Asha", context);
        ShareprefManager.setExamData("ACCOUNT", "1234", context);
        ShareprefManager.setExamData("IFSC", "OLDB0001", context);
        ShareprefManager.setExamData("BRANCH", "Old Bank", context);
        return Robolectric.buildActivity(Bank.class).setup().get();
    }

    @Test
    public void storedDetailsFillTheFormAndAnAcceptedUpdateIsStored() {
        server.reply("/update", "{\"status\": true, \"message\": \"Details updated\"}");
        Bank bank = openWithStoredDetails();
        assertEquals("1234", ((EditText) bank.findViewById(R.id.account2)).getText().toString());
        assertEquals("Old Bank", ((EditText) bank.findViewById(R.id.branchaddress)).getText().toString());

        fill(bank, R.id.ifsc, "NEWB0002");
        submitExpecting(bank, "Details updated");

        assertEquals("NEWB0002", ShareprefManager.getExamData("IFSC", bank));
        assertEquals(1, server.requests.size());
        String sent = server.requests.get(0);
        assertTrue(sent, sent.startsWith("/update ") && sent.contains("\"account_holder\":\"Asha\"")
                && sent.contains("\"account_number\":\"1234\"") && sent.contains("\"ifsc\":\"NEWB0002\"")
                && sent.contains("\"bank_name\":\"Old Bank\""));
    }

    @Test
    public void checksRunInOrderAndNothingIsSentUntilAllPass() {
        Bank bank = Robolectric.buildActivity(Bank.class).setup().get();
        // The first check is on the branchaddress field, followed by holder name, account number,
        // confirmation, whether the two numbers match, and IFSC; each fill clears one check so the
        // next message shows.
        submitExpecting(bank, "Fill Bank Name");
        fill(bank, R.id.branchaddress, "New Bank");
        submitExpecting(bank, "Fill Account Holder Name");
        fill(bank, R.id.accountname, "Asha");
        submitExpecting(bank, "Fill Account Number");
        fill(bank, R.id.account1, "1234");
        submitExpecting(bank, "Fill Confirm Account Number");
        fill(bank, R.id.account2, "1235");
        submitExpecting(bank, "Account Number & Confirm Account Number Not Match");
        fill(bank, R.id.account2, "1234");
        submitExpecting(bank, "Fill IFSC Code");
        // Lets pending work finish before the assertion, so a request sent late would still be
        // counted.
        TestServer.settle();
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aRefusedOrFailedUpdateKeepsTheStoredDetails() {
        server.reply("/update", "{\"status\": false, \"message\": \"Invalid IFSC\"}");
        Bank bank = openWithStoredDetails();
        fill(bank, R.id.ifsc, "BAD");
        submitExpecting(bank, "Invalid IFSC");
        assertEquals("OLDB0001", ShareprefManager.getExamData("IFSC", bank));
        // With no handler for "/update" the request fails, which gives "Update failed" and again
        // leaves IFSC unchanged.
        server.handlers.clear();
        submitExpecting(bank, "Update failed");
        assertEquals("OLDB0001", ShareprefManager.getExamData("IFSC", bank));
    }
}
