/*
 * Forwards a long press on a history row to the adapter's long-click callback, passing that row's
 * record.
 */
package app.history;

import android.view.View;

import com.vellatix.scanner.model.ScanRecord;

import kotlin.jvm.functions.Function1;

public final class RecordLongClickListener implements View.OnLongClickListener {

    public final HistoryAdapter adapter;
    public final ScanRecord record;

    public RecordLongClickListener(HistoryAdapter historyAdapter, ScanRecord scanRecord) {
        this.adapter = historyAdapter;
        this.record = scanRecord;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        HistoryAdapter historyAdapter = this.adapter;
        ScanRecord scanRecord = this.record;
        Function1 listener = historyAdapter.onItemLongClick;
        if (listener != null) {
            listener.invoke(scanRecord);
        }
        // Returns true only when a callback handled the long press. With no callback set, it
        // returns false and the press is treated as unhandled.
        return listener != null;
    }
}
