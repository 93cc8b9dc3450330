/*
 * Tests the update checker against a local HTTP server serving a temporary folder that holds
 * update.txt and a four-byte app.apk. Each test writes update.txt, starts MainActivity and drains
 * UpdateChecker.executor so the background fetch finishes. It then inspects the dialog, toast,
 * status banner or started intent. The checker's checking flag and executor are static, and the
 * server URL comes from the system property vellatix.update.url, set before each activity starts.
 * Cases cover a newer version with notes, blank notes, the install permission, an equal version,
 * malformed files, a stopped server, failed downloads, the once-per-version banner and the
 * update.txt parsing rules.
 */
package com.vellatix.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.scanner.UpdateChecker;
import app.scanner.VersionInfo;

import com.vellatix.scanner.ui.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    UpdateServer server;

    /** The stand-in server serves a folder with a small APK; the app is pointed at it. */
    @Before
    public void startServer() throws Exception {
        // Only the length of these four bytes is checked later, to confirm the download copied the
        // file whole.
        Files.write(new File(folder.getRoot(), "app.apk").toPath(), new byte[]{'P', 'K', 3, 4});
        // Port 0 is passed and the real port is read back through port() for every URL.
        server = new UpdateServer(folder.getRoot(), 0);
        // Set before startMain so the activity's check at startup reaches this server.
        System.setProperty("vellatix.update.url", "http://127.0.0.1:" + server.port() + "/update.txt");
    }

    void serve(String updateTxt) throws Exception {
        Files.write(new File(folder.getRoot(), "update.txt").toPath(), updateTxt.getBytes(StandardCharsets.UTF_8));
    }

    String apkUrl() {
        return "http://127.0.0.1:" + server.port() + "/app.apk";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Draining the checker's static executor lets both a check and any download it started finish
     * before assertions.
     */
    static void settle() throws Exception {
        drain(UpdateChecker.executor);
    }

    MainActivity startAndSettle() throws Exception {
        MainActivity activity = startMain();
        settle();
        return activity;
    }

    void checkFromMenu(MainActivity activity) throws Exception {
        activity.findViewById(R.id.nav_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rowCheckUpdate).performClick();
        // The checking toast appears at once on the tap, before the background fetch.
        assertEquals(activity.getString(R.string.update_checking), ShadowToast.getTextOfLatestToast());
        settle();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void manualCheckShowsTheNewVersionThenDownloadsAndInstalls() throws Exception {
        // update.txt holds key=value lines with # comments and blank lines skipped; the literal \n
        // in notes becomes a line break in the dialog, as the expected message shows.
        serve("# update\n\nversionCode=31\nversionName=3.1.0\nurl=" + apkUrl() + "\nnotes=修复闪退\\n识别更快\n");
        MainActivity activity = startAndSettle();
        checkFromMenu(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 3.1.0（当前版本 3.0.0）\n\n更新内容：\n修复闪退\n识别更快", message(dialog));
        // checking is cleared once the fetch completes.
        assertFalse(UpdateChecker.checking);

        // With install permission granted, confirming downloads right away: a progress dialog
        // shows, then closes, and an install intent for the APK's content Uri is started.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在下载 3.1.0…", message((AlertDialog) ShadowDialog.getLatestDialog()));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().startsWith("content://com.vellatix.scanner.fileprovider/update/"));
        // The download is saved under cache/update and holds the 4 served bytes.
        assertEquals(4, new File(activity.getCacheDir(), "update").listFiles()[0].length());
    }

    @Test
    public void installNotAllowedOpensTheUnknownSourcesPageAndAFailedDownloadSaysSo() throws Exception {
        // Notes made only of spaces count as blank.
        serve("versionCode=32\nversionName=3.2.0\nurl=" + apkUrl() + "\nnotes=   \n");
        MainActivity activity = startAndSettle();
        checkFromMenu(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Blank notes are left out.
        assertEquals("发现新版本 3.2.0（当前版本 3.0.0）", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        // Without setCanRequestPackageInstalls(true), the download leads to a permission dialog
        // whose positive button opens MANAGE_UNKNOWN_APP_SOURCES for this package.
        AlertDialog permission = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_install_permission_msg), message(permission));
        permission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.vellatix.scanner", settings.getDataString());

        // Pointing at an APK the server does not have makes the download end with the
        // download-failed toast.
        UpdateChecker.showUpdateDialog(activity, new VersionInfo(33, "3.3.0", apkUrl().replace("app.apk", "missing.apk"), ""));
        settle();
        assertEquals(activity.getString(R.string.update_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameVersionServerDownAndBadFileEachGiveTheirToast() throws Exception {
        // versionCode 30 is not newer than the running build, so the check ends with the
        // up-to-date toast naming 3.0.0.
        serve("versionCode=30\nversionName=3.0.0\napk=" + apkUrl() + "\n");
        MainActivity activity = startAndSettle();
        // The startup check found nothing newer, so the banner stays GONE.
        assertEquals(View.GONE, activity.statusLayout.getVisibility());
        checkFromMenu(activity);
        assertEquals("已是最新版本（3.0.0）", ShadowToast.getTextOfLatestToast());

        // A second tap while a check runs only says that it is running.
        UpdateChecker.checking = true;
        activity.findViewById(R.id.rowCheckUpdate).performClick();
        assertEquals(activity.getString(R.string.update_checking), ShadowToast.getTextOfLatestToast());
        UpdateChecker.checking = false;

        // A file with no versionCode is reported as a failed check.
        serve("versionName=9\nurl=x\n");
        activity.findViewById(R.id.rowCheckUpdate).performClick();
        settle();
        assertEquals(activity.getString(R.string.update_check_failed), ShadowToast.getTextOfLatestToast());
        String apk = apkUrl();
        // With the server stopped the fetch cannot connect, which is also a failed check; server
        // is nulled so the @After method skips stop.
        server.stop();
        server = null;
        activity.findViewById(R.id.rowCheckUpdate).performClick();
        settle();
        assertEquals(activity.getString(R.string.update_check_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(UpdateChecker.checking);
        // A download that can't connect closes its progress dialog and says so.
        UpdateChecker.showUpdateDialog(activity, new VersionInfo(31, "3.1.0", apk, ""));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.update_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeShowsTheBannerOncePerVersionAndItsButtonOpensTheUpdate() throws Exception {
        // Keys match regardless of case, spaces around = are trimmed, and version is accepted as
        // the name key, giving 4.0.0.
        serve("VersionCode = 40\nversion=4.0.0\nURL=" + apkUrl() + "\n");
        MainActivity activity = startAndSettle();
        assertFalse(UpdateChecker.checking);
        assertEquals(View.VISIBLE, activity.statusLayout.getVisibility());
        // The check at startup showed the banner; tapping status_sub hides it.
        assertEquals("新版本 4.0.0 可以更新了", activity.statusText.getText().toString());
        activity.findViewById(R.id.status_sub).performClick();
        assertEquals(View.GONE, activity.statusLayout.getVisibility());
        // After a pause, resume and settle, the banner stays hidden for a version already
        // dismissed.
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, activity.statusLayout.getVisibility());

        // The banner's action button goes straight to the 4.0.0 download.
        activity.actionButton.performClick();
        assertEquals("正在下载 4.0.0…", message((AlertDialog) ShadowDialog.getLatestDialog()));
        settle();
    }

    @Test
    public void aboutButtonChecksAndUpdateFileRulesApply() throws Exception {
        serve("versionCode=abc\nurl=" + apkUrl() + "\n");
        // A non-numeric versionCode makes fetchUpdateInfo return null.
        assertNull(UpdateChecker.fetchUpdateInfo());
        // A line with an empty key is skipped, note is read as the notes, spaces around url are
        // trimmed, and with no versionName the name falls back to the code as text, 35.
        serve("versionCode=35\n=x\nnote=一\n url = " + apkUrl() + " \n");
        VersionInfo info = UpdateChecker.fetchUpdateInfo();
        assertEquals(new VersionInfo(35, "35", apkUrl(), "一"), info);

        MainActivity main = startAndSettle();
        main.findViewById(R.id.nav_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rowAbout).performClick();
        android.app.Activity about = org.robolectric.Robolectric.buildActivity(com.vellatix.scanner.ui.AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The about screen's btn_opensource runs an update check, and the dialog it opens
        // announces version 35.
        about.findViewById(R.id.btn_opensource).performClick();
        settle();
        assertTrue(message((AlertDialog) ShadowDialog.getLatestDialog()).startsWith("发现新版本 35"));
    }
}
