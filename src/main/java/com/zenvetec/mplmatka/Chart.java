/*
 * Shows a result chart for one game. The list passed in the launching Intent under "list" is
 * handed to ChartAdapter and laid out in a four-column grid, and the title is built from the
 * "gamename" extra. Nothing is loaded here, so the progress bar is hidden as soon as the adapter
 * is set.
 */
package com.zenvetec.mplmatka;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.ZENVETECAdapter.ChartAdapter;

import java.util.List;

public class Chart extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_chart);

        View mainView = findViewById(R.id.main);
        if (mainView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(Chart.this, 4));

        ProgressBar progess = findViewById(R.id.progress);

        // The launching Intent must carry extras holding a Serializable "list"; the raw List goes
        // to ChartAdapter without its element type being checked.
        List list = (List) getIntent().getExtras().getSerializable("list");
        recyclerView.setAdapter(new ChartAdapter(Chart.this, list));
        progess.setVisibility(View.GONE);
        TextView chart = findViewById(R.id.name);
        // A missing "gamename" extra is null, which string concatenation turns into the text "null
        // Result Chart".
        chart.setText(getIntent().getStringExtra("gamename") + " Result Chart");



    }
}
