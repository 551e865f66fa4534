/*
 * Drives vertical drag-to-reorder for a list of sections. onMove swaps entries in the
 * SectionOrderAdapter's sections list one neighbour at a time, tells the adapter the row moved,
 * and reports the change through the adapter's dragHelper. clearView rebinds the whole list once
 * the gesture ends. Swiping is switched off.
 */
package app.feed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.model.SectionElement;

import java.util.Collections;
import java.util.List;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    public final DragCapable adapter;

    public ItemMoveCallback(DragCapable adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Only rows of the same view type may trade places; returning false leaves the list
        // untouched.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        final int fromPos = viewHolder.getAdapterPosition();
        final int toPos = target.getAdapterPosition();

        // The DragCapable passed in must be a SectionOrderAdapter, or this cast throws
        // ClassCastException.
        SectionOrderAdapter sectionAdapter = (SectionOrderAdapter) adapter;
        // Move the item one step at a time so the sections in between keep their order
        if (fromPos < toPos) {
            // Dragging from 1 to 3 swaps 1 with 2, then 2 with 3. The item lands at 3, and the old
            // rows 2 and 3 shift up to 1 and 2.
            for (int i = fromPos; i < toPos; i++) {
                List<SectionElement> sections = sectionAdapter.sections;
                Collections.swap(sections, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                List<SectionElement> sections = sectionAdapter.sections;
                Collections.swap(sections, i, i - 1);
            }
        }
        sectionAdapter.notifyItemMoved(fromPos, toPos);
        sectionAdapter.dragHelper.onReordered();

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down drags only. With zero swipe flags, ItemTouchHelper never starts a swipe.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rebinds every row after the drop; it relies on the RecyclerView still having an adapter.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
