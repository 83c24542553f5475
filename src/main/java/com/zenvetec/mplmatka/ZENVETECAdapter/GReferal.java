/*
 * Binds each DashboardGame to an item_game row and turns taps into screen launches.
 * onBindViewHolder sets the texts and the status colour, then attaches two click handlers, one on
 * the whole row and one on the chart control. The para given to the constructor picks the bet
 * screen and is passed on to it, so one adapter serves several market lists.
 */
package com.zenvetec.mplmatka.ZENVETECAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.Chart;
import com.zenvetec.mplmatka.GGameStage;
import com.zenvetec.mplmatka.GameStage;
import com.zenvetec.mplmatka.R;
import com.zenvetec.mplmatka.model.DashboardGame;

import java.util.List;

/**
 * A row per game. Tapping an open game (status "1") starts its bet menu: GGameStage when para is
 * "2", otherwise GameStage with para. Tapping any other game hands its name to the listener. The
 * chart control starts Chart with the game's results.
 */
public class GReferal extends RecyclerView.Adapter<GReferal.ViewHolder> {

    /**
     * Receives only the game's name, and only for games that are not open.
     */
    public interface OnItemClickListener {
        void onItemClick(String gameName);
    }

    private final Context context;
    private final List<DashboardGame> games;
    private final String para;
    /**
     * Optional and settable after construction; while it is null, taps on closed games do nothing.
     */
    private OnItemClickListener listener;

    public GReferal(Context context, List<DashboardGame> games, String para) {
        this.context = context;
        this.games = games;
        this.para = para;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DashboardGame game = games.get(position);
        // Only the exact string "1" counts as open; a null or any other status, such as "0", shows
        // as closed, because the literal is on the left of equals.
        boolean open = "1".equals(game.getStatus());
        holder.name.setText(game.getGame_name());
        holder.result.setText(game.getResult());
        // For example, open "10:00" and close "12:00" give "Open 10:00  Close 12:00", with two
        // spaces between the parts.
        holder.times.setText("Open " + game.getOpen_time() + "  Close " + game.getClose_time());
        holder.status.setText(open ? "Market Open" : "Market Closed");
        holder.status.setBackgroundColor(ContextCompat.getColor(context, open ? R.color.open : R.color.closed));
        // Each bind replaces both listeners, so a recycled row never keeps the previous game's
        // handlers.
        holder.itemView.setOnClickListener(v -> {
            if (open) {
                // For example, GaliDesawar passes "2" and gets GGameStage, while Referal passes
                // "0" and gets GameStage.
                Intent intent = new Intent(context, "2".equals(para) ? GGameStage.class : GameStage.class);
                intent.putExtra("gamename", game.getGame_name());
                intent.putExtra("opentime", game.getOpen_time());
                intent.putExtra("closetime", game.getClose_time());
                intent.putExtra("para", para);
                context.startActivity(intent);
            } else if (listener != null) {
                listener.onItemClick(game.getGame_name());
            }
        });
        // The chart control works the same for open and closed games.
        holder.chart.setOnClickListener(v -> {
            Intent intent = new Intent(context, Chart.class);
            intent.putExtra("gamename", game.getGame_name());
            intent.putExtra("list", game.getChart());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding does no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, result, times, status, chart;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.game_name);
            result = view.findViewById(R.id.result);
            times = view.findViewById(R.id.times);
            status = view.findViewById(R.id.status);
            chart = view.findViewById(R.id.chart);
        }
    }
}
