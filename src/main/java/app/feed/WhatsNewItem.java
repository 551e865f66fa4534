package app.feed;

import android.content.Context;

import app.categories.AppCache;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.WhatsNewDocument;

public class WhatsNewItem extends DocumentInfo {

    /**
     * Keeps the document typed as WhatsNewDocument so callers need no cast.
     */
    public WhatsNewDocument whatsNewDocument;

    public WhatsNewItem(Context context, WhatsNewDocument document, InfoType infoType) {
        super(context, document, infoType);
        whatsNewDocument = document;
    }

    /**
     * Only the "all" type uses the base date. A missing or any other type shows dateText.
     */
    @Override
    public String getDisplayDate() {
        if (AppCache.getWhatsNewType() == null) {
            return dateText;
        }
        if (AppCache.getWhatsNewType().equals("all")) {
            return super.getDisplayDate();
        }
        return dateText;
    }
}
