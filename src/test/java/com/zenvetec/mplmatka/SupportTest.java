/*
 * Tests the Support chat screen. Picking the stored question in the spinner sends it to /get as a
 * msg query parameter, and then the question and the reply land in messageModalArrayList. The last
 * test counts live Volley dispatcher threads to show that the request queue belongs to the screen
 * and stops when the screen is destroyed.
 */
package com.zenvetec.mplmatka;

import static com.zenvetec.mplmatka.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.zenvetec.mplmatka.model.MessageModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() {
        // Uses commit, which writes synchronously, so the stored question is present before the
        // activity reads the "Login" preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putStringSet("questions", new HashSet<>(Arrays.asList("How do I withdraw?"))).commit();
    }

    private static Support askTheQuery(ActivityController<Support> controller) {
        Support support = controller.setup().visible().get();
        Spinner queries = support.findViewById(R.id.idEdtMessage);
        // Two entries, with the stored question at position 1.
        assertEquals(2, queries.getCount());
        queries.setSelection(1);
        until(() -> support.messageModalArrayList.size() == 2);
        assertEquals(View.GONE, support.findViewById(R.id.query).getVisibility());
        // The spinner is reset to position 0, which lets a later setSelection(1) count as a new
        // pick.
        assertEquals(0, queries.getSelectedItemPosition());
        return support;
    }

    private static int volleyThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)) n++;
        }
        return n;
    }

    @Test
    public void aPickedQueryShowsWithTheBotsReply() {
        server.handlers.put("/get", query -> "{\"cnt\": \"Re: " + URLDecoder.decode(query.replaceAll(".*msg=", "")) + "\"}");
        Support support = askTheQuery(Robolectric.buildActivity(Support.class));
        MessageModel question = support.messageModalArrayList.get(0);
        assertEquals("How do I withdraw?", question.getMessage());
        assertEquals("user", question.getSender());
        assertEquals("Re: How do I withdraw?", support.messageModalArrayList.get(1).getMessage());
        assertTrue(server.requests.get(0).endsWith("&msg=How%20do%20I%20withdraw%3F"));
    }

    @Test
    public void aFailedRequestSaysNoInternet() {
        // No /get handler is set, so the server answers HTTP 500, and the reply shown is "No
        // Internet Connection".
        MessageModel reply = askTheQuery(Robolectric.buildActivity(Support.class)).messageModalArrayList.get(1);
        assertEquals("No Internet Connection", reply.getMessage());
    }

    @Test
    public void eachMessageUsesTheScreensQueueWhichStopsWithIt() {
        server.reply("/get", "{\"cnt\": \"Hi\"}");
        // This count is taken before the activity exists, so the final check proves that the
        // screen's own threads have ended.
        int before = volleyThreads();
        ActivityController<Support> controller = Robolectric.buildActivity(Support.class);
        Support support = askTheQuery(controller);
        int open = volleyThreads();
        ((Spinner) support.findViewById(R.id.idEdtMessage)).setSelection(1);
        until(() -> support.messageModalArrayList.size() == 4);
        // A second message adds no dispatcher threads, so the queue is reused.
        assertEquals(open, volleyThreads());
        controller.pause().stop().destroy();
        until(() -> volleyThreads() == before);
    }
}
