/*
 * Wraps one of five single-operand deferred actions as a Runnable: the constructor records a kind
 * code and a target, and run() casts the target for that kind and either calls a method on it or
 * passes it to a static helper.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

public final class b_2 implements Runnable {
    public final Object b;
    // Selects which task run() performs.
    public final int a;

    public b_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any kind outside 0 to 3 takes the default branch, so the target must then be a
        // SurfaceProcessorNode.
        switch (this.a) {
            case 0:
                ((SurfaceRequest) this.b).willNotProvideSurface();
                return;
            case 1:
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) this.b);
                return;
            case 2:
                DefaultSurfaceProcessor.k((w.i) this.b);
                return;
            case 3:
                ((SurfaceOutput) this.b).close();
                return;
            default:
                SurfaceProcessorNode.c((SurfaceProcessorNode) this.b);
                return;
        }
    }
}
