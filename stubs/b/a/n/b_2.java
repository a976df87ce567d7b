// Replacement for androidx's ActionMode, under the short name the app was built against: it hands
// on to the framework's action mode.
package b.a.n;

import android.view.ActionMode;

public class b_2 {
    private final ActionMode mode;

    public b_2(ActionMode mode) {
        this.mode = mode;
    }

    /** Finishes the mode; the callback's destroy step runs. */
    public void c() {
        mode.finish();
    }

    public void r(String title) {
        mode.setTitle(title);
    }

    /** The callback of the mode: create, prepare, action-item and destroy steps. */
    public interface Callback extends ActionMode.Callback {
    }
}
