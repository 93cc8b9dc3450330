package app.history;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;
import com.vellatix.scanner.R;

/**
 * Runs when the camera provider future completes: binds the preview and the frame
 * analysis to the scanner's view lifecycle. Without a usable camera the status text says so.
 */
public final class CameraBindTask implements Runnable {
    public final Object providerFuture;
    public final int kind;
    public final Object owner;

    public CameraBindTask(Object providerFuture, int kind, Object owner) {
        this.providerFuture = providerFuture;
        this.kind = kind;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScannerFragment fragment = (ScannerFragment) this.owner;
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        try {
            ProcessCameraProvider provider = (ProcessCameraProvider) ((ListenableFuture) this.providerFuture).get();
            Preview preview = new Preview.Builder().build();
            preview.setSurfaceProvider(fragment.previewView.getSurfaceProvider());
            ImageAnalysis analysis = new ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build();
            // The analyzer path of ScanAnalyzer does not depend on its mode.
            analysis.setAnalyzer(fragment.executor, new ScanAnalyzer(fragment, 0));
            provider.unbindAll();
            fragment.camera = provider.bindToLifecycle(fragment.getViewLifecycleOwner(), CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
            fragment.cameraStarted = true;
            fragment.tvStatus.setText(R.string.status_scanning);
        } catch (Exception e) {
            fragment.camera = null;
            fragment.cameraStarted = false;
            fragment.tvStatus.setText(R.string.err_camera_unavailable);
        }
    }
}
