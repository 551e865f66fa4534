/*
 * Handles the negative button of the duplicate-documents question built in DuplicateDocCallback.
 * It copies every argument of the sentiment change at construction. On click it forwards them to
 * the presenter's forwardSentimentEdit with false as the choice flag and the holder's firstDupDoc.
 * The result matches the no-title path in DuplicateDocCallback, which also passes false.
 */
package app.doclist;

import android.content.DialogInterface;

import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocModel;

public class SentimentNoClickListener implements DialogInterface.OnClickListener {
    public final DuplicateDocCallback owner;

    public final Sentiment sentiment;
    public final DocModel doc;
    public final boolean previousFlag;
    public final Sentiment newSentiment;
    public final boolean flag;
    public final int position;

    public SentimentNoClickListener(DuplicateDocCallback owner, Sentiment sentiment, DocModel doc, boolean previousFlag, Sentiment newSentiment,
            boolean flag, int position) {
        this.owner = owner;
        this.sentiment = sentiment;
        this.doc = doc;
        this.previousFlag = previousFlag;
        this.newSentiment = newSentiment;
        this.flag = flag;
        this.position = position;
    }

    /**
     * The dialog and the button index are ignored; firstDupDoc is read at click time, not at
     * construction.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.holder.presenter
                .forwardSentimentEdit(sentiment, doc, previousFlag, newSentiment, flag, false, position, owner.holder.firstDupDoc);
    }
}
