package androidx.camera.core.processing;

import D0.g_2;

import a0.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.core.content.FileProvider;

import app.history.ScannerFragment;

import app.scanner.DialogClickListener;
import app.scanner.UpdateChecker;
import app.scanner.VersionInfo;

import b0.j_2;
import b0.r;

import g0.d0_2;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import p1.l_2;

/**
 * Three-operand deferred task covering camera, emoji font, scanner history, update and
 * view-transition work; operands are cast per kind only at run time.
 */
public final class c_2 implements Runnable {
    // Selects which task run() performs.
    public final int a;

    public c_2(Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    public final Object b;
    public final Object c;
    public final Object d;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            // Kinds 0 to 5 forward to static helpers whose operand order differs, e.g.
            // BufferedAudioStream takes the callback before the executor.
            case 0:
                DefaultSurfaceProcessor.m((DefaultSurfaceProcessor) this.b, (Runnable) this.c, (Runnable) this.d);
                return;
            case 1:
                InternalImageProcessor.b((InternalImageProcessor) this.b, (ImageProcessor.Request) this.c, (w.i) this.d);
                return;
            case 2:
                SurfaceProcessorNode.a((SurfaceProcessorNode) this.b, (SurfaceEdge) this.c, (Map.Entry) this.d);
                return;
            case 3:
                DualSurfaceProcessor.a((DualSurfaceProcessor) this.b, (Runnable) this.c, (Runnable) this.d);
                return;
            case 4:
                AudioSource.b((AudioSource) this.b, (Executor) this.c, (AudioSource.AudioSourceCallback) this.d);
                return;
            case 5:
                BufferedAudioStream.e((BufferedAudioStream) this.b, (AudioStream.AudioStreamCallback) this.c, (Executor) this.d);
                return;
            case 6:
                ((g_2) this.b).getClass();
                try {
                    // A null provider falls through to the throw below, so it is reported through
                    // the same catch path as load errors.
                    b0.g_2 fontProvider = e_2.j((Context) ((g_2) this.b).b);
                    if (fontProvider != null) {
                        r fontLoader = (r) ((j_2) fontProvider.b);
                        // The loader's executor is replaced while holding its lock d.
                        synchronized (fontLoader.d) {
                            fontLoader.f = (ThreadPoolExecutor) this.d;
                        }
                        ((j_2) fontProvider.b).a(new b0.m_2((e_2) this.c, (ThreadPoolExecutor) this.d));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable e) {
                    ((e_2) this.c).y(e);
                    ((ThreadPoolExecutor) this.d).shutdown();
                    // Any failure is reported to this.c, and the thread pool is then shut down.
                    return;
                }
            case 7:
                ScannerFragment scannerFragment = (ScannerFragment) this.b;
                String text = (String) this.c;
                String confirmedFormat = (String) this.d;
                q1.e_2.e("this$0", scannerFragment);
                q1.e_2.e("$text", text);
                q1.e_2.e("$confirmedFormat", confirmedFormat);
                scannerFragment.recordScan(text, confirmedFormat);
                return;
            case 8:
                Activity activity = (Activity) this.b;
                VersionInfo versionInfo = (VersionInfo) this.c;
                g.f_2 dialog = (g.f_2) this.d;
                q1.e_2.e("$activity", activity);
                q1.e_2.e("$info", versionInfo);
                q1.e_2.e("$dialog", dialog);
                Object download;
                // Download errors are caught and wrapped by e_2.k; any d1.e_2 result then becomes
                // a null file.
                try {
                    download = UpdateChecker.downloadApk(activity, versionInfo);
                } catch (Throwable e) {
                    download = e_2.k(e);
                }
                Object apkFile = null;
                if (!(download instanceof d1.e_2)) {
                    apkFile = download;
                }
                // The result goes to the main handler as kind 10, which treats a null file as a
                // failed download.
                UpdateChecker.mainHandler.post(new c_2(activity, (File) apkFile, dialog, 10));
                return;
            case 9:
                Activity activity2 = (Activity) this.b;
                Object result = (Object) this.c;
                l_2 onUpdate = (l_2) this.d;
                q1.e_2.e("$activity", activity2);
                q1.e_2.e("$onUpdate", onUpdate);
                // Reset before the activity check, so the flag clears even when the activity is
                // finishing.
                UpdateChecker.checking = false;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    VersionInfo versionInfo2 = (VersionInfo) (!(result instanceof d1.e_2) ? result : null);
                    // Only a successful result with versionCode above 30 triggers onUpdate;
                    // failures and lower codes end silently.
                    if (versionInfo2 != null && versionInfo2.versionCode > 30) {
                        onUpdate.invoke(versionInfo2);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                Activity activity3 = (Activity) this.b;
                File file = (File) this.c;
                g.f_2 dialog2 = (g.f_2) this.d;
                q1.e_2.e("$activity", activity3);
                q1.e_2.e("$dialog", dialog2);
                // A failing dismiss is swallowed so the install flow still proceeds.
                try {
                    dialog2.dismiss();
                } catch (Throwable e) {
                    e_2.k(e);
                }
                // No UI work is done once the activity is finishing or destroyed.
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    ExecutorService executorService = UpdateChecker.executor;
                    if (file == null) {
                        String message = activity3.getString(2131755279);
                        q1.e_2.d("getString(...)", message);
                        UpdateChecker.showToast(activity3, message);
                        return;
                    } else if (Build.VERSION.SDK_INT >= 26 && !activity3.getPackageManager().canRequestPackageInstalls()) {
                        // From API 26, without permission to request package installs, this dialog
                        // is shown instead of the installer.
                        J0.b_2 builder = new J0.b_2(activity3);
                        builder.e(2131755290);
                        g.b_2 params = (g.b_2) builder.b;
                        params.f = params.a.getText(2131755289);
                        builder.c(2131755043);
                        builder.d(2131755285, new DialogClickListener(0, activity3));
                        builder.b();
                        return;
                    } else {
                        // The authority must equal the FileProvider authority for this package,
                        // which is the package name plus ".fileprovider".
                        Uri uri = FileProvider.d(activity3, activity3.getPackageName() + ".fileprovider", file);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // Flag 1 grants read access to the content URI; 268435456 starts the
                        // activity in a new task.
                        intent.addFlags(1);
                        intent.addFlags(268435456);
                        Object launchResult;
                        try {
                            activity3.startActivity(intent);
                            launchResult = d1.i.c;
                        } catch (Throwable e) {
                            launchResult = e_2.k(e);
                        }
                        // A non-null value from d1.f_2.a means startActivity threw, and the user
                        // gets a toast.
                        if (d1.f_2.a(launchResult) != null) {
                            String message = activity3.getString(2131755286);
                            q1.e_2.d("getString(...)", message);
                            UpdateChecker.showToast(activity3, message);
                            return;
                        }
                        return;
                    }
                }
                return;
            default:
                ViewGroup viewGroup = (ViewGroup) this.b;
                q1.e_2.e("$container", viewGroup);
                g0.f_2 animationInfo = (g0.f_2) this.d;
                q1.e_2.e("this$0", animationInfo);
                // The view transition ends before animationInfo is handed to d0_2.c.
                viewGroup.endViewTransition((View) this.c);
                ((d0_2) animationInfo.c.a).c(animationInfo);
                return;
        }
    }
}
