/*
 * Runnable that delivers a stored Consumer and Surface to SurfaceRequest.f or SurfaceRequest.e,
 * chosen by the type code.
 */
package androidx.camera.core;

import android.view.Surface;

import util.Consumer;

public final class q_2 implements Runnable {
    // 0 runs SurfaceRequest.f, any other value runs SurfaceRequest.e.
    public final int type;
    public final Consumer consumer;
    public final Surface surface;

    /**
     * The type comes last here, after the consumer and surface it applies to.
     */
    public q_2(Consumer consumer, Surface surface, int i) {
        this.type = i;
        this.consumer = consumer;
        this.surface = surface;
    }

    @Override
    public final void run() {
        int i = this.type;
        Consumer consumer = this.consumer;
        Surface surface = this.surface;
        switch (i) {
            case 0:
                SurfaceRequest.f(consumer, surface);
                return;
            default:
                SurfaceRequest.e(consumer, surface);
                return;
        }
    }
}
