/*
 * Resolves the two text colors once from the context's resources, then sets a toggle label's color
 * and weight together, so one styler instance can restyle any number of buttons.
 */
package app.style;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.obmebex.mobile.R;

/**
 * Text style of toggle buttons (explore sort bar, chart channel tabs): a selected button shows
 * white bold text on its filled background, an unselected one aqua text on its outline.
 */
public class SelectionStyler {
    public final int selectedColor;
    public final int unselectedColor;

    public SelectionStyler(Context context) {
        this.selectedColor = context.getColor(R.color.w3c__white);
        this.unselectedColor = context.getColor(R.color.mid_aqua);
    }

    public void applySelection(TextView view, boolean selected) {
        view.setTextColor(selected ? selectedColor : unselectedColor);
        // A null typeface keeps the default font family and switches only between bold and normal
        // style.
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
