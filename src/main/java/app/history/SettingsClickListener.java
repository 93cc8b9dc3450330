/*
 * Handles clicks on SettingsActivity's rows, with mode choosing the row. Mode 0 closes the screen,
 * and modes 1 and 2 both open the theme dialog. Mode 3 offers the export formats, mode 4 lists the
 * cooldown choices, and any other mode asks to confirm a reset. The list and confirm dialogs hand
 * the chosen index to SettingsDialogListener, whose mode decides what is saved or deleted.
 */
package app.history;

import android.view.View;

import com.vellatix.scanner.R;
import com.vellatix.scanner.ui.SettingsActivity;

import java.util.ArrayList;

public final class SettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int mode) {
        this.mode = mode;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.mode) {
            case 0 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.finish();
            }
            case 1 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.showThemeDialog();
            }
            case 2 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.showThemeDialog();
            }
            case 3 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // The order of these labels matters: SettingsDialogListener mode 0 maps index 1 to
                // csv and any other index to xlsx.
                String[] formatLabels = {settingsActivity.getString(R.string.export_format_xlsx), settingsActivity.getString(R.string.export_format_csv)};
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity);
                dialogBuilder.setTitle(R.string.settings_export_format);
                // Mode 0 of the dialog listener stores the export format.
                dialogBuilder.setItems(formatLabels, new SettingsDialogListener(settingsActivity, 0));
                dialogBuilder.show();
            }
            case 4 -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // One label per cooldownOptions entry, in the same order, each formatted through
                // settings_cooldown_value. The clicked index reads the matching value back from
                // the same array.
                int[] iArr = settingsActivity.cooldownOptions;
                ArrayList arrayList = new ArrayList(iArr.length);
                for (int millis : iArr) {
                    arrayList.add(settingsActivity.getString(R.string.settings_cooldown_value, Integer.valueOf(millis)));
                }
                String[] items = (String[]) arrayList.toArray(new String[0]);
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity);
                dialogBuilder.setTitle(R.string.settings_cooldown);
                // Mode 2 of the dialog listener stores cooldownOptions at the clicked index.
                dialogBuilder.setItems(items, new SettingsDialogListener(settingsActivity, 2));
                dialogBuilder.show();
            }
            default -> {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(settingsActivity);
                dialogBuilder.setTitle(R.string.settings_reset);
                dialogBuilder.setMessage(R.string.settings_reset_confirm);
                // Cancel has no listener and only dismisses the dialog; only the positive button
                // reaches the table delete in mode 3.
                dialogBuilder.setNegativeButton(R.string.action_cancel, null);
                dialogBuilder.setPositiveButton(R.string.action_delete, new SettingsDialogListener(settingsActivity, 3));
                dialogBuilder.show();
            }
        }
    }
}
