/*
 * Reapplies the history filter after each edit of the search field, passing the trimmed text.
 */
package app.history;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {

    public final HistoryFragment fragment;

    public SearchTextWatcher(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String query;
        HistoryFragment historyFragment = this.fragment;
        // A null editable becomes an empty query, so the filter receives "" rather than null. For
        // example, "  abc " reaches the filter as "abc".
        if (editable == null || (query = editable.toString()) == null || (query = StringsKt.trim((CharSequence) query).toString()) == null) {
            query = "";
        }
        historyFragment.applyFilter(query);
    }

    /**
     * Only the text after an edit is used, so this callback and onTextChanged do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
