/*
 * Renders a chat list of MessageModel entries in item_message rows. Each bind finds the message
 * text view, sets its text and a background colour, and aligns the row by sender. The list is held
 * as given, so after adding to it a caller must notify this adapter before the new row shows.
 */
package com.zenvetec.mplmatka.ZENVETECAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.mplmatka.R;
import com.zenvetec.mplmatka.model.MessageModel;

import java.util.ArrayList;

/** Chat rows: the user's messages on the right, the bot's on the left, each in its own colour. */
public class MessageRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<MessageModel> messages;
    private final Context context;

    public MessageRVAdapter(ArrayList<MessageModel> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false)) { };
    }

    /**
     * The row root must be a LinearLayout for the gravity cast, and item_message must hold a
     * TextView with id message.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageModel message = messages.get(position);
        // Only the sender "user" counts as the user; any other sender, or null, is drawn as the
        // bot on the left.
        boolean user = "user".equals(message.getSender());
        TextView text = holder.itemView.findViewById(R.id.message);
        text.setText(message.getMessage());
        // Colour and gravity are set on every bind for both cases, so a recycled row never keeps
        // the other sender's look.
        text.setBackgroundColor(ContextCompat.getColor(context, user ? R.color.user_message : R.color.bot_message));
        ((LinearLayout) holder.itemView).setGravity(user ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
