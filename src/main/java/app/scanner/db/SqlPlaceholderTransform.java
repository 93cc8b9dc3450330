/*
 * Kotlin function object that maps any Number to the SQL placeholder "?", so each element mapped
 * through it yields one "?".
 */
package app.scanner.db;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class SqlPlaceholderTransform extends Lambda implements Function1 {
    public static final SqlPlaceholderTransform instance = new SqlPlaceholderTransform(1);

    public SqlPlaceholderTransform(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).longValue();
        return "?";
    }
}
