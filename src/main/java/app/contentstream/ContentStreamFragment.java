/*
 * Shows a scrollable feed of document cards for one document source (or for a filtered search) and
 * keeps that feed in step with a presenter. onCreate reads the launch arguments. onCreateView
 * builds and binds the router and presenter, wires the views through setupViews, and starts the
 * first load. The presenter then calls back through the DocumentListView methods to add, retag,
 * hide, restore or re-render cards in FeedAdapter.items, which is the list every method here
 * shares. Date-range choices, swipe refresh, scrolling, the duplicate-hiding undo snackbar and the
 * sentiment dialogs feed user actions back into the presenter or its interactor.
 */
package app.contentstream;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.FilteredDocumentSearchParameters;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.activity.MWBaseAppCompatActivity;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.PersonalizedItem;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.enumerators.Sentiment;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.restful.request.DocumentRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

import app.analytics2.AnalyticsTracker;
import app.callback2.ToggleListener;
import app.category.DispatchingClickListener;
import app.category.FeedAdapter;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.daterange.ui.DateRangeBottomSheet;
import app.dates.DateRangeCalculator;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.docs.ui.DocumentCardHolder;
import app.document.FilterOptions;
import app.feed.SentimentDialog;
import app.feed.card.CardKind;
import app.feed.card.CountCard;
import app.feed.card.DocumentCard;
import app.feed.card.ProgressCard;
import app.gui.AssistantManager;
import app.gui.AuthPreferences;
import app.gui.GuiHelper;
import app.gui.LocaleHelper;
import app.gui.StartUpHelper;
import app.ui.TextTooltip;
import analytics.AnalyticsState;
import document.DocumentMenuBinder;

public class ContentStreamFragment extends Fragment implements DocumentListView, SentimentDialog.SentimentCallback, DateRangeBottomSheet.DateRangeListener {
    /**
     * Set once in the static block below, so the value is 0.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Read from the "search_unavailable" argument. onResume reacts only to the string "1", and
     * resets it to "0" after showing the signed-out alert so that alert appears only once.
     */
    public String searchUnavailable;
    public DocSource docSource;
    public RecyclerView recyclerView;
    public LinearLayout noResultsLayout;
    public FeedAdapter adapter;
    public LinearLayoutManager layoutManager;
    public DocumentListPresenter2 presenter;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Document id whose card is refreshed on the next onResume. It is cleared there whether or not
     * a matching card is found.
     */
    public String highlightTag;
    public boolean fromDeeplink;
    /**
     * Deeplink range bounds in milliseconds from the arguments. They are used only when
     * fromDeeplink is set and both values are non-zero.
     */
    public long startDate;
    public long endDate;
    /**
     * Null unless the "filtered_search_data" argument is present. It is passed to the router when
     * the presenter is bound.
     */
    public FilteredDocumentSearchParameters searchParameters;
    /**
     * Set in onAttach only when the hosting context implements ToggleListener. Otherwise it stays
     * null and showTaggedDocs skips the toggle call.
     */
    public ToggleListener hostCallback;
    public View snackbarAnchor;
    public Snackbar snackbar;
    /**
     * Kept in a field so the undo click can detach it before the snackbar dismisses. Without this,
     * undoing would also report the hide to the presenter.
     */
    public BaseTransientBottomBar.BaseCallback<Snackbar> snackbarCallback;

    @Override
    public void showNoResults() {
        // The view may be called after the fragment has left its activity.
        // setMultiTaggingButtonVisible looks the button up through getActivity(), so this guard
        // avoids a null activity.
        if (getActivity() == null) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        noResultsLayout.setVisibility(View.VISIBLE);
        setMultiTaggingButtonVisible(false);
    }

    @Override
    public void showDuplicateDocs(final String documentId, final List<String> relatedDocIds, final List<String> unknownIds, final String tag) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // The positive button gets the document, its related ids, the unknown ids and the tag. The
        // negative button gets only the document id and tag.
        dialogBuilder.setMessage(R.string.hide_dup_docs_message)
                .setPositiveButton(R.string.yes_uppercase, new ListArgClickListener(this, documentId, relatedDocIds, unknownIds, tag))
                .setNegativeButton(R.string.no_uppercase, new StringArgClickListener(this, documentId, tag));

