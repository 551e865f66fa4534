/*
 * Click handler for social cards. It does nothing unless the adapter has a content listener. In
 * selection mode it flips the holder's tag checkbox. Otherwise, for documents with a non-empty
 * source URL, it marks the item read, mutes the title colour and reports the holder's adapter
 * position as opened.
 */
package app.feed;

import android.view.View;
import android.widget.CheckBox;

import com.obmebex.mobile.model.WhatsNewDocument;

/**
 * Toggles the tag checkbox in selection mode, otherwise opens the document.
 */
public class DocumentClickListener implements View.OnClickListener {

    public final WhatsNewContentAdapter adapter;
    public final WhatsNewContentAdapter.SocialCardViewHolder holder;
    public final WhatsNewDocument document;
    public final app.feed.WhatsNewItem listener;

    public DocumentClickListener(WhatsNewContentAdapter adapter, WhatsNewContentAdapter.SocialCardViewHolder holder, WhatsNewDocument document, WhatsNewItem listener) {

        this.adapter = adapter;
        this.holder = holder;
        this.document = document;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (adapter.contentListener != null) {
            if (adapter.selectionMode) {
                CheckBox tagCheckBox = holder.tagCheckBox;
                // Flipping the box notifies its checked-change listener, if one is set, so tagging
                // is handled there.
                tagCheckBox.setChecked(!tagCheckBox.isChecked());
            } else {
                if (document.getSourceUrl() != null && !document.getSourceUrl().isEmpty()) {

                    // Read state and muted colour are applied before the open callback runs.
                    adapter.markAsRead(listener);

                    holder.titleText.setTextColor(WhatsNewContentAdapter.mutedTextColor);
                    // getAdapterPosition can return NO_POSITION (-1) while the holder is unbound
                    // or awaiting layout.
                    adapter.contentListener.onDocumentOpened(holder.getAdapterPosition());


                }
            }
        }
    }
}
