/*
 * Packages one of six deferred surface-processing calls as a Runnable that can be handed to an
 * executor. The constructor stores two untyped operands and a kind code. run() casts b and c to
 * the types that kind expects and calls a static method of DefaultSurfaceProcessor,
 * SurfaceOutputImpl or SurfaceProcessorWithExecutor. Because casting waits until run(), an operand
 * of the wrong type fails on the executing thread, not at construction.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 implements Runnable {
    // Selects which task run() performs.
    public final int a;

    /**
     * first is stored as b and second as c, with kind placed between them in the parameter list.
     */
    public a_2(Object first, int kind, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    public final Object b;
    public final Object c;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                // c is cast to the PendingSnapshot interface and then to its AutoValue class, so
                // only that class is accepted.
                DefaultSurfaceProcessor.a((DefaultSurfaceProcessor) this.b, (AutoValue_DefaultSurfaceProcessor_PendingSnapshot) ((DefaultSurfaceProcessor.PendingSnapshot) this.c));
                return;
            case 1:
                SurfaceOutputImpl.b((SurfaceOutputImpl) this.b, (AtomicReference) this.c);
                return;
            case 2:
                DefaultSurfaceProcessor.l((DefaultSurfaceProcessor) this.b, (SurfaceRequest) this.c);
                return;
            case 3:
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor) this.b, (SurfaceOutput) this.c);
                return;
            case 4:
                SurfaceProcessorWithExecutor.b((SurfaceProcessorWithExecutor) this.b, (SurfaceRequest) this.c);
                return;
            // Kinds 5 and above, and any negative kind, all take this branch.
            default:
                SurfaceProcessorWithExecutor.a((SurfaceProcessorWithExecutor) this.b, (SurfaceOutput) this.c);
                return;
        }
    }
}
