/*
 * Handles a dialog button click with one of four actions chosen by kind. Each action casts target
 * to the type it needs: an Activity for kinds 0 to 2 and a MenuFragment otherwise. Kinds 0 to 2
 * open other screens, and the remaining kind deletes every saved scan record and refreshes the
 * fragment's counts.
 */
package app.scanner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import contract.ActivityResultContract;

import app.scanner.db.ScanRecordDatabase;

import app.history.MenuFragment;

import com.vellatix.scanner.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Activity activity = (Activity) target;
                try {
                    // Opens the platform settings screen for this package's permission to install
                    // unknown apps. If the screen fails to start, the failure is logged rather
                    // than thrown.
                    activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                            Uri.parse("package:" + activity.getPackageName())));
                } catch (Throwable t) {
                    ActivityResultContract.logThrowable(t);
                }
                return;
            }
            case 1: {
                Activity activity = (Activity) target;
                ActivityResultContract.openContactFallback(activity);
                return;
            }
            case 2: {
                Activity activity = (Activity) target;
                Uri parse = Uri.parse("weixin://");
                // Tries a custom URI scheme first, then the launch intent of another installed
                // package. Only when both fail does it open the contact fallback and show a toast.
                if (ActivityResultContract.tryStartActivity(activity, new Intent("android.intent.action.VIEW", parse))) {
                    return;
                }
                Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // getLaunchIntentForPackage returns null when that package is not installed, which
                // skips straight to the fallback.
                if (launchIntentForPackage != null && ActivityResultContract.tryStartActivity(activity,
                        launchIntentForPackage)) {
                    return;
                }
                ActivityResultContract.openContactFallback(activity);
                String string = activity.getString(R.string.contact_toast, "example_account");
                try {
                    // Toast failures are logged so the click never
                    // throws.
                    Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                } catch (Throwable t) {
                    ActivityResultContract.logThrowable(t);
                }
                return;
            }
            default: {
                MenuFragment menuFragment = (MenuFragment) target;
                ScanRecordDatabase.provider.getInstance(menuFragment.requireContext())
                        .getWritableDatabase()
                        .delete("scan_record", "1", null);
                menuFragment.refreshCounts();
                String string = menuFragment.getString(R.string.clear_all_done);
                Toast.makeText(menuFragment.requireContext(), string, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
