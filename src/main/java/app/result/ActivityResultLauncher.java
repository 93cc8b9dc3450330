/*
 * Starts a result request through ActivityResultRegistry by key. launch looks up the request code
 * stored for the key, marks the key in launchedKeys, and passes the code, contract and input to
 * dispatchLaunch. unregister removes the key from the registry. The key must be registered first,
 * since launch fails on a key that has no request code.
 */
package app.result;

import contract.ActivityResultContract;

import registry.ActivityResultRegistry;

public final class ActivityResultLauncher extends ActivityResultLauncherBase {
    public final int kind;

    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultContract contract;

    public ActivityResultLauncher(ActivityResultRegistry registry,
                                  String key,
                                  ActivityResultContract contract,
                                  int kind) {
        super();
        this.kind = kind;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    @Override
    public final void launch(Object obj) {
        // Both values of kind run the same lookup, mark and dispatch steps.
        switch (kind) {
            case 0: {
                Integer requestCode = (Integer) registry.requestCodes.get(key);
                if (requestCode != null) {
                    // The key is marked before dispatch and unmarked if dispatchLaunch throws, so
                    // a failed launch leaves launchedKeys as it was before the call; the exception
                    // is rethrown unchanged.
                    registry.launchedKeys.add(key);
                    try {
                        registry.dispatchLaunch(requestCode, contract, obj);
                        return;
                    } catch (Exception e) {
                        registry.launchedKeys.remove(key);
                        throw e;
                    }
                }
                // Reached when requestCodes has no entry for the key; nothing is added to
                // launchedKeys on this path.
                throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with "
                        + "contract " + contract + " and input " + obj + ". You must ensure the "
                        + "ActivityResultLauncher is registered before calling launch().");
            }
            default: {
                Integer requestCode = (Integer) registry.requestCodes.get(key);
                if (requestCode != null) {
                    registry.launchedKeys.add(key);
                    try {
                        registry.dispatchLaunch(requestCode, contract, obj);
                        return;
                    } catch (Exception e) {
                        registry.launchedKeys.remove(key);
                        throw e;
                    }
                }
                throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with "
                        + "contract " + contract + " and input " + obj + ". You must ensure the "
                        + "ActivityResultLauncher is registered before calling launch().");
            }
        }
    }

    public void unregister() {
        registry.unregisterKey(key);
    }
}
