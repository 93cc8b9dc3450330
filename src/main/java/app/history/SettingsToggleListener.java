/*
 * Saves a switch's new checked state to the shared preferences as soon as it changes, with mode
 * choosing the key: auto_copy, scan_vibrate or save_duplicate. Any mode outside 0 to 2 does
 * nothing.
 */
package app.history;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.vellatix.scanner.ui.SettingsActivity;

/**
 * Modes 0 to 2 save a switch state.
 */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    /**
     * Held as a KeyEvent.Callback, but each handled mode casts it to SettingsActivity to get a
     * Context, so any other type throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public SettingsToggleListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyEvent.Callback target = this.target;
        switch (this.mode) {
            case 0 -> {
                Context context = (SettingsActivity) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$ctx");
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                context.getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE).edit().putBoolean("auto_copy", isChecked).apply();
            }
            case 1 -> {
                Context context = (SettingsActivity) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$ctx");
                context.getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE).edit().putBoolean("scan_vibrate", isChecked).apply();
            }
            case 2 -> {
                Context context = (SettingsActivity) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$ctx");
                context.getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE).edit().putBoolean("save_duplicate", isChecked).apply();
            }
        }
    }
}
