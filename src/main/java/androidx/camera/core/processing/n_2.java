package androidx.camera.core.processing;

import android.view.View;

import app.history.ScannerFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two-int deferred task: kind 1, the only kind left after the library's, which
 * repositions ScannerFragment's fabBar.
 */
public final class n_2 implements Runnable {
    public final int b;
    public final int c;
    public final Object d;
    // Selects which task run() performs.
    public final int a;

    public n_2(Object owner, int offsetX, int offsetY, int kind) {
        this.a = kind;
        this.d = owner;
        this.b = offsetX;
        this.c = offsetY;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            default:
                ScannerFragment scannerFragment = (ScannerFragment) this.d;
                Intrinsics.checkNotNullParameter(scannerFragment, "this$0");
                if (!scannerFragment.isAdded()) {
                    return;
                }
                // Zero width on fabBar or previewArea skips the move, so clamping never runs
                // against empty bounds.
                View view = scannerFragment.fabBar;
                // An unset fabBar or previewArea goes to e_2.h and then throws; it is never
                // silently skipped.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fabBar");
                    throw null;
                } else if (view.getWidth() != 0) {
                    View view2 = scannerFragment.previewArea;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("previewArea");
                        throw null;
                    } else if (view2.getWidth() == 0) {
                        return;
                    } else {
                        // The fields are read again before each use, each time with the same null
                        // check.
                        View view3 = scannerFragment.fabBar;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("fabBar");
                            throw null;
                        }
                        View view4 = scannerFragment.previewArea;
                        if (view4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previewArea");
                            throw null;
                        }
                        // Offsets b and c are clamped against previewArea separately, for X and
                        // for Y.
                        view3.setTranslationX(ScannerFragment.clampX(view3, view4, this.b));
                        View view5 = scannerFragment.fabBar;
                        if (view5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("fabBar");
                            throw null;
                        }
                        View view6 = scannerFragment.previewArea;
                        if (view6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previewArea");
                            throw null;
                        }
                        view5.setTranslationY(ScannerFragment.clampY(view5, view6, this.c));
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
