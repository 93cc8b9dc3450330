/*
 * Maps the tapped bottom-navigation item to a newly built fragment and hands it, with its tag, to
 * MainActivity.showFragment, so every selection builds a new fragment instead of reusing one.
 */
package navigation;

import android.view.MenuItem;

import app.history.HistoryFragment;
import app.history.MenuFragment;
import app.history.ScannerFragment;

import com.google.android.material.navigation.NavigationBarView;
import com.vellatix.scanner.R;
import com.vellatix.scanner.ui.MainActivity;

/**
 * Bottom navigation: kind 6 shows the tab's fragment in MainActivity's container.
 */
public final class ItemSelectedListener implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final MainActivity activity;

    public ItemSelectedListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_scan) {
            activity.showFragment(new ScannerFragment(), "scan");
        } else if (id == R.id.nav_history) {
            activity.showFragment(new HistoryFragment(), "history");
        } else if (id == R.id.nav_menu) {
            activity.showFragment(new MenuFragment(), "menu");
        } else {
            // Returning false for any other item tells the navigation bar not to show it as
            // selected.
            return false;
        }
        return true;
    }
}
