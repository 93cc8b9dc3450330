package app.history;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags target within bounds and treats a touch that never passes the slop as a tap; the refs
 * carry state across the events of one gesture.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final q1.i downX;
    public final q1.i downY;
    public final q1.i startTx;
    public final View target;
    public final q1.i startTy;
    public final q1.h moved;
    public final int touchSlop;
    public final ScannerFragment owner;
    public final View bounds;
    public final p1.a_2 onTap;

    public DragTouchListener(q1.i floatRef, q1.i floatRef2, q1.i floatRef3, View view, q1.i floatRef4,
             q1.h booleanRef, int touchSlop, ScannerFragment scannerFragment, View view2, p1.a_2 onTap) {
        this.downX = floatRef;
        this.downY = floatRef2;
        this.startTx = floatRef3;
        this.target = view;
        this.startTy = floatRef4;
        this.moved = booleanRef;
        this.touchSlop = touchSlop;
        this.owner = scannerFragment;
        this.bounds = view2;
        this.onTap = onTap;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        q1.i floatRef = this.downX;
        q1.e_2.e("$downX", floatRef);
        q1.i floatRef2 = this.downY;
        q1.e_2.e("$downY", floatRef2);
        q1.i floatRef3 = this.startTx;
        q1.e_2.e("$startTx", floatRef3);
        View view2 = this.target;
        q1.e_2.e("$target", view2);
        q1.i floatRef4 = this.startTy;
        q1.e_2.e("$startTy", floatRef4);
        q1.h booleanRef = this.moved;
        q1.e_2.e("$moved", booleanRef);
        ScannerFragment scannerFragment = this.owner;
        q1.e_2.e("this$0", scannerFragment);
        View view3 = this.bounds;
        q1.e_2.e("$bounds", view3);
        p1.a_2 tapAction = this.onTap;
        q1.e_2.e("$onTap", tapAction);
        int actionMasked = motionEvent.getActionMasked();
        boolean handled = false;
        // Action codes are 0 down, 1 up, 2 move and 3 cancel; any other action returns false and
        // is left to the view.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked != 3) {
                        return handled;
                    }
                    // Cancel only clears the pressed state; neither the tap nor the save happens.
                    view.setPressed(false);
                } else {
                    // Raw screen coordinates are used because the view moves under the finger,
                    // which would skew view-relative ones.
                    float rawX = motionEvent.getRawX() - floatRef.a;
                    float rawY = motionEvent.getRawY() - floatRef2.a;
                    // Once a gesture passes the slop on either axis it stays a drag until the next
                    // down. Example: with slop 8, a 5 px move is still a tap and 9 px starts the
                    // drag.
                    if (!booleanRef.a) {
                        float abs = Math.abs(rawX);
                        int slop = this.touchSlop;
                        float slopF = slop;
                        if (abs > slopF || Math.abs(rawY) > slopF) {
                            booleanRef.a = true;
                            view.setPressed(false);
                        }
                    }
                    if (booleanRef.a) {
                        // Offsets are added to the translation taken at touch-down and then
                        // clamped, so the bar cannot leave bounds.
                        view2.setTranslationX(ScannerFragment.clampX(view2, view3, floatRef3.a + rawX));
                        view2.setTranslationY(ScannerFragment.clampY(view2, view3, floatRef4.a + rawY));
                    }
                }
            } else {
                view.setPressed(false);
                if (booleanRef.a) {
                    // Remember where the bar was dragged to
                    if (scannerFragment.o()) {
                        View view4 = scannerFragment.fabBar;
                        if (view4 == null) {
                            q1.e_2.h("fabBar");
                            throw null;
                        }
                        // A zero width skips saving, so no position is written before the bar has
                        // been laid out.
                        if (view4.getWidth() != 0) {
                            Context context = scannerFragment.I();
                            View view5 = scannerFragment.fabBar;
                            if (view5 == null) {
                                q1.e_2.h("fabBar");
                                throw null;
                            }
                            // Translations are truncated to whole pixels when saved under fab_x
                            // and fab_y.
                            int translationX = (int) view5.getTranslationX();
                            context.getSharedPreferences("vellatix_scanner_prefs", 0).edit().putInt("fab_x", translationX).apply();
                            Context context2 = scannerFragment.I();
                            View view6 = scannerFragment.fabBar;
                            if (view6 != null) {
                                int translationY = (int) view6.getTranslationY();
                                context2.getSharedPreferences("vellatix_scanner_prefs", 0).edit().putInt("fab_y", translationY).apply();
                            } else {
                                q1.e_2.h("fabBar");
                                throw null;
                            }
                        }
                    }
                } else {
                    // Only a touch that never became a drag runs the tap action.
                    tapAction.a();
                }
            }
        } else {
            // The start point and translation are recorded at touch-down; moved resets so each
            // gesture decides tap or drag anew.
            floatRef.a = motionEvent.getRawX();
            floatRef2.a = motionEvent.getRawY();
            floatRef3.a = view2.getTranslationX();
            floatRef4.a = view2.getTranslationY();
            booleanRef.a = false;
            view.setPressed(true);
        }
        return true;
    }
}
