/*
 * Receives a SentimentDialog result for a document and pushes it through the presenter. It lets
 * the interactor store the old sentiment, then applies the change on the holder. A document with a
 * non-empty title gets a yes/no question whose buttons forward the edit with true or false. A
 * document without one has the edit forwarded at once with false.
 */
package app.doclist;

import android.app.AlertDialog;

import app.feed.SentimentDialog;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;

public class DuplicateDocCallback implements SentimentDialog.SentimentCallback {

    public final DocViewActivity holder;

    public DuplicateDocCallback(DocViewActivity holder) {

        this.holder = holder;
    }

    @Override
    public void onSentimentChanged(Sentiment sentiment, Object object, boolean previousFlag, Sentiment newSentiment, boolean flag, int position) {

        // The object is cast unchecked, so anything other than a DocModel throws
        // ClassCastException; a null object skips everything, including the modified flag.
        final DocModel model = (DocModel) object;
        if (model != null) {
            final DocViewPresenter presenter = holder.presenter;
            if (presenter.getInteractorInput() != null) {
                // The old sentiment is stored before applySentiment runs on the holder.
                presenter.getInteractorInput().storeOldSentiment(model);
            }

            holder.applySentiment(sentiment, model, previousFlag, newSentiment, flag);
            final String title = model.title;

            if (title != null && title.length() > 0) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(holder);
                // The question cannot be cancelled, so the edit only moves on through one of the
                // two buttons.
                builder.setCancelable(false);
                builder.setMessage(R.string.sentiment_dup_docs_message)
                       .setPositiveButton(R.string.yes_uppercase,
                               new SentimentYesClickListener(this, sentiment, model, previousFlag, newSentiment, flag, position))
                       .setNegativeButton(R.string.no_uppercase,
                               new SentimentNoClickListener(this, sentiment, model, previousFlag, newSentiment, flag, position));
                builder.show();
            } else {
                holder.presenter
                        .forwardSentimentEdit(sentiment, model, previousFlag, newSentiment, flag, false, position, holder.firstDupDoc);
            }

            // This is set right after show() returns, so it is already true while the question is
            // still open.
            holder.sentimentModified = true;
        }
    }
}
