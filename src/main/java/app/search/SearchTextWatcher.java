/*
 * Only afterTextChanged acts, with the whole new text. Every keystroke, every paste and every
 * setText on the field starts a full search, including the clear when the page hides.
 */
package app.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the search page's query on every change of its search field.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final ThemeSettings page;

    public SearchTextWatcher(ThemeSettings page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.search(s.toString());
    }
}
