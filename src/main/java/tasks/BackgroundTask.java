package tasks;

import android.app.Activity;

import app.scanner.DeferredTask;
import app.scanner.UpdateChecker;

/**
 * Work run on UpdateChecker's executor. Kind 11 looks up the update file and posts the outcome, a
 * VersionInfo, null or a failure, to the main thread as DeferredTask 9 with the onUpdate callback.
 */
public final class BackgroundTask implements Runnable {
    public final Activity activity;
    public final int kind;
    public final Object onUpdate;

    public BackgroundTask(Activity activity, int kind, Object onUpdate) {
        this.activity = activity;
        this.kind = kind;
        this.onUpdate = onUpdate;
    }

    @Override
    public final void run() {
        Object result;
        try {
            result = UpdateChecker.fetchUpdateInfo();
        } catch (Throwable t) {
            result = kotlin.ResultKt.createFailure(t);
        }
        UpdateChecker.mainHandler.post(new DeferredTask(activity, result, onUpdate, 9));
    }
}
