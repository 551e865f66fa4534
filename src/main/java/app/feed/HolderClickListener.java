/*
 * Click handler for news card holders. When the adapter has a callback, it asks the callback to
 * show document options for the holder's adapter position.
 */
package app.feed;

import android.view.View;

/**
 * Opens the document options for the clicked holder.
 */
public class HolderClickListener implements View.OnClickListener {

    public final WhatsNewContentAdapter adapter;
    public final WhatsNewContentAdapter.NewsCardViewHolder holder;

    public HolderClickListener(WhatsNewContentAdapter adapter, WhatsNewContentAdapter.NewsCardViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {


        if (adapter.callback != null){
            // Read at click time, so it follows list moves; it can be NO_POSITION (-1) during
            // layout changes.
            int adapterPosition = holder.getAdapterPosition();


            adapter.callback.showDocumentOptions(adapterPosition);
        }
    }
}
