package dbaccess;

import android.content.Context;

import app.scanner.db.ScanRecordDatabase;

/** Hands out the scan record database for a context. */
public interface DatabaseProvider {
    ScanRecordDatabase getInstance(Context context);
}
