/*
 * Handles taps on the about screen, choosing the action by the kind fixed at construction. Kind 0
 * closes the activity, kind 1 starts an update check, and any other value opens a disclaimer
 * dialog. Every branch acts on the same activity reference, so one instance serves one button.
 */
package app.history;

import android.view.View;

import app.scanner.DialogClickListener;
import app.scanner.UpdateChecker;

import com.vellatix.scanner.R;
import com.vellatix.scanner.ui.AboutActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class AboutActionListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; every value other than 0 and 1 falls through to the
     * disclaimer dialog.
     */
    public final int kind;
    public final AboutActivity activity;

    public AboutActionListener(AboutActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboutActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                UpdateChecker.checkForUpdate(activity);
                return;
            }
            default: {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle(R.string.about_disclaimer_title);
                // The second argument fills a format placeholder in the disclaimer message
                // resource.
                String string = activity.getString(R.string.about_disclaimer_msg, "examplesoft");
                builder.setMessage(string);
                DialogClickListener gotItListener = new DialogClickListener(1, activity);
                builder.setNeutralButton(R.string.got_it, gotItListener);
                // A null listener on the cancel button means a tap only dismisses the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.about_contact_title, new DialogClickListener(2, activity));
                builder.show();
                return;
            }
        }
    }
}
