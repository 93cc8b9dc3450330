/*
 * Single-object adapter that implements four callback interfaces, each forwarding to a static
 * method in ImageAnalysis, CameraX or MetadataImageReader. Every method casts the same value to a
 * different type. A call succeeds only when value has the type that method casts to; otherwise it
 * throws ClassCastException.
 */
package androidx.camera.core;

import android.util.Size;

import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.resolutionselector.ResolutionFilter;

import java.util.List;

import futures.Completer;
import futures.Resolver;

public final class f_2 implements Resolver, ImageAnalysis.Analyzer, ResolutionFilter, ImageReaderProxy.OnImageAvailableListener {
    public final Object value;

    public f_2(Object value) {
        this.value = value;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        ImageAnalysis.c((ImageAnalysis.Analyzer) this.value, imageProxy);
    }

    @Override
    public final Object attachCompleter(Completer completer) {
        return CameraX.d(completer, (CameraX) this.value);
    }

    @Override
    public final List filter(List list, int i) {
        return ImageAnalysis.d((Size) this.value, list, i);
    }

    @Override
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        MetadataImageReader.b((MetadataImageReader) this.value, imageReaderProxy);
    }
}
