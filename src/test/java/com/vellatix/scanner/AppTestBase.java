package com.vellatix.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.scanner.UpdateChecker;
import app.scanner.db.ScanRecordDatabase;

import com.vellatix.scanner.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as Android would, with the update address on a closed local port. */
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;

    @Before
    public void resetProcessState() {
        System.setProperty("vellatix.update.url", "http://127.0.0.1:9/update.txt");
        ScanRecordDatabase.instance = null;
        UpdateChecker.checking = false;
    }

    @After
    public void closeDatabase() {
        if (ScanRecordDatabase.instance != null) {
            ScanRecordDatabase.instance.close();
        }
        ScanRecordDatabase.instance = null;
    }

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
