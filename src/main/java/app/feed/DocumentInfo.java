/*
 * Card model over a Document that adds a formatted reach string and the document's duplicate
 * count, and chooses which date label to show.
 */
package app.feed;

import android.content.Context;

import app.gui.DateHelper;
import app.gui.GuiHelper;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;

public class DocumentInfo extends DocumentCardModel {

    public DocumentInfo(final Context context,
                        final Document document,
                        final InfoType infoType) {

        super(context, document, infoType);
    }

    @Override
    public String getDisplayDate() {
        // Only creation dates outside DateHelper's month window get an elapsed-time string from
        // formatElapsed; the rest reuse dateText prepared by the parent model.
        if (DateHelper.isOutsideMonthWindow(document.getCreatedAt()))
            return DateHelper.formatElapsed(document.getCreatedAt());
        else return dateText;
    }

    @Override
    public long getDuplicateCount() {
        return document.getDupCount();
    }

    public String getFormattedReach() {
        return GuiHelper.formatCountIfPositive(document.getReach());
    }
}
