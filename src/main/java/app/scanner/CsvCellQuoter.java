/*
 * Quotes one CSV cell by wrapping it in double quotes and doubling each quote inside, so a"b
 * becomes "a""b". INSTANCE is a shared one-argument function.
 */
package app.scanner;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class CsvCellQuoter extends Lambda implements Function1 {
    public static final CsvCellQuoter INSTANCE = new CsvCellQuoter(1);

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        return "\"" + str.replace("\"", "\"\"") + "\"";
    }

    public CsvCellQuoter(int arity) {
        super(arity);
    }
}
