/*
 * Opens a document given its source, a tagging flag and an origin label; ActivityDocRouter
 * implements it.
 */
package app.selritec;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocSource;

public interface DocRouter {
    void openDocument(Document doc, DocSource docSource, boolean showTagging,
                      String origin);
}
