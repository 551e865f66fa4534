/*
 * Handles a tap on a news card. In selection mode it flips the card's tag checkbox. Otherwise, for
 * a document with a non-empty source URL, it marks the item read, mutes the title colour and asks
 * the fragment to open the document at the holder's current position.
 */
package app.feed;

import android.view.View;

import app.whatsnew.search.WhatsNewSearchContentFragment;
import com.obmebex.mobile.model.WhatsNewDocument;

public class DocumentClickListener2 implements View.OnClickListener {
    public final WhatsNewContentAdapter.NewsCardViewHolder holder;
    public final WhatsNewDocument document;
    public final WhatsNewItem item;
    public final WhatsNewContentAdapter adapter;

    public DocumentClickListener2(WhatsNewContentAdapter adapter, WhatsNewContentAdapter.NewsCardViewHolder holder, WhatsNewDocument document, WhatsNewItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.document = document;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until contentListener is set.
        if (adapter.contentListener == null) {
            return;
        }

        // Selection mode is checked before the URL, so documents without a source URL can still be
        // toggled.
        if (adapter.selectionMode) {
            // The tap only changes the checkbox here; nothing is opened or marked read while
            // selecting.
            holder.tagCheckBox.setChecked(!holder.tagCheckBox.isChecked());
        } else if (document.getSourceUrl() != null && !document.getSourceUrl().isEmpty()) {
            // The row is marked read and muted before opening. contentListener must be a
            // WhatsNewSearchContentFragment or this cast throws.
            adapter.markAsRead(item);
            // The colour is set on the view directly so the row looks read at once, without
            // waiting for a rebind.
            holder.titleText.setTextColor(WhatsNewContentAdapter.mutedTextColor);
            ((WhatsNewSearchContentFragment) adapter.contentListener).onDocumentOpened(holder.getAdapterPosition());
        }
    }
}
