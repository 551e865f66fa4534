/*
 * Adds only the MODEL and DOCSOURCE type parameters to RecyclerView.ViewHolder and passes the item
 * view to its superclass.
 */
package app.selritec;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDocViewHolder <MODEL, DOCSOURCE> extends RecyclerView.ViewHolder {
    public BaseDocViewHolder(final View itemView) {
        super(itemView);
    }

}
