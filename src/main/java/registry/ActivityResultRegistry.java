package registry;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import app.result.ActivityResult;
import app.result.ActivityResultCallback;
import app.result.ActivityResultCallbackHolder;
import app.result.ActivityResultLauncher;
import app.result.ActivityResultLifecycleObserver;

import contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keys launches by request code and routes each result back to the callback registered for its
 * key. A result that arrives while its owner is stopped waits in pendingBundle until the owner
 * starts again.
 */
public final class ActivityResultRegistry {
    public final Activity activity;
    /** key to request code, and back. */
    public final HashMap requestCodes = new HashMap();
    public final HashMap keys = new HashMap();
    public final ArrayList launchedKeys = new ArrayList();
    /** key to ActivityResultCallbackHolder, present while the owner is started. */
    public final HashMap callbacks = new HashMap();
    /** key to an already parsed result waiting for the owner to start. */
    public final HashMap pendingResults = new HashMap();
    /** key to a raw ActivityResult waiting for the owner to start. */
    public final Bundle pendingBundle = new Bundle();
    public int nextRequestCode = 65536;

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public final ActivityResultLauncher register(String key, LifecycleOwner owner, ActivityResultContract contract, ActivityResultCallback callback) {
        if (!requestCodes.containsKey(key)) {
            int requestCode = nextRequestCode++;
            requestCodes.put(key, requestCode);
            keys.put(requestCode, key);
        }
        owner.getLifecycle().addObserver(new ActivityResultLifecycleObserver(this, key, callback, contract));
        return new ActivityResultLauncher(this, key, contract, 0);
    }

    public final void dispatchLaunch(int requestCode, ActivityResultContract contract, Object input) {
        Intent intent = contract.createIntent(activity, input);
        if (ActivityResultContract.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] permissions = intent.getStringArrayExtra(ActivityResultContract.EXTRA_PERMISSIONS);
            // A permission already held is answered at once as granted.
            if (activity.checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                dispatchResult(requestCode, Activity.RESULT_OK, new Intent().putExtra(ActivityResultContract.EXTRA_PERMISSION_GRANT_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
            } else {
                activity.requestPermissions(permissions, requestCode);
            }
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Returns false when requestCode is not one of this registry's. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = (String) keys.get(requestCode);
        if (key == null) {
            return false;
        }
        ActivityResultCallbackHolder holder = (ActivityResultCallbackHolder) callbacks.get(key);
        if (holder != null && launchedKeys.contains(key)) {
            launchedKeys.remove(key);
            holder.callback.onActivityResult(holder.contract.parseResult(resultCode, data));
        } else {
            pendingResults.remove(key);
            pendingBundle.putParcelable(key, new ActivityResult(resultCode, data));
        }
        return true;
    }

    /** A key with a launch in flight keeps its request code, so the result can still find it. */
    public final void unregisterKey(String key) {
        if (!launchedKeys.contains(key)) {
            Object requestCode = requestCodes.remove(key);
            if (requestCode != null) {
                keys.remove(requestCode);
            }
        }
        callbacks.remove(key);
        pendingResults.remove(key);
        pendingBundle.remove(key);
    }
}
