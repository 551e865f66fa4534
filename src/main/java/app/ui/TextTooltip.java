/*
 * Shows a titled text tooltip next to an anchor view through the Cancelable tooltip builder. The
 * constructor adds resource-based style values and the title to the base fields. show checks
 * readiness, sets the content margins by alignment, fills in the text, builds the tip and reports
 * it to the listener. The shown flag links show, the dismiss callback and TooltipScrollListener,
 * which calls show while scrolling.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.mobile.R;

import androidx.core.content.ContextCompat;
import tooltip.Animation;
import tooltip.Cancelable;

public class TextTooltip extends BaseTooltip {
    public int horizontalMargin;
    public int edgeMargin;
    public int centerMargin;

    public TextTooltip(
            Context context,
            ViewGroup container,
            View anchor,
            int position,
            int alignment,
            int title,
            int content,
            boolean persistent,
            String tag,
            TooltipCallback listener
    ) {
        // The base constructor inflates tooltip_content_window and resolves the content string
        // before the resources below are read.
        super(context,
                R.layout.tooltip_content_window,
                container,
                anchor,
                position,
                alignment,
                content,
                persistent,
                tag,
                listener);
        this.backgroundColor = ContextCompat.getColor(context, R.color.tooltipPrimaryColor);
        this.width = context.getResources().getDimensionPixelSize(R.dimen.tip_dimen_width);
        this.height = context.getResources().getDimensionPixelSize(R.dimen.tip_dimen_height);
        this.radius = context.getResources().getDimensionPixelSize(R.dimen.tip_dimen_radius);

        this.horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.tooltip_padding_side_spacing);
        this.edgeMargin = context.getResources().getDimensionPixelSize(R.dimen.tooltip_padding_side_spacing_edge);
        this.centerMargin = context.getResources().getDimensionPixelSize(R.dimen.tooltip_padding_center_spacing);

        // The title is a resource id resolved here, replacing the base field's null default.
        this.title = context.getString(title);
    }

    @Override
    public boolean isReady() {
        return super.isReady()
                && (this.title != null && !this.title.isEmpty());
    }

    public void show(boolean animated, Cancelable.TipDismissListener dismissListener) {
        // A persistent tooltip is shown only once until it is dismissed, while a non-persistent
        // one builds a new tip on every call. Positions other than 1 and 3 are never shown.
        if ((this.persistent && this.shown) || !isReady() || (this.position != 1 && this.position != 3)) {
            return;
        }
        LinearLayout mainLayout = this.contentView.findViewById(R.id.toolTipLayoutContainer);
        if (mainLayout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
            if (layoutParams != null) {
                // Alignment 0 puts the edge margin at the start, alignment 2 puts it at the end,
                // and alignment 1 uses the centre margin on both sides. Any other value keeps the
                // layout's own margins.
                if (this.alignment == 0) {
                    layoutParams.setMarginStart(this.edgeMargin);
                    layoutParams.setMarginEnd(this.horizontalMargin);
                }
                if (this.alignment == 1) {
                    layoutParams.setMarginStart(this.centerMargin);
                    layoutParams.setMarginEnd(this.centerMargin);
                }
                if (this.alignment == 2) {
                    layoutParams.setMarginStart(this.horizontalMargin);
                    layoutParams.setMarginEnd(this.edgeMargin);
                }
                mainLayout.setLayoutParams(layoutParams);
            }
        }
        this.shown = true;
        ((TextView) this.contentView.findViewById(R.id.tipTitle)).setText(this.title);
        ((TextView) this.contentView.findViewById(R.id.tipMainContent)).setText(this.message);
        Cancelable.Builder tipBuilder = new Cancelable.Builder(this.context);
        tipBuilder.anchor = this.anchor;
        tipBuilder.position = this.position;
        tipBuilder.clickable = true;
        tipBuilder.touchable = true;
        tipBuilder.view = this.contentView;
        tipBuilder.style = new Cancelable.Style(width, height, backgroundColor, radius);
        tipBuilder.parent = this.container;
        tipBuilder.interpolatedWithParent = true;
        tipBuilder.overlay = false;
        // The wrapper resets shown before forwarding, so a persistent tooltip can be shown again
        // once dismissed; the caller's listener may be null.
        tipBuilder.dismissListener = new Cancelable.TipDismissListener() {
            @Override
            public void onDismiss() {
                shown = false;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        };
        if (animated) {
            tipBuilder.animation = new Animation(1, 200);
            tipBuilder.animated = true;
        }
        // The built Cancelable is kept in tooltip, and the listener is told only after building,
        // with the tag given at construction.
        Cancelable cancelable = tipBuilder.build();
        this.tooltip = cancelable;

        if (this.listener != null) {
            this.listener.onTooltipShown(this.tag);
        }
    }
}
