/*
 * Shows PaymentResponseData entries in item_history rows, each with an amount line and a details
 * line; WalletHistoryAdapter reuses it unchanged. The list is held as given, so a caller notifies
 * the adapter after changing it.
 */
package com.zenvetec.mplmatka.ZENVETECAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.R;
import com.zenvetec.mplmatka.model.PaymentResponseData;

import java.util.List;

/** A row per history entry: its amount, then its type, method and date. */
public class WithdrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<PaymentResponseData> entries;

    public WithdrawAdapter(Context context, List<PaymentResponseData> entries) {
        this.context = context;
        this.entries = entries;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous holder is enough because the views are looked up by id at each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false)) { };
    }

    /**
     * Fields are joined with string concatenation, so a missing one shows as "null". For example,
     * amount "500" gives "₹ 500", and type "withdraw" with mode "upi" gives "withdraw · upi · "
     * followed by the date.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PaymentResponseData entry = entries.get(position);
        ((TextView) holder.itemView.findViewById(R.id.amount)).setText("\u20b9 " + entry.getAmount());
        ((TextView) holder.itemView.findViewById(R.id.details)).setText(
                entry.getType() + " \u00b7 " + entry.getMode() + " \u00b7 " + entry.getDate());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
