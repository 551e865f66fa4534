/*
 * Runs the explore screen, switching by visibility between a welcome state (recent searches and
 * alert subscriptions), a summary list of news, social and broadcast results, a paged document
 * stream and a no-result view. onCreateView inflates and wires the views, then builds the
 * presenter, router and interactor and attaches this fragment as their view. The presenter then
 * calls back through the view methods (showInfo, showDocuments, updateFilter, appendDocuments,
 * showError and the rest), which fill the adapters and flip visibility. The presenter is null
 * until onCreateView has run, so listeners check it and onRefresh defers through pendingLoad.
 * notificationCount and recentSearchCount decide the welcome state, and searchDialog is non-null
 * only while a search dialog opened from the search box is live.
 */
package app.explore3;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.explore.entity.ExploreDocCount;
import com.obmebex.mobile.explore.entity.ExploreNewsSource;
import com.obmebex.mobile.explore.entity.ExploreSocialBroadcastSource;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.RecentSearch;
import com.obmebex.mobile.restful.response.explore.Notification;

import app.login.ArticleActionsFragment;
import app.daterange.ui.DateRangeBottomSheet;
import app.ui.BaseTooltip;
import app.ui.TextTooltip;
import app.document.MvpPresenter;
import app.explore.ExploreAdapter;
import app.explore.ExploreAdapter2;
import app.explore.ExploreDocumentsAdapter;
import app.explore.ExploreQuery;
import app.explore.ExploreSearchPresenter;
import app.explore.NotificationTimeDialog;
import app.explore.NotificationsAdapter;
import app.explore.RecentSearchesAdapter;
import app.explore.SearchBackClickListener;
import app.explore.SearchButtonClickListener;
import app.explore.SearchTextWatcher;
import app.explore.SearchEditorActionListener;
import app.explore.SearchCallbackHandler;
import app.explore2.DocStreamCallback;
import app.explore4.ExploreAssistantKeys;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.categories.AppApplication;
import app.gui.GuiHelper;
import app.gui.LocaleHelper;
import app.feed.DocumentCardModel;
import app.feed.SelectedPosition;
import explore.ExploreDocInteractorInput;
import explore.ExploreDocPresenter;
import explore.ExploreDocView;
import tooltip.Cancelable;
import analytics.AnalyticsState;
import explore.ExploreSourceCache;

import java.util.ArrayList;
import java.util.List;

