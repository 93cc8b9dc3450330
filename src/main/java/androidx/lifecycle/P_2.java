package androidx.lifecycle;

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
public final class P_2 extends Lambda implements Function0 {
    public final int a;
    public final Object b;

    public P_2(int kind, Object source) {
        super(0);
        this.a = kind;
        this.b = source;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 1:
                return ImageScanner.scan((Bitmap) this.b);
            default: {
                // A file that cannot be read as an image decodes to null, and so to no code.
                Bitmap bitmap = BitmapFactory.decodeFile(((File) this.b).getPath());
                return bitmap != null ? ImageScanner.scan(bitmap) : null;
            }
        }
    }
}
