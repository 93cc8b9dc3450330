/*
 * Holds one history row's views, looked up once from the row layout, so binding can fill the card
 * and its three text views without repeating the lookups. It also keeps a reference back to its
 * adapter.
 */
package app.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.vellatix.scanner.R;

public final class RecordViewHolder extends RecyclerView.ViewHolder {

    public final HistoryAdapter adapter;
    public final MaterialCardView card;
    public final TextView title;
    public final TextView subtitle;
    public final TextView timestamp;

    public RecordViewHolder(HistoryAdapter historyAdapter, View view) {
        super(view);
        this.adapter = historyAdapter;
        this.card = view.findViewById(R.id.cardRecord);
        this.title = view.findViewById(R.id.tvCode);
        this.subtitle = view.findViewById(R.id.tvPlatform);
        this.timestamp = view.findViewById(R.id.tvTimestamp);
    }
}
