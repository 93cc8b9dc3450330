/*
 * Reads the shared ScanRecordDatabase.instance without a lock and enters the synchronized block
 * only while it is still null, so once the database exists each call is a single field read.
 */
package pool;

import android.content.Context;

import app.scanner.db.ScanRecordDatabase;

import dbaccess.DatabaseProvider;

/**
 * Keeps the one ScanRecordDatabase of the process in ScanRecordDatabase.instance and creates it on
 * first use, on the application context.
 */
public final class DatabaseSingleton implements DatabaseProvider {
    public final int kind;

    public DatabaseSingleton(int kind) {
        this.kind = kind;
    }

    @Override
    public final ScanRecordDatabase getInstance(Context context) {
        ScanRecordDatabase database = ScanRecordDatabase.instance;
        if (database == null) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored a database
                // between the first check and entering the block, and creating a second one would
                // replace it.
                database = ScanRecordDatabase.instance;
                if (database == null) {
                    database = new ScanRecordDatabase(context.getApplicationContext(),
                            ScanRecordDatabase.DATABASE_NAME, null, ScanRecordDatabase.DATABASE_VERSION);
                    ScanRecordDatabase.instance = database;
                }
            }
        }
        return database;
    }
}
