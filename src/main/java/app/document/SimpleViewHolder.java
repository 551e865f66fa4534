/*
 * RecyclerView holder that adds nothing to the base class, for rows that need no view lookups.
 */
package app.document;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/* Custom view holder. */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
