/*
 * Tooltip built on BaseTooltip with the whats_new_bubbletip layout. The constructor puts the given
 * bubble drawable on the inner layout view and resolves the color resource into backgroundColor.
 * It then reads pixel sizes from dimension resources for the side margins, the tip width and
 * height, and the corner radius.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.obmebex.mobile.R;

public class WhatsNewTooltip extends BaseTooltip {
    /**
     * Pixel size of the whats_new_tooltip_hint_margin dimension, copied into the left and right
     * margins.
     */
    public final int hintMargin;
    /** The bubble drawable, also the popup's background. */
    public final int background;
    /** The popup keeps the hint margin to the screen's sides. */
    public int marginLeft;
    /**
     * The constructor leaves top and bottom margins at 0.
     */
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public WhatsNewTooltip(Context context, ViewGroup container, View targetView, int topOffset, int leftOffset, int background,
            int backgroundColor, int textSize, boolean shown, String text, TooltipCallback callback) {
        super(context, R.layout.whats_new_bubbletip, container, targetView, topOffset, leftOffset, textSize, shown, text, callback);

        final View layout = contentView.findViewById(R.id.layout);
        // The drawable is looked up by resource id and set on the layout view found inside
        // contentView, which the BaseTooltip constructor must already have inflated.
        layout.setBackground(ContextCompat.getDrawable(context, background));
        this.background = background;

        hintMargin = context.getResources().getDimensionPixelSize(R.dimen.whats_new_tooltip_hint_margin);
        // backgroundColor ends up as a resolved color value, while background keeps the drawable
        // resource id.
        this.backgroundColor = ContextCompat.getColor(context, backgroundColor);
        marginLeft = marginRight = hintMargin;
        width = context.getResources().getDimensionPixelSize(R.dimen.whats_new_tooltip_hint_tip_width);
        height = context.getResources().getDimensionPixelSize(R.dimen.whats_new_tooltip_hint_tip_height);
        radius = context.getResources().getDimensionPixelSize(R.dimen.tip_dimen_radius);
    }
}
