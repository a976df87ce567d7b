// Replacement for androidx's SearchView: a one-line text field that the framework's MenuInflater
// makes from a menu item's android:actionViewClass.
package androidx.appcompat.widget;

import android.app.SearchableInfo;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class SearchView extends EditText {

    /** The query listener: told of every change of the text, and of a submit. */
    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    public SearchView(Context context) {
        super(context);
        setSingleLine();
        setHint(android.R.string.search_go);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    public void setSearchableInfo(SearchableInfo searchable) {
        if (searchable != null && searchable.getHintId() != 0)
            setHint(searchable.getHintId());
    }

    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        // Each call adds one more text watcher, so earlier listeners go on being told of changes;
        // androidx keeps only the latest listener.
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onQueryTextChange(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        setOnEditorActionListener((view, actionId, event) -> listener.onQueryTextSubmit(getText().toString()));
    }
}
