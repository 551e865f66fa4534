/*
 * Hosts the notification list screen and acts as the presenter's view. onCreateView builds the
 * router, presenter and interactor, wires them together, attaches itself as the view, installs the
 * adapter and starts the first page load. Pull-to-refresh reloads the first page, and scrolling
 * posts a NextPageLoader to fetch further pages. The presenter calls back into the ZentaTraView
 * methods here to show the list, the refresh spinner, the trailing loading row, errors, and a
 * curtain over the content while a document loads.
 */
package app.zalneria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.gui.GuiHelper;

import com.obmebex.mobile.R;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.util.ArrayList;
import java.util.List;

public class ZentaTraFragment extends Fragment implements ZentaTraView {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;
    public ZentaTraPresenter presenter;
    public ZentaTraAdapter adapter;
    public View curtainView;

  @Override
    public void showLoadingItem(boolean loadingItemShown) {
        if (this.adapter == null) {
            return;
        }

        int oldLastIndex = this.adapter.items.size();

        if (loadingItemShown) {
            // Add the loading item
            this.adapter.items.add(new ZentaTraAdapter.LoadingItem());
            this.adapter.notifyItemInserted(oldLastIndex);
        } else {
            if (oldLastIndex > 0) {
                // Remove last record
                int newIndex = this.adapter.items.size() - 1;
                ZentaTraAdapter.AdapterItem item = this.adapter.items.get(newIndex);
                if (item instanceof ZentaTraAdapter.LoadingItem) {

                    this.adapter.items.remove(item);
                    this.adapter.notifyItemRemoved(newIndex);
                }
            }
        }
    }

    @Override
    public void showError(Object data, int responseCode) {
        // A network-specific message appears when showNetworkFailure reports that it handled the
        // failure; otherwise a generic server error toast is shown.
        if (!GuiHelper.showNetworkFailure(data, getContext(), null)) {
            GuiHelper.showToast(R.string.server_error);
        }
    }

    @Override
    public void showRefreshing(boolean show) {
        refreshLayout.setRefreshing(show);
    }

    @Override
    public void showNotifications(List<TopNotificationWithDocument> notifications) {
        // Rebuilds the whole item list from the presenter's notifications, which also drops any
        // loading row, then redraws everything with notifyDataSetChanged.
        adapter.items = new ArrayList<>();
        for (TopNotificationWithDocument notification : notifications) {
            adapter.items.add(new ZentaTraAdapter.NotificationItem(notification));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_top_notifications, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity can be gone if the click arrives after the fragment has been
                // detached.
                if (ZentaTraFragment.this.getActivity() == null) {
                    return;
                }

                ZentaTraFragment.this.getActivity().onBackPressed();
            }
        });


        this.curtainView = view.findViewById(R.id.linear_curtain_content_stream);
        recyclerView = view.findViewById(R.id.recyclerview_top_notifications);
        refreshLayout = view.findViewById(R.id.pull_recyclerview_top_notifications);
      refreshLayout.setColorSchemeColors(GuiHelper.getColor(getContext(), R.color.light_aqua), GuiHelper.getColor(getContext(), R.color.light_aqua), GuiHelper.getColor(getContext(), R.color.light_aqua));

        FragmentActivity activity = this.getActivity();
        ZentaTraRouterImpl router = new ZentaTraRouterImpl(activity);
        presenter = new ZentaTraPresenter();
        ZentaTraInteractor interactor = new ZentaTraInteractor();
        // The interactor gets the presenter so that request results flow back through
        // ZentaTraInteractorOutput, while the presenter gets the interactor and router for
        // outgoing calls.
        presenter.setInteractor(interactor);
        presenter.setRouter(router);
        interactor.setPresenter(presenter);

        // Attaching before loadFirstPage lets setLoading reach this view and show the refresh
        // spinner; the adapter is also in place before any results can arrive.
        presenter.attachFragment(this);

        layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new ZentaTraAdapter();
        adapter.presenter = presenter;
        recyclerView.setAdapter(adapter);


        // Load from empty
        presenter.loadFirstPage();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ZentaTraFragment.this.presenter.loadFirstPage();
            }
        });

        // Paging
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Track the scroll offset, reset once it passes the threshold
                ZentaTraPresenter presenter = ZentaTraFragment.this.presenter;
                // Accumulates vertical scroll and resets it to zero once it passes 75 pixels in
                // either direction; e.g. 50 then 30 gives 80, which resets to 0.
                presenter.scrollOffset += dy;
                if (presenter.getView() != null) {
                    if (presenter.scrollOffset > 75) {
                        presenter.scrollOffset = 0;
                    } else if (presenter.scrollOffset < -75) {
                        presenter.scrollOffset = 0;
                    }
                }

                if (ZentaTraFragment.this.recyclerView != null && ZentaTraFragment.this.layoutManager != null) {
                    int totalItemCount = ZentaTraFragment.this.layoutManager.getItemCount();

                    // Check for the next page after the current layout pass
                    if (totalItemCount > 1) {
                        // Each scroll posts a new loader carrying the item count seen at that
                        // moment, and the presenter's loading flag keeps repeated loaders from
                        // starting overlapping requests. A list of one item or none never pages.
                        ZentaTraFragment.this.recyclerView.post(new NextPageLoader(ZentaTraFragment.this, totalItemCount));
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // A pending document fetch is cancelled through the interactor before the fragment
            // goes away.
            if (presenter.getInteractorInput() != null) {
                // Cancel requests
                ((ZentaTraInteractorInput) presenter.getInteractorInput()).cancelRequest();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detaches this view from the presenter before the view hierarchy is destroyed; the
            // presenter's callbacks check getView() before touching the UI.
            presenter.detachView();
            
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    if (presenter != null) {
            isResumed();
        }
    }

    @Override
    public void showCurtain(boolean show) {
        // Before onCreateView has run there is no curtain view to toggle.
        if (this.curtainView == null) {
            return;
        }

        curtainView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
