/*
 * Ties the callback for one registry key to a LifecycleOwner's events. ON_START puts the contract
 * and callback into the registry's callbacks map and then delivers any result held for the key.
 * ON_STOP takes the callback out again, and ON_DESTROY unregisters the key. Other events do
 * nothing.
 */
package app.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import contract.ActivityResultContract;

import java.util.HashMap;

import registry.ActivityResultRegistry;

public final class ActivityResultLifecycleObserver implements LifecycleEventObserver {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    public ActivityResultLifecycleObserver(ActivityResultRegistry registry, String key,
                                           ActivityResultCallback callback, ActivityResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        boolean onStart = Lifecycle.Event.ON_START.equals(event);
        String key = this.key;
        ActivityResultRegistry registry = this.registry;
        if (onStart) {
            HashMap keyToCallback = registry.callbacks;
            ActivityResultCallback callback = this.callback;
            ActivityResultContract contract = this.contract;
            keyToCallback.put(key, new ActivityResultCallbackHolder(contract, callback));
            // Because this uses containsKey rather than a null check on get, a stored null result
            // is still delivered. The entry is removed before the callback runs, so it is
            // delivered once.
            if (registry.pendingResults.containsKey(key)) {
                Object result = registry.pendingResults.get(key);
                registry.pendingResults.remove(key);
                callback.onActivityResult(result);
            }
            // pendingBundle holds the raw ActivityResult, which the contract parses here. It is
            // checked after pendingResults, so when both hold the key the callback runs twice.
            ActivityResult parcelable = (ActivityResult) registry.pendingBundle.getParcelable(key);
            if (parcelable != null) {
                registry.pendingBundle.remove(key);
                callback.onActivityResult(contract.parseResult(parcelable.resultCode,
                        parcelable.data));
            }
        } else if (Lifecycle.Event.ON_STOP.equals(event)) {
            // Only the callback entry is removed; the next ON_START puts it back.
            registry.callbacks.remove(key);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            registry.unregisterKey(key);
        }
    }
}
