package app.history;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.Camera;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.result.ActivityResultLauncher;
import app.scanner.DeferredTask;
import app.scanner.Outcome;
import app.scanner.db.ScanRecordDatabase;

import com.vellatix.scanner.R;
import com.vellatix.scanner.model.CodeCategory;
import com.vellatix.scanner.model.RepeatFlag;
import com.vellatix.scanner.model.ScanSessionStat;
import com.vellatix.scanner.ui.MainActivity;

import contract.ActivityResultContract;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import registry.ActivityResultRegistry;

import zxingcpp.BarcodeReader;

/** 扫码页：相机预览、悬浮操作条、状态文字与最近记录。 */
public final class ScannerFragment extends Fragment {
    public Camera camera;
    public boolean torchOn;
    public ImageView btnTorch;
    public boolean cameraStarted;
    public PreviewView previewView;
    public File photoFile;
    public ActivityResultLauncher takePictureLauncher;
    public ActivityResultLauncher pickImageLauncher;
    public ActivityResultLauncher cameraPermissionLauncher;
    public View fabBar;
    public View previewArea;
    public final BarcodeReader.Options readerOptions = new BarcodeReader.Options();
    public final Lazy reader = LazyKt.lazy(new BarcodeReaderFactory(this));
    public TextView tvStatus;
    public String lastCode;
    public int readCount;
    public long lastScanTime;
    /** The last code stored and when, for duplicate_cooldown. */
    public String lastRecordedCode;
    public long lastRecordedTime;
    public final ScanSessionStat sessionStat = new ScanSessionStat();
    /** Camera frames and image decoding run here, off the main thread. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public HistoryAdapter recentAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long now = System.currentTimeMillis();
        sessionStat.setBatchId(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(now)));
        sessionStat.setStartTime(now);
        // The launchers come from the activity's registry; each key is this fragment's own.
        ActivityResultRegistry registry = ((MainActivity) requireActivity()).resultRegistry;
        String prefix = "scanner#" + hashCode();
        takePictureLauncher = registry.register(prefix + "_photo", this, new ActivityResultContract(0), new ScanAnalyzer(this, 0));
        cameraPermissionLauncher = registry.register(prefix + "_camera", this, new ActivityResultContract(1), new ScanAnalyzer(this, 1));
        pickImageLauncher = registry.register(prefix + "_image", this, new ActivityResultContract(2), new ScanAnalyzer(this, 2));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        previewArea = view.findViewById(R.id.preview_area);
        previewView = view.findViewById(R.id.preview_view);
        btnTorch = view.findViewById(R.id.btn_torch);
        fabBar = view.findViewById(R.id.fab_bar);
        tvStatus = view.findViewById(R.id.tv_status);
        btnTorch.setOnClickListener(new ActionClickListener(this, 0));
        view.findViewById(R.id.btn_action).setOnClickListener(new ActionClickListener(this, 1));

        // Each button of the floating bar drags the whole bar; a tap runs CaptureAction 0, 1 or 2.
        int touchSlop = ViewConfiguration.get(requireContext()).getScaledTouchSlop();
        int[] buttons = {R.id.btn_decode_preview, R.id.btn_take_photo, R.id.btn_pick_image};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).setOnTouchListener(new DragTouchListener(new Ref.FloatRef(), new Ref.FloatRef(),
                    new Ref.FloatRef(), fabBar, new Ref.FloatRef(), new Ref.BooleanRef(), touchSlop, this, previewArea, new CaptureAction(this, i)));
        }
        SharedPreferences prefs = requireContext().getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE);
        if (prefs.contains("fab_x")) {
            fabBar.post(new FabPositionTask(this, prefs.getInt("fab_x", 0), prefs.getInt("fab_y", 0), 1));
        }

        RecyclerView recent = view.findViewById(R.id.recycler_recent);
        recent.setLayoutManager(new LinearLayoutManager(requireContext()));
        recentAdapter = new HistoryAdapter(new ArrayList(), false, new RecordCodeAction(this, 0), new RecordCodeAction(this, 1), null);
        recent.setAdapter(recentAdapter);
        refreshRecent();
        cameraPermissionLauncher.launch("android.permission.CAMERA");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    public final void showMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The action button starts scanning afresh: the pending code is dropped and the camera asked for again. */
    public final void onActionClick() {
        lastCode = null;
        readCount = 0;
        lastScanTime = 0L;
        tvStatus.setText(R.string.status_starting);
        cameraPermissionLauncher.launch("android.permission.CAMERA");
    }

