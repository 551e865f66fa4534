/*
 * Click handler for the even-numbered day buttons: button index i toggles day 2i, so buttons 0 to
 * 3 toggle days 0, 2, 4 and 6.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.obmebex.mobile.custom_component.NotificationChooseDaysView;

public final class EvenDayClickListener implements View.OnClickListener {
    public final int buttonIndex;
    public final NotificationChooseDaysView chooseDaysView;

    public EvenDayClickListener(NotificationChooseDaysView chooseDaysView, int index) {
        this.buttonIndex = index;
        this.chooseDaysView = chooseDaysView;
    }

    @Override
    public final void onClick(View view) {
        // Any index of 3 or more falls through to day 6, and the clicked view must be a Button or
        // the cast throws.
        switch (this.buttonIndex) {
            case 0:
                this.chooseDaysView.toggleDay(0, (Button) view);
                return;
            case 1:
                this.chooseDaysView.toggleDay(2, (Button) view);
                return;
            case 2:
                this.chooseDaysView.toggleDay(4, (Button) view);
                return;
            default:
                this.chooseDaysView.toggleDay(6, (Button) view);
                return;
        }
    }
}
