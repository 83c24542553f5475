/*
 * Stores the contact preferences, opens Contactus and checks what it shows and what its four image
 * buttons start. The first button requests CALL_PHONE; once that is granted, the second dials the
 * number stored under call2. The third starts a chooser around an intent addressed to the "email"
 * value, not the "useremail" value shown on screen, and the fourth opens a WhatsApp link. next()
 * hands back the started intents in order.
 */
package com.zenvetec.mplmatka;

import static com.zenvetec.mplmatka.TestServer.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenvetec.mplmatka.storage.ShareprefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactusTest {

    @Test
    public void showsTheStoredContactsAndCallsMailsAndChats() {
        Context context = RuntimeEnvironment.getApplication();
        ShareprefManager.setExamData("call", "9876500001", context);
        ShareprefManager.setExamData("call2", "9876500002", context);
        ShareprefManager.setExamData("useremail", "asha@example.com", context);
        ShareprefManager.setExamData("email", "help@example.com", context);
        ShareprefManager.setExamData("whatsapp", "9876500003", context);
        Contactus screen = Robolectric.buildActivity(Contactus.class).setup().get();
        assertEquals("9876500002", ((TextView) screen.findViewById(R.id.call2)).getText().toString());
        assertEquals("asha@example.com", ((TextView) screen.findViewById(R.id.email)).getText().toString());
        assertEquals("9876500003", ((TextView) screen.findViewById(R.id.whatsapp)).getText().toString());

        screen.findViewById(R.id.img1).performClick();
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Drains whatever the permission request started, so the next call to next() returns the
        // call intent.
        while (next() != null) { } // the permission request
        // Granted before the second tap so that it dials instead of asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.img2).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876500002", call.getDataString());

        screen.findViewById(R.id.img3).performClick();
        // The started intent is a chooser, and the mail intent is its EXTRA_INTENT.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@example.com", mail.getData().getSchemeSpecificPart());

        screen.findViewById(R.id.img4).performClick();
        Intent chat = next();
        // The stored 9876500003 is sent with a +91 prefix.
        assertTrue(chat.getDataString(), chat.getDataString().startsWith("https://api.whatsapp.com/send?phone=+919876500003&text="));
    }
}