    /** Runs loader off the main thread; a code goes to recordScan through DeferredTask. */
    public final void decodeImage(Function0 loader) {
        FragmentActivity activity = requireActivity();
        tvStatus.setText(R.string.status_decoding);
        executor.execute(() -> {
            Outcome outcome = (Outcome) loader.invoke();
            if (outcome != null) {
                activity.runOnUiThread(new DeferredTask(this, outcome.text, outcome.format, 7));
            } else {
                activity.runOnUiThread(() -> {
                    if (isAdded()) {
                        tvStatus.setText(R.string.err_no_code);
                        showMessage(getString(R.string.err_no_code));
                    }
                });
            }
        });
    }

    /**
     * Stores a scanned code. A code stored less than duplicate_cooldown ms ago is skipped; a code
     * already stored is a duplicate, kept only while save_duplicate is on.
     */
    public final void recordScan(String text, String format) {
        if (!isAdded()) {
            return;
        }
        Context context = requireContext();
        SharedPreferences prefs = context.getSharedPreferences("vellatix_scanner_prefs", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (text.equals(lastRecordedCode) && now - lastRecordedTime < prefs.getInt("duplicate_cooldown", 1500)) {
            return;
        }
        lastRecordedCode = text;
        lastRecordedTime = now;
        ScanRecordDatabase database = ScanRecordDatabase.provider.getInstance(context);
        int count = database.countByCode(text);
        boolean duplicate = count > 0;
        if (duplicate && !prefs.getBoolean("save_duplicate", true)) {
            tvStatus.setText(getString(R.string.status_duplicate_skipped, text));
        } else {
            ContentValues values = new ContentValues();
            values.put("code", text);
            values.put("format", format);
            values.put("scanType", 0);
            values.put("category", categoryFor(format));
            values.put("scanTime", now);
            values.put("repeatFlag", duplicate ? RepeatFlag.DUPLICATE : RepeatFlag.UNIQUE);
            values.put("repeatCount", count + 1);
            values.put("batchId", sessionStat.getBatchId());
            values.put("note", "");
            values.put("starred", 0);
            database.getWritableDatabase().insert("scan_record", null, values);
            sessionStat.setTotal(sessionStat.getTotal() + 1);
            if (duplicate) {
                sessionStat.setDuplicateCount(sessionStat.getDuplicateCount() + 1);
            } else {
                sessionStat.setUniqueCount(sessionStat.getUniqueCount() + 1);
            }
            sessionStat.setEndTime(now);
            tvStatus.setText(duplicate ? getString(R.string.status_recorded_duplicate, text, count + 1)
                    : getString(R.string.status_recorded, text, format, sessionStat.getTotal()));
            refreshRecent();
        }
        if (prefs.getBoolean("auto_copy", false)) {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("scan", text));
        }
        if (prefs.getBoolean("scan_vibrate", true)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VibrationEffect.createOneShot(60, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
    }

    /** A recent record's code is copied to the clipboard. */
    public final void handleRecordCode(String code) {
        Context context = requireContext();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("scan", code));
        showMessage(getString(R.string.copied_code, code));
    }

    public final void refreshRecent() {
        recentAdapter.records.clear();
        recentAdapter.records.addAll(ScanRecordDatabase.provider.getInstance(requireContext()).listRecent(5));
        recentAdapter.notifyDataSetChanged();
    }

    public static String categoryFor(String format) {
        switch (format) {
            case "QR_CODE":
                return CodeCategory.QR;
            case "DATA_MATRIX":
            case "AZTEC":
            case "PDF_417":
            case "MAXICODE":
                return CodeCategory.TWO_D;
            case "CODE_128":
            case "CODE_39":
            case "CODE_93":
            case "CODABAR":
            case "EAN_8":
            case "EAN_13":
            case "ITF":
            case "UPC_A":
            case "UPC_E":
            case "DATA_BAR":
            case "DATA_BAR_EXPANDED":
                return CodeCategory.ONE_D;
            default:
                return CodeCategory.UNKNOWN;
        }
    }

    /** Keeps target's left edge plus translation between 0 and the room bounds leaves for it. */
    public static float clampX(View target, View bounds, float translationX) {
        float max = bounds.getWidth() - target.getWidth() - target.getLeft();
        return Math.max(-target.getLeft(), Math.min(max, translationX));
    }

    public static float clampY(View target, View bounds, float translationY) {
        float max = bounds.getHeight() - target.getHeight() - target.getTop();
        return Math.max(-target.getTop(), Math.min(max, translationY));
    }
}
