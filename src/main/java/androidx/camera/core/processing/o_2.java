/*
 * Wires a completer to one of two surface types: for kind 0 attachCompleter casts g to
 * SurfaceEdge.SettableSurface and calls its static e helper, and otherwise it casts g to
 * SurfaceOutputImpl and calls SurfaceOutputImpl.a, passing the completer either way.
 */
package androidx.camera.core.processing;

import w.j_2;

public final class o_2 implements j_2 {
    public final Object g;
    // Selects whether a settable surface or a surface output is completed.
    public final int f;

    @Override // w.j_2
    public final Object attachCompleter(w.i completer) {
        switch (this.f) {
            case 0:
                SurfaceEdge.SettableSurface settableSurface = (SurfaceEdge.SettableSurface) this.g;
                return SurfaceEdge.SettableSurface.e(settableSurface, completer);
            default:
                SurfaceOutputImpl surfaceOutputImpl = (SurfaceOutputImpl) this.g;
                return SurfaceOutputImpl.a(surfaceOutputImpl, completer);
        }
    }

    public o_2(int kind, Object surface) {
        this.f = kind;
        this.g = surface;
    }
}
