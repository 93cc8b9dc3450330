package contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import app.result.ActivityResult;

/**
 * Turns a launch input into an Intent and a raw result back into the value the callback gets.
 * Kind 0 starts an Intent and gives an ActivityResult, 1 asks for one permission and gives a
 * Boolean, and any other kind picks content of a MIME type and gives its Uri, or null.
 */
public final class ActivityResultContract {
    public static final String ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
    /** The account named in the contact toast. */
    public static final String CONTACT_ACCOUNT = "example_account";

    public final int kind;

    public ActivityResultContract(int kind) {
        this.kind = kind;
    }

    public final Intent createIntent(Context context, Object input) {
        switch (kind) {
            case 0:
                return (Intent) input;
            case 1:
                return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, new String[]{(String) input});
            default: {
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                return intent.setType((String) input);
            }
        }
    }

    public final Object parseResult(int resultCode, Intent intent) {
        switch (kind) {
            case 0:
                return new ActivityResult(resultCode, intent);
            case 1: {
                int[] grantResults = intent == null ? null : intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
                return resultCode == Activity.RESULT_OK && grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
            default:
                return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        }
    }

    public static void logThrowable(Throwable t) {
        Log.w("VellatixScanner", t.toString(), t);
    }

    /** Starts intent and reports whether it started; a failure is logged, not thrown. */
    public static boolean tryStartActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (Throwable e) {
            logThrowable(e);
            return false;
        }
    }

    /** Puts the contact account on the clipboard, so it can be pasted into a search by hand. */
    public static void openContactFallback(Activity activity) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("contact", CONTACT_ACCOUNT));
        } catch (Throwable t) {
            logThrowable(t);
        }
    }
}
