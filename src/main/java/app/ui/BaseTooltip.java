/*
 * Holds the shared state of a tooltip anchored to a view. The constructor resolves the message
 * string and inflates the content layout, and isReady checks that everything needed to show it is
 * present. Subclasses such as TextTooltip read these fields to build the displayed tip, then
 * record the shown flag and the tooltip handle.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tooltip.Cancelable;

public class BaseTooltip {
    public View anchor;
    public String tag;
    public String title = null;
    public String message;
    public ViewGroup container;
    public View contentView;
    public int position;
    public Context context;
    public int backgroundColor;
    public boolean shown = false;
    public Cancelable tooltip = null;
    public int alignment;
    public boolean persistent;
    public TooltipCallback listener;

    public int width;
    public int height;
    public int radius;

    public BaseTooltip(Context context,
                int layoutResource,
                ViewGroup container,
                View anchor,
                int position,
                int alignment,
                int content,
                boolean persistent,
                String tooltipTag,
                TooltipCallback listener
    ) {
        this.tag = tooltipTag;
        this.listener = listener;
        this.context = context;
        this.container = container;
        this.anchor = anchor;
        this.position = position;
        this.alignment = alignment;
        this.persistent = persistent;
        // The content id is resolved here, so an invalid resource id throws from the constructor
        // rather than when the tip is shown.
        this.message = context.getString(content);
        // The layout is inflated with no parent, so the view stays detached until a tooltip places
        // it.
        this.contentView = LayoutInflater.from(context).inflate(layoutResource, null);
    }

    /**
     * An empty message counts as not ready, the same as a missing view or context.
     */
    public boolean isReady() {
        return this.contentView != null
                && this.anchor != null
                && this.container != null
                && this.context != null
                && (this.message != null && !this.message.isEmpty());
    }

    public interface TooltipCallback {
        void onTooltipShown(String tag);
    }
}
