package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.scanner.db.ScanRecordDatabase;

import com.google.android.material.card.MaterialCardView;
import com.vellatix.scanner.BuildConfig;
import com.vellatix.scanner.R;

/**
 * Menu tab showing record counts and rows for export, clear, settings, update check and about.
 */
public final class MenuFragment extends Fragment {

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
        View viewFindViewById = view.findViewById(R.id.tvVersion);
        this.tvVersion = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.cardStats);
        MaterialCardView cardStats = (MaterialCardView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.tvCountAll);
        this.tvCountAll = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.tvCountUnique);
        this.tvCountUnique = (TextView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.tvCountDuplicate);
        this.tvCountDuplicate = (TextView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(R.id.rowExportAll);
        this.rowExportAll = viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.rowClearAll);
        this.rowClearAll = viewFindViewById7;
        View viewFindViewById8 = view.findViewById(R.id.rowSettings);
        this.rowSettings = viewFindViewById8;
        View viewFindViewById9 = view.findViewById(R.id.rowCheckUpdate);
        this.rowCheckUpdate = viewFindViewById9;
        View viewFindViewById10 = view.findViewById(R.id.rowAbout);
        this.rowAbout = viewFindViewById10;
        TextView textView = this.tvVersion;
        textView.setText(getString(R.string.about_version_fmt, BuildConfig.VERSION_NAME));
        View view2 = this.rowExportAll;
        // The kind passed to each row must match the switch in MenuClickListener: 0 export, 1
        // clear, 2 settings, 3 update, 4 about.
        view2.setOnClickListener(new MenuClickListener(this, 0));
        View view3 = this.rowClearAll;
        view3.setOnClickListener(new MenuClickListener(this, 1));
        View view4 = this.rowSettings;
        view4.setOnClickListener(new MenuClickListener(this, 2));
        View view5 = this.rowCheckUpdate;
        view5.setOnClickListener(new MenuClickListener(this, 3));
        View view6 = this.rowAbout;
        view6.setOnClickListener(new MenuClickListener(this, 4));
    }

    /**
     * Reloads the three counts from the database. "Unique" and "duplicate" are rows with
     * repeatFlag 1 and 2. Rows with any other flag count only in the total, so unique plus
     * duplicate can be less than all.
     */
    public final void refreshCounts() {
        ScanRecordDatabase database = ScanRecordDatabase.pool.getInstance(requireContext());
        TextView textView = this.tvCountAll;
        textView.setText(String.valueOf(database.countQuery("SELECT COUNT(*) FROM scan_record")));
        TextView textView2 = this.tvCountUnique;
        textView2.setText(String.valueOf(database.countQuery("SELECT COUNT(*) FROM scan_record WHERE repeatFlag=1")));
        TextView textView3 = this.tvCountDuplicate;
        textView3.setText(String.valueOf(database.countQuery("SELECT COUNT(*) FROM scan_record WHERE repeatFlag=2")));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        View viewInflate = layoutInflater.inflate(R.layout.fragment_menu, viewGroup, false);
        return viewInflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Counts are refreshed on every resume, so changes made elsewhere show when returning to
        // this tab.
        refreshCounts();
    }
}
