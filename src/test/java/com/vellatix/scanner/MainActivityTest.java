/*
 * Checks MainActivity's bottom navigation under Robolectric. The scanner fragment is shown first,
 * and tapping the history and menu tabs swaps what sits in fragment_container. The menu's settings
 * and about rows each start their own activity. A tab tap only takes effect once the main looper
 * is idled, so every tap is followed by idle before the shown fragment is checked.
 */
package com.vellatix.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.history.HistoryFragment;
import app.history.MenuFragment;
import app.history.ScannerFragment;

import com.vellatix.scanner.ui.AboutActivity;
import com.vellatix.scanner.ui.MainActivity;
import com.vellatix.scanner.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnScannerTabAndNavigatesToEveryScreen() {
        MainActivity activity = startMain();
        assertTrue(shown(activity) instanceof ScannerFragment);
        assertEquals(0x7f080202, R.id.status_layout);

        activity.findViewById(R.id.nav_history).performClick();
        // Idling runs the queued fragment swap; without it shown() would still return the scanner
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HistoryFragment);

        activity.findViewById(R.id.nav_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MenuFragment);

        activity.findViewById(R.id.rowSettings).performClick();
        // getNextStartedActivity returns and removes the latest started intent, so each row's
        // intent is read right after its own click.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        activity.findViewById(R.id.rowAbout).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    }

    /**
     * Returns whatever fragment currently occupies fragment_container; the other test classes in
     * this package reuse it to reach the shown tab.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
