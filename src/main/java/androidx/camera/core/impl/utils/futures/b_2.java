/*
 * Holds a Z0.a_2 future and a kind code; attachCompleter passes the future and the supplied
 * completer to Futures.f for kind 0 and to Futures.c for every other kind.
 */
package androidx.camera.core.impl.utils.futures;

import w.j_2;

public final class b_2 implements j_2 {
    // Selects which Futures helper attaches the completer.
    public final int f;
    public final Z0.a_2 g;

    @Override // w.j_2
    public final Object attachCompleter(w.i completer) {
        switch (this.f) {
            case 0:
                return Futures.f(this.g, completer);
            default:
                return Futures.c(this.g, completer);
        }
    }

    public b_2(Z0.a_2 future, int kind) {
        this.f = kind;
        this.g = future;
    }
}
