/*
 * Acts as a one-argument function whose behaviour depends on kind. Kind 0 shows an update banner
 * on the main activity for a given version. Kind 1 renders a collection element as text, kind 2
 * cancels a future when handed a throwable, and any other kind cuts a substring by an inclusive
 * integer range. The target is cast to a different type in each branch, so each kind must be
 * paired with a target of the right type.
 */
package app.history;

import android.view.View;
import android.widget.TextView;

import app.scanner.VersionInfo;

import com.vellatix.scanner.R;
import com.vellatix.scanner.ui.MainActivity;

import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public final class BannerHandler extends Lambda implements Function1 {

    public final int kind;
    /**
     * Cast per branch: a MainActivity for kind 0, an AbstractCollection for 1, a Future for 2 and
     * a CharSequence otherwise. A mismatched pairing throws ClassCastException.
     */
    public final Object target;

    public BannerHandler(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                VersionInfo versionInfo = (VersionInfo) obj;
                MainActivity mainActivity = (MainActivity) this.target;
                Integer announced = mainActivity.announcedVersionCode;
                int versionCode = versionInfo.versionCode;
                // Show the banner only once per available version
                if (announced == null || announced.intValue() != versionCode) {
                    // announcedVersionCode holds the last announced code here; a repeated call
                    // with the same code changes nothing.
                    mainActivity.announcedVersionCode = Integer.valueOf(versionCode);
                    TextView textView = mainActivity.statusText;
                    textView.setText(mainActivity.getString(R.string.banner_update_available, versionInfo.versionName));
                    View view = mainActivity.actionButton;
                    view.setOnClickListener(new BannerUpdateClickListener(mainActivity, versionInfo));
                    View view2 = mainActivity.statusLayout;
                    view2.setVisibility(View.VISIBLE);
                }
                return Unit.INSTANCE;
            }
            case 1:
                // This is an identity check. An element that is the collection itself prints as a
                // fixed label instead of recursing into its own toString.
                if (obj == ((AbstractCollection) this.target)) {
                    return "(this Collection)";
                }
                return String.valueOf(obj);
            case 2: {
                // The throwable is not inspected. Calling cancel(false) does not interrupt a task
                // that is already running.
                Throwable th = (Throwable) obj;
                ((Future) this.target).cancel(false);
                return Unit.INSTANCE;
            }
            default: {
                IntProgression range = (IntRange) obj;
                CharSequence charSequence = (CharSequence) this.target;
                // IntRange includes both ends but subSequence excludes its end, hence the +1. For
                // example, range 2..4 on "abcdef" gives "cde".
                return charSequence.subSequence(range.getFirst(), range.getLast() + 1).toString();
            }
        }
    }
}
