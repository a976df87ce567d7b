// Replacement for androidx's AppCompatActivity: a framework Activity whose action mode and action
// bar are the framework's own.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.view.ActionMode;

/**
 * Extends the framework Activity directly, unlike androidx, where AppCompatActivity derives from
 * FragmentActivity.
 */
public class AppCompatActivity extends Activity {

    /** Starts the framework action mode with the callback; null when the window starts none. */
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        ActionMode mode = new ActionMode(callback);
        return startActionMode(mode) == null ? null : mode;
    }

    /** The window's action bar, or null where the window has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public static class ActionBar {
        private final android.app.ActionBar bar;

        ActionBar(android.app.ActionBar bar) {
            this.bar = bar;
        }

        public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
