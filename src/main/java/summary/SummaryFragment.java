/*
 * onCreateView takes the host's items when the activity is a WhatsNewView, putting a single
 * all-caught-up header in place of an empty list. It hands that same list to the adapter. The
 * presenter is created and attached there with this fragment as both view and router, and it is
 * detached in onDestroyView. showSearch passes a chosen search on to the host.
 */
package summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.WhatsNewFullSearchHeaderModel;
import com.obmebex.mobile.model.WhatsNewFullSearchModel;
import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.ArrayList;
import java.util.List;

import app.callback2.WhatsNewView;
import app.document.MvpPresenter;
import app.feed.WhatsNewSearchAdapter;

/**
 * The What's New summary on tab 0: the searches that have new documents, each with its count, and
 * an "all caught up" row when none has. A tap on a search opens its content through the host.
 */
public class SummaryFragment extends Fragment implements WhatsNewSearchAdapter.SearchSectionListener, SummaryRouter {

    public MvpPresenter<SummaryFragment, SummaryRouter, Object> presenter;
    /**
     * The rows of the list, in the adapter's order (SearchItemClickListener reads a tapped row
     * from here by the adapter position).
     */
    public List<WhatsNewSearch> items = new ArrayList<>();
    public WhatsNewSearchAdapter adapter;
    public WhatsNewView host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whats_new_summary, container, false);
        if (getActivity() instanceof WhatsNewView) {
            host = (WhatsNewView) getActivity();
        }

        presenter = new MvpPresenter<>();
        presenter.setRouter(this);
        presenter.attachView(this);

        // Cleared first because onCreateView runs again whenever the view is recreated while the
        // list field survives; without this the rows would repeat.
        items.clear();
        if (host != null) {
            items.addAll(host.getItems());
        }
        // Example: a host with no searches yields one header row instead of an empty list.
        if (items.isEmpty()) {
            items.add(new WhatsNewFullSearchHeaderModel(R.string.whats_new_all_caught_up_section));
        }

        adapter = new WhatsNewSearchAdapter(this);
        // Shared with the adapter, so the rows and the click lookup stay in the same order.
        adapter.searches = items;
        RecyclerView recyclerView = view.findViewById(R.id.summary_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void showSearch(WhatsNewFullSearchModel search) {
        // host stays null when the activity is not a WhatsNewView, and a tap then does nothing.
        if (host != null) {
            host.setFullSearch(search);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching here keeps the presenter from reaching this fragment after its view is gone.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
