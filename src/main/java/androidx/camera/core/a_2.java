/*
 * Runnable that stores two untyped objects and a type code, and in run() casts both to the types
 * the chosen case needs before forwarding them to one static method of AndroidImageReaderProxy,
 * CameraX, ImageAnalysis, MetadataImageReader or Preview. The casts happen only when run()
 * executes, so a mismatched pair fails there with ClassCastException, not at construction.
 */
package androidx.camera.core;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.ImageReaderProxy;

import futures.Completer;

public final class a_2 implements Runnable {
    // Selects which call run() makes.
    public final int type;
    public final Object value;
    public final Object value2;

    public a_2(Object first, int i, Object second) {
        this.type = i;
        this.value = first;
        this.value2 = second;
    }

    @Override
    public final void run() {
        Object second = this.value2;
        int i = this.type;
        Object first = this.value;
        switch (i) {
            case 0:
                AndroidImageReaderProxy.b((AndroidImageReaderProxy) first, (ImageReaderProxy.OnImageAvailableListener) second);
                return;
            case 1:
                // This case passes the second object first, so value2 must be the Completer and
                // value the CameraX.
                CameraX.b((Completer) second, (CameraX) first);
                return;
            case 2:
                ImageAnalysis.b((SafeCloseImageReaderProxy) first, (SafeCloseImageReaderProxy) second);
                return;
            case 3:
                MetadataImageReader.a((MetadataImageReader) first, (ImageReaderProxy.OnImageAvailableListener) second);
                return;
            case 4:
                Preview.c((Preview.SurfaceProvider) first, (SurfaceRequest) second);
                return;
            default:
                Preview.b((Preview) first, (CameraInternal) second);
                return;
        }
    }
}
