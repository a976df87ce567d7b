// Replacement for androidx's SearchView, under the short names the app was built against: a one-line
// text field that the framework's MenuInflater makes from a menu item's android:actionViewClass.
package androidx.appcompat.widget;

import android.app.SearchableInfo;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class SearchView extends EditText {

    /** The query listener: a(text) on every change of the text, b(text) on submit. */
    public interface l {
        boolean a(String newText);

        boolean b(String query);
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

    public void setOnQueryTextListener(final l listener) {
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.a(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        setOnEditorActionListener((view, actionId, event) -> listener.b(getText().toString()));
    }
}
