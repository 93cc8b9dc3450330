/*
 * Exercises every input path of the scanner fragment: camera frames through ScanAnalyzer, images
 * picked from storage, photos from a camera app, and frames passed to decodeImage. Each path ends
 * in recordScan writing to the scan-record database. Barcode bitmaps from the base class's
 * code(...) are wrapped in BitmapImageProxy or saved as PNG files, and background decodes run on
 * fragment.executor, which is drained before records are read. The fragment's fields lastCode,
 * lastScanTime, lastRecordedTime and sessionStat are read and rewound directly to drive the
 * time-based rules. Further tests cover the draggable button bar, its clamping, and the parcel
 * round trip of two result types.
 */
package com.vellatix.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import app.history.ActionClickListener;
import app.history.CaptureAction;
import app.history.ImageDecodeTask;
import app.history.ScanAnalyzer;
import app.history.ScannerFragment;
import app.result.ActivityResult;
import app.result.IntentSenderRequest;
import app.scanner.db.ScanRecordDatabase;

import camerastub.BitmapImageProxy;

import com.google.zxing.BarcodeFormat;
import com.vellatix.scanner.model.ScanRecord;
import com.vellatix.scanner.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScannerFragmentTest extends AppTestBase {

    /**
     * The cast holds only while the scanner tab is selected, which it is right after start.
     */
    ScannerFragment scanner(MainActivity activity) {
        return (ScannerFragment) MainActivityTest.shown(activity);
    }

    /**
     * The tests read element 0 as the most recently written record.
     */
    List<ScanRecord> records(Context context) {
        return ScanRecordDatabase.provider.getInstance(context).listRecent(0);
    }

    String status(ScannerFragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * Writes a PNG into the cache dir so it can be handed over as a file Uri; PNG ignores the
     * quality argument, and a file of the same name is overwritten.
     */
    static File png(Context context, Bitmap bitmap, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void cameraFramesRecordACodeReadInTwoFramesInARow() throws Exception {
        MainActivity activity = startMain();
        ScannerFragment fragment = scanner(activity);
        // No camera here: once CameraX has started, the status says so and nothing is bound.
        for (int i = 0; i < 200 && !fragment.cameraStarted && status(fragment).equals(activity.getString(R.string.status_starting)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.err_camera_unavailable), status(fragment));
        assertNull(fragment.camera);

        // Frames are fed straight to analyze, without going through CameraX.
        ScanAnalyzer analyzer = new ScanAnalyzer(fragment, 0);
        BitmapImageProxy frame = new BitmapImageProxy(code(BarcodeFormat.QR_CODE, "https://vellatix.example/a", 300, 300));
        // The analyzer must close each frame it gets; a single read only leaves the code pending
        // and stores nothing.
        analyzer.analyze(frame);
        assertTrue(frame.closed);
        assertTrue(records(activity).isEmpty());
        // A second read of the same code in a row confirms it; the record is written through work
        // posted to the main looper, hence the idle.
        analyzer.analyze(new BitmapImageProxy(code(BarcodeFormat.QR_CODE, "https://vellatix.example/a", 300, 300)));
        shadowOf(Looper.getMainLooper()).idle();

        List<ScanRecord> stored = records(activity);
        assertEquals(1, stored.size());
        assertEquals("https://vellatix.example/a", stored.get(0).getCode());
        assertEquals("QR_CODE", stored.get(0).getFormat());
        // A QR code gets the two-dimensional category, and the record's batch id must match the
        // current session's.
        assertEquals("二维码", stored.get(0).getCategory());
        assertEquals(fragment.sessionStat.getBatchId(), stored.get(0).getBatchId());
        assertTrue(status(fragment).contains("https://vellatix.example/a"));
    }

    @Test
    public void pendingCodeIsForgottenAfter700msWithoutARead() {
        MainActivity activity = startMain();
        ScannerFragment fragment = scanner(activity);
        ScanAnalyzer analyzer = new ScanAnalyzer(fragment, 0);
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        // The first read of ABC-123 sets lastCode as the pending code.
        analyzer.analyze(new BitmapImageProxy(code(BarcodeFormat.CODE_128, "ABC-123", 400, 120)));
        assertEquals("ABC-123", fragment.lastCode);
        // Rewinding lastScanTime by 600 ms keeps the pending code through an empty frame, since
        // 600 is under the 700 ms limit; rewinding by 800 next exceeds it and clears lastCode.
        fragment.lastScanTime = System.currentTimeMillis() - 600;
        analyzer.analyze(new BitmapImageProxy(blank));
        assertEquals("ABC-123", fragment.lastCode);
        fragment.lastScanTime = System.currentTimeMillis() - 800;
        analyzer.analyze(new BitmapImageProxy(blank));
        assertNull(fragment.lastCode);
        // With the pending code gone, this read starts a new pair instead of confirming the old
        // one, so nothing is recorded.
        analyzer.analyze(new BitmapImageProxy(code(BarcodeFormat.CODE_128, "ABC-123", 400, 120)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(records(activity).isEmpty());
    }

    @Test
    public void deniedCameraPermissionSaysSo() {
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        ScannerFragment fragment = scanner(activity);
        // The request code is the one MainActivity used for its camera request at setup; a result
        // of -1 is PackageManager.PERMISSION_DENIED.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(activity.getString(R.string.err_decode), status(fragment));
    }

    @Test
    public void pickedImageIsDecodedAndRecorded() throws Exception {
        MainActivity activity = startMain();
        ScannerFragment fragment = scanner(activity);
        // Across these tests the CaptureAction argument 2 leads to image picking, 1 to the
        // camera-app photo, and 0 to live capture.
        new CaptureAction(fragment, 2).invoke();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File image = png(activity, code(BarcodeFormat.CODE_128, "PICK-128", 500, 150), "picked.png");
        // The result is delivered as if the picker returned this file Uri; decoding then runs on
        // fragment.executor.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        drain(fragment.executor);
        assertEquals("CODE_128", records(activity).get(0).getFormat());
        // CODE_128 is a linear format and gets the one-dimensional category.
        assertEquals("一维码", records(activity).get(0).getCategory());

        // An image with no code gives a message and no record.
        new CaptureAction(fragment, 2).invoke();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(activity, blank, "blank.png"))));
        drain(fragment.executor);
        assertEquals(activity.getString(R.string.err_no_code), ShadowToast.getTextOfLatestToast());
        // The blank image only produced a toast, so the count stays at the single earlier record.
        assertEquals(1, records(activity).size());
    }

    @Test
    public void photoResultArrivingWhileStoppedIsDecodedOnStart() throws Exception {
        MainActivity activity = startMain();
        ScannerFragment fragment = scanner(activity);
        // Without a camera app the launch is skipped with a message.
        new CaptureAction(fragment, 1).invoke();
        assertEquals(activity.getString(R.string.err_no_camera), ShadowToast.getTextOfLatestToast());

        // A component with an IMAGE_CAPTURE filter lets the capture intent resolve, so the launch
        // goes ahead this time.
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cameraApp, captureFilter());
        new CaptureAction(fragment, 1).invoke();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The output extra is the FileProvider content Uri for photoFile under the images path,
        // which is where the camera app is told to write.
        assertEquals("content://com.vellatix.scanner.fileprovider/images/" + fragment.photoFile.getName(),
                capture.getParcelableExtra("output").toString());
        // The test writes the DATA_MATRIX image into photoFile itself, doing the camera app's
        // part.
        try (FileOutputStream out = new FileOutputStream(fragment.photoFile)) {
            code(BarcodeFormat.DATA_MATRIX, "DM-42", 240, 240).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result arrives while the activity is stopped, so no record exists yet; the decode
        // happens only after start and resume.
        controller.pause().stop();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(records(activity).isEmpty());
        controller.start().resume();
        drain(fragment.executor);
        assertEquals("DM-42", records(activity).get(0).getCode());
        assertEquals("DATA_MATRIX", records(activity).get(0).getFormat());
    }

    /**
     * Intents passed to startActivity carry CATEGORY_DEFAULT, so the filter needs that category
     * for the capture intent to match.
     */
    static IntentFilter captureFilter() {
        IntentFilter filter = new IntentFilter("android.media.action.IMAGE_CAPTURE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Test
    public void previewFrameDecodeTorchAndActionButton() throws Exception {
        MainActivity activity = startMain();
        ScannerFragment fragment = scanner(activity);
        // With no bound camera, capture and the torch button each show a toast, giving two toasts,
        // and torchOn stays false.
        new CaptureAction(fragment, 0).invoke();
        assertEquals(activity.getString(R.string.err_camera_not_ready), ShadowToast.getTextOfLatestToast());
        new ActionClickListener(fragment, 0).onClick(fragment.btnTorch);
        assertFalse(fragment.torchOn);
        assertEquals(2, ShadowToast.shownToastCount());

        // The decoded frame is recorded only after the executor drains.
        fragment.decodeImage(new ImageDecodeTask(1, code(BarcodeFormat.QR_CODE, "FRAME-1", 300, 300)));
        drain(fragment.executor);
        assertEquals("FRAME-1", records(activity).get(0).getCode());

        // The action button drops the pending code and asks for the camera again.
        fragment.lastCode = "X";
        fragment.getView().findViewById(R.id.btn_action).performClick();
        assertNull(fragment.lastCode);
        assertEquals(activity.getString(R.string.status_starting), status(fragment));
        // Tapping a recent record copies its code.
        View recent = ((androidx.recyclerview.widget.RecyclerView) fragment.getView().findViewById(R.id.recycler_recent)).getChildAt(0);
        recent.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FRAME-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void recordScanFollowsCooldownDuplicateAndSettings() {
        MainActivity activity = startMain();
        ScannerFragment fragment = scanner(activity);
        android.content.SharedPreferences prefs = activity.getSharedPreferences("vellatix_scanner_prefs", 0);
        // apply updates the in-memory values at once, so the recordScan calls right after already
        // see auto copy on and a 500 ms cooldown.
        prefs.edit().putBoolean("auto_copy", true).putInt("duplicate_cooldown", 500).apply();
        // Two scans of C1 inside the 500 ms cooldown yield one record with repeat flag 1; auto
        // copy and the default vibrate both fire.
        fragment.recordScan("C1", "EAN_13");
        fragment.recordScan("C1", "EAN_13");
        assertEquals(1, records(activity).size());
        assertEquals(1, records(activity).get(0).getRepeatFlag());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("C1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // Moving lastRecordedTime back 600 ms puts the next scan past the 500 ms cooldown. It is
        // stored as a repeat: flag 2, count 2, session total 2 with one duplicate.
        fragment.lastRecordedTime -= 600;
        fragment.recordScan("C1", "EAN_13");
        ScanRecord second = records(activity).get(0);
        assertEquals(2, second.getRepeatFlag());
        assertEquals(2, second.getRepeatCount());
        assertEquals(2, fragment.sessionStat.getTotal());
        assertEquals(1, fragment.sessionStat.getDuplicateCount());

        // With save_duplicate off, a repeat past the cooldown is not stored; the count stays 2 and
        // the status names the skipped code.
        prefs.edit().putBoolean("save_duplicate", false).apply();
        fragment.lastRecordedTime -= 600;
        fragment.recordScan("C1", "EAN_13");
        assertEquals(2, records(activity).size());
        assertEquals(activity.getString(R.string.status_duplicate_skipped, "C1"), status(fragment));
        // PDF_417 is placed in the same two-dimensional category as QR codes.
        fragment.recordScan("X9", "PDF_417");
        assertEquals("二维码", records(activity).get(0).getCategory());
    }

    @Test
    public void floatingBarDragsWithinThePreviewAndTapRunsItsAction() {
        MainActivity activity = startMain();
        ScannerFragment fragment = scanner(activity);
        View bar = fragment.fabBar;
        View pick = fragment.getView().findViewById(R.id.btn_pick_image);
        // The drag checks depend on the bar being laid out, shown by a non-zero width.
        assertTrue(bar.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // Moving from (10, 10) to (5000, -5000) drags far past the preview. Clamping sets
        // translationX to previewWidth - barWidth - barLeft, putting the bar on the right edge,
        // and translationY to -barTop, putting it on the top edge.
        pick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5000, -5000, 0));
        pick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5000, -5000, 0));
        float maxX = fragment.previewArea.getWidth() - bar.getWidth() - bar.getLeft();
        assertEquals(maxX, bar.getTranslationX(), 0.01);
        assertEquals(-bar.getTop(), bar.getTranslationY(), 0.01);
        // A drag does not count as a tap, so no picker starts, and the clamped offsets are saved
        // as ints under fab_x and fab_y.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        android.content.SharedPreferences prefs = activity.getSharedPreferences("vellatix_scanner_prefs", 0);
        assertEquals((int) maxX, prefs.getInt("fab_x", 0));
        assertEquals(-bar.getTop(), prefs.getInt("fab_y", 0));

        // A move of 2 by 1 pixels is small enough to count as a tap and runs the pick action.
        pick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 12, 11, 0));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // A new scanner tab puts the bar back where it was left.
        activity.findViewById(R.id.nav_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.nav_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new fragment instance gets the saved fab_x, not the old view's state.
        assertEquals(maxX, scanner(activity).fabBar.getTranslationX(), 0.01);
    }

    @Test
    public void clampKeepsTheBarInsideItsBounds() {
        MainActivity activity = startMain();
        ScannerFragment fragment = scanner(activity);
        View bar = fragment.fabBar;
        // clampX turns -10000 into -barLeft (bar at the preview's left edge) and returns 3
        // unchanged as it is in range; clampY turns 10000 into previewHeight - barHeight - barTop.
        assertEquals(-bar.getLeft(), ScannerFragment.clampX(bar, fragment.previewArea, -10000), 0.01);
        assertEquals(3f, ScannerFragment.clampX(bar, fragment.previewArea, 3f), 0.01);
        assertEquals(fragment.previewArea.getHeight() - bar.getHeight() - bar.getTop(), ScannerFragment.clampY(bar, fragment.previewArea, 10000), 0.01);
    }

    @Test
    public void resultTypesSurviveAParcelRoundTrip() {
        // Three objects are written in order and read back from position 0 in the same order, so
        // each read must consume exactly what its write produced; the null-data ActivityResult
        // must come back with null data.
        Parcel parcel = Parcel.obtain();
        new ActivityResult(-1, new Intent("x").putExtra("k", "v")).writeToParcel(parcel, 0);
        new ActivityResult(0, null).writeToParcel(parcel, 0);
        // The request has no sender, fill-in intent y, flags mask 3 and flag values 1.
        new IntentSenderRequest(null, new Intent("y"), 3, 1).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityResult ok = ActivityResult.CREATOR.createFromParcel(parcel);
        assertEquals(-1, ok.resultCode);
        assertEquals("v", ok.data.getStringExtra("k"));
        assertNull(ActivityResult.CREATOR.createFromParcel(parcel).data);
        IntentSenderRequest request = IntentSenderRequest.CREATOR.createFromParcel(parcel);
        assertEquals("y", request.fillInIntent.getAction());
        assertEquals(3, request.flagsMask);
        assertEquals(1, request.flagsValues);
        parcel.recycle();
    }
}
