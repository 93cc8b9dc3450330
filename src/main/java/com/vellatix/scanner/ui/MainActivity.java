/*
 * Runs the main screen. It applies the saved theme mode, inflates a layout with a status area and
 * bottom navigation, and on a fresh start selects the scan item and places a ScannerFragment in
 * the container. Each resume queues a background update check on UpdateChecker.executor unless the
 * static UpdateChecker.checking flag is already set. Activity results and permission results go to
 * resultRegistry first and reach the default handling only when the registry does not consume
 * them.
 */
package com.vellatix.scanner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import actions.ClickAction;

import callbacks.ItemReselectedListener;

import app.history.BannerHandler;
import app.history.ScannerFragment;

import contract.ActivityResultContract;

import navigation.ItemSelectedListener;

import registry.ActivityResultRegistry;

import app.scanner.UpdateChecker;

import tasks.BackgroundTask;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellatix.scanner.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 主界面：底部导航 + Fragment 容器。
 */
public final class MainActivity extends AppCompatActivity {
    public LinearLayout statusLayout;
    public TextView statusText;
    public Button actionButton;
    /**
     * Never assigned in this class, so it starts as null.
     */
    public Integer announcedVersionCode;
    /** The app's own launchers (the scanner's camera permission, photo and image pick) run through this. */
    public final ActivityResultRegistry resultRegistry = new ActivityResultRegistry(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 按保存的主题模式设置夜间模式：1 浅色，2 深色，其余跟随系统
        int themeMode = getSharedPreferences("vellatix_scanner_prefs", MODE_PRIVATE).getInt("theme_mode", 0);
        int nightMode;
        if (themeMode == 1) {
            nightMode = AppCompatDelegate.MODE_NIGHT_NO;
        } else if (themeMode == 2) {
            nightMode = AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            // Any stored theme mode other than 1 or 2, including the default 0, follows the system.
            nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        AppCompatDelegate.setDefaultNightMode(nightMode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Assigned in onCreate, which runs before onResume, so these are already set when the
        // update check is queued.
        statusLayout = findViewById(R.id.status_layout);
        statusText = findViewById(R.id.status_text);
        actionButton = findViewById(R.id.action_button);
        findViewById(R.id.status_sub).setOnClickListener(new ClickAction(3, this));
        BottomNavigationView bn = findViewById(R.id.bottom_nav);
        bn.setOnItemSelectedListener(new ItemSelectedListener(6, this));
        bn.setOnItemReselectedListener(new ItemReselectedListener(4));

        // Only on a fresh start: after recreation the fragment manager restores the container's
        // fragment, and replacing it would drop that restored instance.
        if (savedInstanceState == null) {
            bn.setSelectedItemId(R.id.nav_scan);
            // The container check keeps any fragment already there instead of replacing it.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
                showFragment(new ScannerFragment(), "scan");
            }
        }
    }

    /** 以 replace 方式把 Fragment 放入容器并提交。 */
    public final void showFragment(Fragment f, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, f, tag);
        ft.commit();
    }

    @Override
    public final void onResume() {
        super.onResume();
        BannerHandler handler = new BannerHandler(0, this);
        // 仅在尚未开始时启动后台检查
        if (!UpdateChecker.checking) {
            UpdateChecker.checking = true;
            UpdateChecker.executor.execute(new BackgroundTask(this, 11, handler));
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A false return means the registry did not handle this request code, so the result falls
        // through to the default handling.
        if (!resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results travel in the Intent the permission contract parses.
        Intent data = new Intent().putExtra(ActivityResultContract.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        // The result code is always RESULT_OK here; grant or denial lives only in the grant array,
        // and the permission names are not passed to the registry.
        if (!resultRegistry.dispatchResult(requestCode, RESULT_OK, data)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
