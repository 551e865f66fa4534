/*
 * Shows a TextTooltip once its anchor is fully inside the container's visible area, checking the
 * anchor's bounds on every scroll change in the observed view tree.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class TooltipScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final View anchor;
    public final View container;
    public final boolean animate;
    public final TextTooltip tooltip;

    public TooltipScrollListener(TextTooltip tooltip, View anchor, View container, boolean animate) {
        this.tooltip = tooltip;
        this.anchor = anchor;
        this.container = container;
        this.animate = animate;
    }

    @Override
    public void onScrollChanged() {
        // A persistent tooltip already on screen is left alone, but a non-persistent one has show
        // called on every scroll event while the anchor stays in view.
        if (tooltip.persistent && tooltip.shown) {
            return;
        }

        Rect hitRect = new Rect();
        this.anchor.getHitRect(hitRect);
        Rect drawingRect = new Rect();
        this.container.getDrawingRect(drawingRect);
        // the anchor is fully visible vertically inside the container
        boolean inView = drawingRect.top <= hitRect.top && drawingRect.bottom >= hitRect.bottom;
        if (inView) {
            tooltip.show(this.animate,  null);
        }
    }
}
