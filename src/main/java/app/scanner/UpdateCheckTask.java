/*
 * Handles the outcome of an update check for an Activity. run clears the UpdateChecker checking
 * flag and drops the outcome if the activity is finishing or destroyed. It shows an error toast
 * for a failed or missing VersionInfo, and an up-to-date toast when the offered versionCode is not
 * above the running one. Otherwise it shows a dialog describing the new version, with release
 * notes when there are any.
 */
package app.scanner;

import android.app.Activity;

import app.history.DialogClickListener;

import com.vellatix.scanner.BuildConfig;
import com.vellatix.scanner.R;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class UpdateCheckTask implements Runnable {
    public final Activity activity;
    public final Object payload;
    public final boolean silent;

    public UpdateCheckTask(Activity activity, Object payload) {
        this.activity = activity;
        this.payload = payload;
        this.silent = false;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        Object payload = this.payload;
        boolean silent = this.silent;
        // Cleared before the activity check, so the flag is reset on every path, including when
        // the result is dropped.
        UpdateChecker.checking = false;
        // No toast or dialog is shown on an activity that is finishing or already destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A Result.Failure payload or a null payload counts as failure.
        VersionInfo versionInfo = payload instanceof kotlin.Result.Failure ? null : (VersionInfo) payload;
        if (payload instanceof kotlin.Result.Failure || versionInfo == null) {
            if (silent) {
                return;
            }
            String errorText = activity.getString(R.string.update_check_failed);
            UpdateChecker.showToast(activity, errorText);
            return;
        }
        // A versionCode of VERSION_CODE or lower is not treated as newer; VERSION_NAME is the
        // running version name.
        if (versionInfo.versionCode <= BuildConfig.VERSION_CODE) {
            if (silent) {
                return;
            }
            // For example, an offered versionCode equal to the running VERSION_CODE reaches this
            // toast, while a higher one goes on to the dialog.
            String upToDateText = activity.getString(R.string.update_latest, BuildConfig.VERSION_NAME);
            UpdateChecker.showToast(activity, upToDateText);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getString(R.string.update_new_version, versionInfo.versionName, BuildConfig.VERSION_NAME));
        String rawNotes = versionInfo.notes;
        // Turns each literal backslash-and-n pair in the notes into a real line break, so notes
        // sent as one line with that pair show as two lines.
        String notes = rawNotes.replace("\\n", "\n");
        // the notes are appended only when they contain a non-whitespace character
        boolean blank = true;
        // Checks each index from 0 to length-1 and stops at the first character that both
        // Character.isWhitespace and isSpaceChar reject. Empty notes skip the scan and stay blank.
        if (notes.length() != 0) {
            Iterable range = new IntRange(0, notes.length() - 1);
            if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                Iterator it = range.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    char charAt = notes.charAt(((IntIterator) it).nextInt());
                    if (!Character.isWhitespace(charAt) && !Character.isSpaceChar(charAt)) {
                        blank = false;
                        break;
                    }
                }
            }
        }
        if (!blank) {
            sb.append("\n\n");
            sb.append(activity.getString(R.string.update_notes));
            sb.append("\n");
            sb.append(notes);
        }
        String message = sb.toString();
        // The negative button only dismisses the dialog; the positive button gets a listener
        // holding the VersionInfo.
        com.google.android.material.dialog.MaterialAlertDialogBuilder materialAlertDialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
        materialAlertDialogBuilder.setTitle(R.string.update_new_title);
        materialAlertDialogBuilder.setMessage(message);
        materialAlertDialogBuilder.setNegativeButton(R.string.update_later, null);
        materialAlertDialogBuilder.setPositiveButton(R.string.update_now, new DialogClickListener(activity, 2, versionInfo));
        materialAlertDialogBuilder.show();
    }
}
