/*
 * Tap handler that reports the holder's document and its position in the document list to the
 * presenter's onItemUpdated.
 */
package app.doclist;

import android.view.View;

public class DocTapListener implements View.OnClickListener {

    public final DocViewActivity holder;

    public DocTapListener(DocViewActivity holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.presenter.onItemUpdated(holder.doc, holder.mPositionInDocList);
    }
}
