package com.vellatix.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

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
        // FileProvider keeps its paths per authority in a static cache; each test has its own cache dir.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void closeDatabase() {
        if (ScanRecordDatabase.instance != null) {
            ScanRecordDatabase.instance.close();
        }
        ScanRecordDatabase.instance = null;
    }

    /** A black-on-white code image with a 20 px quiet zone, made with zxing's encoder. */
    public static Bitmap code(BarcodeFormat format, String text, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height, Collections.singletonMap(EncodeHintType.MARGIN, 0));
            int w = matrix.getWidth() + 40;
            int[] pixels = new int[w * (matrix.getHeight() + 40)];
            for (int y = 0; y < matrix.getHeight() + 40; y++) {
                for (int x = 0; x < w; x++) {
                    boolean dark = x >= 20 && y >= 20 && x < w - 20 && y < matrix.getHeight() + 20 && matrix.get(x - 20, y - 20);
                    pixels[y * w + x] = dark ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            return Bitmap.createBitmap(pixels, w, matrix.getHeight() + 40, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the work queued on executor, then runs what it posted to the main thread. */
    public static void drain(ExecutorService executor) throws Exception {
        executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera permission is granted, as on a device where the user allowed it. */
    protected MainActivity startMain() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
