/*
 * Adapter whose two callbacks forward the stored objects to static methods. attachCompleter uses
 * the type to choose CameraX.c or SurfaceRequest.g and returns that method's result unchanged.
 * onImageAvailable ignores the type and always calls SafeCloseImageReaderProxy.a.
 */
package androidx.camera.core;

import android.content.Context;

import androidx.camera.core.impl.ImageReaderProxy;

import java.util.concurrent.atomic.AtomicReference;

import futures.Completer;
import futures.Resolver;

public final class e_2 implements Resolver, ImageReaderProxy.OnImageAvailableListener {
    // Selects which call attachCompleter() makes.
    public final int type;
    public final Object value;
    public final Object value2;

    public e_2(Object first, int i, Object second) {
        this.type = i;
        this.value = first;
        this.value2 = second;
    }

    @Override
    public final Object attachCompleter(Completer completer) {
        Object second = this.value2;
        int i = this.type;
        Object first = this.value;
        switch (i) {
            case 0:
                return CameraX.c((CameraX) first, (Context) second, completer);
            default:
                return SurfaceRequest.g((SurfaceRequest) first, (AtomicReference) second, completer);
        }
    }

    @Override
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        // Expects value to be the SafeCloseImageReaderProxy and value2 the listener; any other
        // pair throws ClassCastException here.
        SafeCloseImageReaderProxy.a((SafeCloseImageReaderProxy) this.value, (ImageReaderProxy.OnImageAvailableListener) this.value2, imageReaderProxy);
    }
}
