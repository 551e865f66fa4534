/*
 * Navigation the fragment asks for: opening, translating, sharing or tagging one document,
 * bulk-tagging a selection, advancing to the next search, and going back. Tagging routes take a
 * DocumentsListener for the result.
 */
package app.whatsnew.search;

import android.text.Spanned;
import android.util.ArrayMap;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.monitor.common.DocSource;

import app.callback2.DocumentsListener;

public interface WhatsNewSearchContentRouter {
    void routeToMultiTagging(ArrayMap<String, TaggedDocument> taggedDocuments, DocSource docSource, DocumentsListener listener);

    void routeBack();

    void routeToTagging(DocSource docSource, Document document, int position, DocumentsListener listener);

    void routeToSharing(DocSource docSource, Document document, Spanned messageTitle, boolean killDocMenu);

    void routeToTranslatedDocument(DocSource docSource, Document document);

    /**
     * position is the index of the current search in the host's item list.
     */
    void routeToNextSearch(int position);

    void routeToDocument(DocSource docSource, Document document);
}
