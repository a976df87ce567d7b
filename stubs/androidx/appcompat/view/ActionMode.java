// Replacement for androidx's ActionMode: it hands on to the framework's action mode, whose steps it
// passes to its own callback.
package androidx.appcompat.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * In this stub the class is concrete and is itself the framework's callback, passing each step on
 * with itself as the mode; in androidx ActionMode is an abstract class.
 */
public class ActionMode implements android.view.ActionMode.Callback {
    private final Callback callback;
    private android.view.ActionMode mode;

    public ActionMode(Callback callback) {
        this.callback = callback;
    }

    /** Finishes the mode; the callback's destroy step runs. */
    public void finish() {
        mode.finish();
    }

    public void setTitle(CharSequence title) {
        mode.setTitle(title);
    }

    public MenuInflater getMenuInflater() {
        return mode.getMenuInflater();
    }

    @Override
    public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
        this.mode = mode;
        return callback.onCreateActionMode(this, menu);
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onDestroyActionMode(android.view.ActionMode mode) {
        callback.onDestroyActionMode(this);
    }

    /** The callback of the mode: create, prepare, action-item and destroy steps. */
    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
