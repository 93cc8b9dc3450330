/*
 * Captures a Z0.a_2 future, a scheduled executor, a value, a flag and a long, and forwards them
 * unchanged, followed by the completer, to Futures.a when attachCompleter runs.
 */
package androidx.camera.core.impl.utils.futures;

import java.util.concurrent.ScheduledExecutorService;

import w.j_2;

public final class c_2 implements j_2 {
    public final Z0.a_2 f;
    public final ScheduledExecutorService g;
    public final Object h;
    public final boolean i;
    public final long j;

    /**
     * The constructor takes the long first and the future last, while attachCompleter passes the
     * future first and the long fifth, so callers must follow this parameter order.
     */
    public c_2(long delayMillis, ScheduledExecutorService executor, Object value, boolean flag, Z0.a_2 future) {
        this.f = future;
        this.g = executor;
        this.h = value;
        this.i = flag;
        this.j = delayMillis;
    }

    @Override // w.j_2
    public final Object attachCompleter(w.i completer) {
        return Futures.a(this.f, this.g, this.h, this.i, this.j, completer);
    }
}
