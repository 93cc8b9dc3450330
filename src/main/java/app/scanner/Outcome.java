package app.scanner;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value type compared on both text and format.
 */
public final class Outcome {
    public final String text;
    public final String format;

    public Outcome(String text, String format) {
        this.text = text;
        this.format = format;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Outcome)) return false;
        Outcome outcome = (Outcome) obj;
        String str = this.text;
        if (!Intrinsics.areEqual(str, outcome.text)) return false;
        if (!Intrinsics.areEqual(this.format, outcome.format)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 * text hash + format hash. Both fields must be non-null here.
        return this.format.hashCode() + (this.text.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Outcome(text=" + this.text + ", format=" + this.format + ")";
    }
}
