/*
 * Opens Chart with a game name and five result strings in its intent. It then checks that the
 * title is the name plus " Result Chart", that the progress view is hidden and that the list sits
 * in a four-column grid.
 */
package com.zenvetec.mplmatka;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    @Test
    public void chartShowsTheListInAFourColumnGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chart.class)
                .putExtra("gamename", "Day")
                .putExtra("list", new ArrayList<>(Arrays.asList("123-60-578", "245-13-490", "340-79-568", "156-28-800", "789-43-139")));
        Chart chart = Robolectric.buildActivity(Chart.class, intent).setup().visible().get();

        assertEquals("Day Result Chart", ((TextView) chart.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, chart.findViewById(R.id.progress).getVisibility());
        RecyclerView grid = chart.findViewById(R.id.recycler_view);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Five items in four columns give a full first row and put the fifth, "789-43-139", alone
        // on the second row as child 4.
        assertEquals(5, grid.getChildCount());
        assertEquals("789-43-139", ((TextView) grid.getChildAt(4)).getText().toString());
    }
}
