/*
 * Dialog button callback that forwards a pending sentiment change to the owning fragment's
 * presenter and passes false in the sixth argument. The constructor captures every value when the
 * dialog is built, and the click only replays them; the dialog and the button index are ignored.
 */
package app.contentstream;

import android.content.DialogInterface;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.Sentiment;

public final class DeclineSentimentClickListener implements DialogInterface.OnClickListener {
    public final Sentiment initialSentiment;
    public final Document document;
    public final boolean wasModified;
    public final Sentiment newSentiment;
    /**
     * Adapter position of the document's card, forwarded unchanged as the last argument.
     */
    public final int position;
    public final ContentStreamFragment owner;
    public final boolean updateSimilar;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ContentStreamFragment contentStreamFragment = this.owner;
        Sentiment sentiment = this.initialSentiment;
        // The literal false in the sixth slot is the only difference from
        // ConfirmSentimentClickListener, which passes true there.
        contentStreamFragment.presenter.updateSentiment(sentiment, this.document, this.wasModified, this.newSentiment, this.updateSimilar, false, this.position);
    }

    /**
     * Stores references, so a Document changed after the dialog opens is read in its changed state
     * at click time.
     */
    public DeclineSentimentClickListener(ContentStreamFragment contentStreamFragment, Sentiment sentiment, Document document, boolean wasModified, Sentiment newSentiment, boolean updateSimilar, int position) {
        this.owner = contentStreamFragment;
        this.initialSentiment = sentiment;
        this.document = document;
        this.wasModified = wasModified;
        this.newSentiment = newSentiment;
        this.updateSimilar = updateSimilar;
        this.position = position;
    }
}
