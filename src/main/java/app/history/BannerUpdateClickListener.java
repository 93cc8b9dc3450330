/*
 * Opens the update dialog for the version captured at construction when the banner's action button
 * is tapped. BannerHandler installs a new instance with each banner, so a click always refers to
 * the version that banner announced.
 */
package app.history;

import android.view.View;

import app.scanner.UpdateChecker;
import app.scanner.VersionInfo;

import com.vellatix.scanner.ui.MainActivity;

public final class BannerUpdateClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final VersionInfo versionInfo;

    public BannerUpdateClickListener(MainActivity activity, VersionInfo versionInfo) {
        this.activity = activity;
        this.versionInfo = versionInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UpdateChecker.showUpdateDialog(activity, versionInfo);
    }
}
