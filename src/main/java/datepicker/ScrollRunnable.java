/*
 * Runnable for the picker d_2: calls A1(position, 0) on its LinearLayoutManager, passes S0 to v0,
 * and then hands position to V0, cast to c_2, when V0 is set.
 */
package datepicker;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.wdullaer.materialdatetimepicker.date.c_2;
import com.wdullaer.materialdatetimepicker.date.d_2;

public final class ScrollRunnable implements Runnable {
    public final d_2 picker;

    public final int position;

    public ScrollRunnable(d_2 picker, int position) {
        this.picker = picker;
        this.position = position;
    }

    @Override
    public final void run() {
        ((LinearLayoutManager) picker.getLayoutManager()).A1(position, 0);
        picker.v0(picker.S0);
        // V0 may be null; the c_2 cast and call happen only after this check.
        if (picker.V0 != null) {
            ((c_2)picker.V0).a(position);
        }
    }
}
