/*
 * Checks a remote text file for a newer app version and drives the download and install flow
 * around it. checkForUpdate sets the checking flag, shows a toast and runs fetchUpdateInfo on the
 * single background executor, then posts the result to the main thread in an UpdateCheckTask.
 * parseUpdateInfo turns the reply's key=value lines into a VersionInfo. showUpdateDialog shows a
 * non-cancelable dialog and queues more work on the same executor; downloadApk writes into the
 * cache's update folder and promptInstall hands the file to the installer through a FileProvider
 * URI.
 */
package app.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.vellatix.scanner.R
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.Executors

internal object UpdateChecker {
    /**
     * Volatile so a write is seen across threads; while it is true, checkForUpdate only shows the
     * toast and starts no second check.
     */
    @Volatile
    @JvmField var checking = false

    /**
     * One thread, so fetches and downloads queued here run one after another in submission order,
     * never in parallel.
     */
    @JvmField
    val executor = Executors.newSingleThreadExecutor()
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun checkForUpdate(activity: Activity) {
        if (checking) {
            showToast(activity, activity.getString(R.string.update_checking))
            return
        }
        checking = true
        showToast(activity, activity.getString(R.string.update_checking))
        // The network call runs off the main thread; a null result is still posted, so the posted
        // task runs either way.
        executor.execute {
            val info = fetchUpdateInfo()
            mainHandler.post(UpdateCheckTask(activity, info))
        }
    }

    @JvmStatic
    fun showToast(activity: Activity, message: String) {
        // Any exception from building or showing the toast is discarded.
        runCatching { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
    }

    // The address is the property vellatix.update.url when it is set, else UPDATE_URL.
    @JvmStatic
    fun fetchUpdateInfo(): VersionInfo? {
        val connection = (URL(System.getProperty("vellatix.update.url", UPDATE_URL)).openConnection() as HttpURLConnection).apply {
            connectTimeout = 8000
            readTimeout = 8000
            requestMethod = "GET"
            instanceFollowRedirects = true
            setRequestProperty("User-Agent", "ExampleScanner/3.0.0")
            setRequestProperty("Cache-Control", "no-cache")
        }
        return try {
            // Returning null inside try still runs finally, so the connection is disconnected on
            // every path.
            if (connection.responseCode !in 200..299) return null
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            parseUpdateInfo(text)
        } catch (e: Exception) {
            // An unreachable server or a broken reply counts as no update information.
            null
        } finally {
            runCatching { connection.disconnect() }
        }
    }

    // Reads "key=value" lines; blank lines and lines starting with '#' are ignored.
    private fun parseUpdateInfo(raw: String): VersionInfo? {
        val values = mutableMapOf<String, String>()
        raw.lineSequence().forEach { line ->
            val trimmed = line.trim()
            if (trimmed.isEmpty() || trimmed.startsWith("#")) return@forEach
            val separator = trimmed.indexOf('=')
            // A result of -1 drops lines without '=', and 0 drops lines starting with '=', since a
            // key needs at least one character.
            if (separator <= 0) return@forEach
            val key = trimmed.substring(0, separator).trim().lowercase(Locale.ROOT)
            val value = trimmed.substring(separator + 1).trim()
            // Keys match case-insensitively, empty values are skipped and a repeated key keeps its
            // last value.
            if (value.isNotEmpty()) values[key] = value
        }
        // versioncode must parse as an Int and url or apk must exist, else null; name falls back
        // to versionname, version, then the code, and notes to note or empty. Example:
        // versionCode=42 plus apk with nothing else gives VersionInfo(42, "42", that apk value,
        // "").
        val code = values["versioncode"]?.toIntOrNull() ?: return null
        val name = values["versionname"] ?: values["version"] ?: code.toString()
        val url = values["url"] ?: values["apk"] ?: return null
        val notes = values["notes"] ?: values["note"] ?: ""
        return VersionInfo(code, name, url, notes)
    }

    @JvmStatic
    fun showUpdateDialog(activity: Activity, info: VersionInfo) {
        val dialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.update_dialog_title)
            .setMessage(activity.getString(R.string.update_dialog_message, info.versionName))
            .setCancelable(false)
            .show()
        // DeferredTask 8 downloads the APK, then posts 10 to install it or report the failure.
        executor.execute(DeferredTask(activity, info, dialog, 8))
    }

    @JvmStatic
    fun downloadApk(context: Context, info: VersionInfo): File? {
        // Every existing file in the update folder is deleted first, so only the newest download
        // remains; deletion failures are ignored.
        val dir = File(context.cacheDir, "update").also { runCatching { it.listFiles()?.forEach { f -> f.delete() } }; if (!it.exists()) it.mkdirs() }
        val apkFile = File(dir, "examplecode-${info.versionName}.apk")
        // Names whose canonical parent is not the update folder, such as a versionName containing
        // '/' or '..', return null before any connection opens.
        if (!isInside(dir, apkFile)) return null
        val connection = (URL(info.url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 8000; readTimeout = 30000; instanceFollowRedirects = true
            setRequestProperty("User-Agent", "ExampleScanner/3.0.0")
        }
        return try {
            // A 2xx reply is streamed into the file, and an empty file still yields null; transfer
            // exceptions are not caught here and reach the caller.
            if (connection.responseCode !in 200..299) null
            else { connection.inputStream.use { input -> FileOutputStream(apkFile).use { output -> input.copyTo(output) } }; if (apkFile.length() > 0) apkFile else null }
        } finally { runCatching { connection.disconnect() } }
    }

    private fun isInside(dir: File, file: File): Boolean {
        val base = runCatching { dir.canonicalFile }.getOrNull() ?: return false
        val target = runCatching { file.canonicalFile }.getOrNull() ?: return false
        // Only direct children pass; a file in a subfolder of dir gives false.
        return target.parentFile == base
    }

    private fun promptInstall(activity: Activity, file: File) {
        // The authority is the package name plus ".fileprovider", the read-permission flag lets
        // the installer open the cached file, and any failure becomes a toast with the exception
        // message or a fallback text.
        runCatching { val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file); activity.startActivity(Intent(Intent.ACTION_VIEW).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION; setDataAndType(uri, "application/vnd.android.package-archive") }) }.onFailure { showToast(activity, it.message ?: "安装失败") }
    }

    private const val UPDATE_URL = "https://www.scanner.example/update.txt"
}
