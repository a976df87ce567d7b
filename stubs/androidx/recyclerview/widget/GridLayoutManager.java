// Replacement for androidx's GridLayoutManager: the RecyclerView of stubs/ lays its items out in
// spanCount columns.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Only the column count is kept here; androidx's GridLayoutManager also handles span sizes,
 * orientation and scrolling.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
