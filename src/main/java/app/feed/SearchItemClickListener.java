/*
 * Handles a tap on a saved-search row. After a chain of guards, it looks the tapped row up again
 * in the SummaryFragment that serves as the adapter's listener. It then asks the router of that
 * fragment's presenter to open the search. The adapter, holder and model are captured when the row
 * is bound, and the position is read only at click time.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.model.WhatsNewFullSearchModel;
import com.obmebex.mobile.model.WhatsNewSearch;

import app.document.MvpPresenter;
import summary.SummaryFragment;
import summary.SummaryRouter;

public final class SearchItemClickListener implements View.OnClickListener {
    public final WhatsNewSearchAdapter adapter;
    public final WhatsNewSearchAdapter.SearchViewHolder holder;
    public final WhatsNewFullSearchModel model;

    @Override
    public final void onClick(View view) {
        WhatsNewSearchAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        WhatsNewFullSearchModel model = this.model;
        // Reading the position at click time follows later moves. A detached holder reports -1,
        // which fails the check below.
        int position = holder.getAdapterPosition();
        boolean hasListener = adapter.listener != null;
        if (!(hasListener && position >= 0)) return;

        // Searches with no new documents are not opened.
        if (model.getNumNewDocsThisSearch() <= 0) return;
        if (!(adapter.searches.size() > position)) return;
        WhatsNewSearchAdapter.SearchSectionListener searchSectionListener = adapter.listener;
        // Assumes the listener is a SummaryFragment; any other implementation throws
        // ClassCastException here.
        SummaryFragment summaryFragment = (SummaryFragment) searchSectionListener;
        if (summaryFragment.presenter == null) return;
        // The row is fetched from the fragment's own items list at the adapter position, so that
        // list must line up with the adapter's searches.
        WhatsNewSearch target = summaryFragment.items.get(position);
        if (!(target instanceof WhatsNewFullSearchModel)) return;
        MvpPresenter presenter = summaryFragment.presenter;
        WhatsNewFullSearchModel m = (WhatsNewFullSearchModel) summaryFragment.items.get(position);

        if (presenter.getRouter() != null) {
            ((SummaryRouter) presenter.getRouter()).showSearch(m);
        }
    }

    public SearchItemClickListener(WhatsNewSearchAdapter adapter, WhatsNewSearchAdapter.SearchViewHolder holder, WhatsNewFullSearchModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }
}
