/*
 * Adapts a RequestWithCallback to the j_2 completer callback: attachCompleter passes the stored
 * request and the supplied completer to one of two static RequestWithCallback helpers.
 */
package androidx.camera.core.imagecapture;

import w.j_2;

public final class i implements j_2 {
    // Selects which RequestWithCallback completer is attached.
    public final int f;
    public final RequestWithCallback g;

    @Override // w.j_2
    public final Object attachCompleter(w.i completer) {
        // Kind 0 selects a, and every other kind value, not only 1, falls to b.
        switch (this.f) {
            case 0:
                return RequestWithCallback.a(this.g, completer);
            default:
                return RequestWithCallback.b(this.g, completer);
        }
    }

    public i(RequestWithCallback requestWithCallback, int kind) {
        this.f = kind;
        this.g = requestWithCallback;
    }
}
