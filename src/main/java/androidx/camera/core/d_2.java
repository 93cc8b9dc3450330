/*
 * Runnable that holds six values and hands them to CameraX.e or CameraX.a when run. The two
 * constructors take the same values in different parameter orders, and the type is set by the
 * constructor rather than passed in. So the overload the caller picks also picks the target
 * method.
 */
package androidx.camera.core;

import android.content.Context;

import java.util.concurrent.Executor;

import futures.Completer;

public final class d_2 implements Runnable {
    // 0 runs CameraX.e, any other value runs CameraX.a.
    public final int type;
    public final CameraX camera;
    public final Context context;
    public final Executor executor;
    public final int flags;
    public final Completer completer;
    public final long timestamp;

    /**
     * Sets type to 0, so run() calls CameraX.e.
     */
    public d_2(CameraX cameraX, Executor executor, long timestamp, int flags, Context context, Completer completer) {
        this.type = 0;
        this.camera = cameraX;
        this.executor = executor;
        this.timestamp = timestamp;
        this.flags = flags;
        this.context = context;
        this.completer = completer;
    }

    /**
     * Sets type to 1, so run() calls CameraX.a.
     */
    public d_2(CameraX cameraX, Context context, Executor executor, int flags, Completer completer, long timestamp) {
        this.type = 1;
        this.camera = cameraX;
        this.context = context;
        this.executor = executor;
        this.flags = flags;
        this.completer = completer;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        Executor executor;
        int i = this.type;
        Completer completer = this.completer;
        CameraX cameraX = this.camera;
        Context context = this.context;
        int flags = this.flags;
        long timestamp = this.timestamp;
        // Both branches pass the same arguments in the order cameraX, context, executor, flags,
        // completer, timestamp; only the target method differs.
        switch (i) {
            case 0:
                executor = this.executor;
                break;
            default:
                CameraX.a(cameraX, context, this.executor, flags, completer, timestamp);
                return;
        }
        CameraX.e(cameraX, context, executor, flags, completer, timestamp);
    }
}
