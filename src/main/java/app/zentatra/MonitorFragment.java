/*
 * Drives the monitor screen's lists from presenter callbacks. displaySources rebuilds the category
 * strip from a source map and passes the map to the monitor adapter. showFavoriteList adds or
 * removes a favorites category and refills the favorites list. showMessage and onItemClicked
 * change the verified flag on source cards whose url matches. The category adapter's categories,
 * selectedCategory and pendingCategory are shared state that both show methods read and write, and
 * showFavoriteList needs all three adapters that onCreateView creates.
 */
package app.zentatra;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.category.DocSourceAdapter;
import app.category.DocSourceAdapter2;
import app.category.MonitorCategoryAdapter;
import app.feed.card.CardKind;
import app.feed.card.HeaderItem;
import app.feed.card.SourceCardStyle;
import app.gui.AuthPreferences;
import app.gui.FavoriteResolver;
import app.gui.GuiHelper;
import app.sorting.NamedItem;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InboxInfoType;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.model.MonitorCategory;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.top_notifications.common.NotificationPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the monitor screen: a horizontal category strip, a favorites list and the monitor list
 * inside a pull-to-refresh layout. It builds its own presenter, router and interactor in
 * onCreateView, and the presenter calls back through ZentaTraView.
 */
public class MonitorFragment extends Fragment
    implements ZentaTraView,
    MonitorCategoryAdapter.CategorySelectionListener,
    View.OnClickListener,
    DocSourceAdapter2.Listener, DocSourceAdapter.Listener {
    /**
     * Assigned in onCreateView; the methods that call into it check it for null first, so they do
     * nothing before then.
     */
    public ZentaTraPresenter presenter;
    /**
     * Adapter for the monitor list; showFavoriteList gives it the favorites and the current
     * category, then asks it to rebuild from its own sourceMap.
     */
    public DocSourceAdapter2 docSourceAdapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView categoriesList;
    public RecyclerView favoritesList;
    public RecyclerView monitorList;
    /**
     * Adapter for the favorites list, refilled by showFavoriteList with a header and one card per
     * favorite that resolves to a source.
     */
    public DocSourceAdapter favoritesAdapter;
    public MonitorCategoryAdapter categoryAdapter;
    /**
     * Shown and clickable only while updateNotificationIcon finds both notification permissions
     * enabled.
     */
    public View notificationIcon;
    public TextView notificationCount;

    @Override
    public void setUnseenCount(int unseenCount) {
        // Nothing is updated while the fragment has no activity.
        if (getActivity() == null) return;

        updateNotificationIcon();
        Integer.toString(unseenCount);

        // Negative counts are clamped to zero, so the badge is hidden instead of showing a
        // negative number.
        if (unseenCount < 0) {
            unseenCount = 0;
        }

        if (unseenCount == 0) {
            notificationCount.setVisibility(View.GONE);
        } else {
            notificationCount.setVisibility(View.VISIBLE);
        }

        // Counts above 99 are capped in the text: 150 shows "99+" and 42 shows "42".
        notificationCount.setText((unseenCount > 99) ? "99+" : String.valueOf(unseenCount));
        notificationCount.setVisibility((unseenCount > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading(boolean showLoading, boolean showRefresh) {
        // Either flag turns the spinner on; it goes off only when both are false.
        refreshLayout.setRefreshing(showLoading || showRefresh);
    }

    @Override
    public void showFavorites(List<Favorite> favorites) {
        showFavoriteList(favorites);
    }

    @Override
    public void showFavoriteList(List<Favorite> favorites) {
        // The adapters are created in onCreateView, so a call before that is logged and dropped.
        if (
            docSourceAdapter == null ||
                categoryAdapter == null ||
                favoritesAdapter == null
        ) {
            Log.e("MW", "setFavorites must run after setDocSources");
            return;
        }

        // When the favorites category is selected and the new list is empty, selection moves to
        // the first category, or to null if the strip is empty, and the monitor list is made
        // visible again.
        MonitorCategory category = categoryAdapter.selectedCategory;
        if (category != null &&
            category.getId().equals("favorites") &&
            favorites.size() == 0
            ) {
            category.setSelected(false);
            MonitorCategory firstCategory;
            if (!categoryAdapter.categories.isEmpty()) {
                firstCategory = categoryAdapter.categories.get(0);
                firstCategory.setSelected(true);
            } else {
                firstCategory = null;
            }
            categoryAdapter.selectedCategory = firstCategory;
            monitorList.setVisibility(View.VISIBLE);
        }

        Context activity = getActivity();
        if (favorites.size() > 0) {
            // add(1, ...) below needs at least one existing category, and this size check keeps
            // that index in range. A favorites category is inserted only when none with id
            // "favorites" is present.
            if (categoryAdapter.categories.size() > 0) {
                boolean hasFavoritesCategory = false;
                for (MonitorCategory existing : categoryAdapter.categories) {
                    if (existing.getId().equals("favorites")) {
                        hasFavoritesCategory = true;
                        break;
                    }
                }
                if (!hasFavoritesCategory) {
                    // The same pendingCategory object is reused across calls, so the else branch
                    // can later remove exactly the object that was inserted.
                    if (categoryAdapter.pendingCategory == null) {
                        categoryAdapter.pendingCategory = new MonitorCategory(new InboxInfoType("favorites").category,
                                activity.getString(R.string.monitor_favorites_categories), false);
                    }
                    // Favorites go right after the "all" category
                    categoryAdapter.categories.add(1, categoryAdapter.pendingCategory);
                }
            }
        } else {
            // With no favorites, the pending category is taken out of the strip and forgotten; if
            // it was never created, remove(null) changes nothing unless the list holds a null.
            categoryAdapter.categories.remove(categoryAdapter.pendingCategory);
            categoryAdapter.pendingCategory = null;
        }
        categoryAdapter.notifyDataSetChanged();

        // The favorites list is rebuilt from scratch. If no favorite resolves to a source, no
        // header is added and the list stays empty.
        favoritesAdapter.items.clear();
        if (!favorites.isEmpty()) {
            ArrayList<DocSource> sources = new ArrayList<>();
            // FavoriteResolver.lock is held for the whole loop, so every lookup runs inside one
            // locked section.
            synchronized (FavoriteResolver.lock) {
                for (Favorite favorite : favorites) {
                    NamedItem item = FavoriteResolver.findFavoriteSource(favorite);
                    if (item != null) {
                        DocSource source = new DocSource(item.getName(), item.getId(), item.getType());
                        // A source is verified only when getNewDocsKnown() returns exactly 1; any
                        // other value leaves it false.
                        source.verified = item.getNewDocsKnown() == 1;
                        sources.add(source);
                    }
                }
            }
            if (sources.size() > 0) {
                favoritesAdapter.items.add(new HeaderItem(7, 15, R.string.inbox_favorites_title));
                for (DocSource source : sources) {
                    favoritesAdapter.items.add(new SourceCardStyle(source));
                }
            }
        }
        favoritesAdapter.notifyDataSetChanged();

        // The monitor adapter gets a fresh copy of the favorites and the selection settled above.
        // It then rebuilds from its stored sourceMap, so new favorites show without a new map from
        // the presenter.
        docSourceAdapter.favorites.clear();
        if (!favorites.isEmpty()) {
            docSourceAdapter.favorites.addAll(favorites);
        }
        docSourceAdapter.category = categoryAdapter.selectedCategory;
        docSourceAdapter.updateSources(docSourceAdapter.sourceMap);
        docSourceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFavoriteToggle(SourceCardStyle sourceCardStyle) {

    }

    @Override
    public void displaySources(ArrayMap<InfoType, List<DocSource>> sourceList) {
        // The spinner stops first, even when the method returns early below.
        refreshLayout.setRefreshing(false);

        if (docSourceAdapter == null || categoryAdapter == null) {
            return;
        }

        // A null or empty map changes nothing: categories, selection and adapter contents stay as
        // they were.
        if (sourceList != null && !sourceList.isEmpty()) {
            Context activity = getActivity();
            if (activity != null && sourceList.size() != 0) {
                // The strip is rebuilt with "all" first, which drops any favorites category added
                // earlier. A later showFavoriteList call can put it back at index 1.
                categoryAdapter.categories.clear();
                MonitorCategory allCategory = new MonitorCategory("all",
                        activity.getString(R.string.monitor_all_categories));
                categoryAdapter.categories.add(allCategory);

                // One slot per known category. The fixed order of the checks after the loop (news,
                // social, broadcast, rss, tag) sets the strip order, whatever the map's key order.
                MonitorCategory newsCategory = null;
                MonitorCategory socialCategory = null;
                MonitorCategory broadcastCategory = null;
                MonitorCategory rssCategory = null;
                MonitorCategory tagCategory = null;
                int newsCount = 0;
                int socialCount = 0;
                int broadcastCount = 0;
                int rssCount = 0;
                int tagCount = 0;

                // Keys are matched on their category string, and keys with any other category are
                // skipped. If two keys share a category, the one seen later replaces the earlier
                // category and count.
                for (InfoType type : sourceList.keySet()) {
                    switch (type.category) {
                        case "broadcast":
                            broadcastCategory = new MonitorCategory(type.category,
                                    activity.getString(R.string.inbox_broadcast_search_title));
                            // A null list counts as zero sources, so that category is not added.
                            broadcastCount = sourceList.get(type) != null ? sourceList.get(type).size() : 0;
                            break;
                        case "social":
                            socialCategory = new MonitorCategory(type.category,
                                    activity.getString(R.string.inbox_social_search_title));
                            socialCount = sourceList.get(type) != null ? sourceList.get(type).size() : 0;
                            break;
                        case "rss":
                            rssCategory = new MonitorCategory(type.category, activity.getString(R.string.inbox_rss_title));
                            rssCount = sourceList.get(type) != null ? sourceList.get(type).size() : 0;
                            break;
                        case "tag":
                            tagCategory = new MonitorCategory(type.category,
                                    activity.getString(R.string.inbox_tag_title));
                            tagCount = sourceList.get(type) != null ? sourceList.get(type).size() : 0;
                            break;
                        case "news":
                            newsCategory = new MonitorCategory(type.category,
                                    activity.getString(R.string.inbox_news_search_title));
                            newsCount = sourceList.get(type) != null ? sourceList.get(type).size() : 0;
                            break;
                        default:
                            break;
                    }
                }

                // Only categories that actually have sources are shown
                if (newsCategory != null && newsCount > 0) {
                    categoryAdapter.addCategory(newsCategory);
                }
                if (socialCategory != null && socialCount > 0) {
                    categoryAdapter.addCategory(socialCategory);
                }
                if (broadcastCategory != null && broadcastCount > 0) {
                    categoryAdapter.addCategory(broadcastCategory);
                }
                if (rssCategory != null && rssCount > 0) {
                    categoryAdapter.addCategory(rssCategory);
                }
                if (tagCategory != null && tagCount > 0) {
                    categoryAdapter.addCategory(tagCategory);
                }

                // A previous selection other than "all" stays as selectedCategory. Only a null or
                // "all" selection is replaced by the new all category. Either way the result is
                // then marked selected.
                MonitorCategory selected = categoryAdapter.selectedCategory;
                if (selected == null || selected.getId().equals(allCategory.getId())) {
                    categoryAdapter.selectedCategory = allCategory;
                }
                categoryAdapter.selectedCategory.setSelected(true);
                categoryAdapter.notifyDataSetChanged();
            }
            // The adapter gets the map even when there was no activity to build categories.
            // loadSources then asks the interactor for an update with both flags off.
            docSourceAdapter.updateSources(sourceList);
            loadSources(false, false);
        }
    }

    @Override
    public void showFailure(Object data, int code) {
        refreshLayout.setRefreshing(false);

        // GuiHelper handles network failures and the method ends there. Otherwise data is read as
        // a message string: null or "REFRESH_MONITOR" end silently, and anything else shows the
        // server error toast.
        if (GuiHelper.showNetworkFailure(data, getContext(), null)) {
            return;
        }

        String message = (String) data;
        if (message == null || message.equals("REFRESH_MONITOR")) {
            return;
        }

        GuiHelper.showToast(R.string.server_error);
    }

    @Override
    public void showRequestError(String subscriptionId, Object data, SourceCardStyle sourceCardStyle) {
        // Same network check as showFailure but without the message filter, so any other failure
        // shows the server error toast; the subscription id and card are not read.
        if (GuiHelper.showNetworkFailure(data, getActivity(), null)) {
            return;
        }

        GuiHelper.showToast(R.string.server_error);
    }

    @Override
    public void showMessage(String message, int requestError) {
        // The message is matched against source urls. Each card whose non-blank source has that
        // url gets verified set to requestError == 1 and is redrawn. For example, a matching url
        // with requestError 0 clears the flag.
        if (message == null || message.isEmpty()) return;
        if (docSourceAdapter != null && docSourceAdapter.items != null && !docSourceAdapter.items.isEmpty()){
            try
            {
                // index counts every item, not only source cards, so it equals the adapter
                // position passed to notifyItemChanged.
                int index = 0;
                for (CardKind cardKind : docSourceAdapter.items) {
                    if (cardKind instanceof SourceCardStyle) {
                        SourceCardStyle styledFolder = (SourceCardStyle) cardKind;
                        DocSource source = styledFolder.source;
                        if (!DocSource.isBlank(source) && source.url.equals(message)) {
                            source.verified = (requestError == 1);
                            docSourceAdapter.notifyItemChanged(index);
                        }
                    }
                    index++;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads through the presenter only; the swipe listener set in onCreateView also calls
        // loadSources.
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the notification icon is handled, and the icon has this listener only while
        // updateNotificationIcon shows it.
        if (id == R.id.notification_icon) {
            if (presenter != null && presenter.getRouter() != null) {
                ((ZentaTraRouter) presenter.getRouter()).openZentaTra();
            }
        }
    }

    /**
     * Forwards both flags to the interactor's updateSources; it does nothing until onCreateView
     * has built the presenter and interactor.
     */
    public final void loadSources(boolean showCounter, boolean showRefresh) {
        if (presenter != null && presenter.getInteractorInput() != null) {
            ((ZentaTraInteractorInput) presenter.getInteractorInput()).updateSources(showCounter, showRefresh);
        }
    }

    public void onItemClicked(CardKind item) {
        // Only items whose getCount() is 4 are handled, and they are cast to SourceCardStyle. Any
        // running refresh is cancelled before the source's content stream opens. Then every card
        // with the same url has verified cleared and is redrawn at its position.
        if (item.getCount() == 4) {
            if (presenter != null) {
                DocSource clickedSource = ((SourceCardStyle) item).source;
                if (presenter.getInteractorInput() != null) {
                    ((ZentaTraInteractorInput) presenter.getInteractorInput()).cancelRefresh();
                }
                if (!DocSource.isBlank(clickedSource) && presenter.getRouter() != null) {
                    ((ZentaTraRouter) presenter.getRouter()).openContentStream(clickedSource);
                }
                if (!DocSource.isBlank(clickedSource)) {
                    if (docSourceAdapter != null && docSourceAdapter.items != null && !docSourceAdapter.items.isEmpty()) {
                        try {
                            int index = 0;
                            for (CardKind cardKind : docSourceAdapter.items) {
                                if (cardKind instanceof SourceCardStyle) {
                                    DocSource source = ((SourceCardStyle) cardKind).source;
                                    if (!DocSource.isBlank(source) && source.url.equals(clickedSource.url)) {
                                        source.verified = false;
                                        docSourceAdapter.notifyItemChanged(index);
                                    }
                                }
                                index++;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up first. Then the presenter, router and interactor are linked and this
        // view is attached. The adapters exist before loadSources and loadData start, so callbacks
        // from those first loads find them set.
        View view = inflater.inflate(R.layout.fragment_monitor, container, false);

        notificationIcon = view.findViewById(R.id.notification_icon);
        notificationCount = (TextView) view.findViewById(R.id.textview_count_notification);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.action_bar__background);
        // A pull forces a reload through the presenter and asks for a source update with the
        // refresh flag set.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null)
                    presenter.loadData(true);
                loadSources(false, true);
            }
        });

        categoriesList = view.findViewById(R.id.recyclerview_categories);
        favoritesList = view.findViewById(R.id.recyclerview_favorites);
        // Looked up through the refresh layout, so the monitor list is found among that layout's
        // descendants.
        monitorList = refreshLayout.findViewById(R.id.recyclerview_monitor);

        TextView tabTitle = (TextView) view.findViewById(R.id.tab_title);

        tabTitle.setText(R.string.navigation_item__inbox);

        // The router gets this fragment, the presenter gets the router and interactor, and the
        // interactor gets the presenter back, so requests and results pass both ways.
        FragmentZentaTraRouter router = new FragmentZentaTraRouter(this);
        ZentaTraPresenter p = new ZentaTraPresenter();
        ZentaTraInteractor interactor = new ZentaTraInteractor();
        p.setRouter(router);
        p.setInteractor(interactor);
        interactor.setPresenter(p);
        presenter = p;
        presenter.attachView(this);

        categoryAdapter = new MonitorCategoryAdapter();
        categoryAdapter.listener = this;

        favoritesAdapter = new DocSourceAdapter(this);
        favoritesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        favoritesList.setAdapter(favoritesAdapter);

        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);

        categoriesList.setLayoutManager(layout);
        categoriesList.setAdapter(categoryAdapter);

        docSourceAdapter = new DocSourceAdapter2();
        docSourceAdapter.listener = this;
        monitorList.setAdapter(docSourceAdapter);

        // The first source update has the counter flag on, followed by a data load that is not
        // forced.
        loadSources(true, false);

        presenter.loadData(false);

        monitorList.setLayoutManager(new LinearLayoutManager(monitorList.getContext(), LinearLayoutManager.VERTICAL, false));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches this view before its views are torn down. The next onCreateView builds and
        // attaches a new presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    public final void updateNotificationIcon() {
        // The icon is shown and clickable only when both the notifications center and signals are
        // enabled. Otherwise it is hidden and its click listener removed.
        NotificationPermissions permissions = AuthPreferences.getNotificationPermissions();
        boolean enabled =  (permissions.isNotificationsCenterEnabled() && permissions.isSignalsEnabled());
        if (enabled) {
            notificationIcon.setVisibility(View.VISIBLE);
            notificationIcon.setOnClickListener(this);
        } else {
            notificationIcon.setVisibility(View.GONE);
            notificationIcon.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rechecks the permissions and forces a data reload, so the icon and lists
        // reflect current state on return.
        updateNotificationIcon();
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

    @Override
    public void onStop() {
        // Cancels any running source refresh when the fragment stops, as onItemClicked also does
        // before opening a source.
        if (presenter != null && presenter.getInteractorInput() != null) {
            ((ZentaTraInteractorInput) presenter.getInteractorInput()).cancelRefresh();
        }

        super.onStop();
    }
}
