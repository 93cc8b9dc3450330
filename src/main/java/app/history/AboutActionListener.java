package app.history;

import android.view.View;

import app.scanner.DialogActionListener;
import app.scanner.UpdateChecker;

import com.vellatix.scanner.R;
import com.vellatix.scanner.ui.AboutActivity;

import dialogparams.DialogParams;
import dialogs.AlertBuilder;

/**
 * Click handler for the about screen. Kind 0 closes the screen, 1 starts an update check, and any
 * other value shows the disclaimer dialog.
 */
public final class AboutActionListener implements View.OnClickListener {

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
                int flag = AboutActivity.DEFAULT_FLAG;
                activity.finish();
                return;
            }
            case 1: {
                int flag = AboutActivity.DEFAULT_FLAG;
                UpdateChecker.checkForUpdate(activity);
                return;
            }
            default: {
                int flag = AboutActivity.DEFAULT_FLAG;
                AlertBuilder builder = new AlertBuilder(activity);
                builder.setTitle(R.string.about_disclaimer_title);
                String string = activity.getString(R.string.about_disclaimer_msg, "examplesoft");
                DialogParams params = (DialogParams) builder.params;
                params.message = string;
                DialogActionListener dialogActionListener = new DialogActionListener(1, activity);
                // The neutral button is set on the params directly, with its text resolved through
                // the params' own context.
                params.neutralButtonText = params.context.getText(R.string.got_it);
                params.neutralButtonListener = dialogActionListener;
                builder.setNegativeButton(R.string.cancel);
                // Only the neutral and positive buttons get action listeners; the negative button
                // is set with none.
                builder.setPositiveButton(R.string.about_contact_title, new DialogActionListener(2, activity));
                builder.show();
                return;
            }
        }
    }
}
