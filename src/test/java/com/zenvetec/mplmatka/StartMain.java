package com.zenvetec.mplmatka;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test (its name keeps it out of the test run): the start, tools/start.sh, runs the
 * launcher, Main_Screen, against the server that mplmatka.server names and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartMain {

    @Test
    public void run() {
        Main_Screen screen = Robolectric.buildActivity(Main_Screen.class).setup().visible().get();
        TestServer.until(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        RecyclerView games = screen.findViewById(R.id.recycler_view);
        int count = games.getAdapter() == null ? 0 : games.getAdapter().getItemCount();
        TestServer.until(() -> games.getChildCount() == count);

        System.out.println("\n== Main_Screen ==");
        System.out.println("Name:    " + text(screen.findViewById(R.id.names)));
        System.out.println("Balance: " + text(screen.findViewById(R.id.numbers)));
        System.out.println("Games:");
        for (int i = 0; i < games.getChildCount(); i++) System.out.println("  " + text(games.getChildAt(i)));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast:   " + ShadowToast.getTextOfLatestToast());
        FirebaseApp.clearInstancesForTest();
    }

    /** The texts of a view and of the views in it, joined. */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder joined = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = text(((ViewGroup) view).getChildAt(i));
            if (!part.isEmpty()) joined.append(joined.length() == 0 ? "" : " | ").append(part);
        }
        return joined.toString();
    }
}
