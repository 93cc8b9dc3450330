/*
 * Sends a dynamic range and a map, together with the completer, to the static i helper of either
 * DefaultSurfaceProcessor or DualSurfaceProcessor. The processor is stored untyped in field i and
 * cast only inside attachCompleter, where kind 0 selects DefaultSurfaceProcessor and any other
 * kind selects DualSurfaceProcessor.
 */
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

import java.util.Map;

import w.j_2;

public final class h implements j_2 {
    public final DynamicRange g;
    public final Map h;
    // Selects whether the default or the dual surface processor is used.
    public final int f;

    @Override // w.j_2
    public final Object attachCompleter(w.i completer) {
        switch (this.f) {
            case 0:
                DefaultSurfaceProcessor defaultSurfaceProcessor = (DefaultSurfaceProcessor) this.i;
                return DefaultSurfaceProcessor.i(defaultSurfaceProcessor, this.g, this.h, completer);
            default:
                DualSurfaceProcessor dualSurfaceProcessor = (DualSurfaceProcessor) this.i;
                return DualSurfaceProcessor.i(dualSurfaceProcessor, this.g, this.h, completer);
        }
    }

    /**
     * The processor argument goes into field i, declared after this constructor, while f holds
     * only the kind.
     */
    public h(Object processor, DynamicRange dynamicRange, Map map, int kind) {
        this.f = kind;
        this.i = processor;
        this.g = dynamicRange;
        this.h = map;
    }

    public final Object i;
}
