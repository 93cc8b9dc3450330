package actions;

import android.view.View;

import com.vellatix.scanner.ui.MainActivity;

/**
 * Click handler of the main screen; kind 3 is the banner's status_sub, which closes the banner.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public ClickAction(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.statusLayout.setVisibility(View.GONE);
    }
}
