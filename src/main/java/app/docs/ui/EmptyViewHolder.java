package app.docs.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A blank holder without bound views
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Constructor should initialize raw View.
     *
     * @param rawView view to work with
     */
    public EmptyViewHolder(View rawView) {
        // Holds no view references, so there is nothing to bind or reset on reuse.
        super(rawView);
    }
}
