/*
 * Describes an offered app version by its code, name, url and release notes, compared field by
 * field.
 */
package app.scanner;

import kotlin.jvm.internal.Intrinsics;

public final class VersionInfo {
    public final int versionCode;
    public final String versionName;
    public final String url;
    public final String notes;

    public VersionInfo(int versionCode, String versionName, String url, String notes) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.url = url;
        this.notes = notes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VersionInfo)) return false;
        VersionInfo versionInfo = (VersionInfo) obj;
        int otherCode = versionInfo.versionCode;
        if (this.versionCode != otherCode) return false;
        if (!Intrinsics.areEqual(this.versionName, versionInfo.versionName)) return false;
        if (!Intrinsics.areEqual(this.url, versionInfo.url)) return false;
        if (!Intrinsics.areEqual(this.notes, versionInfo.notes)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields as ((versionCode * 31 + versionName) * 31 + url) * 31 + notes, using
        // each string's hashCode; for versionCode 2 the first term is 62. The three strings must
        // be non-null here, though equals accepts nulls.
        return this.notes.hashCode()
                + ((this.url.hashCode() + ((this.versionName.hashCode()
                + (Integer.hashCode(this.versionCode) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The printed form starts with Info( rather than the class name.
        return "Info(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", url=" + this.url + ", notes=" + this.notes + ")";
    }
}
