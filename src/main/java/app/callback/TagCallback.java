/*
 * Listener that adds each reported duplicate count to the feed adapter's shared selection count
 * and pushes the new total to the image loader.
 */
package app.callback;

import app.category.FeedAdapter;
import app.gui.DocumentTagHelper;

/**
 * Adds the duplicates found for a selected card to the feed's selection count and shows the new
 * count.
 */
public class TagCallback implements DocumentTagHelper.DuplicateCountListener {

    public final FeedAdapter adapter;
    public final int kind;

    public TagCallback(FeedAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onDuplicatesFound(int duplicates) {
        // Adds rather than replaces, so counts from several callbacks build up on the same
        // adapter.
        adapter.selectedCount += duplicates;
        // Without an image loader the count still changes; only the display is skipped.
        if (adapter.imageLoader != null) {
            adapter.imageLoader.setViewCount(adapter.selectedCount);
        }
    }
}