public class ExploreFragment extends ArticleActionsFragment
        implements DateRangeBottomSheet.DateRangeListener, ExploreView, ExploreDocView
{
    public RecyclerView summaryList;
    public ExploreAdapter2 summaryAdapter;
    public RecyclerView docStreamView;
    public ExploreDocumentsAdapter docStreamAdapter;
    public ViewGroup rootView;
    public LinearLayout welcomeState;
    public View noResultView;
    public View searchBox;
    public TextView searchText;
    public TextView noDocumentsText;
    public TextView sentenceText;
    public TextView notifyMeText;
    public RecyclerView recentSearchesList;
    public RecyclerView notificationsList;
    /**
     * Size of the last subscription list shown; together with recentSearchCount it hides or shows
     * the welcome state, and a value above zero makes notify-me offer replacing rather than
     * adding.
     */
    public int notificationCount=0;
    public int recentSearchCount=0;
    /**
     * showMessage picks one of these two colours for the search box text, depending on its
     * highlight flag.
     */
    public int dimTextColor;
    public int highlightTextColor;

    /**
     * Built by the summary showDocuments from the date range type whenever all three result lists
     * are empty.
     */
    public String noResultMessage;
    /**
     * Loaded from assets at most once, the first time the no-result view is filled while an
     * activity is attached.
     */
    public Typeface typeface;

    public FrameLayout curtainContent;
    public ImageButton backButton;
    public DateRangeBottomSheet datePicker;

    public ExploreDocStreamPresenter presenter;
    /**
     * Created each time the search box is tapped and cleared by showInfo; while set, doc counts,
     * source flags, errors and filter hints are routed to its adapter instead of the summary.
     */
    public ExploreSearchPresenter searchDialog;
    public SwipeRefreshLayout summaryRefresh;
    public SwipeRefreshLayout docStreamRefresh;
    public SwipeRefreshLayout emptyRefresh;

    /**
     * Set by showSources from whether each source list is non-null, not whether it is empty, and
     * copied into every new search dialog.
     */
    public boolean hasSocialSources;
    public boolean hasBroadcastSources;

    /**
     * Built once on the first too-many-results hint and reused; its shown flag keeps it from being
     * shown a second time.
     */
    public TextTooltip tipView;
    /**
     * Set when onRefresh runs before onCreateView has created the presenter.
     */
    public boolean pendingLoad;

    /**
     * Keeps client-error dialogs from stacking: set when one opens, cleared by its button.
     */
    public boolean errorDialogShown;
    /**
     * Keywords from showKeywords; each becomes a preselected pill when the search dialog opens
     * next.
     */
    public List<String> docStreamList;

    /**
     * tipAnchor places the too-many-results tooltip; snackbarAnchor hosts snackbars and is made
     * visible only while one is shown.
     */
    public View tipAnchor;
    public View snackbarAnchor;

    /**
     * Shows or hides the back button that leaves the document stream; the button is looked up and
     * wired lazily, once per view, since onDestroyView drops it.
     */
    @Override
    public void setLoading(boolean loading)
    {
        if (backButton == null)
        {
            backButton = rootView.findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Back hides the button, cancels any in-flight stream request and reapplies
                    // the last summary query, which takes the screen back to the summary.
                    final ExploreDocStreamPresenter presenter = ExploreFragment.this.presenter;
                    presenter.getView().setLoading(false);
                    if (presenter.router != null)
                    {
                        // The router's presenter drives the document stream; clearing
                        // requestPending before cancelling stops it from treating the cancelled
                        // request as still open.
                        final ExploreDocPresenter docPresenter = (ExploreDocPresenter) presenter.router.presenter;
                        docPresenter.requestPending = false;
                        final ExploreDocInteractorInput interactorInput = docPresenter.getInteractorInput();
                        if (interactorInput != null)
                        {
                            interactorInput.cancelRequest();
                        }
                    }
                    final ExploreDocStreamInteractor interactor = presenter.getInteractorInput();
                    if (interactor != null)
                    {
                        // Without a previous query there is nothing to go back to, so the screen
                        // stays as it is.
                        final ExploreQuery lastQuery = presenter.exploreFilter;
                        if (lastQuery != null)
                        {
                            presenter.applyExploreFilter(interactor, lastQuery, false, false);
                        }
                    }
                }
            });
        }
        backButton.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the curtain overlay during a refresh; onRefresh turns it on only when no sources have
     * been cached yet.
     */
    @Override
    public void setRefreshing(boolean refreshing)
    {
        if (curtainContent != null)
        {
            curtainContent.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Request code 100 is the one given to datePicker in onCreateView; a custom range chosen there
     * comes back as start and end millis and is fed into the same path as a bottom-sheet pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK && data.getExtras() != null)
        {
            final Bundle extras = data.getExtras();
            if (requestCode == 100)
            {
                final long startTime = extras.getLong("CUSTOM_START_DATE");
                final long endTime = extras.getLong("CUSTOM_END_DATE");
                final DateRangeFilter filter = new DateRangeFilter(
                        DateRangeType.CUSTOM);
                filter.startMillis = startTime;
                filter.endMillis = endTime;
                onDateRangeSelected(filter);
            }
            else if (requestCode == 101)
            {
                // The other request code carries the creation time of a saved search, which is
                // loaded by that time after clearing the presenter's pendingSearchId.
                final long searchCreated = extras.getLong("INTENT_EXTRA_SEARCH_CREATED_TIME");
                presenter.pendingSearchId = false;
                presenter.loadSearchById(searchCreated);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // All views are looked up here, before the presenter exists, so every listener wired below
        // has to cope with a null presenter.
        rootView = (ViewGroup) inflater.inflate(R.layout.tab_explore, container, false);

        tipAnchor = rootView.findViewById(R.id.tipAnchor);
        snackbarAnchor = rootView.findViewById(R.id.snackbar_anchor);

        searchBox = rootView.findViewById(R.id.searchBox);
        curtainContent = rootView.findViewById(R.id.linear_curtain_content_stream);
        searchText = searchBox.findViewById(R.id.explore_textview);
        dimTextColor = GuiHelper.getColor(getContext(), R.color.black_54_fifty_four_percent_opacity);
        highlightTextColor = GuiHelper.getColor(getContext(), R.color.explore_search_type);

        noResultView = rootView.findViewById(R.id.noResult);
        noDocumentsText = noResultView.findViewById(R.id.no_documents_found);
        sentenceText = noResultView.findViewById(R.id.natural_language_sentence);

        notifyMeText = noResultView.findViewById(R.id.notify_me_underlined);
        // With at least one existing subscription, notify-me asks to replace it; otherwise it
        // opens the alert time dialog to create one.
        notifyMeText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(@NonNull View view)
            {
                if (notificationCount > 0)
                {
                    ExploreAdapter2.showReplaceDialog(getActivity(), presenter);
                }
                else
                {
                    new NotificationTimeDialog(getActivity(), false, presenter);
                }
            }
        });

        // The empty-result and summary pull-to-refresh layouts both ask the presenter to refresh;
        // the stream layout gets its own listener in updateFilter.
        emptyRefresh = rootView.findViewById(R.id.swipeRefreshEmpty);
        emptyRefresh.setColorSchemeResources(R.color.action_bar__background);
        emptyRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (presenter != null)
                {
                    presenter.refresh();
                }
            }
        });

        summaryRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        summaryRefresh.setColorSchemeResources(R.color.action_bar__background);
        summaryRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (presenter != null)
                {
                    presenter.refresh();
                }
            }
        });

        welcomeState = rootView.findViewById(R.id.welcomeState);
        notificationsList = rootView.findViewById(R.id.notifications_recyclerview);
        notificationsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentSearchesList = rootView.findViewById(R.id.recent_searches_recyclerview);
        recentSearchesList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Tapping the search box stops the current stream and summary work, keeps the current
        // query, then builds and opens a fresh search dialog seeded with the current keywords.
        searchBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (presenter != null)
                {
                    // After the presenter has started, a running document-stream request is
                    // cancelled so its result cannot arrive after the dialog opens.
                    if (presenter.started)
                    {
                        if (presenter.router != null)
                        {
                            final ExploreDocPresenter docPresenter = (ExploreDocPresenter) presenter.router.presenter;
                            docPresenter.requestPending = false;
                            final ExploreDocInteractorInput interactorInput = docPresenter.getInteractorInput();
                            if (interactorInput != null)
                            {
                                interactorInput.cancelRequest();
                            }
                        }
                    }

                    final ExploreDocStreamInteractor interactor = presenter.getInteractorInput();
                    if (interactor != null)
                    {
                        // searchId 0 means no saved search is loaded, so all requests and streams
                        // are cancelled and the interactor's filter becomes the presenter's query;
                        // with a saved search the presenter's query is kept.
                        if (presenter.searchId == 0)
                        {
                            interactor.cancelRequests();
                            interactor.cancelStreams();
                            interactor.cancelPendingRequests();
                            interactor.fetchRalleRo();
                            presenter.exploreFilter = interactor.getExploreFilter();
                        }
                        interactor.stopRefresh();
                        final ExploreQuery exploreFilter = presenter.exploreFilter;
                        // The query is saved only when it has keywords, so an empty query never
                        // replaces a stored one.
                        if (exploreFilter.keywords != null && !exploreFilter.keywords.isEmpty())
                        {
                            interactor.saveFilter(exploreFilter);
                        }
                    }
                    // Resets the load counter and keyword lists so the next search starts from
                    // nothing.
                    presenter.loadCount = 0;
                    presenter.clearKeywordLists();
                }
                searchDialog = new ExploreSearchPresenter(v.getContext(), presenter);
                final ExploreSearchPresenter search = searchDialog;
                search.hasSocialSources = hasSocialSources;
                search.hasBroadcastSources = hasBroadcastSources;
                if (search.adapter != null)
                {
                    search.adapter.setSourceFlags(hasSocialSources, hasBroadcastSources);
                }
                // Pills are kept in a map keyed by keyword, so duplicate keywords in docStreamList
                // collapse into one pill.
                search.pills.clear();
                if (docStreamList != null)
                {
                    for (String keyword : docStreamList)
                    {
                        search.pills.put(keyword, Boolean.TRUE);
                    }
                }
                search.contentView = (ViewGroup) View.inflate(search.context, R.layout.explore_search_dialog, null);
                // CHANGING transitions animate the dialog's layout as pills are added or removed.
                search.contentView.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                search.pillBox.setContentView(search.contentView);
                ((ImageButton) search.contentView.findViewById(R.id.backButton))
                        .setOnClickListener(new SearchBackClickListener(search));
                search.searchButton = search.contentView.findViewById(R.id.searchButton);
                search.searchButton.setOnClickListener(new SearchButtonClickListener(search));
                search.searchInput = search.contentView.findViewById(R.id.edit);
                search.searchInput.addTextChangedListener(new SearchTextWatcher(search));
                search.searchInput.setOnEditorActionListener(new SearchEditorActionListener(search));
                search.recyclerView = search.contentView.findViewById(R.id.recycler_view);
                search.recyclerView.setLayoutManager(new LinearLayoutManager(search.context));
                // A new adapter is made for every dialog and given the current source flags before
                // it is attached.
                search.adapter = new ExploreAdapter(search);
                search.adapter.setSourceFlags(search.hasSocialSources, search.hasBroadcastSources);
                search.recyclerView.setAdapter(search.adapter);
                // With preselected pills, search is enabled straight away, without waiting for
                // typed text.
                if (!search.pills.isEmpty())
                {
                    search.setSearchEnabled(true);
                    for (String keyword : search.pills.keySet())
                    {
                        search.addPill(keyword);
                    }
                }
                search.pillBox.show();
                GuiHelper.showKeyboard(search.context, search.searchInput);
            }
        });
        summaryList = rootView.findViewById(R.id.summary_recyclerview);
        summaryList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Request code 100 links a custom date range result back to onActivityResult.
        datePicker = new DateRangeBottomSheet(this);
        datePicker.requestCode = 100;
        datePicker.listener = this;
        final ImageButton datePickerButton = rootView.findViewById(R.id.datePickerButton);
        datePickerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (datePicker == null || presenter == null)
                {
                    return;
                }
                // While the recent searches list is showing, no query has been run, so the
                // interactor's current filter supplies the range to preselect.
                if (recentSearchesList.getVisibility() == View.VISIBLE)
                {
                    final MvpPresenter presenter = ExploreFragment.this.presenter;
                    final ExploreDocStreamInteractor interactor = (ExploreDocStreamInteractor) presenter.getInteractorInput();
                    if (interactor == null || presenter.getView() == null)
                    {
                        return;
                    }

                    final ExploreQuery filter = interactor.getExploreFilter();
                    final ExploreView view = (ExploreView) presenter.getView();
                    view.showAlert(filter.dateRange);
                }
                else
                {
                    final ExploreDocStreamPresenter presenter = ExploreFragment.this.presenter;
                    if (presenter.getView() == null)
                    {
                        return;
                    }

                    // With no previous query, the picker opens on LAST_7_DAYS.
                    if (presenter.exploreFilter != null)
                    {
                        presenter.getView().showAlert(presenter.exploreFilter.dateRange);
                    }
                    else
                    {
                        presenter.getView().showAlert(new DateRangeFilter(DateRangeType.LAST_7_DAYS));
                    }
                }
            }
        });
        ImageButton filterButton = rootView.findViewById(R.id.filterButton);
        filterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // The filter button hands the current searchId to the router; it does nothing
                // until presenter and router exist.
                if (presenter == null || presenter.getRouter() == null)
                {
                    return;
                }
                final ExploreDocStreamPresenter presenter = ExploreFragment.this.presenter;
                presenter.getRouter().onIdChanged(presenter.searchId);
            }
        });

        // The presenter, router and interactor are created and cross-linked here, per view. Until
        // this runs, presenter is null, which is why the listeners set above check it and
        // onRefresh defers through pendingLoad.
        final ExploreDocStreamRouter router = new ExploreFiltersLauncher(this);
        final ExploreDocStreamPresenter docStreamPresenter = new ExploreDocStreamPresenter();
        final ExploreInteractor interactor = new ExploreInteractor();
        docStreamPresenter.setRouter(router);
        docStreamPresenter.setInteractor(interactor);
        interactor.setPresenter(docStreamPresenter);
        presenter = docStreamPresenter;
        docStreamPresenter.attachView(this);
        // viewHost is set after attachView, so the presenter holds this fragment both as its view
        // and as its host.
        presenter.viewHost = this;

        // source is a static field of ArticleActionsFragment, so this default is shared by every
        // fragment that reads it.
        ArticleActionsFragment.source.defaultValue = "Explore";
        // Replays a refresh that arrived before the presenter existed; pendingLoad is cleared only
        // after onRefresh, which now sees a presenter.
        if (pendingLoad)
        {
            onRefresh();
            pendingLoad = false;
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Detaching stops presenter callbacks from reaching the destroyed views; the presenter
        // itself is replaced in the next onCreateView.
        if (presenter != null)
        {
            presenter.detachView();
        }
        // The next view sets these up again, with the presenter made for it.
        summaryAdapter = null;
        docStreamAdapter = null;
        docStreamView = null;
        backButton = null;
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on return only when no saved search is open, so a loaded search keeps its
        // results.
        if (presenter != null && presenter.searchId == 0)
        {
            presenter.fetchAllIfEnabled();
        }
    }

    public final void setDocStreamVisibility(int visibility)
    {
        // The stream view and its refresh layout are created together in updateFilter, so until
        // then there is nothing to hide or show.
        if (docStreamView == null)
        {
            return;
        }
        docStreamView.setVisibility(visibility);
        docStreamRefresh.setVisibility(visibility);
    }

    // visibility must be set on both the no-result view and its refresh layout
    public final void setNoResultVisibility(int visibility)
    {
        noResultView.setVisibility(visibility);
        emptyRefresh.setVisibility(visibility);
    }

    /**
     * The summary list and its refresh layout are always shown or hidden as a pair.
     */
    public final void setSummaryVisibility(int visibility)
    {
        summaryList.setVisibility(visibility);
        summaryRefresh.setVisibility(visibility);
    }

    /**
     * The welcome state shows only when there are neither subscriptions nor recent searches, e.g.
     * 0 notifications and 2 recent searches give 2, so it is hidden; either way the no-result view
     * is hidden.
     */
    public final void updateWelcomeState()
    {
        if (notificationCount + recentSearchCount > 0)
        {
            welcomeState.setVisibility(View.GONE);
        }
        else
        {
            welcomeState.setVisibility(View.VISIBLE);
        }
        setNoResultVisibility(View.GONE);
    }

    /**
     * Switches to summary mode: every other view is hidden, the summary list is shown and the
     * summary and empty spinners stop.
     */
    @Override
    public void showInfo(ExploreInfoType explore)
    {
        welcomeState.setVisibility(View.GONE);
        setNoResultVisibility(View.GONE);
        setDocStreamVisibility(View.GONE);

        recentSearchesList.setVisibility(View.GONE);
        notificationsList.setVisibility(View.GONE);
        setSummaryVisibility(View.VISIBLE);
        summaryRefresh.setRefreshing(false);
        emptyRefresh.setRefreshing(false);
        // The adapter is made once per view and rebuilt in place for later info types, so scroll
        // state and the recycler's adapter survive a new query.
        if (summaryAdapter == null)
        {
            summaryAdapter = new ExploreAdapter2(explore, getActivity(), presenter);
            summaryList.setAdapter(summaryAdapter);
        }
        else
        {
            summaryAdapter.rebuildItems(explore);
        }
        summaryAdapter.infoType = explore;
        // The pager inside the summary gets the new info type too and is redrawn.
        if (summaryAdapter.pagerAdapter != null)
        {
            summaryAdapter.pagerAdapter.exploreInfo = explore;
            summaryAdapter.pagerAdapter.notifyDataSetChanged();
        }
        setupActions(summaryList, summaryAdapter);

        // A result arriving while the search dialog is open closes it; searchDialog is then
        // cleared so later callbacks go to the summary.
        if (searchDialog != null)
        {
            final Dialog dialog = searchDialog.pillBox;
            if (dialog != null && dialog.isShowing())
            {
                searchDialog.pillBox.onSearchDismissed(false);
            }
            searchDialog = null;
        }
    }

    @Override
    public void showDocuments(List<Document> newsDocs, List<Document> socialDocs, List<Document> broadcastDocs,
                              int newsCount, int socialCount, int broadcastCount, ExploreQuery query)
    {

        summaryRefresh.setRefreshing(false);
        boolean isNewsEmpty = newsDocs == null || newsDocs.isEmpty();
        boolean isSocialEmpty = socialDocs == null || socialDocs.isEmpty();
        boolean isBroadcastEmpty = broadcastDocs == null || broadcastDocs.isEmpty();
        // Null and empty lists count alike; when all three are empty the no-result view replaces
        // the summary.
        if (isNewsEmpty && isSocialEmpty && isBroadcastEmpty)
        {
            setSummaryVisibility(View.GONE);
            setNoResultVisibility(View.VISIBLE);
            // Wording of notify-me follows whether a subscription already exists, matching its
            // click handler.
            if (notificationCount > 0)
            {
                notifyMeText.setText(R.string.replace_notify_me_underlined);
            }
            else
            {
                notifyMeText.setText(R.string.explore_notify_me_recent_articles);
            }
            notifyMeText.setVisibility(View.VISIBLE);

            // Message picked from the ordinal of the range type: ordinal 1 uses a fixed string, 3
            // and 6 use the default format and every other ordinal the plain format, both filled
            // with the presenter's date range text.
            final int rangeOrdinal = query.dateRange.type.ordinal();
            if (rangeOrdinal != 1)
            {
                if (rangeOrdinal != 3 && rangeOrdinal != 6)
                {
                    noResultMessage = AppApplication.getAppFormattedString(R.string.explore_no_result, presenter.getDateRangeText());
                }
                else
                {
                    noResultMessage = AppApplication.getAppFormattedString(R.string.explore_no_result_default, presenter.getDateRangeText());
                }
            }
            else
            {
                noResultMessage = AppApplication.getAppString(R.string.explore_no_result_today);
            }
            sentenceText.setText(noResultMessage);
            if (typeface == null && getActivity() != null && getActivity().getAssets() != null)
            {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Brown-Regular-Alt.otf");
                noDocumentsText.setTypeface(typeface);
            }
        }
        else
        {
            // This branch needs summaryAdapter to exist already, which showInfo ensures.
            summaryAdapter.newsCount = newsCount;
            summaryAdapter.socialCount = socialCount;
            summaryAdapter.broadcastCount = broadcastCount;
            final ExploreInfoType infoType = query.infoType;
            // Loading placeholder rows are collected first and removed afterwards, which removes
            // every occurrence and avoids changing the list while iterating it.
            final List<ExploreAdapter2.ItemType> loadingRows = new ArrayList<>();
            for (ExploreAdapter2.ItemType row : summaryAdapter.rowTypes)
            {
                if (row.equals(ExploreAdapter2.ItemType.LOADING_STATE))
                {
                    loadingRows.add(row);
                }
            }
            summaryAdapter.rowTypes.removeAll(loadingRows);
            final ArrayList<SelectedPosition> items = new ArrayList<>();
            // The chart's index is taken before any section is added, so all three sections are
            // placed against the same chart position.
            final int chartPosition = summaryAdapter.indexOfItem(ExploreAdapter2.ItemType.CHART);
            summaryAdapter.showLoading = false;
            // News, then social, then broadcast are added in that order; only the news call passes
            // true, and all three collect their image positions into one shared list.
            summaryAdapter.addDocuments(newsDocs, summaryAdapter.newsCount, ExploreAdapter2.ItemType.NEWS_HEADER,
                    ExploreAdapter2.ItemType.NEWS_BUTTON, ExploreAdapter2.ItemType.NONSOCIAL_DOC_ITEM, true,
                    new ExploreInfoType("news"), chartPosition, items, infoType);
            summaryAdapter.addDocuments(socialDocs, summaryAdapter.socialCount, ExploreAdapter2.ItemType.SOCIAL_HEADER,
                    ExploreAdapter2.ItemType.SOCIAL_BUTTON, ExploreAdapter2.ItemType.SOCIAL_DOC_ITEM, false,
                    new ExploreInfoType("social"), chartPosition, items, infoType);
            summaryAdapter.addDocuments(broadcastDocs, summaryAdapter.broadcastCount, ExploreAdapter2.ItemType.BROADCAST_HEADER,
                    ExploreAdapter2.ItemType.BROADCAST_BUTTON, ExploreAdapter2.ItemType.NONSOCIAL_DOC_ITEM, false,
                    new ExploreInfoType("broadcast"), chartPosition, items, infoType);
            summaryAdapter.loadImages(items);
            // pendingUpdates pairs this call with showResults: the first of the two raises it to 1
            // and skips the redraw, the second reaches 2, redraws once and resets it to 0.
            if (++summaryAdapter.pendingUpdates >= 2)
            {
                summaryAdapter.notifyDataSetChanged();
                summaryAdapter.pendingUpdates = 0;
            }
        }
    }

    @Override
    public void showRecentSearches(List<RecentSearch> recentSearches)
    {
        // recentSearches must not be null, since its size is read before any check.
        recentSearchCount = recentSearches.size();
        updateWelcomeState();
        if (recentSearches.size() > 0)
        {
            recentSearchesList.setVisibility(View.VISIBLE);
            // A new adapter and click handler are made for every list shown.
            final RecentSearchesAdapter adapter = new RecentSearchesAdapter(recentSearches);
            recentSearchesList.setAdapter(adapter);
            adapter.listener = new RecentSearchClickHandler(this);
        }
        else
        {
            recentSearchesList.setVisibility(View.GONE);
        }

        // Recent searches belong to the welcome state, so summary and stream are hidden.
        setSummaryVisibility(View.GONE);
        setDocStreamVisibility(View.GONE);
    }

    @Override
    public void showSources(List<ExploreNewsSource> newsSources, List<ExploreSocialBroadcastSource> socialSources, List<ExploreSocialBroadcastSource> broadcastSources)
    {
        hasSocialSources = socialSources != null;
        hasBroadcastSources = broadcastSources != null;
        // Only when all three lists are null does a server error toast show; empty lists count as
        // loaded.
        if (newsSources == null && !hasSocialSources && !hasBroadcastSources)
        {
            GuiHelper.showToast(R.string.server_error);
        }
        // An open search dialog takes the new flags at once, so its rows match the sources
        // available.
        if (searchDialog != null)
        {
            searchDialog.hasSocialSources = hasSocialSources;
            searchDialog.hasBroadcastSources = hasBroadcastSources;
            final ExploreAdapter adapter = searchDialog.adapter;
            if (adapter != null)
            {
                adapter.setSourceFlags(hasSocialSources, hasBroadcastSources);
            }
        }
    }

    @Override
    public void showNotifications(List<Notification> notifications)
    {
        // A null list counts as no subscriptions.
        notificationCount = notifications == null ? 0 : notifications.size();
        updateWelcomeState();
        if (summaryAdapter != null)
        {
            final int updatedCount = notificationCount;
            // The summary is redrawn only when the count changes, e.g. 2 to 3 rebinds and 3 to 3
            // does not; notifyLevel then records the new count.
            if (updatedCount != summaryAdapter.notifyLevel)
            {
                summaryAdapter.notifyDataSetChanged();
            }
            summaryAdapter.notifyLevel = updatedCount;
        }
        if (notificationCount > 0)
        {
            notificationsList.setVisibility(View.VISIBLE);
            final NotificationsAdapter adapter = new NotificationsAdapter(notifications, getActivity());
            notificationsList.setAdapter(adapter);
            adapter.listener = new NotificationDeleteHandler(this);
        }
        else
        {
            notificationsList.setVisibility(View.GONE);
        }

        // Scrolled to the top so the updated rows are in view.
        summaryList.scrollToPosition(0);
    }

    @Override
    public void showAlert(DateRangeFilter dateRange)
    {
        if (datePicker == null)
        {
            return;
        }
        getContext();
        // Records the current locale in AnalyticsState before the picker opens.
        AnalyticsState.locale = LocaleHelper.getCurrentLocale();
        // Preselects the given range type so the sheet opens on the active choice.
        datePicker.updateSelection(dateRange.type);
        datePicker.show();
    }

    @Override
    public void showDateRange(long startMillis, long endMillis)
    {
        // Stored on the picker so a custom range shows its own start and end.
        datePicker.startTime = startMillis;
        datePicker.endTime = endMillis;
    }

    @Override
    public void showDocCounts(List<ExploreDocCount> docCounts, long totalCount)
    {
        // Counts are only used by the search dialog; without an open dialog and adapter they are
        // dropped.
        if (searchDialog == null)
        {
            return;
        }
        final ExploreAdapter adapter = searchDialog.adapter;
        if (adapter == null)
        {
            return;
        }
        // Stored before the rows check so an adapter that has not built its rows yet still holds
        // the latest counts.
        adapter.docCounts = docCounts;
        adapter.allCount = totalCount;
        if (adapter.rows.isEmpty())
        {
            return;
        }
        final int countsPosition = adapter.findDocCountsPosition();
        // A total of zero swaps the counts row for a no-documents row, once; while the
        // no-documents row is present, later zero totals change nothing.
        if (totalCount == 0L)
        {
            if (!adapter.rows.contains(ExploreAdapter.RowType.NO_DOCS))
            {
                adapter.rows.remove(ExploreAdapter.RowType.DOC_COUNTS);
                adapter.rows.add(ExploreAdapter.RowType.NO_DOCS);
                adapter.notifyDataSetChanged();
            }
        }
        else if (countsPosition >= 0)
        {
            adapter.showDocCounts();
            adapter.loading = false;
            adapter.notifyItemChanged(countsPosition);
        }
    }

    @Override
    public void showResults(long count, boolean highlight, String text, int formatRes)
    {
        // Header state is taken from the fragment: notifyLevel from the current subscription
        // count, notify enabled.
        summaryAdapter.notifyLevel = notificationCount;
        summaryAdapter.headerHighlighted = highlight;
        summaryAdapter.notifyEnabled = true;
        // The header row goes in at index 0; showEmptyState, dismissDialog and setClickListener
        // redraw position 0 on that basis.
        summaryAdapter.rowTypes.add(0, ExploreAdapter2.ItemType.HEADER);
        // Same counter as the summary showDocuments: the redraw happens only once both calls have
        // run, in either order.
        if (++summaryAdapter.pendingUpdates >= 2)
        {
            summaryAdapter.notifyDataSetChanged();
            summaryAdapter.pendingUpdates = 0;
        }
        // Also what getItemOffset returns while the summary shows.
        summaryAdapter.maxDocsPerRow = 4;
        // Summary text is filled from the formatted count and the given text, using the caller's
        // format resource.
        summaryAdapter.summaryText = AppApplication.getAppFormattedString(formatRes, GuiHelper.formatCount(count), text);
        summaryList.scrollToPosition(0);
    }

    /**
     * Switches to document-stream mode: the back button shows, the summary hides and the stream
     * view is created on first use.
     */
    @Override
    public void updateFilter(ExploreInfoType infoType, ExploreDocumentsAdapter.SortState sortState)
    {
        setLoading(true);
        setSummaryVisibility(View.GONE);

        // lazy init
        if (docStreamView == null)
        {
            docStreamView = rootView.findViewById(R.id.doc_stream_recycler_view);
            docStreamView.setLayoutManager(new LinearLayoutManager(getActivity()));
            docStreamView.addOnScrollListener(new InfiniteScrollListener(this));
            docStreamRefresh = rootView.findViewById(R.id.swipeRefreshDocStream);
            docStreamRefresh.setColorSchemeResources(R.color.action_bar__background);
            docStreamRefresh.setOnRefreshListener(new RefreshListener(this));
        }

        setNoResultVisibility(View.GONE);
        setDocStreamVisibility(View.VISIBLE);
        summaryRefresh.setRefreshing(false);
        docStreamRefresh.setRefreshing(false);

        // The stream adapter is bound to the router's document presenter, so nothing is set up
        // without a router.
        if (presenter.router != null)
        {
            if (docStreamAdapter == null)
            {
                docStreamAdapter = new ExploreDocumentsAdapter((ExploreDocPresenter) presenter.router.presenter);
                docStreamView.setAdapter(docStreamAdapter);
            }
            else if (docStreamAdapter.headerText != null)
            {
                docStreamAdapter.headerText = docStreamAdapter.loadingText;
                docStreamAdapter.rowTypes.clear();
                docStreamAdapter.addHeaderItems(true);
                docStreamAdapter.sortState = sortState;
                docStreamAdapter.notifyDataSetChanged();
            }
            docStreamAdapter.infoType = infoType;
            setupActions(docStreamView, docStreamAdapter);
        }
    }

    /**
     * Adds the next page to the stream; with no adapter the page is dropped after the spinner
     * stops.
     */
    @Override
    public void appendDocuments(List<Document> documents, DocStreamCallback callback)
    {
        docStreamRefresh.setRefreshing(false);
        if (docStreamAdapter == null)
        {
            return;
        }
        // Documents are appended to the adapter's list, unlike showDocuments, which replaces it.
        docStreamAdapter.documents.addAll(documents);
        if (docStreamAdapter.items == null)
        {
            docStreamAdapter.loadImages(new ArrayList<>());
        }
        docStreamAdapter.addDocuments(documents, callback, docStreamAdapter.items);
        docStreamAdapter.loadingMore = false;
        // List.remove drops the first paging row only.
        docStreamAdapter.rowTypes.remove(ExploreDocumentsAdapter.ItemType.PAGING_STATE);
        docStreamAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the first page of a stream; the documents list replaces the adapter's previous one.
     */
    @Override
    public void showDocuments(List<Document> documents, int pageCount, DocStreamCallback callback)
    {
        docStreamRefresh.setRefreshing(false);
        if (docStreamAdapter == null)
        {
            return;
        }
        final ExploreDocumentsAdapter.ItemType loadingRow = ExploreDocumentsAdapter.ItemType.LOADING_STATE;
        docStreamAdapter.documents = documents;
        final List<SelectedPosition> currentItems = docStreamAdapter.items;
        // With earlier results present the rows are rebuilt from the header; otherwise only the
        // loading placeholders go.
        if (currentItems != null && !currentItems.isEmpty())
        {
            docStreamAdapter.rowTypes.clear();
            docStreamAdapter.addHeaderItems(false);
        }
        else
        {
            final int loadingIndex = docStreamAdapter.rowTypes.indexOf(loadingRow);
            if (loadingIndex >= 0)
            {
                // Up to five loading rows are removed and the recycler is told of five rows from
                // the first one, e.g. placeholders at 1 to 5 give a removed range starting at 1
                // with five rows.
                for (int i = 0; i < 5; i++)
                {
                    docStreamAdapter.rowTypes.remove(loadingRow);
                }
                docStreamAdapter.notifyItemRangeRemoved(loadingIndex, 5);
            }
        }
        docStreamAdapter.pageCount = pageCount;
        // The header shows pageCount formatted as a count.
        docStreamAdapter.headerText = AppApplication.getAppFormattedString(R.string.explore_stream_header,
                GuiHelper.formatCount((long) pageCount));
        // An empty page passes null to loadImages, and after the redraw the no-result view
        // replaces the stream.
        if (documents.isEmpty())
        {
            docStreamAdapter.loadImages(null);
        }
        else
        {
            final ArrayList<SelectedPosition> items = new ArrayList<>();
            docStreamAdapter.addDocuments(documents, callback, items);
            docStreamAdapter.loadImages(items);
        }
        docStreamAdapter.loadingMore = false;
        docStreamAdapter.notifyDataSetChanged();
        if (documents.size() == 0)
        {
            setDocStreamVisibility(View.GONE);
            setNoResultVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles search assistant hints: with no dialog open, ordinal 2 selected shows a tooltip over
     * the summary; with the dialog open, ordinal 0 shows a tooltip on its input and ordinal 1
     * toggles a row.
     */
    @Override
    public void showFilterState(boolean selected, final ExploreAssistantKeys.AssistantSearchMode mode)
    {
        if (summaryAdapter != null && mode.ordinal() == 2 && selected && searchDialog == null)
        {
            if (tipView == null)
            {
                tipView = new TextTooltip(rootView.getContext(), rootView, tipAnchor, 3, 1,
                        R.string.tip_title_too_many_results, R.string.tip_text_too_many_results,
                        true, ExploreAssistantKeys.keyFor(ExploreAssistantKeys.AssistantSearchMode.TOO_MANY_RESULTS),
                        new BaseTooltip.TooltipCallback()
                        {
                            @Override
                            public void onTooltipShown(String tip)
                            {
                                // Once the tip is shown, appearing animations come back on and
                                // disappearing ones go off, so the tip is not animated out by
                                // layout changes.
                                rootView.getLayoutTransition().enableTransitionType(LayoutTransition.APPEARING);
                                rootView.getLayoutTransition().disableTransitionType(LayoutTransition.DISAPPEARING);
                            }
                        });
            }
            if (tipView != null && !tipView.shown)
            {
                summaryList.scrollToPosition(0);
                // Appearing animations are off while the tip is added; a dismissed tip turns
                // disappearing ones back on.
                rootView.getLayoutTransition().disableTransitionType(LayoutTransition.APPEARING);
                tipView.show(true, new Cancelable.TipDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        rootView.getLayoutTransition().enableTransitionType(LayoutTransition.DISAPPEARING);
                    }
                });
            }
        }
        else if (searchDialog != null)
        {
            final ExploreAdapter.RowType rowType = ExploreAdapter.RowType.SEPARATE_SEARCH_TERMS;
            final int assistantMode = mode.ordinal();
            switch (assistantMode)
            {
                case 0:
                    if (selected)
                    {
                        // A new tooltip is made each time this hint is selected and stored on the
                        // dialog as helper.
                        searchDialog.helper = new TextTooltip(searchDialog.contentView.getContext(),
                                searchDialog.contentView, searchDialog.searchInput, 3, 1,
                                R.string.tip_title_single_search_term, R.string.tip_text_single_search_term,
                                true, ExploreAssistantKeys.keyFor(mode), new SearchCallbackHandler(searchDialog, mode));
                        searchDialog.helper.show(true, null);
                    }
                    break;
                case 1:
                    final ExploreAdapter dialogAdapter = searchDialog.adapter;
                    // Ordinal 1 keeps the separate-search-terms row in step with selected:
                    // unselected removes it, selected inserts it at index 1, only when the row
                    // list already has at least one row so that index 1 is valid.
                    if (!selected)
                    {
                        if (dialogAdapter.rows.contains(rowType))
                        {
                            dialogAdapter.rows.remove(rowType);
                            dialogAdapter.notifyDataSetChanged();
                        }
                    }
                    else if (!dialogAdapter.rows.contains(rowType) && !dialogAdapter.rows.isEmpty())
                    {
                        dialogAdapter.rows.add(1, rowType);
                        dialogAdapter.notifyItemInserted(1);
                    }
                    break;
            }
        }
    }

    /**
     * Shows notify-me and marks the summary header, at position 0, as able to notify.
     */
    @Override
    public void showEmptyState()
    {
        notifyMeText.setVisibility(View.VISIBLE);
        if (summaryAdapter != null && summaryList.getVisibility() == View.VISIBLE)
        {
            summaryAdapter.notifyEnabled = true;
            summaryAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void hideContent()
    {
        // Raises the count to at least 1, so notify-me behaves as if a subscription already
        // existed (replace dialog and wording).
        if (notificationCount < 1)
        {
            notificationCount = 1;
        }
    }

    /**
     * Applies a picked range: a custom range keeps its millis on the picker, the presenter's query
     * takes the new range and the interactor is told.
     */
    @Override
    public void onDateRangeSelected(DateRangeFilter filter)
    {
        if (filter.type == DateRangeType.CUSTOM)
        {
            datePicker.startTime = filter.startMillis;
            datePicker.endTime = filter.endMillis;
        }
        if (presenter != null)
        {
            if (presenter.exploreFilter != null)
            {
                presenter.exploreFilter.dateRange = filter;
            }
            // Set here and cleared when a search result returns through onActivityResult.
            presenter.pendingSearchId = true;
            final ExploreDocStreamInteractor interactor = presenter.getInteractorInput();
            if (interactor != null)
            {
                interactor.changeDateRange(filter, presenter.exploreFilter);
                final long searchId = presenter.searchId;
                // With a saved search loaded, its stored date range is updated as well.
                if (searchId > 0)
                {
                    interactor.updateDateRange(searchId, filter);
                }
            }
        }
    }

    /**
     * message is a string resource id shown as a long toast.
     */
    @Override
    public void showPage(int message)
    {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides notify-me and turns the summary header's notify option off.
     */
    @Override
    public void dismissDialog()
    {
        notifyMeText.setVisibility(View.GONE);
        if (summaryAdapter != null && summaryList.getVisibility() == View.VISIBLE)
        {
            summaryAdapter.notifyEnabled = false;
            summaryAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Same hiding as dismissDialog, then a snackbar confirms the alert, with the given listener on
     * its undo action.
     */
    @Override
    public void setClickListener(final View.OnClickListener listener)
    {
        notifyMeText.setVisibility(View.GONE);
        if (summaryAdapter != null && summaryList.getVisibility() == View.VISIBLE)
        {
            summaryAdapter.notifyEnabled = false;
            summaryAdapter.notifyItemChanged(0);
        }
        snackbarAnchor.setVisibility(View.VISIBLE);
        final Snackbar notifyEnabledSnackbar = GuiHelper.makeSnackbarWithAction(snackbarAnchor, R.string.notification_enabled, Snackbar.LENGTH_LONG, 3, R.string.undo, listener);
        notifyEnabledSnackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>()
        {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event)
            {
                snackbarAnchor.setVisibility(View.GONE);
                final ExploreDocStreamPresenter presenter = ExploreFragment.this.presenter;
                if (presenter.pendingSubscription == null)
                {
                    return;
                }
                final ExploreDocStreamInteractor interactor = presenter.getInteractorInput();
                if (interactor != null)
                {
                    interactor.unsubscribeNotification(presenter.searchId, presenter.pendingSubscription);
                    interactor.fetchKeywordSuggestions(presenter.pendingSubscription);
                }
            }
        });
        notifyEnabledSnackbar.show();
    }

    /**
     * With no presenter yet, the refresh is remembered in pendingLoad and replayed by
     * onCreateView.
     */
    @Override
    public void onRefresh()
    {
        if (presenter == null)
        {
            pendingLoad = true;
            return;
        }
        // A loaded saved search is not refreshed from here.
        if (presenter.searchId != 0)
        {
            return;
        }
        presenter.resetSearch();

        // Recent searches are requested only while the presenter has none.
        if (presenter.recentSearches == null)
        {
            final ExploreDocStreamInteractor interactor = presenter.getInteractorInput();
            if (interactor != null)
            {
                interactor.loadRecentSearches();
            }
        }

        final ExploreDocStreamInteractor interactor = presenter.getInteractorInput();
        if (interactor != null)
        {
            final ExploreSourceCache sourceCache = interactor.getSourceCache();
            // The curtain shows only when no sources are cached, since there is nothing yet to
            // display behind it.
            if ((sourceCache == null || sourceCache.isEmpty()) && presenter.getView() != null)
            {
                presenter.getView().setRefreshing(true);
            }
            interactor.loadMore();
        }
    }

    /**
     * Reacts to a failed request; a network failure shown by GuiHelper ends it, and without an
     * activity nothing is shown.
     */
    @Override
    public void showError(Object message, int code)
    {
        if (GuiHelper.showNetworkFailure(message, getContext(), null))
        {
            return;
        }
        if (getActivity() == null)
        {
            return;
        }
        // A String message is used as a tag naming the failed request; any other type leaves the
        // tag empty.
        String debugMessage = "";
        if (message instanceof String)
        {
            debugMessage = (String) message;
        }
        // For this code with a non-empty message, the message text is shown in a snackbar on the
        // anchor.
        if (code == 6969697 && snackbarAnchor != null && debugMessage != null && !debugMessage.isEmpty())
        {
            snackbarAnchor.setVisibility(View.VISIBLE);
            final Snackbar errorSnackbar = Snackbar.make(snackbarAnchor, debugMessage, Snackbar.LENGTH_LONG);
            errorSnackbar.addCallback(new SnackbarCallback(this));
            errorSnackbar.show();
        }

        // Codes 400 to 499 count as client errors, e.g. 404 opens the query error dialog unless
        // one is already open or the tag names the document count request.
        final boolean isClientError = code >= 400 && code <= 499;
        if (!debugMessage.equals("request_DOCUMENT_COUNT") && isClientError && !errorDialogShown)
        {
            errorDialogShown = true;
            GuiHelper.showAlertDialog(getActivity(),
                    AppApplication.getAppString(R.string.general_error_title), AppApplication.getAppString(R.string.explore_query_error),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            errorDialogShown = false;
                        }
                    }, true);
        }
        else if (debugMessage.equals("request_DOCUMENT_COUNT"))
        {
            GuiHelper.showAlertDialog(getActivity(),
                    AppApplication.getAppString(R.string.general_error_title), AppApplication.getAppString(R.string.server_error),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }, true);
        }
        else
        {
            // Other errors toast a server error, except for the snackbar code, and stop the
            // spinner of the request named by the tag, e.g. a 500 tagged as the summary request
            // stops the summary and empty spinners.
            if (code != 6969697)
            {
                GuiHelper.showToast(R.string.server_error);
            }
            if (docStreamRefresh != null && debugMessage.equals("ExploreDocStreamRequest"))
            {
                docStreamRefresh.setRefreshing(false);
            }
            else if (debugMessage.equals("EXPLORE_SUMMARY_REQUEST"))
            {
                summaryRefresh.setRefreshing(false);
                emptyRefresh.setRefreshing(false);
            }
        }
        // Any open search dialog leaves its loading state whatever the error.
        if (searchDialog != null)
        {
            final ExploreAdapter adapter = searchDialog.adapter;
            if (adapter != null)
            {
                adapter.setLoading(false);
            }
        }
    }

    @Override
    public void showMessage(String message, boolean highlight)
    {
        // A null message leaves the search box text and colour unchanged.
        if (message == null)
        {
            return;
        }
        searchText.setText(message);
        if (highlight)
        {
            searchText.setTextColor(highlightTextColor);
        }
        else
        {
            searchText.setTextColor(dimTextColor);
        }
    }

    @Override
    public void showKeywords(List<String> keywords)
    {
        // Kept for the next time the search dialog opens, where each keyword becomes a pill.
        docStreamList = keywords;
    }

    /**
     * Returns the document at the inherited pendingPosition from whichever list is visible, the
     * summary first; null when neither is visible or there is no card at that position.
     */
    @Override
    public Document getDocument()
    {
        Document doc = null;
        if (summaryAdapter != null && summaryList.getVisibility() == View.VISIBLE)
        {
            DocumentCardModel card = summaryAdapter.getItem(pendingPosition);
            if (card != null)
            {
                doc = card.document;
            }
        }
        else if (docStreamAdapter != null && docStreamView.getVisibility() == View.VISIBLE)
        {
            DocumentCardModel card = docStreamAdapter.getItem(pendingPosition);
            if (card != null)
            {
                doc = card.document;
            }
        }
        return doc;
    }

    /**
     * Offset for the visible list: the summary's maxDocsPerRow, 2 for the stream, or 0 when
     * neither is visible.
     */
    @Override
    public int getItemOffset()
    {
        int offset = 0;
        if (summaryAdapter != null && summaryList.getVisibility() == View.VISIBLE)
        {
            offset = summaryAdapter.maxDocsPerRow;
        }
        else if (docStreamAdapter != null && docStreamView != null && docStreamView.getVisibility() == View.VISIBLE)
        {
            offset = 2;
        }
        return offset;
    }

    /**
     * Listener of the recent searches list; a tapped row reloads its search through outer's
     * presenter.
     */
    public static class RecentSearchClickHandler implements RecentSearchesAdapter.RecentSearchListener
    {
        /**
         * The fragment that made this handler; showRecentSearches makes a new one for each
         * adapter.
         */
        public final ExploreFragment outer;

        public RecentSearchClickHandler(ExploreFragment outer)
        {
            this.outer = outer;
        }
    }

    /**
     * Listener of the alert subscriptions list; a confirmed delete goes through outer's presenter.
     */
    public static class NotificationDeleteHandler implements NotificationsAdapter.NotificationListener
    {
        /**
         * The fragment that made this handler; showNotifications makes a new one for each adapter.
         */
        public final ExploreFragment outer;

        public NotificationDeleteHandler(ExploreFragment outer)
        {
            this.outer = outer;
        }
    }
}
