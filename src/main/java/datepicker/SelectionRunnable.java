/*
 * Runnable that, when run, puts list item top at offset pixels below the list's top edge and then
 * asks for a new layout pass.
 */
package datepicker;

import android.widget.ListView;

import com.wdullaer.materialdatetimepicker.date.g;

public final class SelectionRunnable implements Runnable {

    public final g list;

    public final int top;

    public final int offset;

    public SelectionRunnable(g list, int top, int offset) {
        this.list = list;
        this.top = top;
        this.offset = offset;
    }

    @Override
    public final void run() {
        ListView listView = list;
        listView.setSelectionFromTop(top, offset);
        // Requesting layout right after the selection change makes the new position take effect in
        // the next layout pass.
        listView.requestLayout();
    }
}
