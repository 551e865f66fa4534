package app.document;

/**
 * Generic callbacks for list items being clicked, selected, inserted, updated, moved or removed.
 */
public interface ItemCallbacks<T> {

    void onItemClicked(T item, int position);

    void onItemSelected(T item);

    void onItemRemoved(T item);

    void onItemInserted(T item, int position);
    void onItemUpdated(T item, int position);
    void onItemMoved(T item, int position);
}
