/*
 * Serves as the history list's callbacks, chosen by kind. Kinds 0 and 1 both open the options
 * dialog for the given scan record. Any other kind takes a selected-item count and enables the
 * copy, export and delete buttons only when that count is above zero.
 */
package app.history;

import android.view.View;

import com.vellatix.scanner.model.ScanRecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RecordCallback extends Lambda implements Function1 {
    public final int kind;
    public final HistoryFragment fragment;

    public RecordCallback(HistoryFragment fragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                ScanRecord scanRecord = (ScanRecord) obj;
                HistoryFragment.showOptionsDialog(fragment, scanRecord);
                return Unit.INSTANCE;
            }
            case 1: {
                ScanRecord scanRecord = (ScanRecord) obj;
                HistoryFragment.showOptionsDialog(fragment, scanRecord);
                return Unit.INSTANCE;
            }
            default: {
                // For example, a count of 0 disables all three buttons, and a count of 1 or more
                // enables them.
                int selectedCount = ((Number) obj).intValue();
                HistoryFragment historyFragment = fragment;
                View view = historyFragment.btnCopySelected;
                boolean enabled = false;
                view.setEnabled(selectedCount > 0);
                View view2 = historyFragment.btnExportSelected;
                view2.setEnabled(selectedCount > 0);
                View view3 = historyFragment.btnDeleteSelected;
                if (selectedCount > 0) {
                    enabled = true;
                }
                view3.setEnabled(enabled);
                return Unit.INSTANCE;
            }
        }
    }
}
