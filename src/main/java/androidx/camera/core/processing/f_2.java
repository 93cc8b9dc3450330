/*
 * Serves two callbacks from one pair of operands: as a j_2 it forwards f as an
 * InternalImageProcessor and g as an ImageProcessor.Request, with the completer, and as a
 * TransformationInfoListener it forwards f as a DefaultSurfaceProcessor and g as a SurfaceRequest.
 * The casts happen per call, so the operands must suit whichever callback is invoked.
 */
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.SurfaceRequest;

import w.j_2;

public final class f_2 implements SurfaceRequest.TransformationInfoListener, j_2 {
    public final Object f;
    public final Object g;

    public f_2(Object processor, Object request) {
        this.f = processor;
        this.g = request;
    }

    @Override // w.j_2
    public Object attachCompleter(w.i completer) {
        return InternalImageProcessor.a((InternalImageProcessor) this.f, (ImageProcessor.Request) this.g, completer);
    }

    @Override // androidx.camera.core.SurfaceRequest.TransformationInfoListener
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        DefaultSurfaceProcessor.f((DefaultSurfaceProcessor) this.f, (SurfaceRequest) this.g, transformationInfo);
    }
}
