/*
 * Runnable carrying four untyped objects and a type code, which run() casts and forwards to
 * ImageCapture.e, DefaultSurfaceProcessor.d or DualSurfaceProcessor.h. The type is the last
 * constructor argument, after the four values.
 */
package androidx.camera.core;

import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

import java.util.Map;
import java.util.concurrent.Executor;

import futures.Completer;

public final class m_2 implements Runnable {
    // Selects which call run() makes.
    public final int type;
    public final Object value;
    public final Object value2;
    public final Object value3;
    public final Object value4;

    public m_2(Object first, Object second, Object third, Object fourth, int i) {
        this.type = i;
        this.value = first;
        this.value2 = second;
        this.value3 = third;
        this.value4 = fourth;
    }

    @Override
    public final void run() {
        Map map;
        Object fourth = this.value4;
        Object third = this.value3;
        Object second = this.value2;
        Object first = this.value;
        switch (this.type) {
            case 0:
                ImageCapture.e((ImageCapture) first, (ImageCapture.OutputFileOptions) second, (Executor) third, (ImageCapture.OnImageSavedCallback) fourth);
                return;
            // Case 1 and the default take the same shape (processor, DynamicRange, Map, Completer)
            // and differ only in the processor class, so any type other than 0 or 1 expects a
            // DualSurfaceProcessor first.
            case 1:
                map = (Map) third;
                DefaultSurfaceProcessor.d((DefaultSurfaceProcessor) first, (DynamicRange) second, map, (Completer) fourth);
                return;
            default:
                map = (Map) third;
                DualSurfaceProcessor.h((DualSurfaceProcessor) first, (DynamicRange) second, map, (Completer) fourth);
                return;
        }
    }
}
