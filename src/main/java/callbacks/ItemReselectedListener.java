package callbacks;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Bottom navigation, kind 4: tapping the tab already shown keeps its fragment as it is. Having
 * this listener is what stops the selection listener from building the tab again.
 */
public final class ItemReselectedListener implements NavigationBarView.OnItemReselectedListener {
    public final int kind;

    public ItemReselectedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onNavigationItemReselected(MenuItem item) {
    }
}
