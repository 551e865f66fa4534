/*
 * Sits between the duplicates view, a DocRouter and the interactor. It keeps the parent document
 * and the selriTec list, which holds the parent first and then the duplicates in reverse of the
 * order received. It also keeps the pendingRemovals and totalDups counters, which the click
 * listeners read and change. Each new list rebuilds the sentiment summary over the full list,
 * parent included, while the view receives only the duplicates. View calls are skipped whenever
 * getView() returns null.
 */
package app.selritec;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocSource;

import app.document.MvpPresenter;
import app.list.SentimentSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class SelriTecPresenter  extends MvpPresenter<SelriTecViewContract, DocRouter, SelriTecInteractorContract>
        implements SelriTecPresenterContract {
    /**
     * Read by DocItemClickListener before opening a document, and passed along with each removal.
     */
    public DocSource docSource;

    public Document parentDoc;

    public List<Document> selriTec;
    public Document currentDoc;

    public List<String> remainingDupIds;

    public String searchText;
    public long lastUpdated;
    /**
     * Lowered by one per removeDuplicate call and raised by one per onDocRemoved;
     * DocItemClickListener offers tagging only while it exceeds 1.
     */
    public int pendingRemovals;
    public int totalDups;


    public SelriTecPresenter(DocSource source) {
            this.docSource = source;
    }

    /**
     * Turns off loading even when the list is empty. Sentiment is decided by majority: with
     * sentiments positive, negative, positive the result is POSITIVE, a tie gives NEUTRAL, and
     * other sentiments do not count.
     */
    public final void updateSummary(final List<Document> docs) {
        final SelriTecViewContract view = getView();
        if (view == null) return;
        view.setLoading(false);
        long positive = 0, negative = 0, totalReach = 0;
        long twitterShares = 0, redditShares = 0, facebookShares = 0;
        for(final Document doc : docs) {
            totalReach += doc.getReach();
            switch (doc.getSentiment()) {
                case NEGATIVE: negative += 1; break;
                case POSITIVE: positive += 1; break;
            }
            Long tmp;
            // Missing share keys, or a missing score map, add nothing to the totals.
            final LinkedHashMap<String, Long> scores = doc.getSocialScores();
            if (scores != null) {
                if ((tmp = scores.get("tw_shares")) != null) {
                    twitterShares += tmp;
                }
                if ((tmp = scores.get("rd_shares")) != null) {
                    redditShares += tmp;
                }
                if ((tmp = scores.get("fb_shares")) != null) {
                    facebookShares += tmp;
                }
            }
        }
        Sentiment summarySentiment = Sentiment.NEUTRAL;
        if (positive > negative) {
            summarySentiment = Sentiment.POSITIVE;
        } else if (positive < negative) {
            summarySentiment = Sentiment.NEGATIVE;
        }

        final SentimentSummary summary = new SentimentSummary();
        summary.sentiment = summarySentiment;
        // The summed reach is what goes into the summary's timestamp field.
        summary.timestamp = totalReach;
        summary.counts.put("fb_shares", facebookShares);
        summary.counts.put("rd_shares", redditShares);
        summary.counts.put("tw_shares", twitterShares);
        view.showSummary(summary);
    }

    @Override public void showSearchResults(List<Document> docs) {
        // An empty result changes nothing, including the loading state.
        if (docs.size() > 0) {
            // Reverses the caller's list in place; the interactor always passes a fresh copy. For
            // example, results [a,b] are shown as [b,a], and selriTec becomes [parent,b,a].
            Collections.reverse(docs);
            final List<Document> newList = new ArrayList<>();
            newList.add(parentDoc);
            newList.addAll(docs);
            updateSummary(newList);
            // selriTec holds the parent first, while the view receives only the duplicates.
            selriTec = newList;
            if (getView() != null) getView().setLoading(false);
            if (getView() != null) {
                getView().showDupList(docs);
            }
        }
    }
    @Override public void showParentDoc(Document doc) {
        parentDoc = doc;
        final SelriTecViewContract view = getView();
        if (view != null) {
            // The count appears only when positive; the title is set either way.
            if (doc.getDupCount() > 0) {
                view.showDupCount(doc.getDupCount(), doc.getInformationType());
            }
            view.setTitle(doc.getTitleString());
        }
    }

    @Override public void showError(String error, Object originalRequest) {
        if (getView() != null) getView().showError(error, originalRequest);
    }

    @Override public void detachView() {
        // Cancels any search in flight before the view is detached.
        if (getInteractorInput() != null) getInteractorInput().cancelSearch();
        super.detachView();
    }

    @Override public void showInitialDups(List<Document> initialSelriTec) {
        // Copies in reverse without touching the input. For example, [a,b,c] is shown as [c,b,a]
        // and selriTec becomes [parent,c,b,a].
        final ArrayList<Document> docs = new ArrayList<>(initialSelriTec.size());
        // Indexes from the end, so the input list keeps its order.
        for(int i = initialSelriTec.size() - 1; i >= 0; --i) {
            docs.add(initialSelriTec.get(i));
        }
        final List<Document> newList = new ArrayList<>();
        newList.add(parentDoc);
        newList.addAll(docs);
        updateSummary(newList);
        selriTec = newList;
        if (getView() != null) {
            getView().showDupList(docs);
        }
    }

    @Override public void onDocRemoved() {
        pendingRemovals++;
        totalDups++;
        final SelriTecViewContract view = getView();
        if (view == null) return;
        view.notifyDataChanged();
    }

    public void removeDuplicate(final String dupId) {
        final SelriTecInteractorContract interactor = getInteractorInput();
        if (interactor == null) return;
        // If there is no interactor, neither the removal nor the decrement happens.
        interactor.removeDuplicateDoc(dupId, docSource);
        pendingRemovals--;
    }
}
