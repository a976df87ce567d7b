package app.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.apksender.R;

/**
 * The item layout must contain a LinearLayout with id ll; otherwise the container stays null.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    LinearLayout adContainer;

    /**
     * Create and init views of the appropriate layout
     */
    public AdViewHolder(View itemLayoutView) {
        super(itemLayoutView);
        adContainer = itemLayoutView.findViewById(R.id.ll);
    }

    /** Looks the ad container up again and returns it. */
    public LinearLayout getAdContainer() {
        // Looks the container up on every call and overwrites the cached field.
        return this.adContainer = itemView.findViewById(R.id.ll);
    }
}
