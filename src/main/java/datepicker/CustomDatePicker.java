/*
 * Subclasses the picker view d_2 only to change its adapter: the u0 override wraps the given
 * controller in a new CustomDayAdapter on each call.
 */
package datepicker;

import android.content.Context;

import com.wdullaer.materialdatetimepicker.date.a_2;
import com.wdullaer.materialdatetimepicker.date.d_2;
import com.wdullaer.materialdatetimepicker.date.e_2;

public class CustomDatePicker extends d_2 {

    public CustomDatePicker(Context context, a_2 controller) {
        super(context, controller);
    }

    @Override
    public e_2 u0(a_2 mController) {
        return new CustomDayAdapter(mController);
    }

}
