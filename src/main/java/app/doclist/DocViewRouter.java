/*
 * Navigation operations for the document screen: launching tagging for a document, sharing it,
 * going back and opening its duplicates; DocViewRouterImpl carries them out through the hosting
 * activity.
 */
package app.doclist;

import android.text.Spanned;

import app.callback2.DocumentsListener;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.monitor.common.DocSource;

public interface DocViewRouter {

    void launchDocument(DocModel doc, int docType, DocumentsListener boxActionCallback);

    void routeToSharing(final DocModel doc, final Spanned additionalText, final boolean isCombineWithCopy);

    void goBack();

    void openDuplicateDocs(Document currentDocument, DocSource docSource);

}
