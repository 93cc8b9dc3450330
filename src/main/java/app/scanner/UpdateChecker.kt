package app.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.Executors

internal object UpdateChecker {
    @Volatile
    private var checking = false

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun checkForUpdate(activity: Activity) {
        if (checking) {
            showToast(activity, activity.getString(R.string.update_checking))
            return
        }
        checking = true
        showToast(activity, activity.getString(R.string.update_checking))
        executor.execute {
            val info = fetchUpdateInfo()
            mainHandler.post {
                checking = false
                when {
                    activity.isFinishing || activity.isDestroyed -> Unit
                    info != null && info.versionCode > BuildConfig.VERSION_CODE -> showUpdateDialog(activity, info)
                    info != null -> showToast(activity, activity.getString(R.string.update_latest))
                    else -> showToast(activity, activity.getString(R.string.update_check_failed))
                }
            }
        }
    }

    private fun showToast(activity: Activity, message: String) {
        runCatching { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
    }

    private fun fetchUpdateInfo(): VersionInfo? {
        val connection = (URL(UPDATE_URL).openConnection() as HttpURLConnection).apply {
            connectTimeout = 8000
            readTimeout = 8000
            requestMethod = "GET"
            instanceFollowRedirects = true
            setRequestProperty("User-Agent", "ExampleScanner/3.0.0")
            setRequestProperty("Cache-Control", "no-cache")
        }
        return try {
            if (connection.responseCode !in 200..299) return null
            val text = connection.inputStream.bufferedReader().use { it.readText() }
            parseUpdateInfo(text)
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
            if (separator <= 0) return@forEach
            val key = trimmed.substring(0, separator).trim().lowercase(Locale.ROOT)
            val value = trimmed.substring(separator + 1).trim()
            if (value.isNotEmpty()) values[key] = value
        }
        val code = values["versioncode"]?.toIntOrNull() ?: return null
        val name = values["versionname"] ?: values["version"] ?: code.toString()
        val url = values["url"] ?: values["apk"] ?: return null
        val notes = values["notes"] ?: values["note"] ?: ""
        return VersionInfo(code, name, url, notes)
    }

    private fun showUpdateDialog(activity: Activity, info: VersionInfo) {
        val dialog = MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.update_dialog_title)
            .setMessage(activity.getString(R.string.update_dialog_message, info.versionName))
            .setCancelable(false)
            .show()
        executor.execute {
            val apkFile = downloadApk(activity, info)
            mainHandler.post { dialog.dismiss(); if (!activity.isFinishing && !activity.isDestroyed) { if (apkFile != null) promptInstall(activity, apkFile) else showToast(activity, activity.getString(R.string.update_check_failed)) } }
        }
    }

    private fun downloadApk(context: Context, info: VersionInfo): File? {
        val dir = File(context.cacheDir, "update").also { runCatching { it.listFiles()?.forEach { f -> f.delete() } }; if (!it.exists()) it.mkdirs() }
        val apkFile = File(dir, "examplecode-${info.versionName}.apk")
        if (!isInside(dir, apkFile)) return null
        val connection = (URL(info.url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 8000; readTimeout = 30000; instanceFollowRedirects = true
            setRequestProperty("User-Agent", "ExampleScanner/3.0.0")
        }
        return try {
            if (connection.responseCode !in 200..299) null
            else { connection.inputStream.use { input -> FileOutputStream(apkFile).use { output -> input.copyTo(output) } }; if (apkFile.length() > 0) apkFile else null }
        } finally { runCatching { connection.disconnect() } }
    }

    private fun isInside(dir: File, file: File): Boolean {
        val base = runCatching { dir.canonicalFile }.getOrNull() ?: return false
        val target = runCatching { file.canonicalFile }.getOrNull() ?: return false
        return target.parentFile == base
    }

    private fun promptInstall(activity: Activity, file: File) {
        runCatching { val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file); activity.startActivity(Intent(Intent.ACTION_VIEW).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION; setDataAndType(uri, "application/vnd.android.package-archive") }) }.onFailure { showToast(activity, it.message ?: "安装失败") }
    }

    private const val UPDATE_URL = "https://www.scanner.example/update.txt"
}
