// Replacement for androidx's AppCompatActivity, under the short name the app was built against: a
// framework Activity whose action mode and action bar are the framework's own.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.ActionMode;

public class c_2 extends Activity {

    /** Starts the framework action mode with the callback; null when the window starts none. */
    public b.a.n.b_2 C(b.a.n.b_2.Callback callback) {
        ActionMode mode = startActionMode(callback);
        return mode == null ? null : new b.a.n.b_2(mode);
    }

    /** The window's action bar, or null where the window has none. */
    public ActionBar v() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public static class ActionBar {
        private final android.app.ActionBar bar;

        ActionBar(android.app.ActionBar bar) {
            this.bar = bar;
        }

        /** Shows or hides the home-as-up arrow. */
        public void r(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