        dialogBuilder.setTitle(R.string.hide_dup_docs_title);
        dialogBuilder.show();
    }

    @Override
    public void showDateRange(DateRangeFilter dateFilter) {
        DateRangeBottomSheet dateRangeBottomSheet = new DateRangeBottomSheet(this);
        // request code of the custom date selection result
        dateRangeBottomSheet.requestCode = 2506;
        // A custom range pre-fills the sheet's exact start and end times. A preset range only
        // marks which option is selected.
        if (dateFilter.type == DateRangeType.CUSTOM) {
            dateRangeBottomSheet.startTime = dateFilter.startMillis;
            dateRangeBottomSheet.endTime = dateFilter.endMillis;
        } else {
            dateRangeBottomSheet.updateSelection(dateFilter.type);
        }
        dateRangeBottomSheet.last14Option.setVisibility(View.VISIBLE);
        dateRangeBottomSheet.last90Option.setVisibility(View.VISIBLE);
        // The sheet reports the user's choice back through onDateRangeSelected on this fragment.
        dateRangeBottomSheet.listener = this;
        AnalyticsState.currentLanguage = LocaleHelper.getCurrentLanguage();
        dateRangeBottomSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored.
        if (requestCode == 2506) {
            if (data == null) {
                return;
            }
            // Both extras default to -1 when absent, so the range is applied only when the sheet
            // returned two positive timestamps.
            long startMillis = data.getLongExtra("CUSTOM_START_DATE", -1);
            long endMillis = data.getLongExtra("CUSTOM_END_DATE", -1);

            if (startMillis > 0 && endMillis > 0) {
                DateRangeFilter dateRangeFilter = new DateRangeFilter(DateRangeType.CUSTOM);
                dateRangeFilter.startMillis = startMillis;
                dateRangeFilter.endMillis = endMillis;
                onDateRangeSelected(dateRangeFilter);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToggleListener) {
            // The cast is done only after the instanceof check, so hostCallback stays null for
            // hosts without the interface.
            hostCallback = (ToggleListener) context;
        }
    }

    @Override
    public void onDateRangeSelected(DateRangeFilter filter) {
        // Both are created in onCreateView. A range chosen before that point, or after the view is
        // gone without them being set, is dropped.
        if (presenter == null || adapter == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        noResultsLayout.setVisibility(View.GONE);
        // The old cards are cleared right away so results from the previous range do not linger
        // while reloadDocs fetches the new one.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        // Custom ranges keep the millis they carry. Every preset is recomputed here with the end
        // fixed to the current time.
        if (filter.type != DateRangeType.CUSTOM) {
            Date today = new Date();
            DateRangeType dateRangeType = filter.type;
            // TODAY starts at local midnight: hour, minute and second are zeroed on a calendar set
            // to now. For example, 15:42:10 becomes 00:00:00 of the same day.
            if (dateRangeType == DateRangeType.TODAY) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                filter.startMillis = calendar.getTime().getTime();
            } else {
                filter.startMillis = DateRangeCalculator.calculateStart(today, dateRangeType).getTime();
            }
            filter.endMillis = today.getTime();
        }
        // The date button lives in the activity layout, not in this fragment's view. Its label is
        // updated only when the activity has one.
        Button selectDateButton = getActivity().findViewById(R.id.select_dates_button);
        if (selectDateButton != null) {
            GuiHelper.setDateRangeText(selectDateButton, filter);
        }
        presenter.reloadDocs(filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the method returns before anything is read. docSource, the dates and
        // searchParameters then keep their defaults, and tabNames is not updated.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        AnalyticsTracker.tabNames.put(1, "inbox_tab");
        this.searchUnavailable = args.getString("search_unavailable");
        this.docSource = args.getParcelable("doc_source");
        this.fromDeeplink = args.getBoolean("from_deeplink");
        this.startDate = args.getLong("start_date");
        this.endDate = args.getLong("end_date");
        // Set by FilteredContentStreamActivity: the stream lists only these filtered documents.
        String filteredSearchData = args.getString("filtered_search_data");
        // The JSON string is parsed only when present. Otherwise searchParameters is null, meaning
        // an unfiltered stream.
        this.searchParameters = filteredSearchData != null ? FilteredDocumentSearchParameters.fromJsonString(filteredSearchData) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_monitor_content_stream, container, false);

        DocSource docSource = this.docSource;

        // The router and presenter are built before setupViews because setupViews hands the
        // presenter to the adapter as its imageLoader.
        DocumentListRouterImpl router = new DocumentListRouterImpl(this);
        DocumentListPresenter2 docProducer2 = new DocumentListPresenter2();
        DocumentListRouterImpl.bindPresenter(docProducer2, router, docSource, searchParameters);
        this.presenter = docProducer2;
        // attachView must run before any load starts, so the presenter's callbacks reach this
        // fragment. onDestroyView undoes it with detachView.
        docProducer2.attachView(this);

        boolean compactMode = true;
        // setupViews must run before the first load. onDateRangeSelected returns early while
        // adapter is null, and the load callbacks need the recycler view.
        setupViews(view, compactMode);
        // A deeplink with both dates set opens on that exact custom range. Every other start loads
        // with a null filter, so the presenter's own default range applies.
        if (fromDeeplink && startDate != 0 && endDate != 0) {
            //set custom date selection
            DateRangeFilter dateRangeFilter = new DateRangeFilter(DateRangeType.CUSTOM);
            dateRangeFilter.startMillis = startDate;
            dateRangeFilter.endMillis = endDate;
            onDateRangeSelected(dateRangeFilter);
        } else {
            presenter.reloadDocs(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detaching stops later presenter callbacks from touching views that no longer exist.
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onStateChanged(boolean searching, int searchType) {
        if (adapter == null) {
            return;
        }
        // In both branches the loading item is removed first. While searching, a CountCard built
        // from searchType is then appended at the end.
        if (searching) {
            adapter.removeLoadingItem();
            CountCard countCard = new CountCard(searchType);
            adapter.items.addLast(countCard);
            adapter.notifyDataSetChanged();
        } else {
            adapter.removeLoadingItem();
        }

    }

    @Override
    public void setCount(int count) {
        // Only ContentStreamActivity shows a selection count. Under other hosts the count is
        // ignored.
        if (getActivity() != null && getActivity() instanceof ContentStreamActivity) {
            ((ContentStreamActivity)getActivity()).updateSelectionCount(count);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            DocumentListPresenter2 presenter = this.presenter;
            // Pending interactor work is cancelled on every resume. This requires the interactor
            // to be a DocumentListInteractor, because of the cast.
            if (presenter.getInteractorInput() != null) {
                ((DocumentListInteractor) presenter.getInteractorInput()).cancelPending();
            }
            DocumentListPresenter2 presenter2 = this.presenter;
            // Checks that the source still exists in AppCache, searching the store that matches
            // its category. Broadcast, social and news use the search store, rss uses the feed
            // store, and tag looks up by id or name. A null infoType or any other category counts
            // as not found.
            if (!DocSource.isBlank(presenter2.docSource)) {
                DocSource docSource = presenter2.docSource;
                String id = docSource.url;
                String name = docSource.name;
                InfoType infoType = docSource.infoType;
                PersonalizedItem source;
                if (infoType != null) {
                    switch (infoType.category) {
                        case "broadcast":
                        case "social":
                        case "news":
                            source = AppCache.getSearchById(id);
                            break;
                        case "rss":
                            source = AppCache.getRssFeedById(id);
                            break;
                        case "tag":
                            source = AppCache.getTagByIdOrName(id, name);
                            break;
                        default:
                            source = null;
                            break;
                    }
                } else {
                    source = null;
                }
                if (presenter2.getView() != null) {
                    // Passing false makes setSwipeRefresh show the "no matching search" toast for
                    // this source. Passing true does nothing.
                    presenter2.getView().setSwipeRefresh(source != null);
                }
            }
        }

        // Runs on every resume while the flag is "1". The no-results layout and action-bar title
        // are reapplied each time.
        if (searchUnavailable != null && searchUnavailable.equals("1")) {
            noResultsLayout.setVisibility(View.VISIBLE);
            if (getActivity() instanceof MWBaseAppCompatActivity)
                ((MWBaseAppCompatActivity) getActivity()).setTitleOnActionBar(getActivity().getString(R.string.deep_link_search_unavailable));

            // The alert appears only when no user session exists. Its button leaves the screen
            // through onBackPressed, and the dialog is created non-cancelable.
            if (AppCache.userSession == null) {
                searchUnavailable = "0";
                GuiHelper.showAlertDialog(getContext(), getString(R.string.deep_link_search_unavailable),
                        getString(R.string.deep_link_search_unavailable_message),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (getActivity() == null) return;
                                        getActivity().onBackPressed();
                    }
                                }, false);

            }
        }

        FeedAdapter feedAdapter = this.adapter;
        if (feedAdapter != null) {
            String highlightTag = this.highlightTag;
            // The loop finds the first card whose getCount() is 5 and whose document id equals
            // highlightTag, then redraws only that position. The getCount() check comes before the
            // DocumentCard cast.
            if (highlightTag != null && feedAdapter.getItemCount() > 0) {
                int position = 0;
                for (CardKind cardKind : feedAdapter.items) {
                    if (cardKind.getCount() == 5 && highlightTag.equals(((DocumentCard) cardKind).document.getDocumentId())) {
                        feedAdapter.notifyItemChanged(position);
                        break;
                    }
                    position++;
                }
            }
            this.highlightTag = null;
        }
    }

    /**
     * Re-reads the presenter's current range and reopens the date sheet through the attached view.
     * It does nothing when there is no presenter or no attached view.
     */
    public void reloadPresenterView() {
        if (presenter != null && presenter.getView() != null) {
            DocumentListPresenter2 presenter = this.presenter;
            presenter.getView().showDateRange(presenter.resolveDateRange());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = this.getContext();
        FragmentManager fragmentManager = getFragmentManager();
        // Onboarding prompts are considered only when onboarding is not skipped and no user
        // session exists.
        if (!AppCache.skipOnboarding && AppCache.userSession == null) {
            Context appContext = AppApplication.appContext;
            // The "notification_duplicate_values_updated" flag takes priority over everything
            // else. Its dialog is shown once, then the flag is written back to false with apply().
            if (appContext.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE)
                    .getBoolean("notification_duplicate_values_updated", false)) {
                StartUpHelper.showOnboardingDialog(fragmentManager, context.getString(R.string.notification_settings_update_title),
                        context.getString(R.string.notification_settings_update_text), "fragment_updated_dupes");
                SharedPreferences.Editor editor = AppApplication.appContext.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean("notification_duplicate_values_updated", false);
                editor.apply();
            } else {
                long lastShown = AppApplication.appContext.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE)
                        .getLong("onboardingshow", 0L);
                // Milliseconds since the stored "onboardingshow" time, which defaults to 0 when
                // unset.
                long elapsed = new Date().getTime() - lastShown;
                // A never-set timestamp combined with no stored strings shows the intro dialog.
                // Nothing in this branch updates the timestamp.
                if (lastShown == 0L && AppCache.countStoredStrings() == 0) {
                    StartUpHelper.showOnboardingDialog(fragmentManager, context.getString(R.string.notification_settings_update_title),
                            context.getString(R.string.on_boarding_text), "fragment_intro_notifications");
                } else if (elapsed >= 86400000L && AppCache.countStoredStrings() == 0
                        && AppApplication.appContext.getSharedPreferences("AuthenticationMediatorActivity", Context.MODE_PRIVATE)
                        .getBoolean("showonboarding", true)) {
                    // shown again at most once a day
                    AuthPreferences.setShowOnboarding(false);
                    // The "showonboarding" preference is turned off before the dialog is shown, so
                    // this repeat prompt is gated by that preference and by the 86400000 ms (24 h)
                    // gap.
                    StartUpHelper.showOnboardingDialog(fragmentManager, context.getString(R.string.notification_settings_update_title), null,
                            "fragment_updated_dupes");
                }
            }
        }
    }

    public void setupViews(final View view, final boolean compactMode) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_contentstream_monitor);

        snackbarAnchor = view.findViewById(R.id.snackbar_anchor);
        noResultsLayout = (LinearLayout) view.findViewById(R.id.no_results_content_stream);
        // The no-results layout is optional in the inflated view. Its two text links are wired
        // only when it is present.
        if (noResultsLayout != null) {
            final TextView changeDates = noResultsLayout.findViewById(R.id.text_change_date_range);
            final TextView requestSearch = noResultsLayout.findViewById(R.id.text_live_chat);
            requestSearch.setPaintFlags(requestSearch.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Both links dispatch back to this fragment: the underlined live-chat link with index
            // 1, and the change-dates link with index 0.
            requestSearch.setOnClickListener(new DispatchingClickListener(this, 1));
            changeDates.setOnClickListener(new ViewClickDispatcher(this, 0));
        }
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_content_stream_monitor);
        refreshLayout.setColorSchemeColors(GuiHelper.getColor(getContext(), R.color.light_aqua)
                , GuiHelper.getColor(getContext(), R.color.light_aqua), GuiHelper.getColor(getContext(), R.color.light_aqua));

        Button selectDates = (Button) getActivity().findViewById(R.id.select_dates_button);
        // Gives the activity's date button an initial label before any load result arrives. Tag
        // feeds default to 90 days and all other sources to 14. This reads
        // docSource.infoType.category without a null check on infoType.
        if (docSource != null && selectDates != null) {
            //set default dates range
            DateRangeType dateRangeType = DateRangeType.LAST_14_DAYS;
            //special rule for tag feeds(monitors)
            if (docSource.infoType.category.equals("tag")) {
                dateRangeType = DateRangeType.LAST_90_DAYS;
            }
            DateRangeFilter dateRangeFilter = new DateRangeFilter(dateRangeType);
            GuiHelper.setDateRangeText(selectDates, dateRangeFilter);
        }

        layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        // The adapter gets the same docSource as this fragment. onDocumentsLoaded adds cards only
        // when that source is not blank.
        adapter = new FeedAdapter(getActivity(), docSource);
        adapter.compactMode = compactMode;
        adapter.imageLoader = presenter;
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during multi-select is cancelled immediately, so the selection is not
                // replaced by reloaded cards.
                if (adapter != null && adapter.selectionMode) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                DocumentListPresenter2 presenter = ContentStreamFragment.this.presenter;
                // A refresh is not sent when there is no interactor, the source is blank, or a
                // page request is already in flight. In those cases only the spinner is hidden.
                if (presenter.getInteractorInput() == null || DocSource.isBlank(presenter.docSource) || presenter.nextPageRequested) {
                    presenter.hideLoading();
                    return;
                }
                Date endDate = new Date(presenter.resolveDateRange().endMillis);
                Date startDate = new Date(presenter.resolveDateRange().startMillis);
                // The flag is set before the request so further swipes are rejected by the check
                // above until the presenter clears it.
                presenter.nextPageRequested = true;
                DocumentRequest.RequestType requestType = DocumentRequest.RequestType.FORCE_REFRESH_DOCUMENTS;
                // The end date is passed before the start date, with both taken from the
                // presenter's current range, followed by zero counters and false.
                presenter.getInteractorInput().onDocumentsRequested(presenter.docSource, requestType, endDate, startDate, 0, 0, false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                DocumentListPresenter2 presenter1 = ContentStreamFragment.this.presenter;
                // Accumulates vertical scroll distance and resets it once it passes 200 pixels
                // either way while a view is attached. For example, dy of 150 then 60 gives 210,
                // which resets to 0.
                presenter1.maxDocs += dy;
                if (presenter1.getView() != null) {
                    int scrolled = presenter1.maxDocs;
                    if (scrolled > 200) {
                        presenter1.maxDocs = 0;
                    } else if (scrolled < -200) {
                        presenter1.maxDocs = 0;
                    }
                }
                if (ContentStreamFragment.this.recyclerView != null && ContentStreamFragment.this.layoutManager != null) {
                    int total = ContentStreamFragment.this.layoutManager.getItemCount();
                    // With more than one item, a NextPageLoader holding the current item count is
                    // posted to run after this layout pass. It is posted on every scroll event.
                    if (total > 1) {
                        ContentStreamFragment.this.recyclerView.post(new NextPageLoader(ContentStreamFragment.this, total));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public final void setMultiTaggingButtonVisible(boolean visible) {
        // The button is looked up in the activity layout. It is changed only when the activity has
        // one.
        Button tagSelectedButton = (Button) getActivity().findViewById(R.id.enable_multi_tagging_button);
        if(tagSelectedButton != null)
            tagSelectedButton.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // This assumes setupViews has already assigned refreshLayout.
        refreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void setSwipeRefresh(boolean value) {
        // true means the source was found in onResume, so there is nothing to report.
        if (value) {
            return;
        }

        if (docSource != null) {
            // The error text is joined directly to the source name, without a separator.
            String message = AppApplication.getAppString(R.string.error_no_matching_search) + docSource.name;
            int gravity = Gravity.CENTER;
            float horizontalMargin = 0.0f;
            float verticalMargin = 0.0f;
            GuiHelper.showCustomToast(message, gravity, horizontalMargin, verticalMargin, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showTaggedDocs(final ArrayMap<String, TaggedDocument> taggedDocs) {
        // Nothing happens for empty input or before the adapter exists. Note that the host toggle
        // below is not called in those cases.
        if (taggedDocs == null || taggedDocs.isEmpty() || adapter == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        ToggleListener callback = this.hostCallback;
        if (callback != null) {
            // The host is told to switch its toggle off before the cards are updated.
            callback.onToggled(false);
        }

        List<CardKind> itemList = adapter.items;

        if (itemList == null || itemList.size() == 0) {
            return;
        }

        HashSet<String> docs2remove = new HashSet<>();

        for (Map.Entry<String, TaggedDocument> entry : taggedDocs.entrySet()) {
            TaggedDocument taggedDoc = entry.getValue();
            int positionInList = taggedDoc.getPositionInList();
            HashSet<String> docTags = taggedDoc.getTags();
            // Entries with a negative position or no tags are logged and skipped. The loop
            // continues with the next entry.
            if (positionInList < 0 || docTags == null) {
                Log.e("monitorContentStream", "positionInList < 0 || docTags == null");
                continue;
            }
            try {
                // In a tag feed, a document that no longer carries the feed's own tag name leaves
                // the feed. Its key is only collected here, and the card is removed after the
                // loop.
                if (!DocSource.isBlank(this.docSource) && this.docSource.infoType.category.equals("tag") && !docTags.contains(this.docSource.name)) {
                    docs2remove.add(entry.getKey());
                } else {
                    // Otherwise the card is found by position with an id fallback. The tags are
                    // copied into a new list that is set on both the document and the card.
                    DocumentCard documentListItem = findDocumentItem(positionInList, itemList, taggedDoc.getDocId());
                    if (documentListItem == null) {
                        Log.e("monitorContentStream", "documentListItem == null");
                    } else {
                        ArrayList<String> tagsList = new ArrayList<>(docTags);
                        documentListItem.document.setTags(tagsList);
                        documentListItem.tags = tagsList;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!docs2remove.isEmpty()) {
            // Cards are removed by document id through the iterator, which avoids index shifts
            // while the list is being modified.
            ListIterator<CardKind> iterator = itemList.listIterator();
            while (iterator.hasNext()) {
                CardKind cardKind = iterator.next();
                if (cardKind instanceof DocumentCard) {
                    DocumentCard documentListItem = (DocumentCard) cardKind;
                    if (docs2remove.contains(documentListItem.document.getDocumentId())) {
                        iterator.remove();
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();

        // A list left with one card or fewer is shown as empty.
        if (itemList.size() <= 1) {
            showNoResults();
        }
    }

    @Override
    public void onDocumentsLoaded(List<Document> documentList, DocumentRequest.RequestType requestType) {
        if (adapter == null) {
            return;
        }
        if (this.getActivity() == null) {
            return;
        }
        // An empty or null result returns before any change, so the cards already shown stay
        // visible.
        if (documentList == null || documentList.size() == 0) {
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        noResultsLayout.setVisibility(View.GONE);
        setMultiTaggingButtonVisible(true);
        Button multiTagButton = getActivity().findViewById(R.id.enable_multi_tagging_button);
        if (multiTagButton != null) {
            AssistantManager assistantManager = AssistantManager.instance;
            // The bulk-tagging tooltip is attempted at most once. recordView marks it as seen even
            // when the button is hidden or the window is missing and no tooltip is shown.
            if (!assistantManager.hasSeen("bulkTaggingTip")) {
                Window window = getActivity().getWindow();
                if (multiTagButton.getContext() != null && multiTagButton.getVisibility() == View.VISIBLE && window != null) {
                    View windowView = window.getDecorView();
                    if (windowView instanceof ViewGroup) {
                        TextTooltip textTooltip = new TextTooltip(multiTagButton.getContext(), (ViewGroup) windowView, multiTagButton, 3, 2, R.string.intro_bulk_tagging_title, R.string.intro_bulk_tagging, true, "bulktagging_tooltip", null);
                        textTooltip.horizontalMargin = 16;
                        textTooltip.show(true, null);
                    }
                }
                assistantManager.recordView("bulkTaggingTip");
            }
        }

        FeedAdapter adapter = this.adapter;

        HashSet<String> processedDocs = null;

        // When the adapter's source is blank, no cards are added, but notifyDataSetChanged still
        // runs below.
        if (documentList.size() != 0 && !DocSource.isBlank(adapter.docSource)) {
            boolean refresh = (requestType == DocumentRequest.RequestType.FORCE_REFRESH_DOCUMENTS
                    || requestType == DocumentRequest.RequestType.GET_INITIAL_DOCUMENTS
                    || requestType == DocumentRequest.RequestType.GET_INITIAL_DOCS2);

            // Forced refreshes and both initial-load types replace the list. Any other request
            // type appends to it.
            if (refresh) {
                adapter.items.clear();
                // Ids of cards hidden by showDuplicates and awaiting undo are collected. For
                // example, if pending holds A and B and the reload returns A, B and C, only C is
                // added, so the hidden cards do not reappear before undo.
                if (adapter.pendingInserts != null && !adapter.pendingInserts.isEmpty()) {
                    processedDocs = new HashSet<>();
                    for (Map.Entry<DocumentCard, Integer> pending : adapter.pendingInserts.entrySet()) {
                        processedDocs.add(pending.getKey().document.getDocumentId());
                    }
                }
            }

            for (Document document : documentList) {
                if (processedDocs != null && processedDocs.contains(document.getDocumentId())) {
                    continue;
                }
                DocumentCard item = new DocumentCard(adapter.host, document, adapter.docSource);
                adapter.items.add(item);
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showDocument(Document document) {
        //iterate over doclist to find which 1 it is.
        FeedAdapter adapter = this.adapter;
        int i = 0;

        int count = adapter.items.size();
        for (; i < count; i++) {
            final CardKind documentListItem = adapter.items.get(i);
            // Cards are matched by span size and then by object identity (==), not by id. A fresh
            // Document instance with the same id will not match.
            if (documentListItem.getSpanSize() == 14 && ((DocumentCard) documentListItem).document == document) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void showRouted(FilterOptions filterOptions, int listPosition) {

        // Requires non-null options, a recycler view, and a position inside the current item list.
        if (filterOptions == null || recyclerView == null || listPosition < 0) {
            return;
        }


        FeedAdapter adapter = this.adapter;

        if (adapter == null) {
            return;
        }
        List<CardKind> itemList = adapter.items;

        if (itemList == null || itemList.size() == 0 || listPosition >= itemList.size()) {
            return;
        }

        // The options' label is used as the document id in the lookup.
        DocumentCard documentListItem = findDocumentItem(listPosition, itemList, filterOptions.label);

        if (documentListItem == null) {
            return;
        }

        // Disabled options leave the card untouched.
        if (!filterOptions.enabled) {
           return;
        }

        int itemPosition = itemList.indexOf(documentListItem);

        try {
            List<String> notToDeleteTags = filterOptions.values;

            // In a tag feed, when the new values are null or lack the feed's tag name, the card is
            // removed with an item-level notification and the method returns without updating
            // tags.
            if (!DocSource.isBlank(this.docSource) && this.docSource.infoType.category.equals("tag") && (notToDeleteTags == null || !notToDeleteTags.contains(this.docSource.name))) {
                itemList.remove(itemPosition);
                adapter.notifyItemRemoved(itemPosition);

                if (itemList.size() <= 1) {
                    showNoResults();
                }

                return;
            }

            // Otherwise the card and its document both receive the option values as their tags.
            documentListItem.tags = notToDeleteTags;
            documentListItem.document.setTags(notToDeleteTags);
            adapter.notifyItemChanged(itemPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DocumentCard at listPosition when its id matches. When the ids differ, it
     * searches the adapter by id instead. For example, if position 3 holds doc X but Y is
     * requested and Y sits at index 5, the card at 5 is returned.
     */
    public final DocumentCard findDocumentItem(int listPosition, List<CardKind> itemList, String docId) {
        if (itemList == null || itemList.isEmpty() || listPosition < 0 || docId == null || docId.isEmpty()) {
            return null;
        }

        DocumentCard result = null;

        DocumentCard documentListItem = null;

        // A position past the end, or a non-document card at that position, yields null, with no
        // search by id.
        if (listPosition < itemList.size()) {
            CardKind cardKind = itemList.get(listPosition);
            if (cardKind instanceof DocumentCard) {
                documentListItem = (DocumentCard) cardKind;
            }
        }
        if (documentListItem != null) {
            if (!documentListItem.document.getDocumentId().equals(docId)) {
                if (adapter != null) {
                    int indexOfDocument = adapter.indexOfDocument(docId);
                    if (indexOfDocument >= 0) {
                        //find which 1 it is.
                        CardKind cardKind = itemList.get(indexOfDocument);
                        if (cardKind instanceof DocumentCard) {
                            result = (DocumentCard) cardKind;
                        }
                    }
                } else {
                    result = documentListItem;
                }
            } else {
                result = documentListItem;
            }
        }

        return result;
    }

    @Override
    public void showDuplicates(final String docId, final List<String> dupIds, final List<String> unknownIds, final String label) {

        if (DocSource.isBlank(this.docSource) || adapter == null || docId == null || docId.isEmpty()) {
            return;
        }

        // hide the document and its duplicates, keeping their positions for undo
        FeedAdapter feedAdapter = this.adapter;
        // Any earlier pending list is discarded, so only the latest hide can be undone.
        feedAdapter.pendingInserts = null;
        if (!docId.isEmpty()) {
            LinkedList<CardKind> items = feedAdapter.items;
            if (items != null && !items.isEmpty()) {
                HashSet<String> idsToHide = new HashSet<>();
                feedAdapter.pendingInserts = new ArrayMap<>();
                idsToHide.add(docId);
                // The set holds the document id plus every duplicate id.
                if (dupIds != null && !dupIds.isEmpty()) {
                    idsToHide.addAll(dupIds);
                }
                ListIterator<CardKind> iterator = feedAdapter.items.listIterator();
                while (iterator.hasNext()) {
                    CardKind cardKind = iterator.next();
                    if (cardKind instanceof DocumentCard) {
                        Document document = ((DocumentCard) cardKind).document;
                        if (document.getDocumentId() != null && idsToHide.contains(document.getDocumentId())) {
                            try {
                                iterator.remove();
                                // Each id is dropped after its first match, so only the first card
                                // carrying an id is hidden.
                                idsToHide.remove(document.getDocumentId());
                                // After remove(), nextIndex() equals the removed card's former
                                // index in the already-shortened list. For example, hiding cards
                                // at 2 and 4 stores 2 and then 3.
                                feedAdapter.pendingInserts.put((DocumentCard) cardKind, iterator.nextIndex());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                feedAdapter.notifyDataSetChanged();
            }
        }

        snackbarAnchor.setVisibility(View.VISIBLE);
        snackbarCallback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                snackbarAnchor.setVisibility(View.GONE);
                transientBottomBar.removeCallback(this);
                presenter.onDuplicatesReady(docId, dupIds, unknownIds, 1, label);
            }

        };

        int message = R.string.article_hidden;
        // The message follows the source category: social posts and broadcast media get their own
        // text, and everything else uses the article text.
        if (this.docSource.infoType.category.equals("social")) {
            message = R.string.post_hidden;
        } else if (this.docSource.infoType.category.equals("broadcast")) {
            message = R.string.media_hidden;
        }
        snackbar = GuiHelper.makeSnackbarWithAction(snackbarAnchor, message, Snackbar.LENGTH_LONG, 3, R.string.undo,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback is removed first so that undo does not also report the
                        // hide. The hidden cards are then reinserted from pendingInserts.
                        snackbar.removeCallback(snackbarCallback);
                        snackbarAnchor.setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.insertPendingItems();
                        }
                    }
                });

        snackbar.addCallback(snackbarCallback);
        snackbar.show();

    }

    @Override
    public void refreshList() {
        if (this.adapter != null) {
            // Cards still held in pendingInserts are put back before the server-error toast is
            // shown.
            this.adapter.insertPendingItems();
        }
        GuiHelper.showToast(R.string.server_error);
    }

    @Override
    public void onDocumentUpdated(Document clientDoc, int position) {
        // The dialog reports back to this fragment through onSentimentChanged, carrying the list
        // position.
        SentimentDialog sentimentDialog = new SentimentDialog(getContext(), clientDoc, this, position);
        sentimentDialog.show();
    }

    @Override
    public void onItemChanged(Object target, int listPosition) {

        // GuiHelper shows a network-specific message when it recognises the target. Only otherwise
        // is the generic server error shown.
        if (GuiHelper.showNetworkFailure(target, this.getContext(), null)) {
            return;
        }

        GuiHelper.showToast(R.string.server_error);
    }

    @Override
    public void onSentimentChanged(final Sentiment oldSentiment, Object target, final boolean applyToAll, final Sentiment newSentiment, final boolean setToAll, final int positionInList) {
        Document clientDoc = (Document) target;
        if (clientDoc == null || adapter == null) {
            return;
        }

        // The changed document is saved through the interactor first. This requires a
        // DocumentListInteractor, because of the cast.
        if (presenter.getInteractorInput() != null) {
            ((DocumentListInteractor)presenter.getInteractorInput()).saveDocument(clientDoc);
        }

        // The card is updated immediately, before any confirmation dialog is shown or any server
        // call is made.
        updateSentimentInList(oldSentiment, clientDoc, applyToAll, newSentiment, setToAll, positionInList);

        final Document doc = clientDoc;
        final List<Document> selriTec = doc.getSelriTec();

        // The user is asked about duplicates only when the document allows duplicate text for this
        // source and has selriTec entries. Otherwise the presenter is updated at once with false.
        if (doc.allowDupeText(docSource) && selriTec.size() > 0) {
            // ask whether the same sentiment should also be set on the duplicates
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            AlertDialog.OnClickListener positiveClickHandler = new ConfirmSentimentClickListener(this, oldSentiment, doc, applyToAll, newSentiment, setToAll, positionInList);

            AlertDialog.OnClickListener negativeClickHandler = new DeclineSentimentClickListener(this, oldSentiment, doc, applyToAll, newSentiment, setToAll, positionInList);

            // The dialog cannot be cancelled, so one of the two buttons must be chosen. Each
            // listener carries all the sentiment arguments onward.
            builder.setMessage(R.string.sentiment_dup_docs_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes_uppercase, positiveClickHandler)
                    .setNegativeButton(R.string.no_uppercase, negativeClickHandler);
            builder.show();
        } else {
            presenter.updateSentiment(oldSentiment, doc, applyToAll, newSentiment, setToAll, false, positionInList);
        }
    }

    public final void updateSentimentInList(final Sentiment oldSentiment, final Document clientDoc, final boolean applyToAll, final Sentiment newSentiment, final boolean setToAll, final int positionInList) {
        if (recyclerView == null || adapter == null) {
            return;
        }

        List<CardKind> itemList = adapter.items;

        if (itemList == null || itemList.size() == 0 || positionInList >= itemList.size()) {
            return;
        }

        // The third argument is true only when applyToAll is set and setToAll is not. For example,
        // applyToAll=true with setToAll=false gives true, and any other combination gives false.
        Sentiment.updateDocSentiment(clientDoc, oldSentiment, !setToAll && applyToAll, newSentiment);

        try {
            DocumentCard documentListItem = findDocumentItem(positionInList, itemList, clientDoc.getDocumentId());
            if (documentListItem != null) {
                boolean matchingIds = false;
                String id1 = documentListItem.document.getDocumentId();
                if (id1 != null && clientDoc.getDocumentId() != null && id1.equals(clientDoc.getDocumentId())) {
                    matchingIds = true;
                }
                if (matchingIds) {
                    // The card takes the client document object itself and rebinds. The on-screen
                    // row is then patched directly when its view holder exists.
                    documentListItem.document = clientDoc;
                    documentListItem.bind();

                    // The holder is looked up at positionInList and cast to DocumentCardHolder.
                    // Off-screen rows return null and are redrawn from the rebound card when they
                    // scroll into view.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(positionInList);
                    if (viewHolder != null) {
                        DocumentMenuBinder cardBinder = ((DocumentCardHolder)viewHolder).cardBinder;
                        if (cardBinder != null && cardBinder.model != null) {
                            cardBinder.model.sentiment = clientDoc.getSentiment();
                        }
                        TextView sentimentView = (TextView) viewHolder.itemView.findViewById(R.id.text_sentiment);
                        ImageView sentimentImage = (ImageView) viewHolder.itemView.findViewById(R.id.image_sentiment);

                        sentimentView.setText(documentListItem.getSentimentText());
                        sentimentImage.setImageDrawable(documentListItem.getSentimentDrawable());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void updateSentimentView(Sentiment oldSentiment, Document clientDoc, boolean applyToAll, Sentiment newSentiment, boolean setToAll, int positionInList) {
        if (clientDoc == null) {
            return;
        }
        // The card is redrawn with the given sentiments and an error alert is shown. This does
        // nothing when clientDoc is null.
        updateSentimentInList(oldSentiment, clientDoc, applyToAll, newSentiment, setToAll, positionInList);
        GuiHelper.showSimpleAlert(getContext(), AppApplication.getAppString(R.string.error_message), AppApplication.getAppString(R.string.error_set_sentiment));
    }

    @Override
    public void showEmptyState() {
        FeedAdapter adapter = this.adapter;

        if (adapter == null) {
            return;
        }

        try {
            // The method returns when the last card's getCount() is 8. Otherwise a ProgressCard is
            // appended at the end.
            if (adapter.items.getLast().getCount() == 8) {
                return;
            }
            adapter.items.addLast(new ProgressCard());
            adapter.notifyDataSetChanged();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        }
    }
}
