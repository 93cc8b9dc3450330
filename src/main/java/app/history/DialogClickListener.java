/*
 * Reacts to choices in dialogs from the history screen and update prompts, with kind choosing the
 * branch. Kind 0 deletes a list of scan records from the database and resets the history view.
 * Kind 1 routes an item picked from a per-record options list to copy, export or delete. Any other
 * kind opens the update dialog. Source and payload are cast per branch, so they must match the
 * kind given.
 */
package app.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.result.AppUtils;
import app.scanner.UpdateChecker;
import app.scanner.VersionInfo;
import app.scanner.db.ScanRecordDatabase;
import app.scanner.db.SqlPlaceholderTransform;

import com.vellatix.scanner.R;
import com.vellatix.scanner.model.ScanRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    /**
     * Holds a HistoryFragment for kinds 0 and 1 and an Activity otherwise.
     */
    public final Object source;
    /**
     * Holds a List of ScanRecord for kind 0, a single ScanRecord for kind 1 and a VersionInfo
     * otherwise.
     */
    public final Object payload;

    public DialogClickListener(Object source, int kind, Object payload) {
        this.kind = kind;
        this.source = source;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                HistoryFragment historyFragment = (HistoryFragment) source;
                List list = (List) payload;
                ScanRecordDatabase database = ScanRecordDatabase.provider.getInstance(historyFragment.requireContext());
                ArrayList recordIds = new ArrayList(list.size());
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    recordIds.add(Long.valueOf(((ScanRecord) it.next()).getId()));
                }
                // An empty list skips the delete, since an empty IN list is not valid SQL. The
                // view is still reset, and the toast reports zero.
                if (!recordIds.isEmpty()) {
                    // Builds the IN list by mapping each id through the transform and joining the
                    // results with commas. The limit of -1 means nothing is truncated, so every id
                    // is included.
                    String placeholders = CollectionsKt.joinToString(recordIds, ",", "", "", -1, "...", SqlPlaceholderTransform.instance);
                    // Each id also becomes a string argument, in the same order as the joined
                    // list, and these are passed as the delete's where-clause arguments.
                    ArrayList idArgs = new ArrayList(recordIds.size());
                    Iterator idIterator = recordIds.iterator();
                    while (idIterator.hasNext()) {
                        idArgs.add(String.valueOf(((Number) idIterator.next()).longValue()));
                    }
                    database.getWritableDatabase().delete("scan_record", "id IN (" + placeholders + ")", (String[]) idArgs.toArray(new String[0]));
                }
                // After deleting, the code leaves and clears selection mode. It then refilters the
                // list with the trimmed search text, so removed rows disappear while the current
                // query is kept.
                HistoryAdapter historyAdapter = historyFragment.adapter;
                historyAdapter.selectionMode = false;
                historyAdapter.selectedIds.clear();
                historyAdapter.notifyDataSetChanged();
                View view = historyFragment.selectionBar;
                view.setVisibility(View.GONE);
                TextView textView = historyFragment.btnSelectMode;
                textView.setText(R.string.action_select_mode);
                EditText editText = historyFragment.etSearch;
                historyFragment.applyFilter(StringsKt.trim((CharSequence) editText.getText().toString()).toString());
                // The reported count is the size of the requested list, not the number of rows the
                // delete call removed.
                String message = historyFragment.getString(R.string.delete_success, Integer.valueOf(list.size()));
                historyFragment.showToast(message);
                return;
            }
            case 1: {
                HistoryFragment historyFragment = (HistoryFragment) source;
                ScanRecord scanRecord = (ScanRecord) payload;
                // The value of which is the index of the tapped list item: 0 copies, 1 exports and
                // 2 asks to delete, each acting on a one-element list. Any other index does
                // nothing.
                if (which == 0) {
                    historyFragment.copyCodes(AppUtils.listOf(scanRecord));
                    return;
                }
                if (which == 1) {
                    historyFragment.exportRecords(AppUtils.listOf(scanRecord));
                    return;
                } else {
                    if (which != 2) {
                        return;
                    }
                    historyFragment.confirmDelete(AppUtils.listOf(scanRecord));
                    return;
                }
            }
            default: {
                Activity activity = (Activity) source;
                VersionInfo versionInfo = (VersionInfo) payload;
                UpdateChecker.showUpdateDialog(activity, versionInfo);
                return;
            }
        }
    }
}
