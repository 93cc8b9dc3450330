/*
 * Runs one of three image-capture paths for a ScannerFragment, chosen by mode. Mode 0 grabs the
 * current preview frame and decodes it at once. Mode 1 asks a camera app to write a full photo
 * into a cache file, and any other mode opens the image picker. The photo and the picked image
 * come back through the fragment's launchers rather than through this class. Mode 1 stores its
 * target file in photoFile before launching, and the capture result reads that field later.
 */
package app.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.view.PreviewView;
import androidx.core.content.FileProvider;

import com.vellatix.scanner.R;

import java.io.File;

public final class CaptureAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final ScannerFragment owner;

    public CaptureAction(ScannerFragment owner, int mode) {
        super(0);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ScannerFragment owner = this.owner;
                // The preview is read only after the camera has started. Otherwise, or when
                // getBitmap has no frame yet, the user sees the not-ready message instead.
                if (owner.cameraStarted) {
                    PreviewView previewView = owner.previewView;
                    if (previewView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("previewView");
                        throw null;
                    }
                    Bitmap bitmap = previewView.getBitmap();
                    if (bitmap != null) {
                        // Tag 1 is paired here with an in-memory bitmap, while the capture result
                        // pairs tag 2 with a file.
                        owner.decodeImage(new ImageDecodeTask(1, bitmap));
                        break;
                    } else {
                        String message = owner.getString(R.string.err_camera_not_ready);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        owner.showMessage(message);
                        break;
                    }
                } else {
                    String message = owner.getString(R.string.err_camera_not_ready);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    owner.showMessage(message);
                }
                break;
            }
            case 1: {
                ScannerFragment owner = this.owner;
                Context context = owner.requireContext();
                // Photos go into an images folder under the cache directory, which is created on
                // first use.
                File file = new File(context.getCacheDir(), "images");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The millisecond timestamp gives each capture its own file name, so successive
                // captures do not overwrite each other.
                owner.photoFile = new File(file, "capture_" + System.currentTimeMillis() + ".jpg");
                File file2 = owner.photoFile;
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file2);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The extra named output tells the camera app to write the full image to this Uri
                // instead of returning a small bitmap in the result.
                intent.putExtra("output", uri);
                // The camera app gets write and read access to the output Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Without an activity that can handle the capture intent, launching would fail, so
                // the no-camera message is shown instead. photoFile stays set to the new path,
                // which is never written.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    String message = owner.getString(R.string.err_no_camera);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    owner.showMessage(message);
                    break;
                } else {
                    owner.takePictureLauncher.launch(intent);
                    break;
                }
            }
            default: {
                // The picker is limited to image MIME types; its Uri result is handled by the
                // fragment's pickImageLauncher.
                this.owner.pickImageLauncher.launch("image/*");
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
