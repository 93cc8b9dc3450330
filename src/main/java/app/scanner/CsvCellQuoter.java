package app.scanner;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import text.Strings;

import w1.k_2;

/**
 * Returns the cell text enclosed in a leading and a trailing double quote.
 */
public final class CsvCellQuoter extends Lambda implements Function1 {
    public static final CsvCellQuoter INSTANCE = new CsvCellQuoter(1);

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        return Strings.concat("\"", k_2.y(str, "\"", "\"\""), "\"");
    }

    public CsvCellQuoter(int arity) {
        super(arity);
    }
}
