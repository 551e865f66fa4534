/*
 * Navigation contract that the list presenter uses to open documents, previews, duplicates, video
 * and multi-tagging screens.
 */
package app.contentstream;

import android.util.ArrayMap;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.monitor.common.DocSource;

import app.callback2.DocumentsListener;

/**
 * DocumentListRouter routes to desired screens.
 */
public interface DocumentListRouter {

    void routeToMultiTagging(ArrayMap<String , TaggedDocument> selectedMap, DocSource docSource, DocumentsListener listener);

    void routeToDocument(Document document, DocSource docSource, int clickedPosition);

    void routeToVideo(String videoId, float dur);

    // opens the duplicates list of a document
    void routeToDuplicates(Document document, DocSource docSource, String filteredSearchData);

    void routeToDocumentPreview(Document document, DocSource docSource, int selectedPosition);

    /**
     * DocumentListPresenter2 passes itself as the listener and keeps the position for a later
     * showDocument.
     */
    void routeToDocumentWithCallback(Document document, DocSource docSource, int selectedPosition, DocumentsListener listener);
}
