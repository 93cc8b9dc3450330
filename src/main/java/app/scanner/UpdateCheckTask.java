package app.scanner;

import android.app.Activity;

import history.UpdateClickListener;

import java.util.Collection;
import java.util.Iterator;

import w1.k_2;

/**
 * Reports on the activity the result of an update lookup, whose payload is either a VersionInfo or
 * a failure.
 */
public final class UpdateCheckTask implements Runnable {
    public final Activity activity;
    public final Object payload;
    public final boolean silent;

    public UpdateCheckTask(Activity activity, Object payload) {
        this.activity = activity;
        this.payload = payload;
        // silent is always false as constructed here, so a failure or an up-to-date result always
        // shows a toast.
        this.silent = false;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        Object payload = this.payload;
        boolean silent = this.silent;
        // Cleared on every path, including the early returns below.
        UpdateChecker.checking = false;
        // Nothing is shown on an activity that is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A d1.e_2 payload or a null payload counts as failure.
        VersionInfo versionInfo = payload instanceof d1.e_2 ? null : (VersionInfo) payload;
        if (payload instanceof d1.e_2 || versionInfo == null) {
            if (silent) {
                return;
            }
            String errorText = activity.getString(2131755277);
            UpdateChecker.showToast(activity, errorText);
            return;
        }
        // A versionCode of 30 or lower is not treated as newer. The fixed "3.0.0" is passed as the
        // running version name.
        if (versionInfo.versionCode <= 30) {
            if (silent) {
                return;
            }
            String upToDateText = activity.getString(2131755288, "3.0.0");
            UpdateChecker.showToast(activity, upToDateText);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(activity.getString(2131755282, versionInfo.versionName, "3.0.0"));
        String rawNotes = versionInfo.notes;
        String notes = k_2.y(rawNotes, "\\n", "\n");
        // the notes are appended only when they contain a non-whitespace character
        boolean blank = true;
        // Both isWhitespace and isSpaceChar count as blank, so notes made only of non-breaking
        // spaces (U+00A0) are left out.
        if (notes.length() != 0) {
            t1.a_2 range = new t1.c_2(0, notes.length() - 1, 1);
            if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
                Iterator it = range.iterator();
                while (true) {
                    if (!((t1.b_2) it).c) {
                        break;
                    }
                    char charAt = notes.charAt(((t1.b_2) it).a());
                    if (!Character.isWhitespace(charAt) && !Character.isSpaceChar(charAt)) {
                        blank = false;
                        break;
                    }
                }
            }
        }
        if (!blank) {
            sb.append("\n\n");
            sb.append(activity.getString(2131755283));
            sb.append("\n");
            sb.append(notes);
        }
        String message = sb.toString();
        J0.b_2 materialAlertDialogBuilder = new J0.b_2(activity);
        materialAlertDialogBuilder.e(2131755284);
        ((g.b_2) materialAlertDialogBuilder.b).f = message;
        materialAlertDialogBuilder.c(2131755287);
        materialAlertDialogBuilder.d(2131755291, new UpdateClickListener(activity, 2, versionInfo));
        materialAlertDialogBuilder.b();
    }
}
