/*
 * Runs the same open-in-viewer click as ContentClickListener, except that the viewer gets the
 * card's adapter position as its index.
 */
package app.explore2;

import com.obmebex.mobile.model.Document;

/**
 * Opens an explore social card's document in the document viewer at the card's adapter position.
 */
public class SocialClickListener extends ContentClickListener {

    public SocialClickListener(BaseExploreAdapter adapter, Document document, int position) {
        super(adapter, document);
        // Replaces the -1 default.
        this.index = position;
    }
}
