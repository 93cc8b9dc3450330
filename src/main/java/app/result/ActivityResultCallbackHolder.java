/*
 * Pairs a result contract with its callback; ActivityResultLifecycleObserver stores one per key in
 * the registry's callbacks map on ON_START.
 */
package app.result;

import contract.ActivityResultContract;

public final class ActivityResultCallbackHolder {
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    public ActivityResultCallbackHolder(ActivityResultContract contract,
                                        ActivityResultCallback activityResultCallback) {
        this.callback = activityResultCallback;
        this.contract = contract;
    }
}
