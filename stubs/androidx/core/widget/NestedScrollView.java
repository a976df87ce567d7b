// Replacement for androidx's NestedScrollView: a framework ScrollView, usable from layout XML.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * This class extends the framework ScrollView here; the androidx class extends FrameLayout and
 * takes part in nested scrolling.
 */
public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
