/*
 * Tests Main_Screen against a TestServer that answers each path with a set reply. On start the
 * screen posts the stored username and token to "/dashboard". The reply fills the account header,
 * wallet and game rows, stores settings in the preferences, and shows an update panel when its
 * version differs from the app's. Other tests cover failed fetches, pull to refresh, an inactive
 * account, the add-money choice from "/payment_settings", drawer and bottom-bar navigation with
 * logout, WhatsApp and contact number formatting, and the exit dialog on back.
 */
package com.zenvetec.mplmatka;

import static com.zenvetec.mplmatka.TestServer.next;
import static com.zenvetec.mplmatka.TestServer.resource;
import static com.zenvetec.mplmatka.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.FirebaseApp;
import com.zenvetec.mplmatka.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final TestServer server = new TestServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Stored before each test because the dashboard request sends them as username and token.
        ShareprefManager.setExamData("USERNAME", "asha", context);
        ShareprefManager.setExamData("TOKEN", "t1", context);
    }

    @After
    public void tearDown() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Starts Main_Screen on the given dashboard reply and waits until the reply is handled. */
    private Main_Screen open(String dashboard) {
        // The reply is set before the screen is built, since the wait below expects the dashboard
        // fetch to finish without any further action.
        server.reply("/dashboard", dashboard);
        Main_Screen screen = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // The progress view goes away once the reply has been handled, whether the fetch succeeded
        // or failed.
        until(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        // Drains the intents from the permission requests made at start, so next() in a test sees
        // only what that test's clicks start.
        while (next() != null) { } // the permission requests
        return screen;
    }

    private static String text(Main_Screen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Main_Screen screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void dashboardShowsTheAccountAndStoresItsSettings() {
        Main_Screen screen = open(resource("dashboard.json"));

        // The same balance shows as "₹ 1500", with a space, in numbers and as the bare "1500" in
        // points.
        assertEquals("Asha", text(screen, R.id.names));
        assertEquals("\u20b9 1500", text(screen, R.id.numbers));
        assertEquals("1500", text(screen, R.id.points));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Settings from the reply are kept in the preferences: MW, WCLOSE, payupi and the
        // gamelist2 list, whose first game is Gali.
        assertEquals("500", ShareprefManager.getExamData("MW", screen));
        assertEquals("13:00", ShareprefManager.getExamData("WCLOSE", screen));
        assertEquals("pay@upi", ShareprefManager.getExamData("payupi", screen));
        assertEquals("Gali", ShareprefManager.getList("gamelist2", screen).get(0).getGame_name());
        // sent() gives the requests made to one path. The body carries the stored credentials, the
        // subdomain and an empty mode.
        String sent = server.sent("/dashboard").get(0);
        assertTrue(sent, sent.contains("\"username\":\"asha\"") && sent.contains("\"token\":\"t1\"")
                && sent.contains("\"subdomain\":\"mplmatka\"") && sent.contains("\"mode\":\"\""));
        // With the reply's version equal to the app's, the update panel stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.updatediv).getVisibility());
    }

    @Test
    public void failuresToast() {
        // A false status alone is enough for the failure toast; no other field is needed.
        open("{\"status\": false}");
        assertEquals("Failed to fetch data", ShadowToast.getTextOfLatestToast());

        // Closing the server makes the request itself fail, which gives a toast beginning "Network
        // Error: ".
        server.close();
        open("{}");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network Error: "));
    }

    @Test
    public void pullToRefreshFetchesAgain() {
        Main_Screen screen = open(resource("dashboard.json"));
        SwipeRefreshLayout pull = screen.findViewById(R.id.pullToRefresh);
        // Every "1500" in the reply becomes "900", so the points view shows when the second fetch
        // has been handled.
        server.reply("/dashboard", resource("dashboard.json").replace("1500", "900"));

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        until(() -> text(screen, R.id.points).equals("900"));

        // The refresh indicator is turned off once the new reply is shown.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void inactiveAccountHidesParts() {
        // Every "Active" in the reply becomes "Inactive".
        Main_Screen screen = open(resource("dashboard.json").replace("Active", "Inactive"));

        for (int id : new int[] {R.id.extraa, R.id.rules, R.id.points, R.id.notifications}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        // For an inactive account section3 starts nothing, whereas for an active one it opens
        // activitypassbook.
        click(screen, R.id.section3);
        assertNull(next());
    }

    @Test
    public void anotherVersionShowsTheUpdateWhoseButtonDownloadsAndInstalls() {
        // Changing the reply's "1.0" to "2.0" makes its version differ from the app's 1.0, which
        // shows the update panel.
        Main_Screen screen = open(resource("dashboard.json").replace("\"1.0\"", "\"2.0\""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.updatediv).getVisibility());
        assertEquals("Current Version is : 1.0", text(screen, R.id.updatetext1));
        assertEquals("New Version is : 2.0", text(screen, R.id.updatetext2));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device: the public Downloads folder lies in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The button queues a download of apkUrl, and the screen keeps the download's id in
        // downloadId.
        click(screen, R.id.updatebutton);
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(screen.apkUrl, shadowOf(shadowOf(downloads).getRequest(screen.downloadId)).getUri().toString());

        // A completion broadcast carrying that id closes the progress dialog and starts an install
        // intent for the APK's content URI under downloads.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, screen.downloadId));
        until(() -> !screen.progressDialog.isShowing());
        Intent install = next();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.zenvetec.psmatka.fileprovider/downloads/Matka.apk", install.getData().toString());
    }

    @Test
    public void addMoneyOpensTheOfferedMethod() {
        // Each reply names the payment options on offer. When both easyUpi and gateway are true,
        // GatewayActivity is chosen.
        String[][] cases = {
                {"{\"success\": true, \"easyUpi\": true}", AddPoint.class.getName()},
                {"{\"success\": true, \"gateway\": true}", GatewayActivity.class.getName()},
                {"{\"success\": true, \"easyUpi\": true, \"gateway\": true}", GatewayActivity.class.getName()}};
        for (String[] c : cases) {
            server.reply("/payment_settings", c[0]);
            Main_Screen screen = open(resource("dashboard.json"));
            click(screen, R.id.addmoney);
            // The screen finishes itself after starting the payment screen, so waiting for that
            // ensures the intent has been started.
            until(screen::isFinishing);
            assertEquals(c[1], next().getComponent().getClassName());
        }
    }

    @Test
    public void addMoneyTellsWhenNoMethodOrTheFetchFailed() {
        Main_Screen screen = open(resource("dashboard.json"));
        // A successful reply that offers neither option toasts that no method is available.
        server.reply("/payment_settings", "{\"success\": true}");
        click(screen, R.id.addmoney);
        until(() -> "No payment methods available right now".equals(ShadowToast.getTextOfLatestToast()));

        // A false success toasts the fetch failure even though easyUpi is true, and the screen
        // stays open.
        server.reply("/payment_settings", "{\"success\": false, \"easyUpi\": true}");
        click(screen, R.id.addmoney);
        until(() -> "Failed to fetch settings".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreens() {
        Main_Screen screen = open(resource("dashboard.json"));
        // Each control opens a screen of the paired class. section1 and homme reopen Main_Screen
        // itself, and b2 and section3 both open activitypassbook.
        Object[][] controls = {
                {R.id.starline, Starline.class}, {R.id.galidesawar, GaliDesawar.class},
                {R.id.Withdraw, WithdrawPoint.class}, {R.id.section1, Main_Screen.class},
                {R.id.section2, Profile.class}, {R.id.section16, Password.class},
                {R.id.notifications, TransferPoint.class}, {R.id.timetables, Timetable.class},
                {R.id.section3, activitypassbook.class}, {R.id.section9, Bank.class},
                {R.id.section10, HowPlay.class}, {R.id.section11, Contactus.class},
                {R.id.b1, bidd.class}, {R.id.b2, activitypassbook.class}, {R.id.b3, activityfund.class},
                {R.id.homme, Main_Screen.class}, {R.id.yogesh, Notification.class}};
        for (Object[] c : controls) {
            click(screen, (Integer) c[0]);
            assertEquals(((Class<?>) c[1]).getName(), next().getComponent().getClassName());
        }

        // section8 opens History for bids, section12 passes games "0", and section13 starts a
        // chooser around a share text naming the app.
        click(screen, R.id.section8);
        Intent history = next();
        assertEquals(History.class.getName(), history.getComponent().getClassName());
        assertEquals("bid", history.getStringExtra("types"));
        assertEquals("0", history.getStringExtra("para"));
        click(screen, R.id.section12);
        assertEquals("0", next().getStringExtra("games"));
        click(screen, R.id.section13);
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download MPL Matka"));

        // Logout starts Login as a fresh task, and afterwards TOKEN and USERNAME both read as
        // empty.
        click(screen, R.id.section15);
        Intent login = next();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", ShareprefManager.getExamData("TOKEN", screen));
        assertEquals("", ShareprefManager.getExamData("USERNAME", screen));
    }

    @Test
    public void whatsAppOpensTheFormattedNumber() {
        Main_Screen screen = open(resource("dashboard.json"));
        // Both numbers show as "+ " followed by the digits, with 91 leading.
        assertEquals("+ 919876500003", text(screen, R.id.whatsapp_number_1));
        assertEquals("+ 919876500001", text(screen, R.id.whatsapp_number_2));

        click(screen, R.id.whatsappcard);
        Intent chat = next();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The link encodes the number's "+" as %2B and form-encodes the greeting "Hello,", a
        // newline and "My Name is Asha", taking the name from the dashboard reply.
        assertTrue(chat.getDataString(), chat.getDataString().startsWith(
                "https://api.whatsapp.com/send?phone=%2B919876500003&text=Hello%2C%0AMy+Name+is+Asha"));
    }

    @Test
    public void contactNumbersAreFormattedByTheirForm() {
        // With a false status, the numbers shown come from these stored values: whatsapp fills
        // number_1 and call fills number_2.
        ShareprefManager.setExamData("whatsapp", "91 98765 00003", context);
        ShareprefManager.setExamData("call", "+44 20 7946 0000", context);
        Main_Screen screen = open("{\"status\": false}");
        // Spaces are removed and "+ " is put before the digits, so "91 98765 00003" shows as "+
        // 919876500003". A number that already starts with "+" is shown as stored.
        assertEquals("+ 919876500003", text(screen, R.id.whatsapp_number_1));
        assertEquals("+44 20 7946 0000", text(screen, R.id.whatsapp_number_2));

        ShareprefManager.setExamData("call", "12345", context);
        screen = open("{\"status\": false}");
        // A number without 91 in front gets no country code, so "12345" becomes "+ 12345".
        assertEquals("+ 12345", text(screen, R.id.whatsapp_number_2));
    }

    @Test
    public void whatsAppWithoutANumberSaysSo() {
        // Nothing is stored under whatsapp here and the dashboard fetch fails, so b4 has no number
        // to open.
        Main_Screen screen = open("{\"status\": false}");
        click(screen, R.id.b4);
        assertEquals("Contact number not available", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void backAsksBeforeExiting() {
        Main_Screen screen = open(resource("dashboard.json"));
        // Back does not finish at once but shows a dialog. btn_no closes the dialog and keeps the
        // screen, and btn_yes finishes the screen.
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(screen.isFinishing());
    }
}
