/*
 * Shows the menu screen: the app version, counts of all, unique and duplicate scans, and rows for
 * export, clearing, settings, update check and about. onCreateView inflates the layout.
 * onViewCreated binds the views and gives each row a MenuClickListener with its own kind. onResume
 * refreshes the counts each time the screen comes back to the front.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.scanner.db.ScanRecordDatabase;

import com.vellatix.scanner.BuildConfig;
import com.vellatix.scanner.R;

public final class MenuFragment extends Fragment {

    /**
     * These views are assigned in onViewCreated and are null before it. refreshCounts relies on
     * onResume running after view creation.
     */
    public TextView tvVersion;
    public TextView tvCountAll;
    public TextView tvCountUnique;
    public TextView tvCountDuplicate;
    public View rowExportAll;
    public View rowClearAll;
    public View rowSettings;
    public View rowCheckUpdate;
    public View rowAbout;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.tvVersion = view.findViewById(R.id.tvVersion);
        this.tvCountAll = view.findViewById(R.id.tvCountAll);
        this.tvCountUnique = view.findViewById(R.id.tvCountUnique);
        this.tvCountDuplicate = view.findViewById(R.id.tvCountDuplicate);
        this.rowExportAll = view.findViewById(R.id.rowExportAll);
        this.rowClearAll = view.findViewById(R.id.rowClearAll);
        this.rowSettings = view.findViewById(R.id.rowSettings);
        this.rowCheckUpdate = view.findViewById(R.id.rowCheckUpdate);
        this.rowAbout = view.findViewById(R.id.rowAbout);
        this.tvVersion.setText(getString(R.string.about_version_fmt, BuildConfig.VERSION_NAME));
        this.rowExportAll.setOnClickListener(new MenuClickListener(this, 0));
        this.rowClearAll.setOnClickListener(new MenuClickListener(this, 1));
        this.rowSettings.setOnClickListener(new MenuClickListener(this, 2));
        this.rowCheckUpdate.setOnClickListener(new MenuClickListener(this, 3));
        this.rowAbout.setOnClickListener(new MenuClickListener(this, 4));
    }

    /**
     * Runs three separate COUNT queries. Rows with repeatFlag 1 are shown as unique and rows with
     * 2 as duplicate, so a row with any other flag counts only toward the total.
     */
    public final void refreshCounts() {
        ScanRecordDatabase database = ScanRecordDatabase.provider.getInstance(requireContext());
        this.tvCountAll.setText(String.valueOf(database.countQuery("SELECT COUNT(*) FROM scan_record")));
        this.tvCountUnique.setText(String.valueOf(database.countQuery("SELECT COUNT(*) FROM scan_record WHERE repeatFlag=1")));
        this.tvCountDuplicate.setText(String.valueOf(database.countQuery("SELECT COUNT(*) FROM scan_record WHERE repeatFlag=2")));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_menu, viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshCounts();
    }
}
