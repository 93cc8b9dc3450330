/*
 * SQLite helper for one scan_record table: onCreate builds the table and its indexes, and
 * onUpgrade marks repeated codes when coming from version 1. Each query method opens the readable
 * database, reads through a Cursor and closes it via CloseableKt.closeFinally on both the normal
 * and the exception path. listRecent turns each row into a ScanRecord through readRecord.
 */
package app.scanner.db;

import pool.DatabaseSingleton;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vellatix.scanner.model.ScanRecord;

import java.util.ArrayList;

public final class ScanRecordDatabase extends SQLiteOpenHelper {
    public static volatile ScanRecordDatabase instance;
    public static final DatabaseSingleton provider = new DatabaseSingleton(10);
    public static final String DATABASE_NAME = "vellatix_scanner.db";
    /** Version 2 marks repeated codes; onUpgrade brings a version 1 database up to it. */
    public static final int DATABASE_VERSION = 2;

    public ScanRecordDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Reads columns by name, so a missing column throws IllegalArgumentException instead of
     * shifting values. Null text becomes an empty string, except category, which falls back to a
     * fixed default string. starred is true only when the stored value is exactly 1, so 0 or 2
     * both read as false.
     */
    public static ScanRecord readRecord(Cursor cursor) {
        String code;
        String format;
        String category;
        String batchId;
        String note;
        return new ScanRecord(cursor.getLong(cursor.getColumnIndexOrThrow("id")), (code = cursor.getString(cursor.getColumnIndexOrThrow("code"))) == null ? "" : code, (format = cursor.getString(cursor.getColumnIndexOrThrow("format"))) == null ? "" : format, cursor.getInt(cursor.getColumnIndexOrThrow("scanType")), (category = cursor.getString(cursor.getColumnIndexOrThrow("category"))) == null ? "\u672a\u77e5" : category, cursor.getLong(cursor.getColumnIndexOrThrow("scanTime")), cursor.getInt(cursor.getColumnIndexOrThrow("repeatFlag")), cursor.getInt(cursor.getColumnIndexOrThrow("repeatCount")), (batchId = cursor.getString(cursor.getColumnIndexOrThrow("batchId"))) == null ? "" : batchId, (note = cursor.getString(cursor.getColumnIndexOrThrow("note"))) == null ? "" : note, cursor.getInt(cursor.getColumnIndexOrThrow("starred")) == 1);
    }

    /**
     * Counts rows with exactly this code, bound as a query argument; an empty result gives 0.
     */
    public final int countByCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");

        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM scan_record WHERE code=?", new String[]{code});

        int result;
        try {
            result = c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Throwable th) {
            // Closes the cursor before rethrowing; a failure in close is added to th as suppressed
            // instead of replacing it.
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        CloseableKt.closeFinally(c, null);
        return result;
    }



    /**
     * Returns records newest first by scanTime; limit 20 appends LIMIT 20, while 0 or any negative
     * value returns every row.
     */
    public final ArrayList listRecent(int limit) {
        String sql = limit > 0
                ? "SELECT * FROM scan_record ORDER BY scanTime DESC LIMIT " + limit
                : "SELECT * FROM scan_record ORDER BY scanTime DESC";

        Cursor c = getReadableDatabase().rawQuery(sql, null);
        ArrayList result;
        try {
            result = new ArrayList();
            while (c.moveToNext()) {
                result.add(readRecord(c));
            }
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }


        CloseableKt.closeFinally(c, null);
        return result;
    }


    /**
     * Runs the caller's SQL with no bound arguments and returns the first column of the first row
     * as an int, or 0 when the query yields no rows.
     */
    public final int countQuery(String sql) {
        Cursor c = getReadableDatabase().rawQuery(sql, null);

        int result;
        try {
            result = c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Throwable th) {
            CloseableKt.closeFinally(c, th);
            throw th;
        }
        CloseableKt.closeFinally(c, null);
        return result;
    }





    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        db.execSQL("CREATE TABLE IF NOT EXISTS scan_record (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    code TEXT NOT NULL,\n    format TEXT,\n    scanType INTEGER,\n    category TEXT,\n    scanTime INTEGER,\n    repeatFlag INTEGER,\n    repeatCount INTEGER,\n    batchId TEXT,\n    note TEXT,\n    starred INTEGER\n)");
        // The code index covers lookups by code such as countByCode, and the scanTime index
        // matches the ordering in listRecent.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_code ON scan_record(code)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_scan_time ON scan_record(scanTime)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_batch ON scan_record(batchId)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Every row whose code appears at least twice gets repeatFlag 2, including its earliest
        // row: a code scanned three times marks all three rows. repeatCount is left unchanged.
        if (oldVersion < 2) {
            db.execSQL("UPDATE scan_record SET repeatFlag=2 WHERE code IN (SELECT code FROM scan_record GROUP BY code HAVING COUNT(*) >= 2)");
        }
    }
}
