/*
 * Drives the history screen of a started MainActivity against the real scan record database. Rows
 * go straight into scan_record through the provider, openHistory rebuilds the history fragment so
 * it reloads them, and row lays out the fragment's RecyclerView so item views exist. The last test
 * builds a version 1 database file by hand and checks how opening it marks repeated codes.
 */
package com.vellatix.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryFragment;
import app.scanner.db.ScanRecordDatabase;

import com.vellatix.scanner.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * AppTestBase clears ScanRecordDatabase.instance before each test and closes it after, so each
 * test starts from a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest extends AppTestBase {

    /** Inserts a row the way the scanner stores one. */
    static void insert(Context context, String code, String format, long time, int flag, int count, String note) {
        // Columns are set directly, so repeatFlag and repeatCount are stored exactly as passed.
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("format", format);
        values.put("scanTime", time);
        values.put("repeatFlag", flag);
        values.put("repeatCount", count);
        values.put("note", note);
        ScanRecordDatabase.provider.getInstance(context).getWritableDatabase().insert("scan_record", null, values);
    }

    /** Two codes, one of them scanned twice. */
    static void sample(Context context) {
        // Times 1000, 2000 and 3000 give a newest-first order of A100 at 3000 with flag 2, then
        // B200, then A100 at 1000 with flag 1.
        insert(context, "A100", "QR_CODE", 1000L, 1, 1, "");
        insert(context, "B200", "EAN_13", 2000L, 1, 1, "货架三");
        insert(context, "A100", "QR_CODE", 3000L, 2, 2, "");
    }

    HistoryFragment openHistory(MainActivity activity) {
        // Going through the menu tab first makes the history tap a new selection, which builds a
        // fresh HistoryFragment; tapping the history tab while it is shown would be a reselection
        // that keeps the old fragment.
        activity.findViewById(R.id.nav_menu).performClick();
        activity.findViewById(R.id.nav_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (HistoryFragment) MainActivityTest.shown(activity);
    }

    static String clipboard(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static View row(HistoryFragment fragment, int position) {
        RecyclerView list = fragment.recycler;
        // A RecyclerView makes no item views until it is measured and laid out; 480 by 800 px
        // holds these few rows, so the child index matches the adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void listsNewestFirstWithCountBadgeAndEmptyCard() {
        MainActivity activity = startMain();
        HistoryFragment fragment = openHistory(activity);
        assertEquals(View.VISIBLE, fragment.cardEmpty.getVisibility());
        assertEquals("共 0 条", fragment.tvCount.getText().toString());

        // The fragment was built before these rows existed, so it is opened again to load them.
        sample(activity);
        fragment = openHistory(activity);
        assertEquals(View.GONE, fragment.cardEmpty.getVisibility());
        assertEquals("共 3 条", fragment.tvCount.getText().toString());
        // Row 0 is the A100 scan at 3000, and its badge and 第2次 text follow its stored repeatFlag
        // 2 and repeatCount 2; row 1, B200, has flag 1.
        View first = row(fragment, 0);
        assertEquals("2 重复", ((TextView) first.findViewById(R.id.tvCode)).getText().toString());
        assertEquals("A100", ((TextView) first.findViewById(R.id.tvPlatform)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tvTimestamp)).getText().toString().startsWith("QR_CODE · 第2次 · "));
        assertEquals("1 不重复", ((TextView) row(fragment, 1).findViewById(R.id.tvCode)).getText().toString());
    }

    @Test
    public void searchMatchesInsideCodeFormatAndNoteTrimmed() {
        MainActivity activity = startMain();
        sample(activity);
        HistoryFragment fragment = openHistory(activity);
        // The query is trimmed to 10, which occurs in both A100 codes but not in B200.
        fragment.etSearch.setText("  10 ");
        assertEquals(2, fragment.adapter.getItemCount());
        // Lower-case ean still finds the EAN_13 format, so matching ignores case.
        fragment.etSearch.setText("ean");
        assertEquals(1, fragment.adapter.getItemCount());
        // 货架 matches part of B200's note, 货架三.
        fragment.etSearch.setText("货架");
        assertEquals("B200", ((TextView) row(fragment, 0).findViewById(R.id.tvPlatform)).getText().toString());
        fragment.etSearch.setText("nothing");
        assertEquals(View.VISIBLE, fragment.cardEmpty.getVisibility());
    }

    @Test
    public void selectionModeTogglesRowsAndCopiesExportsDeletesTheSelection() {
        MainActivity activity = startMain();
        sample(activity);
        HistoryFragment fragment = openHistory(activity);
        fragment.btnCopySelected.performClick();
        fragment.btnSelectMode.performClick();
        assertEquals(View.VISIBLE, fragment.selectionBar.getVisibility());
        assertEquals("取消选择", fragment.btnSelectMode.getText().toString());
        // Entering selection mode with nothing chosen disables the action buttons.
        assertFalse(fragment.btnCopySelected.isEnabled());

        // In selection mode a tap on a row toggles it: one tap enables the actions, and a second
        // tap clears the selection again.
        row(fragment, 0).performClick();
        assertTrue(fragment.btnDeleteSelected.isEnabled());
        row(fragment, 0).performClick();
        assertFalse(fragment.btnCopySelected.isEnabled());
        // An empty selection copies nothing and says so.
        fragment.copyCodes(fragment.adapter.getSelectedRecords());
        assertEquals(activity.getString(R.string.records_empty), ShadowToast.getTextOfLatestToast());

        // Rows 0 and 1 are A100 at 3000 and B200, copied one code per line in list order.
        row(fragment, 0).performClick();
        row(fragment, 1).performClick();
        fragment.btnCopySelected.performClick();
        assertEquals("A100\nB200", clipboard(activity));
        assertEquals("已复制 2 条", ShadowToast.getTextOfLatestToast());

        // Confirming the dialog deletes both selected rows, leaves only A100 at 1000 and ends
        // selection mode.
        fragment.btnDeleteSelected.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals("A100", ((TextView) row(fragment, 0).findViewById(R.id.tvPlatform)).getText().toString());
        assertEquals(View.GONE, fragment.selectionBar.getVisibility());
        assertEquals("已删除 2 条记录", ShadowToast.getTextOfLatestToast());

        // Select all picks the single remaining row, and leaving selection mode clears
        // selectedIds.
        fragment.btnSelectMode.performClick();
        fragment.btnSelectAll.performClick();
        assertEquals(1, fragment.adapter.getSelectedRecords().size());
        assertTrue(fragment.btnExportSelected.isEnabled());
        fragment.btnSelectMode.performClick();
        assertTrue(fragment.adapter.selectedIds.isEmpty());
        assertEquals("选择", fragment.btnSelectMode.getText().toString());
    }

    @Test
    public void copyAllAndRecordOptions() {
        MainActivity activity = startMain();
        HistoryFragment fragment = openHistory(activity);
        // Export with no rows only shows export_empty.
        fragment.btnExportAll.performClick();
        assertEquals(activity.getString(R.string.export_empty), ShadowToast.getTextOfLatestToast());
        sample(activity);
        fragment = openHistory(activity);
        // Copy all keeps list order and duplicates: the newest A100, then B200, then the older
        // A100.
        fragment.btnCopyAll.performClick();
        assertEquals("A100\nB200\nA100", clipboard(activity));

        // Outside selection mode a tap on a row opens a three-item options list, and item 0 copies
        // that row's code.
        row(fragment, 1).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, options.getListView().getAdapter().getCount());
        options.getListView().performItemClick(null, 0, 0);
        assertEquals("B200", clipboard(activity));

        // A long press opens an options list too, and item 2 leads to a confirmation that removes
        // B200, leaving two rows and none with that code.
        row(fragment, 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals(0, ScanRecordDatabase.provider.getInstance(activity).countByCode("B200"));
    }

    @Test
    public void upgradeFromVersion1MarksRepeatedCodes() {
        // Creates the tables on a raw database file and stamps it version 1, so the next open
        // through the provider finds an older version and upgrades it.
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(ScanRecordDatabase.DATABASE_NAME), null);
        new ScanRecordDatabase(context, ScanRecordDatabase.DATABASE_NAME, null, 1).onCreate(v1);
        v1.setVersion(1);
        v1.close();
        // DUP appears twice among the four plain rows, so after the upgrade both DUP rows carry
        // repeatFlag 2 while X and ONE keep 1.
        insertV1(context, "DUP", "X", "DUP", "ONE");
        assertEquals(2, ScanRecordDatabase.provider.getInstance(context).countQuery("SELECT COUNT(*) FROM scan_record WHERE repeatFlag=2"));
        assertEquals(2, ScanRecordDatabase.provider.getInstance(context).countQuery("SELECT COUNT(*) FROM scan_record WHERE repeatFlag=1"));
    }

    static void insertV1(Context context, String... codes) {
        // Opened directly rather than through ScanRecordDatabase, so the stored version 1 is left
        // as it is; each row gets only code and repeatFlag 1.
        SQLiteDatabase v1 = SQLiteDatabase.openDatabase(context.getDatabasePath(ScanRecordDatabase.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String code : codes) {
            ContentValues values = new ContentValues();
            values.put("code", code);
            values.put("repeatFlag", 1);
            v1.insert("scan_record", null, values);
        }
        v1.close();
    }
}
