/*
 * Starts MainActivity with Robolectric and prints its class, version name and version code, then a
 * view tree, to standard output instead of asserting. print walks the decor view depth-first, two
 * spaces deeper per level. It writes a line for each visible TextView that has text and for each
 * other visible view with an id.
 */
package com.vellatix.scanner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellatix.scanner.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: MainActivity created by Robolectric, its screen printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = startMain();
        System.out.println("=== " + activity.getClass().getSimpleName() + " (" + BuildConfig.VERSION_NAME + ", " + BuildConfig.VERSION_CODE + ") ===");
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up; View.NO_ID is -1 and would make getResourceEntryName
        // throw.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        } else if (id.length() > 0 && !id.startsWith("action_bar") && !(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0 && id.equals("content"))) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
