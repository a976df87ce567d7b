// Replacement for androidx's RecyclerView. It makes, binds and shows a view for every adapter position (no recycling, no animation), lays them out in
// the layout manager's columns with the decorations' offsets, and measures its whole height so that
// a scroll view around it scrolls. Every touch event goes to the item touch listeners first.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<Rect> frames = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null)
            this.adapter.view = null;
        this.adapter = adapter;
        adapter.view = this;
        rebuild();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    /** Every item is measured on each layout, so a fixed size changes nothing here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Items change without animation. */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** The topmost item view under the point, in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom())
                return child;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++)
            if (holders.get(i).itemView == child)
                return i;
        return NO_POSITION;
    }

    void rebuild() {
        removeAllViews();
        holders.clear();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int viewType = adapter.getItemViewType(position);
            ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
            holder.viewType = viewType;
            holders.add(holder);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    void bind(int position) {
        adapter.onBindViewHolder(holders.get(position), position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each event goes to every listener's onInterceptTouchEvent, and true swallows only that
        // one event; androidx then sends the rest of the gesture to that listener's onTouchEvent,
        // which this interface lacks.
        for (OnItemTouchListener listener : touchListeners)
            if (listener.onInterceptTouchEvent(this, event))
                return true;
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int spanCount = layoutManager == null ? 1 : layoutManager.spanCount;
        int cellWidth = width / spanCount;
        int rowTop = 0, rowHeight = 0;
        frames.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect offsets = new Rect(), sum = new Rect();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, child, this);
                sum.left += offsets.left;
                sum.top += offsets.top;
                sum.right += offsets.right;
                sum.bottom += offsets.bottom;
            }
            if (i % spanCount == 0) {
                rowTop += rowHeight;
                rowHeight = 0;
            }
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - sum.left - sum.right), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int left = (i % spanCount) * cellWidth + sum.left, top = rowTop + sum.top;
            frames.add(new Rect(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight()));
            rowHeight = Math.max(rowHeight, sum.top + child.getMeasuredHeight() + sum.bottom);
        }
        setMeasuredDimension(width, resolveSize(rowTop + rowHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < frames.size(); i++) {
            Rect frame = frames.get(i);
            getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    /** The adapter: it counts the items, gives each a view type, and makes and binds their holders. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        /** The data changed: every item is made and bound again. */
        public final void notifyDataSetChanged() {
            // The rebuild here throws away every item view and makes new holders; androidx rebinds
            // through the holders it keeps.
            if (view != null)
                view.rebuild();
        }

        /** The item at the position changed: it is bound again. */
        public final void notifyItemChanged(int position) {
            if (view != null) {
                view.bind(position);
                view.requestLayout();
            }
        }
    }

    /** The view holder: its item view, and the view type it was made for. */
    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }

    /** The layout manager: one column unless a subclass sets more. */
    public abstract static class LayoutManager {
        /**
         * Only the column count that GridLayoutManager sets is kept here, and RecyclerView itself
         * measures and places the items; in androidx the layout manager does the layout and
         * scrolling.
         */
        int spanCount = 1;
    }

    /**
     * Only offsets are used here; in androidx a decoration can also draw through onDraw and
     * onDrawOver.
     */
    public abstract static class ItemDecoration {
        /** Sets the space to keep around the item view. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public interface OnItemTouchListener {
        /** Sees each touch event before the item views do; true keeps it from them. */
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }
}
