/*
 * Drives the menu tab, the settings screen and the about screen against the real preferences file
 * vellatix_scanner_prefs and the scan-record database. Helpers open the menu by starting
 * MainActivity, tapping the menu tab and idling the looper. Others read a TextView's text, or
 * press a button on the newest dialog and then idle so work queued by its click handler runs.
 * Settings and about are built from the very intent the menu row started, so each test also checks
 * that row's wiring.
 */
package com.vellatix.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.scanner.db.ScanRecordDatabase;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.vellatix.scanner.ui.AboutActivity;
import com.vellatix.scanner.ui.MainActivity;
import com.vellatix.scanner.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuSettingsAboutTest extends AppTestBase {

    MainActivity openMenu() {
        MainActivity activity = startMain();
        activity.findViewById(R.id.nav_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The button argument is one of the AlertDialog.BUTTON_* constants; idling afterwards lets the
     * screen refresh before the next assertion.
     */
    static void press(int button) {
        latestDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowDialog remembers the most recently shown dialog; the cast assumes it is an androidx
     * AlertDialog.
     */
    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuCountsByRepeatFlagAndClearsAllAfterAsking() {
        // The counts below depend on the repeat flags of the rows these two calls write; 2 unique
        // plus 1 duplicate covers only 3 of the 4 rows, so the unique and duplicate counts need
        // not add up to the total.
        HistoryFragmentTest.sample(org.robolectric.RuntimeEnvironment.getApplication());
        HistoryFragmentTest.insert(org.robolectric.RuntimeEnvironment.getApplication(), "Z", "QR_CODE", 5L, 0, 1, "");
        MainActivity activity = openMenu();
        assertEquals("版本 3.0.0", text(activity, R.id.tvVersion));
        assertEquals("4", text(activity, R.id.tvCountAll));
        assertEquals("2", text(activity, R.id.tvCountUnique));
        assertEquals("1", text(activity, R.id.tvCountDuplicate));

        activity.findViewById(R.id.rowClearAll).performClick();
        // The negative button dismisses without clearing, which is why the total still reads 4.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("4", text(activity, R.id.tvCountAll));
        activity.findViewById(R.id.rowClearAll).performClick();
        // Confirming deletes every record, the total refreshes to 0, and a toast reports it.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", text(activity, R.id.tvCountAll));
        assertEquals(activity.getString(R.string.clear_all_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsStoreEachChoiceAndShowItsSummary() {
        MainActivity main = openMenu();
        main.findViewById(R.id.rowSettings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Mode 0 is Context.MODE_PRIVATE; this must be the same file the settings switches write
        // to, or the reads below would see defaults.
        android.content.SharedPreferences prefs = activity.getSharedPreferences("vellatix_scanner_prefs", 0);
        MaterialSwitch autoCopy = activity.findViewById(R.id.sw_auto_copy);
        MaterialSwitch vibrate = activity.findViewById(R.id.sw_vibrate);
        // Defaults with an empty preference file: auto copy off, vibrate on, and save duplicates
        // on.
        assertFalse(autoCopy.isChecked());
        assertTrue(vibrate.isChecked());
        assertTrue(((MaterialSwitch) activity.findViewById(R.id.sw_save_duplicate)).isChecked());
        // Each switch click writes its preference at once, so the reads right after see the
        // flipped values.
        autoCopy.performClick();
        vibrate.performClick();
        activity.findViewById(R.id.sw_save_duplicate).performClick();
        assertTrue(prefs.getBoolean("auto_copy", false));
        assertFalse(prefs.getBoolean("scan_vibrate", true));
        assertFalse(prefs.getBoolean("save_duplicate", true));
        // Default summaries: follow the system theme, XLSX export and a 1500 ms cooldown.
        assertEquals("跟随系统", text(activity, R.id.tv_theme_value));
        assertEquals("Excel（XLSX）", text(activity, R.id.tv_format_value));
        assertEquals("1500 毫秒", text(activity, R.id.tv_cooldown_value));

        activity.findViewById(R.id.item_theme).performClick();
        // The theme list runs follow system (index 0), light (1) and dark (2); picking 2 stores 2
        // under theme_mode and sets the night mode to MODE_NIGHT_YES.
        assertEquals("正常模式（浅色）", latestDialog().getListView().getAdapter().getItem(1).toString());
        latestDialog().getListView().performItemClick(null, 2, 2);
        assertEquals(2, prefs.getInt("theme_mode", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("深色模式", text(activity, R.id.tv_theme_value));
        // The value text opens the same chooser as its row; index 1 then maps to MODE_NIGHT_NO and
        // index 0 to MODE_NIGHT_FOLLOW_SYSTEM.
        activity.findViewById(R.id.tv_theme_value).performClick();
        latestDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        latestDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        activity.findViewById(R.id.item_format).performClick();
        // Format index 1 stores the string csv under export_format and the summary shows CSV.
        latestDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("csv", prefs.getString("export_format", ""));
        assertEquals("CSV", text(activity, R.id.tv_format_value));
        activity.findViewById(R.id.item_cooldown).performClick();
        // Cooldown entries are labelled in milliseconds: index 3 is 3000 ms and index 0 is 500,
        // stored as an int under duplicate_cooldown.
        assertEquals("3000 毫秒", latestDialog().getListView().getAdapter().getItem(3).toString());
        latestDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(500, prefs.getInt("duplicate_cooldown", 0));
        assertEquals("500 毫秒", text(activity, R.id.tv_cooldown_value));

        // Records are seeded first so the privacy reset has something to delete; after it is
        // confirmed, scan_record counts 0 rows.
        HistoryFragmentTest.sample(activity);
        activity.findViewById(R.id.item_privacy).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, ScanRecordDatabase.provider.getInstance(activity).countQuery("SELECT COUNT(*) FROM scan_record"));
        assertEquals(activity.getString(R.string.settings_reset_done), ShadowToast.getTextOfLatestToast());
        ((MaterialToolbar) activity.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndDisclaimerWhoseContactFallsBackWhenNothingStarts() {
        MainActivity main = openMenu();
        main.findViewById(R.id.rowAbout).performClick();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("版本 3.0.0", text(activity, R.id.tv_version));
        // With checkActivities(true), starting an intent that resolves to nothing throws
        // ActivityNotFoundException. The contact action then takes its fallback: it copies the
        // account to the clipboard and shows the toast checked below.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tv_copyright).performClick();
        AlertDialog disclaimer = latestDialog();
        // The disclaimer text is read through android.R.id.message, the view AlertDialog uses for
        // its message.
        assertTrue(((TextView) disclaimer.findViewById(android.R.id.message)).getText().toString().contains("examplesoft"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("已复制账号 example_account，请在微信中搜索联系我们", ShadowToast.getTextOfLatestToast());
        assertEquals("example_account", HistoryFragmentTest.clipboard(activity));

        // With WeChat present, its scheme is opened instead.
        shadowOf(activity.getApplication()).checkActivities(false);
        activity.findViewById(R.id.tv_copyright).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("weixin://", shadowOf(activity).getNextStartedActivity().getDataString());

        ((MaterialToolbar) activity.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
