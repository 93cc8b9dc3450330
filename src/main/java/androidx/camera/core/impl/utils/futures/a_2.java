/*
 * Captures a Z0.a_2 future, a scheduled executor and a long value at construction, then hands all
 * three, with the completer, to Futures.d in one call when attachCompleter runs.
 */
package androidx.camera.core.impl.utils.futures;

import java.util.concurrent.ScheduledExecutorService;

import w.j_2;

public final class a_2 implements j_2 {
    public final Z0.a_2 f;
    public final ScheduledExecutorService g;
    public final long h;

    public a_2(long timeoutMillis, ScheduledExecutorService executor, Z0.a_2 future) {
        this.f = future;
        this.g = executor;
        this.h = timeoutMillis;
    }

    @Override // w.j_2
    public final Object attachCompleter(w.i completer) {
        return Futures.d(this.f, this.g, this.h, completer);
    }
}
