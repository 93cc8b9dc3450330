/*
 * Carries up to three untyped operands into a later run() whose kind code decides their types.
 * Kind 7 records a scan on a ScannerFragment, and kind 9 handles the outcome of an update check
 * and clears UpdateChecker.checking. Kinds 8 and 10 form a chain: 8 downloads an update package
 * and posts a kind 10 task to UpdateChecker.mainHandler with the file. Kind 8 turns a download
 * error into a null File, so that kind 10 shows a failure toast rather than throwing.
 */
package app.scanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.history.ScannerFragment;

import com.vellatix.scanner.BuildConfig;
import com.vellatix.scanner.R;

import java.io.File;

import kotlin.jvm.functions.Function1;

/**
 * Three-operand deferred task covering scanner history and update work; operands are cast per kind
 * only at run time.
 */
public final class DeferredTask implements Runnable {
    // Selects which task run() performs.
    public final int kind;

    /**
     * The operands are stored as Object; nothing is checked until run() casts them for the given
     * kind.
     */
    public DeferredTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final Object first;
    public final Object second;
    public final Object third;

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds other than 7, 8, 9 and 10 match no case and return without doing anything.
        switch (this.kind) {
            case 7:
                ScannerFragment scannerFragment = (ScannerFragment) this.first;
                String text = (String) this.second;
                String confirmedFormat = (String) this.third;
                // A null fragment, text or format throws at these checks, so recordScan receives
                // only non-null arguments.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "$text");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(confirmedFormat, "$confirmedFormat");
                scannerFragment.recordScan(text, confirmedFormat);
                return;
            case 8:
                Activity activity = (Activity) this.first;
                VersionInfo versionInfo = (VersionInfo) this.second;
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "$activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(versionInfo, "$info");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Object download;
                // Download errors are caught and wrapped in a Result.Failure, which then becomes a
                // null file.
                try {
                    download = UpdateChecker.downloadApk(activity, versionInfo);
                } catch (Throwable e) {
                    download = kotlin.ResultKt.createFailure(e);
                }
                Object apkFile = null;
                // apkFile stays null for a failure and otherwise holds the returned value, which
                // is cast to File on the next line.
                if (!(download instanceof kotlin.Result.Failure)) {
                    apkFile = download;
                }
                // The same activity and dialog pass on to kind 10, with the file, or null after a
                // failure, in the second slot.
                UpdateChecker.mainHandler.post(new DeferredTask(activity, (File) apkFile, dialog, 10));
                return;
            case 9:
                Activity activity2 = (Activity) this.first;
                Object result = this.second;
                Function1 onUpdate = (Function1) this.third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "$activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onUpdate, "$onUpdate");
                // The flag is cleared before the activity test, so it is reset even when the
                // activity is already finishing or destroyed.
                UpdateChecker.checking = false;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    // A Result.Failure becomes null here, as does a null result, and the check
                    // below then ends the task.
                    VersionInfo versionInfo2 = (VersionInfo) (!(result instanceof kotlin.Result.Failure) ? result : null);
                    // Only a successful result with versionCode above VERSION_CODE triggers
                    // onUpdate; failures and lower codes end silently.
                    if (versionInfo2 != null && versionInfo2.versionCode > BuildConfig.VERSION_CODE) {
                        // Example: if VERSION_CODE were 12, a fetched versionCode of 13 would call
                        // onUpdate, while 12 or 11 would return without it.
                        onUpdate.invoke(versionInfo2);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                Activity activity3 = (Activity) this.first;
                File file = (File) this.second;
                androidx.appcompat.app.AlertDialog dialog2 = (androidx.appcompat.app.AlertDialog) this.third;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity3, "$activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                // dismiss is wrapped so that an exception from it does not stop the install step;
                // the wrapped error is discarded.
                try {
                    dialog2.dismiss();
                } catch (Throwable e) {
                    kotlin.ResultKt.createFailure(e);
                }
                // A finishing or destroyed activity gets no toast, dialog or install, though the
                // dialog has already been dismissed above.
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    // A null file is the signal from kind 8 that the download failed.
                    if (file == null) {
                        String message = activity3.getString(R.string.update_download_failed);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        UpdateChecker.showToast(activity3, message);
                        return;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity3.getPackageManager().canRequestPackageInstalls()) {
                        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity3);
                        builder.setTitle(R.string.update_install_permission_title);
                        builder.setMessage(R.string.update_install_permission_msg);
                        builder.setNegativeButton(R.string.action_cancel, null);
                        builder.setPositiveButton(R.string.update_go_settings, new DialogClickListener(0, activity3));
                        builder.show();
                        return;
                    } else {
                        // The authority is the package name plus .fileprovider and must match a
                        // provider declared for the app, or getUriForFile throws outside any
                        // catch.
                        Uri uri = FileProvider.getUriForFile(activity3, activity3.getPackageName() + ".fileprovider", file);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // The read grant lets the receiving installer open the content URI, and
                        // NEW_TASK starts it as a separate task.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Object launchResult;
                        try {
                            activity3.startActivity(intent);
                            launchResult = kotlin.Unit.INSTANCE;
                        } catch (Throwable e) {
                            launchResult = kotlin.ResultKt.createFailure(e);
                        }
                        // A non-null Result.Failure exception means startActivity threw, and the
                        // user gets a toast.
                        if ((launchResult instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) launchResult).exception : null) != null) {
                            String message = activity3.getString(R.string.update_install_failed);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                            UpdateChecker.showToast(activity3, message);
                            return;
                        }
                        return;
                    }
                }
                return;
        }
    }
}
