package app.history;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.scanner.ImageScanner;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Decodes an image to an Outcome, or null when it holds no code: kind 1 takes a Bitmap, any other
 * kind a photo File.
 */
public final class ImageDecodeTask extends Lambda implements Function0 {
    public final int kind;
    public final Object source;

    public ImageDecodeTask(int kind, Object source) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                return ImageScanner.scan((Bitmap) this.source);
            default: {
                // A file that cannot be read as an image decodes to null, and so to no code.
                Bitmap bitmap = BitmapFactory.decodeFile(((File) this.source).getPath());
                return bitmap != null ? ImageScanner.scan(bitmap) : null;
            }
        }
    }
}
