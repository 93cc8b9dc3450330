/*
 * Passes a QuirkSettings object to one of four DeviceQuirks.a methods, picked by the type fixed at
 * construction, so one Consumer class serves the camera2, core, video and view quirk packages.
 */
package androidx.camera.camera2.internal.compat.quirk;

import util.Consumer;

import androidx.camera.core.impl.QuirkSettings;

public final class a_2 implements Consumer {
    // Selects which DeviceQuirks class accept() reloads.
    public final int type;

    public a_2(int i) {
        this.type = i;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        QuirkSettings quirkSettings = (QuirkSettings) obj;
        // Type 0 goes to camera2, 1 to core and 2 to video; every other value, negatives included,
        // falls through to view.
        switch (i) {
            case 0:
                DeviceQuirks.a(quirkSettings);
                return;
            case 1:
                androidx.camera.core.internal.compat.quirk.DeviceQuirks.a(quirkSettings);
                return;
            case 2:
                androidx.camera.video.internal.compat.quirk.DeviceQuirks.a(quirkSettings);
                return;
            default:
                androidx.camera.view.internal.compat.quirk.DeviceQuirks.a(quirkSettings);
                return;
        }
    }
}
