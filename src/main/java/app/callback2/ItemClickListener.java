/*
 * Single-method callback contract that receives the index of a clicked RecyclerView item.
 */
package app.callback2;

public interface ItemClickListener {
    void onRecyclerViewItemClicked(int index);
}
