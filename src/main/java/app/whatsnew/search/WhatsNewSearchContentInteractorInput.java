/*
 * Work the presenter and fragment request: loading documents and tracking the next-button tooltip.
 */
package app.whatsnew.search;

import android.content.Context;

import app.callback2.WhatsNewView;

public interface WhatsNewSearchContentInteractorInput {

    void loadDocuments(Context context, WhatsNewView host);

    void checkTooltipShown();

    void markTooltipShown();
}
