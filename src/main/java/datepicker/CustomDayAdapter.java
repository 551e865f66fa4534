/*
 * Forwards the controller to the e_2 constructor and adds no behaviour of its own.
 */
package datepicker;

import com.wdullaer.materialdatetimepicker.date.a_2;
import com.wdullaer.materialdatetimepicker.date.e_2;

public class CustomDayAdapter extends e_2 {

    public CustomDayAdapter(a_2 mController) {
        super(mController);
    }

}
