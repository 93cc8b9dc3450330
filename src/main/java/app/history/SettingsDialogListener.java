/*
 * Applies a choice made in one of SettingsActivity's dialogs, with mode naming the dialog and
 * which giving the chosen index. Modes 0 to 2 write export_format, theme_mode or
 * duplicate_cooldown to the shared preferences and then call updateSummaries so the rows show the
 * new value. Any other mode empties the scan_record table and shows a toast.
 */
package app.history;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import app.scanner.db.ScanRecordDatabase;

import com.vellatix.scanner.R;
import com.vellatix.scanner.ui.SettingsActivity;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsDialogListener(SettingsActivity settingsActivity, int mode) {
        this.mode = mode;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0 -> {
                SettingsActivity settingsActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // Index 1 saves csv; every other index, including 0, saves xlsx.
                String exportFormat = which == 1 ? "csv" : "xlsx";
                settingsActivity.getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE).edit().putString("export_format", exportFormat).apply();
                settingsActivity.updateSummaries();
            }
            case 1 -> {
                SettingsActivity settingsActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // The raw index is stored, so the saved theme_mode matches the dialog position
                // rather than the night-mode constant.
                settingsActivity.getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE).edit().putInt("theme_mode", which).apply();
                // Choice 1 is light and 2 is dark, anything else follows the system
                AppCompatDelegate.setDefaultNightMode(which != 1 ? which != 2 ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                settingsActivity.updateSummaries();
            }
            case 2 -> {
                SettingsActivity settingsActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // which indexes cooldownOptions directly, so the dialog's items must come from
                // this same array in the same order.
                int cooldown = settingsActivity.cooldownOptions[which];
                settingsActivity.getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE).edit().putInt("duplicate_cooldown", cooldown).apply();
                settingsActivity.updateSummaries();
            }
            default -> {
                SettingsActivity settingsActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // The where clause "1" matches every row, so the whole table is cleared,
                // synchronously on the calling thread.
                ScanRecordDatabase.provider.getInstance(settingsActivity).getWritableDatabase().delete("scan_record", "1", null);
                Toast.makeText(settingsActivity, settingsActivity.getString(R.string.settings_reset_done), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
