/*
 * Applies a stored X and Y offset to the fragment's floating bar when run later. run() stops early
 * if the fragment is detached, or if either view still reports a zero width, as a view does before
 * its first layout. Otherwise it sets each translation from ScannerFragment.clampX and clampY
 * measured against previewArea. Both views are read from the fragment again before each use rather
 * than held in locals.
 */
package app.history;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Deferred task that moves ScannerFragment's fabBar to a saved offset, clamped to the preview
 * area.
 */
public final class FabPositionTask implements Runnable {
    public final int offsetX;
    public final int offsetY;
    public final Object owner;
    // Selects which task run() performs.
    public final int kind;

    public FabPositionTask(Object owner, int offsetX, int offsetY, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every kind runs the default branch, so the kind value has no effect on what run() does.
        switch (this.kind) {
            default:
                ScannerFragment scannerFragment = (ScannerFragment) this.owner;
                // owner must be a non-null ScannerFragment; a null owner throws here with a
                // message naming this$0.
                Intrinsics.checkNotNullParameter(scannerFragment, "this$0");
                // A task that outlives the fragment's attachment does nothing.
                if (!scannerFragment.isAdded()) {
                    return;
                }
                View view = scannerFragment.fabBar;
                // An unset fabBar or previewArea throws; it is never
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
                        // Each reread repeats the uninitialized-property check before the view is
                        // used.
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
                        // offsetX and offsetY are clamped against previewArea separately, for X and
                        // for Y.
                        view3.setTranslationX(ScannerFragment.clampX(view3, view4, this.offsetX));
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
                        view5.setTranslationY(ScannerFragment.clampY(view5, view6, this.offsetY));
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
