/*
 * Connects a ScannerFragment to CameraX frames and to activity results. As an analyzer, it reads
 * each frame with the fragment's lazily created barcode reader. It reports a code on the UI thread
 * only after the same text is decoded in two frames in a row. The debounce state lives on the
 * fragment in lastCode, readCount and lastScanTime. As a result callback, mode 1 binds the camera
 * after a permission answer, mode 2 decodes a picked Uri, and any other mode decodes the photo a
 * capture intent wrote to photoFile.
 */
package app.history;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;

import app.scanner.DeferredTask;

import com.vellatix.scanner.R;

import java.io.File;

import zxingcpp.BarcodeReader;

/**
 * One class serves two roles: mode picks how onActivityResult(Object) treats its value, and analyze
 * handles camera frames for the owner.
 */
public final class ScanAnalyzer implements ImageAnalysis.Analyzer, app.result.ActivityResultCallback {
    /**
     * 1 handles a permission result, 2 handles a picked Uri, and any other value handles a capture
     * result; analyze ignores it.
     */
    public final int mode;
    public final ScannerFragment owner;

    public ScanAnalyzer(ScannerFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object value) {
        switch (this.mode) {
            case 1: {
                Boolean granted = (Boolean) value;
                ScannerFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(granted);
                // The camera is bound only when permission was granted and the fragment still has
                // a view. CameraBindTask runs on the main thread once the provider future
                // completes. A denial or a missing view puts err_decode in the status line.
                if (granted.booleanValue() && fragment.getView() != null) {
                    com.google.common.util.concurrent.ListenableFuture providerFuture = ProcessCameraProvider.Companion.getInstance(fragment.requireContext());
                    providerFuture.addListener(new CameraBindTask(providerFuture, 10, fragment), androidx.core.content.ContextCompat.getMainExecutor(fragment.requireContext()));
                } else {
                    TextView textView = fragment.tvStatus;
                    if (textView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
                        throw null;
                    }
                    textView.setText(R.string.err_decode);
                }
                return;
            }
            case 2: {
                Uri uri = (Uri) value;
                ScannerFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null Uri, as when the picker is dismissed, decodes nothing.
                if (uri != null) {
                    fragment.decodeImage(new UriBitmapLoader(fragment, uri));
                }
                return;
            }
            default: {
                app.result.ActivityResult activityResult = (app.result.ActivityResult) value;
                ScannerFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // After a cancelled capture photoFile is not read.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    File file = fragment.photoFile;
                    if (file != null) {
                        fragment.decodeImage(new ImageDecodeTask(2, file));
                    }
                }
                return;
            }
        }
    }

    @Override
    public void analyze(ImageProxy imageProxy) {
        ScannerFragment scannerFragment = this.owner;

        try {
            kotlin.Lazy lazyReader = scannerFragment.reader;
            // Only the first result in a frame is used; firstOrNull yields null for an empty list.
            BarcodeReader.Result result = (BarcodeReader.Result) kotlin.collections.CollectionsKt.firstOrNull(((BarcodeReader) lazyReader.getValue()).read(imageProxy));
            String text = result != null ? result.getText() : null;
            long currentTimeMillis = System.currentTimeMillis();

            // A pending code is forgotten after 700 ms without a read
            if (result == null || text == null || text.length() == 0) {
                // For example, a code last read at time 1000 is cleared by an empty frame at 1701
                // but not by one at 1700.
                if (scannerFragment.lastScanTime > 0 && currentTimeMillis - scannerFragment.lastScanTime > 700) {
                    scannerFragment.lastCode = null;
                    scannerFragment.readCount = 0;
                    scannerFragment.lastScanTime = 0L;
                }
                return;
            }

            // The format name travels with the text to the UI-thread task.
            String name = result.getFormat().name();
            // A new text restarts the count at 1; readCount here counts consecutive reads of the
            // same text.
            if (!text.equals(scannerFragment.lastCode)) {
                scannerFragment.lastCode = text;
                scannerFragment.readCount = 1;
                scannerFragment.lastScanTime = currentTimeMillis;
                return;
            }

            // A code is reported once it was read in two frames in a row
            scannerFragment.readCount++;
            scannerFragment.lastScanTime = currentTimeMillis;
            // Frames A, A report A on the second frame. Frames A, B, A report nothing, because B
            // restarts the count and the next A starts again at 1.
            if (scannerFragment.readCount < 2) {
                return;
            }

            // State is cleared before posting, so a code held in view is reported again after two
            // more frames.
            scannerFragment.lastCode = null;
            scannerFragment.readCount = 0;
            scannerFragment.lastScanTime = 0L;
            // The report runs on the UI thread because analyze is called on the analysis executor.
            scannerFragment.requireActivity().runOnUiThread(new DeferredTask(scannerFragment, text, name, 7));
        } catch (Exception ignored) {
        } finally {
            // Closing the proxy in finally, including on the early returns and after errors, lets
            // CameraX deliver the next frame.
            imageProxy.close();
        }
    }
}
