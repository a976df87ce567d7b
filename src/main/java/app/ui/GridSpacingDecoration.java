/*
 * Gives each grid item its offsets from its adapter position alone: the column is position modulo
 * spanCount, and one spacing is split across each column's left and right sides.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the columns of a grid evenly by spacing pixels. With includeEdge the outer edges get the
 * same space: the first row on top, every row below, and the left and right shares of each column
 * sum to the spacing between two columns.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Right of column c and left of column c+1 both use (c+1)*spacing/spanCount, so
            // together they always make one spacing; with 3 columns and spacing 6, columns 0, 1
            // and 2 get left/right 6/2, 4/4 and 2/6.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount)
                outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount)
                outRect.top = spacing;
        }
    }
}
