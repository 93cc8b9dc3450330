/*
 * Loads an image from a content Uri through the owner's ContentResolver, decodes it with
 * BitmapFactory, and returns the result of ImageScanner.scan on it. A failure while opening or
 * decoding, a null stream, a null bitmap or a recycled bitmap gives null instead.
 */
package app.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.scanner.ImageScanner;

import java.io.InputStream;

public final class UriBitmapLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ScannerFragment owner;
    public final Uri uri;

    public UriBitmapLoader(ScannerFragment scannerFragment, Uri uri) {
        super(0);
        this.owner = scannerFragment;
        this.uri = uri;
    }

    @Override
    public final Object invoke() {
        Context context = this.owner.requireContext();
        Uri uri = this.uri;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uri, "uri");
        Object decoded;
        try {
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            if (openInputStream == null) {
                decoded = null;
            } else {
                Bitmap decodeStream;
                try {
                    // The stream is closed on both paths. On a throw, closeFinally closes it while
                    // keeping the decode exception as the one rethrown.
                    decodeStream = BitmapFactory.decodeStream(openInputStream);
                } catch (Throwable th) {
                    kotlin.io.CloseableKt.closeFinally(openInputStream, th);
                    throw th;
                }
                kotlin.io.CloseableKt.closeFinally(openInputStream, null);
                decoded = decodeStream;
            }
        } catch (Throwable th2) {
            // Any failure while reading the image is kept as a failed result
            decoded = kotlin.ResultKt.createFailure(th2);
        }
        // A failed result is turned into null, the same as a bitmap that decodeStream could not
        // produce.
        Bitmap bitmap = (Bitmap) (decoded instanceof kotlin.Result.Failure ? null : decoded);
        return bitmap != null && !bitmap.isRecycled() ? ImageScanner.scan(bitmap) : null;
    }
}
