/*
 * Click handler for the odd-numbered day buttons; together with EvenDayClickListener it covers
 * days 0 to 6.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.obmebex.mobile.custom_component.NotificationChooseDaysView;

public final class OddDayClickListener implements View.OnClickListener {
    public final int buttonIndex;
    public final NotificationChooseDaysView chooseDaysView;

    public OddDayClickListener(NotificationChooseDaysView chooseDaysView, int index) {
        this.buttonIndex = index;
        this.chooseDaysView = chooseDaysView;
    }

    @Override
    public final void onClick(View view) {
        // Button index i toggles day 2i + 1: index 0 gives day 1, index 1 gives day 3, and any
        // other index gives day 5. The clicked view is cast to Button.
        switch (this.buttonIndex) {
            case 0:
                this.chooseDaysView.toggleDay(1, (Button) view);
                return;
            case 1:
                this.chooseDaysView.toggleDay(3, (Button) view);
                return;
            default:
                this.chooseDaysView.toggleDay(5, (Button) view);
                return;
        }
    }
}
