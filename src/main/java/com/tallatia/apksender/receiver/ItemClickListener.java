/*
 * Callback that RecyclerTouchListener calls with the pressed tile and its adapter position.
 */
package com.tallatia.apksender.receiver;

import android.view.View;

/**
 * Told of a tap and of a long press on a grid tile, with the tile's adapter position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
