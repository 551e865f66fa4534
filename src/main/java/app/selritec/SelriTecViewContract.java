/*
 * What the presenter needs from the duplicates screen: loading state, title, error display, the
 * duplicate count with its information type, the sentiment summary, the duplicate list, and a
 * data-changed refresh.
 */
package app.selritec;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.InformationType;

import app.list.SentimentSummary;

import java.util.List;

public interface SelriTecViewContract {
    void showError(String error, Object originalRequest);
    void setLoading(boolean loading);
    void setTitle(String title);
    void notifyDataChanged();
    void showDupCount(int dupCount, InformationType informationType);
    void showSummary(SentimentSummary sentimentSummary);
    void showDupList(List<Document> duplicates);
}
