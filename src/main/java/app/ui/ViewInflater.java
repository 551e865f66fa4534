/*
 * Static helpers with no state; the private constructor keeps the class from being instantiated.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared view helpers: inflates a layout with the LayoutInflater of a view's context (list adapters'
 * onCreateViewHolder), and joins two strings.
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    public static View inflate(View view, int layoutId, ViewGroup root, boolean attachToRoot) {
        // Uses the passed view's context, so the layout is inflated with that context's theme;
        // with attachToRoot false, root only supplies layout params.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static String combine(String first, Object second) {
        return first + second;
    }
}
