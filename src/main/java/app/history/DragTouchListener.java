/*
 * Lets the user drag a floating view inside a bounding view while still treating a short touch as
 * a tap. The Ref holders are state shared across events. The down event records the pointer's raw
 * screen position and the target's translation, and move events measure against them. On up, the
 * moved flag decides between saving the dragged position and calling onTap. Movement counts as a
 * drag only once it exceeds touchSlop on either axis, and each new translation is clamped against
 * the bounds view by ScannerFragment.clampX and clampY.
 */
package app.history;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public final class DragTouchListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the last down event. Raw coordinates are used because
     * view-relative ones would shift as the view moves under the finger.
     */
    public final kotlin.jvm.internal.Ref.FloatRef downX;
    public final kotlin.jvm.internal.Ref.FloatRef downY;
    /**
     * Target translation at the down event. Each move sets the translation to this value plus the
     * total pointer offset, so rounding errors do not build up across moves.
     */
    public final kotlin.jvm.internal.Ref.FloatRef startTx;
    public final View target;
    public final kotlin.jvm.internal.Ref.FloatRef startTy;
    /**
     * Set once the pointer passes touchSlop and reset on each down. It stays true until the next
     * down, even if the pointer returns to its start.
     */
    public final kotlin.jvm.internal.Ref.BooleanRef moved;
    /**
     * Distance the pointer must exceed on either axis, in the same units as the raw coordinates,
     * before the gesture becomes a drag.
     */
    public final int touchSlop;
    public final ScannerFragment owner;
    /**
     * The view whose edges limit the clamped translation.
     */
    public final View bounds;
    /**
     * Invoked on up only when the touch never became a drag.
     */
    public final kotlin.jvm.functions.Function0 onTap;

    public DragTouchListener(kotlin.jvm.internal.Ref.FloatRef downX, kotlin.jvm.internal.Ref.FloatRef downY, kotlin.jvm.internal.Ref.FloatRef startTx, View target, kotlin.jvm.internal.Ref.FloatRef startTy,
             kotlin.jvm.internal.Ref.BooleanRef moved, int touchSlop, ScannerFragment owner, View bounds, kotlin.jvm.functions.Function0 onTap) {
        this.downX = downX;
        this.downY = downY;
        this.startTx = startTx;
        this.target = target;
        this.startTy = startTy;
        this.moved = moved;
        this.touchSlop = touchSlop;
        this.owner = owner;
        this.bounds = bounds;
        this.onTap = onTap;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        kotlin.jvm.internal.Ref.FloatRef downX = this.downX;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downX, "$downX");
        kotlin.jvm.internal.Ref.FloatRef downY = this.downY;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downY, "$downY");
        kotlin.jvm.internal.Ref.FloatRef startTx = this.startTx;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(startTx, "$startTx");
        View target = this.target;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(target, "$target");
        kotlin.jvm.internal.Ref.FloatRef startTy = this.startTy;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(startTy, "$startTy");
        kotlin.jvm.internal.Ref.BooleanRef moved = this.moved;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moved, "$moved");
        ScannerFragment scannerFragment = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerFragment, "this$0");
        View bounds = this.bounds;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bounds, "$bounds");
        kotlin.jvm.functions.Function0 tapAction = this.onTap;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tapAction, "$onTap");
        // getActionMasked drops the pointer index bits, so the comparisons below see the bare
        // action.
        int actionMasked = motionEvent.getActionMasked();
        boolean handled = false;
        // Down, up, move and cancel are handled here; any other action returns false and
        // is left to the view.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked != MotionEvent.ACTION_CANCEL) {
                        return handled;
                    }
                    // A cancel only clears the pressed state. No tap fires and no position is
                    // saved, but the target keeps any translation already applied.
                    view.setPressed(false);
                } else {
                    // Offsets are measured from the down position, not from the previous move
                    // event.
                    float rawX = motionEvent.getRawX() - downX.element;
                    float rawY = motionEvent.getRawY() - downY.element;
                    if (!moved.element) {
                        float abs = Math.abs(rawX);
                        int slop = this.touchSlop;
                        float slopF = slop;
                        // Example with touchSlop 8: a move of 5 right and 9 down exceeds the slop
                        // on the y axis. The gesture becomes a drag, and the pressed highlight is
                        // removed so it does not linger while dragging.
                        if (abs > slopF || Math.abs(rawY) > slopF) {
                            moved.element = true;
                            view.setPressed(false);
                        }
                    }
                    if (moved.element) {
                        // The down-time translation plus the offset is the wanted position; the
                        // clamp keeps the target within bounds.
                        target.setTranslationX(ScannerFragment.clampX(target, bounds, startTx.element + rawX));
                        target.setTranslationY(ScannerFragment.clampY(target, bounds, startTy.element + rawY));
                    }
                }
            } else {
                view.setPressed(false);
                // After a drag, the position is saved only while the fragment is still added,
                // because requireContext throws once it is detached.
                if (moved.element) {
                    // Remember where the bar was dragged to
                    if (scannerFragment.isAdded()) {
                        View view4 = scannerFragment.fabBar;
                        if (view4 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fabBar");
                            throw null;
                        }
                        // A zero width means fabBar has not been laid out yet, so its translation
                        // is not saved. Note that the fabBar translation is saved, not the
                        // target's.
                        if (view4.getWidth() != 0) {
                            Context context = scannerFragment.requireContext();
                            View view5 = scannerFragment.fabBar;
                            if (view5 == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fabBar");
                                throw null;
                            }
                            // Translations are truncated to int before saving under fab_x and
                            // fab_y, so 12.7 is stored as 12.
                            int translationX = (int) view5.getTranslationX();
                            context.getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE).edit().putInt("fab_x", translationX).apply();
                            Context context2 = scannerFragment.requireContext();
                            View view6 = scannerFragment.fabBar;
                            if (view6 != null) {
                                int translationY = (int) view6.getTranslationY();
                                context2.getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE).edit().putInt("fab_y", translationY).apply();
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fabBar");
                                throw null;
                            }
                        }
                    }
                } else {
                    // A touch that never moved past the slop counts as a tap.
                    tapAction.invoke();
                }
            }
        } else {
            // A new gesture resets all shared state, so a drag never continues from a previous
            // touch.
            downX.element = motionEvent.getRawX();
            downY.element = motionEvent.getRawY();
            startTx.element = target.getTranslationX();
            startTy.element = target.getTranslationY();
            moved.element = false;
            view.setPressed(true);
        }
        // Returning true for the handled actions keeps the rest of the gesture coming to this
        // listener after the down.
        return true;
    }
}
