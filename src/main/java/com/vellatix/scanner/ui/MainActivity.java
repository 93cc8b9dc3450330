package com.vellatix.scanner.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import actions.ClickAction;

import callbacks.ItemReselectedListener;

import app.history.BannerHandler;
import app.history.ScannerFragment;

import navigation.ItemSelectedListener;

import app.scanner.UpdateChecker;

import tasks.BackgroundTask;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellatix.scanner.R;

import g.i;
import g.p_2;

import g0.A_2;
import g0.C_2;
import g0.S_2;
import g0.a_2;

import java.util.concurrent.ExecutorService;

/**
 * 主界面：底部导航 + Fragment 容器。
 */
public final class MainActivity extends i {

    public LinearLayout statusLayout;
    public TextView statusText;
    public Button actionButton;
    public Integer selectedTabId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 按保存的主题模式设置夜间模式：1 浅色，2 深色，其余跟随系统
        int themeMode = getSharedPreferences("vellatix_scanner_prefs", 0).getInt("theme_mode", 0);
        int nightMode;
        if (themeMode == 1) {
            nightMode = 1;
        } else if (themeMode == 2) {
            nightMode = 2;
        } else {
            // Any stored theme value other than 1 or 2, including the default 0, maps to -1.
            nightMode = -1;
        }
        p_2.l(nightMode);
        super.onCreate(savedInstanceState);
        setContentView(2131427357);

        statusLayout = (LinearLayout) findViewById(2131231234);
        statusText = (TextView) findViewById(R.id.status_text);
        actionButton = (Button) findViewById(R.id.action_button);
        findViewById(R.id.status_sub).setOnClickListener(new ClickAction(3, this));
        BottomNavigationView bn = (BottomNavigationView) findViewById(R.id.bottom_nav);
        bn.setOnItemSelectedListener(new ItemSelectedListener(6, this));
        bn.setOnItemReselectedListener(new ItemReselectedListener(4));

        // This runs only on first creation. On recreation the restored state keeps the selected
        // tab and fragment.
        if (savedInstanceState == null) {
            bn.setSelectedItemId(R.id.nav_scan);
            // The scanner is added only when the container is empty, so no second copy is stacked
            // on the first.
            if (((C_2) (r.b)).d.C(R.id.fragment_container) == null) {
                showFragment(new ScannerFragment(), "scan");
            }
        }
    }

    /** 以 replace 方式把 Fragment 放入容器并提交。 */
    public final void showFragment(A_2 f, String tag) {
        // The tag passed in lets the fragment be looked up again later.
        S_2 fm = ((C_2) (r.b)).d;
        a_2 ft = new a_2(fm);
        ft.e(R.id.fragment_container, f, tag, 2);
        ft.d(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ExecutorService executor = UpdateChecker.executor;
        BannerHandler handler = new BannerHandler(0, this);
        // 仅在尚未开始时启动后台检查
        if (!UpdateChecker.running) {
            UpdateChecker.running = true;
            UpdateChecker.executor.execute(new BackgroundTask(this, 11, handler));
        }
    }

}
