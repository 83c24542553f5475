/*
 * Builds a vertical list from the games saved under "gamelist2" and hands them to GReferal with
 * para "2", which then handles every tap. The list is read once, in onCreate, so it shows what was
 * stored when the screen was created.
 */
package com.zenvetec.mplmatka;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.ZENVETECAdapter.GReferal;
import com.zenvetec.mplmatka.model.DashboardGame;
import com.zenvetec.mplmatka.storage.ShareprefManager;

import java.util.List;

/** Gali Desawar markets: the stored "gamelist2", whose open games start GGameStage. */
public class GaliDesawar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gali_desawar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<DashboardGame> games = ShareprefManager.getList("gamelist2", this);
        // When nothing is stored, no adapter is set and the list shows no rows.
        if (games != null) {
            recyclerView.setAdapter(new GReferal(this, games, "2"));
        }
    }
}
