package com.vellatix.scanner.ui;

import android.os.Bundle;
import android.widget.TextView;

import app.history.AboutActionListener;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.vellatix.scanner.BuildConfig;
import com.vellatix.scanner.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/** 关于页。 */
public final class AboutActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 按保存的主题模式设置夜间模式：1 浅色，2 深色，其余跟随系统
        int themeMode = getSharedPreferences("vellatix_scanner_prefs", MODE_PRIVATE).getInt("theme_mode", 0);
        int nightMode;
        // Any stored value other than 1 or 2, including the default 0, follows the system.
        if (themeMode == 1) {
            nightMode = AppCompatDelegate.MODE_NIGHT_NO;
        } else if (themeMode == 2) {
            nightMode = AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        // Set before super.onCreate so the activity is created under the chosen mode; the setting
        // is app-wide, not limited to this screen.
        AppCompatDelegate.setDefaultNightMode(nightMode);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new AboutActionListener(this, 0));
        }

        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.about_version_fmt, BuildConfig.VERSION_NAME));

        MaterialButton btnOpenSource = findViewById(R.id.btn_opensource);
        if (btnOpenSource != null) {
            btnOpenSource.setOnClickListener(new AboutActionListener(this, 1));
        }

        TextView tvCopyright = findViewById(R.id.tv_copyright);
        if (tvCopyright != null) {
            tvCopyright.setText(getString(R.string.about_copyright));
        }
        if (tvCopyright != null) {
            tvCopyright.setOnClickListener(new AboutActionListener(this, 2));
        }
    }
}
