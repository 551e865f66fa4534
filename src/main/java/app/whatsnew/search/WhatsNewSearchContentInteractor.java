/*
 * Supplies data for the search content screen through the presenter. It wraps each document of the
 * host's current search in a WhatsNewItem, and it reads and records through AssistantManager
 * whether the next-button tooltip has been seen. Results are dropped when getPresenter() returns
 * null.
 */
package app.whatsnew.search;

import android.content.Context;

import com.obmebex.mobile.model.WhatsNewDocument;

import app.callback2.WhatsNewView;
import app.document.WeakPresenterHolder;
import app.feed.SelectedPosition;
import app.feed.WhatsNewItem;
import app.gui.AssistantManager;

import java.util.LinkedList;

public class WhatsNewSearchContentInteractor
        extends WeakPresenterHolder<WhatsNewSearchContentPresenterInput>
        implements WhatsNewSearchContentInteractorInput {

    @Override
    public void loadDocuments(Context context, WhatsNewView host) {
        // A missing host, search or document list gives an empty list. That list is still
        // presented, which clears the adapter.
        LinkedList<SelectedPosition> docs = new LinkedList<>();
        if (host != null &&
                host.getFullSearch() != null &&
                host.getFullSearch().getDocuments() != null) {
            for (WhatsNewDocument whatsNewDocument : host.getFullSearch().getDocuments()) {
                docs.add(new WhatsNewItem(context, whatsNewDocument, host.getAllContent().getSourceType()));
            }
        }
        if (getPresenter() != null) getPresenter().presentDocuments(docs);
    }

    @Override
    public void checkTooltipShown() {
        if (getPresenter() != null) {
            // The value is negated so that true means the tooltip should be shown.
            getPresenter().requestTooltip(!AssistantManager.instance.hasSeen("whatsNewNextButtonAssistant"));
        }
    }

    @Override
    public void markTooltipShown() {
        // Records the same tag that checkTooltipShown reads, so the tooltip is offered only until
        // this runs.
        AssistantManager.instance.recordView("whatsNewNextButtonAssistant");
    }
}
