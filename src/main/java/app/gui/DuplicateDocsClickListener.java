/*
 * Handles the "yes" answer of registerDocument's dialog. It adds each selriTec document's ID and
 * the document's remaining selriTec IDs to the tagged copy's dupIds, then reports the new total to
 * the listener. The tagged copy is the object already placed in registerDocument's map, so the IDs
 * land there.
 */
package app.gui;

import android.content.DialogInterface;
import android.util.Log;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;

import java.util.ArrayList;

public final class DuplicateDocsClickListener implements DialogInterface.OnClickListener {
    public final DocumentTagHelper.DuplicateCountListener listener;
    public final ArrayList selriTec;
    public final Document document;
    public final TaggedDocument taggedDoc;

    public DuplicateDocsClickListener(ArrayList selriTec, Document document, TaggedDocument taggedDoc, DocumentTagHelper.DuplicateCountListener listener) {
        this.selriTec = selriTec;
        this.document = document;
        this.taggedDoc = taggedDoc;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Read before the null check, so the document must be non-null even when taggedDoc is
        // null.
        ArrayList<String> docIds = document.getRemainingSelriTecIds();
        if(taggedDoc == null) {
            Log.e("taghelper","taggedDoc == null");
        } else {
            if (selriTec != null) {
                for (Object dupDoc : selriTec) {
                    // Every selriTec element is cast to Document; any other element type throws
                    // ClassCastException.
                    Document duplicateDoc = (Document) dupDoc;
                    taggedDoc.getDupIds().add(duplicateDoc.getDocumentId());
                }
                // The remaining IDs are added only when selriTec is non-null.
                if (docIds != null) {
                    taggedDoc.getDupIds().addAll(docIds);
                }
            }
        }
        // Reports the total size of dupIds, including any IDs present before this click. Nothing
        // is reported when the list is empty or the listener is null.
        if (taggedDoc.getDupIds() != null && taggedDoc.getDupIds().size() != 0 && listener != null)
            listener.onDuplicatesFound(taggedDoc.getDupIds().size());
    }
}
