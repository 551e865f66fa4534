/*
 * Plain click handler, not a long-press listener, that hands the holder's current document to the
 * presenter's onItemSelected.
 */
package app.doclist;

import android.view.View;

public class DocLongActionListener implements View.OnClickListener {

    public final DocViewActivity holder;

    public DocLongActionListener(DocViewActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.presenter.onItemSelected(holder.doc);
    }
}
