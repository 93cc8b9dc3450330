/*
 * Shows the settings screen from the shared preferences file. It applies the saved theme mode,
 * sets three switches from boolean preferences, and wires the toolbar and rows to
 * SettingsClickListener codes 0 to 5 and the switches to SettingsToggleListener codes 0 to 2.
 * updateSummaries rereads the theme, export format and duplicate cooldown each time it runs, so
 * calling it again after a preference changes refreshes the labels. showThemeDialog offers three
 * theme choices handled by SettingsDialogListener code 1.
 */
package com.vellatix.scanner.ui;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.history.SettingsClickListener;
import app.history.SettingsDialogListener;
import app.history.SettingsToggleListener;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.vellatix.scanner.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/** 设置页。 */
public final class SettingsActivity extends AppCompatActivity {
    /**
     * Not read in this class; the 1500 fallback that updateSummaries uses for duplicate_cooldown
     * is one of these values.
     */
    public final int[] cooldownOptions = {500, 1000, 1500, 3000};

    public MaterialSwitch swAutoCopy;
    public MaterialSwitch swVibrate;
    public MaterialSwitch swSaveDup;
    public TextView tvThemeValue;
    public TextView tvFormatValue;
    public TextView tvCooldownValue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 按保存的主题模式设置夜间模式：1 浅色，2 深色，其余跟随系统
        int themeMode = getSharedPreferences("vellatix_scanner_prefs", MODE_PRIVATE).getInt("theme_mode", 0);
        int nightMode;
        if (themeMode == 1) {
            nightMode = AppCompatDelegate.MODE_NIGHT_NO;
        } else if (themeMode == 2) {
            nightMode = AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        AppCompatDelegate.setDefaultNightMode(nightMode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ((MaterialToolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new SettingsClickListener(this, 0));

        swAutoCopy = findViewById(R.id.sw_auto_copy);
        swVibrate = findViewById(R.id.sw_vibrate);
        swSaveDup = findViewById(R.id.sw_save_duplicate);
        tvThemeValue = findViewById(R.id.tv_theme_value);
        tvFormatValue = findViewById(R.id.tv_format_value);
        tvCooldownValue = findViewById(R.id.tv_cooldown_value);

        // When unset, auto copy defaults to off and both vibrate and duplicate saving default to
        // on.
        swAutoCopy.setChecked(getSharedPreferences("vellatix_scanner_prefs", MODE_PRIVATE).getBoolean("auto_copy", false));
        swVibrate.setChecked(getSharedPreferences("vellatix_scanner_prefs", MODE_PRIVATE).getBoolean("scan_vibrate", true));
        swSaveDup.setChecked(getSharedPreferences("vellatix_scanner_prefs", MODE_PRIVATE).getBoolean("save_duplicate", true));

        // Listeners are attached only after the checked states are restored, so restoring them
        // does not fire the toggle listeners.
        swAutoCopy.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));
        swVibrate.setOnCheckedChangeListener(new SettingsToggleListener(this, 1));
        swSaveDup.setOnCheckedChangeListener(new SettingsToggleListener(this, 2));

        View itemTheme = findViewById(R.id.item_theme);
        // The theme row and its value text each get their own code; item_theme is null-checked,
        // while the later rows are used directly and must exist in the layout.
        if (itemTheme != null) itemTheme.setOnClickListener(new SettingsClickListener(this, 1));
        tvThemeValue.setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.item_format).setOnClickListener(new SettingsClickListener(this, 3));
        findViewById(R.id.item_cooldown).setOnClickListener(new SettingsClickListener(this, 4));
        findViewById(R.id.item_privacy).setOnClickListener(new SettingsClickListener(this, 5));

        updateSummaries();
    }

    public final void updateSummaries() {
        int theme = getSharedPreferences("vellatix_scanner_prefs", MODE_PRIVATE).getInt("theme_mode", 0);
        String themeLabel;
        // Same 1 and 2 mapping as onCreate, so any other stored value, default 0 included, is
        // labelled as following the system, matching the mode actually applied.
        if (theme == 1) {
            themeLabel = "正常模式（浅色）";
        } else if (theme == 2) {
            themeLabel = "深色模式";
        } else {
            themeLabel = "跟随系统";
        }
        tvThemeValue.setText(themeLabel);

        String format = getSharedPreferences("vellatix_scanner_prefs", MODE_PRIVATE).getString("export_format", "xlsx");
        // The match ignores case, so "CSV" also counts; every other value, including an unknown
        // string, shows the xlsx label.
        boolean isCsv = "csv".equalsIgnoreCase(format);
        int formatLabelResId;
        if (isCsv) {
            formatLabelResId = R.string.export_format_csv;
        } else {
            formatLabelResId = R.string.export_format_xlsx;
        }
        tvFormatValue.setText(getString(formatLabelResId));

        // The stored number goes through the format string as is; with nothing saved it shows
        // 1500.
        int cd = getSharedPreferences("vellatix_scanner_prefs", MODE_PRIVATE).getInt("duplicate_cooldown", 1500);
        tvCooldownValue.setText(getString(R.string.settings_cooldown_value, cd));
    }

    public final void showThemeDialog() {
        // Items are listed as follow system, light, dark, the same order as the theme_mode values
        // 0, 1 and 2 read in updateSummaries.
        String[] items = {
                getString(R.string.theme_follow_system),
                getString(R.string.theme_light),
                getString(R.string.theme_dark)
        };
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.theme_dialog_title);
        builder.setItems(items, new SettingsDialogListener(this, 1));
        builder.show();
    }

}
