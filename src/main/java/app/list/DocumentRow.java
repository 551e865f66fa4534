/*
 * A DocumentCard that also acts as a list item and always reports 1 from getType and 3 from
 * getCount.
 */
package app.list;

import android.content.Context;

import app.document.ListItemType;
import app.feed.card.DocumentCard;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocSource;

public class DocumentRow extends DocumentCard implements ListItemType {
    /**
     * Takes the same arguments as DocumentCard and passes them on unchanged.
     */
    public DocumentRow(Context context, Document document, DocSource source) {
        super(context, document, source);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
