/*
 * Handles clicks for a ScannerFragment, with mode choosing the action: mode 0 toggles the camera
 * torch, and any other mode forwards the click to the fragment's onActionClick. The torch state is
 * kept in the fragment's torchOn field. It is flipped before the camera call and flipped back if
 * anything inside the try block throws. The torch button's icon and content description are then
 * updated to match the flag.
 */
package app.history;

import android.view.View;
import android.widget.ImageView;

import androidx.camera.core.Camera;

import com.vellatix.scanner.R;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the torch toggle; every other value forwards to onActionClick.
     */
    public final int mode;
    public final ScannerFragment owner;

    public ActionClickListener(ScannerFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ScannerFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                Camera camera = fragment.camera;
                // Without a bound camera there is no torch to switch, so the user gets the
                // not-ready message and torchOn is left unchanged.
                if (camera == null) {
                    String message = fragment.getString(R.string.err_camera_not_ready);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    fragment.showMessage(message);
                    break;
                } else {
                    // The flag is flipped first so that enableTorch receives the new state; the
                    // catch below restores the old value if the switch fails.
                    fragment.torchOn = !fragment.torchOn;
                    try {
                        camera.getCameraControl().enableTorch(fragment.torchOn);
                        ImageView imageView = fragment.btnTorch;
                        if (imageView == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnTorch");
                            throw null;
                        }
                        // The icon shows the current state, while the content description set next
                        // names the action a tap would perform. For example, with the torch on,
                        // the description is the torch_off string.
                        imageView.setImageResource(fragment.torchOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                        View view2 = fragment.btnTorch;
                        if (view2 != null) {
                            view2.setContentDescription(fragment.getString(fragment.torchOn ? R.string.torch_off : R.string.torch_on));
                            break;
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnTorch");
                            throw null;
                        }
                    } catch (Exception e) {
                        // Undo the toggle when the torch could not be switched
                        fragment.torchOn = !fragment.torchOn;
                        String message = fragment.getString(R.string.err_torch);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        fragment.showMessage(message);
                    }
                }
                break;
            }
            // Any mode other than 0, not just 1, ends up here.
            default: {
                ScannerFragment fragment = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.onActionClick();
                break;
            }
        }
    }
}
