/*
 * Handles taps on the menu screen's rows, choosing by kind. Kind 0 exports every stored record as
 * a shared file, 1 asks for confirmation before clearing all records, 2 opens settings, 3 checks
 * for updates, and any other kind opens the about screen. MenuFragment creates one instance per
 * row, using kinds 0 to 4.
 */
package app.history;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.result.AppUtils;
import app.scanner.DialogClickListener;
import app.scanner.ScanExporter;
import app.scanner.UpdateChecker;
import app.scanner.db.ScanRecordDatabase;

import com.vellatix.scanner.R;
import com.vellatix.scanner.model.ScanRecord;
import com.vellatix.scanner.ui.AboutActivity;
import com.vellatix.scanner.ui.SettingsActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final MenuFragment fragment;

    public MenuClickListener(MenuFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                ScanRecordDatabase database = ScanRecordDatabase.provider.getInstance(fragment.requireContext());
                int count = database.countQuery("SELECT COUNT(*) FROM scan_record");
                // Both paths set this value, so a single toast reports the outcome: empty history,
                // shared, or failed.
                int messageRes;
                if (count <= 0) {
                    messageRes = R.string.export_empty;
                } else {
                    // Asks for as many recent records as were counted, so the export covers the
                    // whole table.
                    List<ScanRecord> listRecent = database.listRecent(count);
                    // The format is read from shared preferences, with xlsx as the default. The
                    // null check sends a null result to xlsx as well.
                    SharedPreferences sharedPreferences = fragment.requireContext().getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE);
                    String string = sharedPreferences.getString("export_format", "xlsx");
                    if (string == null) {
                        string = "xlsx";
                    }
                    // Only "csv", in any letter case, selects CSV; any other value selects XLSX
                    // bytes. The raw preference string is still what mimeTypeFor and shareFile
                    // receive.
                    byte[] bytes = string.equalsIgnoreCase("csv") ? ScanExporter.toCsv(listRecent) : ScanExporter.toXlsx(listRecent);
                    // The boolean returned by shareFile picks the success or failure message.
                    messageRes = AppUtils.shareFile(fragment.requireContext(), bytes, ScanExporter.mimeTypeFor(string), string, fragment.getString(R.string.export_chooser_title)) ? R.string.export_success : R.string.export_failed;
                }
                String message = fragment.getString(messageRes);
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
                builder.setTitle(R.string.clear_all_title);
                builder.setMessage(R.string.clear_all_msg);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.confirm, new DialogClickListener(3, fragment));
                builder.show();
                return;
            }
            case 2:
                fragment.startActivity(new Intent(fragment.requireContext(), SettingsActivity.class));
                return;
            case 3: {
                // The update check takes an Activity, so requireActivity is used here. It throws
                // if the fragment is not attached.
                UpdateChecker.checkForUpdate(fragment.requireActivity());
                return;
            }
            default:
                fragment.startActivity(new Intent(fragment.requireContext(), AboutActivity.class));
                return;
        }
    }
}
