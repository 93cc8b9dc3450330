/*
 * Handles a tap on one history row. An instance is built per bound row and holds the record, its
 * view holder and whether the row was selected when it was bound.
 */
package app.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellatix.scanner.model.ScanRecord;

import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class RecordClickListener implements View.OnClickListener {

    public final HistoryAdapter adapter;
    /**
     * This value is captured at bind time, and a tap toggles from it. The row must therefore be
     * rebound after each change, which notifyItemChanged below triggers.
     */
    public final boolean selected;
    public final ScanRecord record;
    public final RecordViewHolder holder;

    public RecordClickListener(HistoryAdapter historyAdapter, boolean selected, ScanRecord r, RecordViewHolder recordViewHolder) {
        this.adapter = historyAdapter;
        this.selected = selected;
        this.record = r;
        this.holder = recordViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Function1 listener;
        HistoryAdapter historyAdapter = this.adapter;
        ScanRecord scanRecord = this.record;
        RecyclerView.ViewHolder viewHolder = this.holder;
        Object argument = scanRecord;
        // In selection mode, a tap toggles the record's id in the selected set and redraws only
        // this row. If a selection callback is set, it then receives the new count. Outside
        // selection mode, the item click callback receives the record itself.
        if (historyAdapter.selectionMode) {
            Set<Long> set = historyAdapter.selectedIds;
            if (this.selected) {
                set.remove(Long.valueOf(scanRecord.getId()));
            } else {
                set.add(Long.valueOf(scanRecord.getId()));
            }
            historyAdapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
            listener = historyAdapter.onSelectionChanged;
            if (listener == null) {
                return;
            } else {
                argument = Integer.valueOf(set.size());
            }
        } else {
            // onItemClick is invoked with no null check, so it must be set before rows are tapped
            // outside selection mode.
            listener = historyAdapter.onItemClick;
        }
        listener.invoke(argument);
    }
}
