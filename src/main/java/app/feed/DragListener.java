/*
 * Contract for starting a drag on a row and reporting reorders.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

public interface DragListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
    void onReordered();
}
