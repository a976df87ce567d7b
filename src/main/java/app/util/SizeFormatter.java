/*
 * Holds a shared one-decimal number format and sizes a ListView so that all its rows show at once.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.DecimalFormat;

public class SizeFormatter {
    /** One decimal: 25.6 shows as "25.6", 3 as "3.0". */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Sets the list's height to its rows' heights and the dividers between them, so that every row
     * shows inside an outer scroll view.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            // UNSPECIFIED measures each row at its natural height.
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: rows of 40, 50 and 60 px with a 2 px divider give 150 +
        // 2*2 = 154 px, and max keeps an empty list at 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
