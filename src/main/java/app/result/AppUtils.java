package app.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AppUtils {

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    /**
     * Writes bytes to cache/exports with the format's extension and offers the file through the
     * FileProvider in a chooser titled title. Returns false when writing or starting fails.
     */
    public static boolean shareFile(Context context, byte[] bytes, String mimeType, String format, String title) {
        try {
            File dir = new File(context.getCacheDir(), "exports");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String extension = "csv".equalsIgnoreCase(format) ? "csv" : "xlsx";
            File file = new File(dir, "scan_records_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "." + extension);
            FileOutputStream output = new FileOutputStream(file);
            try {
                output.write(bytes);
            } finally {
                output.close();
            }
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType(mimeType);
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, title);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
            return true;
        } catch (Exception e) {
            contract.ActivityResultContract.logThrowable(e);
            return false;
        }
    }
}
