package androidx.camera.core;

import java.util.concurrent.atomic.AtomicReference;

import futures.Completer;
import futures.Resolver;

public final class r implements Resolver {
    // Selects which call attachCompleter() makes.
    public final int type;
    public final AtomicReference value;
    public final String value3;

    public r(AtomicReference atomicReference, String str, int i) {
        this.type = i;
        this.value = atomicReference;
        this.value3 = str;
    }

    @Override
    public final Object attachCompleter(Completer completer) {
        AtomicReference atomicReference = this.value;
        String str = this.value3;
        switch (this.type) {
            case 0:
                return SurfaceRequest.b(atomicReference, str, completer);
            case 1:
                return SurfaceRequest.h(atomicReference, str, completer);
            default:
                return SurfaceRequest.c(atomicReference, str, completer);
        }
    }
}
