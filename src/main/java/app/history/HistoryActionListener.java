/*
 * Handles the history screen's action buttons, with kind choosing the action. Kind 0 toggles
 * selection mode, and kind 1 selects every record the adapter holds. Kinds 2 to 4 copy, export or
 * ask to delete the selected records. Kind 5 copies stored records, and any other kind exports
 * them. Selection state lives in the fragment's adapter; these branches change it and then redraw.
 * The last two branches read from the database, asking for as many recent records as the table has
 * rows.
 */
package app.history;

import android.view.View;
import android.widget.TextView;

import app.scanner.db.ScanRecordDatabase;

import com.vellatix.scanner.R;
import com.vellatix.scanner.model.ScanRecord;

import dbaccess.DatabaseProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class HistoryActionListener implements View.OnClickListener {

    public final int kind;
    public final HistoryFragment fragment;

    public HistoryActionListener(HistoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                HistoryFragment historyFragment = fragment;
                HistoryAdapter historyAdapter = historyFragment.adapter;
                boolean selecting = true;
                // Flips the mode. Leaving selection mode drops every selected id, so the next
                // selection starts empty.
                if (historyAdapter.selectionMode) {
                    selecting = false;
                }
                historyAdapter.selectionMode = selecting;
                if (!selecting) {
                    historyAdapter.selectedIds.clear();
                }
                historyAdapter.notifyDataSetChanged();
                View view = historyFragment.selectionBar;
                // The selection bar is shown, and the button offers to cancel, only while
                // selecting.
                view.setVisibility(selecting ? View.VISIBLE : View.GONE);
                TextView textView = historyFragment.btnSelectMode;
                textView.setText(historyFragment.getString(selecting ? R.string.action_cancel_selection : R.string.action_select_mode));
                return;
            }
            case 1: {
                HistoryFragment historyFragment = fragment;
                HistoryAdapter historyAdapter = historyFragment.adapter;
                // Selects the records the adapter holds at this moment. Ids that are already
                // selected stay selected, because the set ignores duplicates.
                Set<Long> set = historyAdapter.selectedIds;
                List records = historyAdapter.records;
                ArrayList recordIds = new ArrayList(records.size());
                Iterator iterator = records.iterator();
                while (iterator.hasNext()) {
                    recordIds.add(Long.valueOf(((ScanRecord) iterator.next()).getId()));
                }
                set.addAll(recordIds);
                historyAdapter.notifyDataSetChanged();
                // The selection callback is optional. When it is set it receives the new count,
                // for example 12 after selecting 12 rows from an empty set.
                Function1 callback = historyAdapter.onSelectionChanged;
                if (callback != null) {
                    callback.invoke(Integer.valueOf(set.size()));
                }
                return;
            }
            case 2: {
                HistoryFragment historyFragment = fragment;
                HistoryAdapter historyAdapter = historyFragment.adapter;
                historyFragment.copyCodes(historyAdapter.getSelectedRecords());
                return;
            }
            case 3: {
                HistoryFragment historyFragment = fragment;
                HistoryAdapter historyAdapter = historyFragment.adapter;
                historyFragment.exportRecords(historyAdapter.getSelectedRecords());
                return;
            }
            case 4: {
                HistoryFragment historyFragment = fragment;
                HistoryAdapter historyAdapter = historyFragment.adapter;
                historyFragment.confirmDelete(historyAdapter.getSelectedRecords());
                return;
            }
            case 5: {
                HistoryFragment historyFragment = fragment;
                DatabaseProvider provider = ScanRecordDatabase.provider;
                ScanRecordDatabase database = provider.getInstance(historyFragment.requireContext());
                // Counts the rows first so that listRecent is asked for all of them. An empty
                // table gives 0, which is raised to 1 so that listRecent is never asked for a zero
                // limit.
                int count = database.countQuery("SELECT COUNT(*) FROM scan_record");
                if (count <= 0) {
                    count = 1;
                }
                List<ScanRecord> listRecent = provider.getInstance(historyFragment.requireContext()).listRecent(count);
                // Unlike the export branch, this branch passes an empty list straight to
                // copyCodes.
                historyFragment.copyCodes(listRecent);
                return;
            }
            default: {
                HistoryFragment historyFragment = fragment;
                DatabaseProvider provider = ScanRecordDatabase.provider;
                ScanRecordDatabase database = provider.getInstance(historyFragment.requireContext());
                // Uses the same row count, with the same floor of 1, as the copy branch above.
                int count = database.countQuery("SELECT COUNT(*) FROM scan_record");
                if (count <= 0) {
                    count = 1;
                }
                List<ScanRecord> listRecent = provider.getInstance(historyFragment.requireContext()).listRecent(count);
                // An empty result shows a toast instead of exporting nothing.
                if (listRecent.isEmpty()) {
                    String string = historyFragment.getString(R.string.export_empty);
                    historyFragment.showToast(string);
                    return;
                } else {
                    historyFragment.exportRecords(listRecent);
                    return;
                }
            }
        }
    }
}
