/*
 * Draws one day cell: up to two circles first, then a typeface and colour for the day number
 * chosen by an ordered chain of tests, then the number itself at x, y with paint s.
 */
package datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.wdullaer.materialdatetimepicker.date.a_2;
import com.wdullaer.materialdatetimepicker.date.b_2;
import com.wdullaer.materialdatetimepicker.date.f_2;

public class CustomDayView extends f_2 {

    public CustomDayView(Context context, AttributeSet attrs, a_2 controller) {
        // The attrs argument is dropped, and null is passed to the superclass in its place.
        super(context, null, controller);
    }

    @Override
    public void a(Canvas canvas, int year, int month, int day,
                     int x, int y, int startX, int stopX, int startY, int stopY) {
        if (C == day) {
            canvas.drawCircle(x, y - (V / 3), d0, u);
        }

        // The lower circle at y + V - f0 is drawn only for days where d(...) holds that are not C,
        // and only those days get bold here.
        if (d(year, month, day) && C != day) {
            canvas.drawCircle(x, y + V - f0, e0, u);

            //set style to bold if date is marked
            s.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        } else {
            s.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }

        // The colour tests run in priority order: dc.l0.l first, then a match with C, then B with
        // D, then d(...). A day equal to C is set bold again in its branch unless dc.l0.l matched
        // first.
        b_2 dc = (b_2) o;
        if(dc.l0.l(year, month, day)) {
            s.setColor(S);
        } else if (C == day) {
            s.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            s.setColor(O);
        } else if (B && D == day) {
            s.setColor(Q);
        } else {
            s.setColor(d(year, month, day) ? R : N);
        }

        canvas.drawText(String.format(dc.j0,"%d",day), x, y, s);
    }
}
