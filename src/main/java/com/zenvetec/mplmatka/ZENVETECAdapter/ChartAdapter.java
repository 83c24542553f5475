/*
 * Shows each element of a game's chart list as text in its own item_chart cell, turning it into
 * text with String.valueOf, so a list of any element type can be passed.
 */
package com.zenvetec.mplmatka.ZENVETECAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.R;

import java.util.List;

/** One grid cell per result of a game's chart. */
public class ChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<?> results;

    public ChartAdapter(Context context, List<?> results) {
        this.context = context;
        this.results = results;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract;
        // the inflated cell is the only state it carries.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chart, parent, false)) { };
    }

    /**
     * Needs item_chart's root to be a TextView; a null element shows as the text "null".
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(results.get(position)));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
