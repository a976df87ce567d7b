/*
 * Feeds touches over a grid tile into a GestureDetector and reports a tap or a long press on that
 * tile to an ItemClickListener, along with the tile's adapter position.
 */
package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.apksender.receiver.ItemClickListener;

/**
 * Turns the grid's touch events into taps and long presses on the tile under the finger. It never
 * keeps an event from the tiles, so their own click listeners still run.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ItemClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the finger-up of
                // a tap, and that is what fires onItemClick in onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null)
                    clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Events that land on no tile never reach the detector, so a long press must start over a
        // tile to be seen.
        if (child != null && gestureDetector.onTouchEvent(e))
            clickListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        return false;
    }
}
