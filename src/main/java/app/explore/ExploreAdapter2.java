/*
 * Builds the explore screen's scrolling list as a RecyclerView whose rows come from rowTypes.
 * rebuildItems lays out a skeleton of trends, chart, per-category headers and loading rows;
 * addDocuments later inserts document rows and an optional show-all button after a header, while
 * adding matching entries to a caller's SelectedPosition list. getItemViewType turns each row into
 * a number that onCreateViewHolder and onBindViewHolder switch on, and document and loading rows
 * go to BaseExploreAdapter. The first chart row creates four presenter/router pairs, registers
 * them on the ExploreDocStreamPresenter and replays any chart reply already cached there; later
 * chart rows reuse them. The pager's page, kept in pageIndex, drives the trends row's dots through
 * updateDots, and the summary row's link opens the notification dialogs.
 */
package app.explore;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.categories.AppApplication;
import app.categories.AppCache;
import app.dates.range.DateRangeFilter;
import broadcast.BroadcastFragment;
import broadcast.BroadcastPresenter;
import broadcast.BroadcastRouter;
import app.explore3.ExploreDocStreamContract;
import app.explore3.ExploreDocStreamPresenter;
import app.explore2.BaseExploreAdapter;
import app.explore2.BaseExploreFragment;
import app.explore2.DocStreamCallback;
import app.feed.ContentViewHolder;
import app.feed.DocumentInfo;
import app.feed.SelectedPosition;
import app.feed.SocialViewHolder;
import app.gui.GuiHelper;
import rallero.RalleRoFragment;
import rallero.RalleRoPresenter;
import rallero.RalleRoRouter;
import explore.trendingthemes.ExploreFragment;
import explore.trendingthemes.TrendingThemesPresenter;
import explore.trendingthemes.TrendingThemesRouter;
import app.ui.ViewInflater;
import app.volume.chart.UnhandledWidgetsPresenter;
import volumechart.VolumeChartFragment;
import app.volume.chart.VolumeChartInteractor;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.image.NoProgressNetworkImage;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.response.explore.ConsolidatedChartDataResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Adapter for the explore list. rowTypes holds one ItemType per row and drives the view type, holder
 * and binding of every position. The chart row hosts a pager whose routers are created once and
 * reused when the row's holder is recreated.
 */
public class ExploreAdapter2 extends BaseExploreAdapter {
    /**
     * Offset used by toListIndex: three rows come before the first list entry when hasHeader is
     * set, and two otherwise.
     */
    public int maxDocsPerRow = 3;
    /**
     * Page shown by the chart pager; onPageSelected updates it, each chart bind restores it with
     * setCurrentItem, and updateDots highlights the matching dot.
     */
    public int pageIndex;
    /**
     * Reset to 0 by rebuildItems; nothing else in this class reads it.
     */
    public int displayMode;
    public String socialTitle;
    public String broadcastTitle;

    public List<ItemType> rowTypes = new ArrayList<>();
    /**
     * Set by addDocuments when it is called with socialSpecial; this adds one to the offset in
     * toListIndex.
     */
    public boolean hasHeader;
    // Header and documents each count one pending update; the list refreshes once both are in.
    public int pendingUpdates;
    // True while the summary still shows its loading rows.
    public boolean showLoading = true;
    // Whether the summary header shows its text in the highlight style.
    public boolean headerHighlighted;
    public String summaryText;
    public ViewGroup headerView;

    /**
     * A negative level hides the notify link; 0 shows the recent-articles text and opens
     * NotificationTimeDialog; above 0 shows the replace text and opens showReplaceDialog.
     */
    public int notifyLevel = -1;
    public boolean notifyEnabled = true;
    public boolean notifyDismissed = false;

    /**
     * Held weakly, so it may be empty; onCreateViewHolder builds the pager routers only when get()
     * returns an activity.
     */
    public WeakReference<FragmentActivity> activityRef;
    public int newsCount;
    public int socialCount;
    public int broadcastCount;

    /**
     * All four are created together on the first chart row and stored both here and on the stream
     * presenter, so every later pager adapter shares them.
     */
    public RalleRoRouter chartRouter;
    public VolumeChartInteractor volumeInteractor;
    public TrendingThemesRouter trendsRouter;
    public BroadcastRouter broadcastRouter;

    public ExploreDocStreamContract presenter;
    public Context context;
    public CharSequence showAllSocialText;
    public CharSequence showAllBroadcastText;
    /**
     * Dot views of the most recently bound trends row; updateDots writes into them, so a trends
     * row must have been bound before it runs.
     */
    public ImageView dot1;
    public ImageView dot2;
    public ImageView dot3;
    public ImageView dot4;
    /**
     * Drawables for an unselected and the selected page dot, loaded once in the constructor.
     */
    public Drawable dotDefault;
    public Drawable dotSelected;
    /**
     * Set when a chart row is created after the routers already exist; the next chart bind clears
     * it and pushes each router's data into the new pager's pages.
     */
    public boolean pendingRouterInit;
    /**
     * Null until the first chart row is created with a live activity; once it is set,
     * onCreateViewHolder knows the routers already exist.
     */
    public ExplorePagerAdapter pagerAdapter;

    /**
     * Row kinds; getItemViewType maps each one to a view type, and NONSOCIAL_DOC_ITEM and INVALID
     * share the default 100.
     */
    public enum ItemType {
        INVALID, HEADER, TRENDS, CHART, NEWS_HEADER, SOCIAL_HEADER,
        BROADCAST_HEADER, NONSOCIAL_DOC_ITEM, SOCIAL_DOC_ITEM, NEWS_BUTTON, SOCIAL_BUTTON, BROADCAST_BUTTON, LOADING_STATE
	}

    public ExploreAdapter2(ExploreInfoType exploreInfo, FragmentActivity activity, ExploreDocStreamContract presenter) {
        activityRef = new WeakReference<>(activity);
        this.presenter = presenter;
        // rebuildItems runs before context is set; it only uses rowTypes, pageIndex and
        // displayMode, so this order holds.
        rebuildItems(exploreInfo);
        context = AppApplication.instance;
        socialTitle = AppApplication.getAppString(R.string.recommended_social_content);
        broadcastTitle = AppApplication.getAppString(R.string.recommended_broadcast_content);
        dotDefault = activity.getDrawable(R.drawable.dot_explore_trend);
        dotSelected = activity.getDrawable(R.drawable.dot_explore_trend_selected);
    }

    /**
     * Shows a confirmation that names the presenter's current keywords; confirming closes it and
     * opens NotificationTimeDialog with true, and cancelling only closes it. The presenter must be
     * an ExploreDocStreamPresenter, and a null one fails at requireNonNull.
     */
    public static void showReplaceDialog(final FragmentActivity activity, final ExploreDocStreamContract presenter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ExploreDocStreamPresenter streamPresenter = (ExploreDocStreamPresenter) presenter;
        Objects.requireNonNull(streamPresenter);
        StringBuilder sb = new StringBuilder(AppApplication.getAppString(R.string.confirm_replace));
        List<String> terms = streamPresenter.keywords;
        // With no keywords the message is only the confirm_replace text, with no quotes and no
        // confirm_replace2 text.
        if (terms != null && !terms.isEmpty()) {
            sb.append('"');
            int size = streamPresenter.keywords.size();
            int count = 0;
            for (String term : streamPresenter.keywords) {
                sb.append(term);
                // The last term skips both the separator and the length check, so it is always
                // added in full.
                if (++count >= size) {
                    continue;
                }
                // The length check runs only after a separator is added, so the term that passes
                // 200 characters still appears in full. For example, at 190 characters a
                // 15-character term plus ", " reaches 207, then the ellipsis is added and the loop
                // stops.
                sb.append(", ");
                // Truncate long lists with an ellipsis
                if (sb.length() > 200) {
                    sb.append('\u2026');
                    break;
                }
            }
            sb.append('"');
            sb.append(AppApplication.getAppString(R.string.confirm_replace2));
        }
        builder.setMessage(sb.toString());
        builder.setCancelable(true);	// back-clickable
        builder.setPositiveButton(activity.getString(R.string.replace), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                new NotificationTimeDialog(activity, true, presenter);
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel_upper_case), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // Compute list index excluding header
    @Override
    public int toListIndex(int adapterPosition) {
        // With maxDocsPerRow at 3, adapter position 5 maps to list index 2 when hasHeader is set
        // and to 3 otherwise.
        return adapterPosition - (hasHeader ? maxDocsPerRow : (maxDocsPerRow - 1));
    }

	/**
	 * Returns the position just after the first row of itemType, or 0 when there is none. With
	 * rows TRENDS, CHART, NEWS_HEADER, LOADING_STATE, NEWS_HEADER gives 3, the slot right after
	 * the header.
	 */
	public final int indexOfItem(ItemType itemType) {
		int n = rowTypes.size();
		int index = 0;
		for (int i = 0; i < n; i++) {
			if (rowTypes.get(i) == itemType) {
				index = i + 1;
				break;
			}
		}
		return index;
	}

    // Filter and add explore data from the delegate
    public final void addDocuments(List<Document> documents, int count, ItemType anchor, ItemType buttonItem, ItemType itemType, boolean socialSpecial,
                              InfoType sourceType, int skipItems, List<SelectedPosition> list, ExploreInfoType exploreInfo) {
        int maxInsert = exploreInfo.category.equals("all") ? 3 : 5;    // 3 on the summary, 5 otherwise
        // With no documents, the first anchor row at or after skipItems is removed and the adapter
        // is told; nothing is added to list.
        if (documents == null || documents.isEmpty()) {
            if (skipItems < rowTypes.size()) {
                for (int i = skipItems; i < rowTypes.size(); i++) {
                    if (rowTypes.get(i) == anchor) {
                        rowTypes.remove(i);
                        notifyItemRemoved(i);
                        break;
                    }
                }
            }
            return;
        }
        // socialSpecial marks the header as present for toListIndex, and it also stops the leading
        // placeholder entry from being added to list below.
        if (socialSpecial) {
            hasHeader = true;
        }
        // New rows go right after the anchor. When the anchor is the last row they are appended,
        // and when it is absent indexOfItem gives 0, so they go to the front.
        int index = indexOfItem(anchor);
        boolean addBottom = index >= rowTypes.size();
        int size = documents.size();
        boolean show = false;           // display button "show all n from this source"
        // Only maxInsert documents become rows; having more than that is the first reason to show
        // a show-all button.
        if (size > maxInsert) {
            size = maxInsert;
            show = true;
        }
        int duplicates = 0;
        int count2 = 0;
        // Duplicates are summed only over the documents that become rows, because the loop stops
        // after size of them.
        for (Document document : documents) {
            duplicates += document.getDupCount();
            // Unless socialSpecial is set, a SelectedPosition(-1) placeholder is added before the
            // documents in list.
            if (count2 == 0 && !socialSpecial) {
                list.add(new SelectedPosition(-1));
            }
            list.add(new DocumentInfo(context, document, sourceType));
            // Each row goes at the running index, so the rows keep the documents' order after the
            // anchor.
            if (addBottom) {
                rowTypes.add(itemType);
            }
            else {
                rowTypes.add(index, itemType);
            }
            ++index;
            if (++count2 == size) {
                break;
            }
        }
        // A total count above maxInsert also asks for the button, even when fewer documents were
        // passed in.
        if (!show && count > maxInsert) {
            show = true;
        }
        // The button is dropped unless a full maxInsert rows were shown. With maxInsert 3, two
        // documents and count 10 set show from the count, but this clears it.
        if (show && size < maxInsert) {
            show = false;
        }
        // The button also needs count to exceed the shown rows plus their duplicates: 3 rows with
        // 2 duplicates shows it for count 40 but not for count 5. Rows added on this path do not
        // notify the adapter; only the empty path above does.
        boolean buttonVisible = show && size + duplicates < count;
        if (buttonVisible) {
            // The button sits right after the inserted rows and gets its own placeholder in list.
            rowTypes.add(index, buttonItem);
            list.add(new SelectedPosition(-1));
        }
    }

    /**
     * Replaces all rows with a skeleton for the category and redraws the whole list. For "all"
     * with broadcast sources cached, that is TRENDS, CHART, NEWS_HEADER, LOADING_STATE,
     * SOCIAL_HEADER, LOADING_STATE, BROADCAST_HEADER, LOADING_STATE; an unknown category leaves
     * only TRENDS, CHART and one LOADING_STATE.
     */
    public void rebuildItems(ExploreInfoType exploreInfo) {
        final ItemType TRENDS = ItemType.TRENDS;
        final ItemType CHART = ItemType.CHART;
        final ItemType NEWS_HEADER = ItemType.NEWS_HEADER;
        final ItemType SOCIAL_HEADER = ItemType.SOCIAL_HEADER;
        final ItemType BROADCAST_HEADER = ItemType.BROADCAST_HEADER;
        final ItemType LOADING_STATE = ItemType.LOADING_STATE;

        rowTypes.clear();
        rowTypes.add(TRENDS);
        rowTypes.add(CHART);
        // After a rebuild the pager starts again at its first page.
        pageIndex = 0;
        displayMode = 0;
        switch (exploreInfo.category) {
            case "all": rowTypes.add(NEWS_HEADER);
                rowTypes.add(LOADING_STATE);
                rowTypes.add(SOCIAL_HEADER);
                // On the summary, broadcast rows appear only when the cached pool lists broadcast
                // sources.
                if (AppCache.listPool != null && AppCache.listPool.broadcastSources != null) {
                    rowTypes.add(LOADING_STATE);
                    rowTypes.add(BROADCAST_HEADER);
                }
                break;
            case "broadcast": rowTypes.add(BROADCAST_HEADER);
                break;
            case "news": rowTypes.add(NEWS_HEADER);
                break;
            case "social": rowTypes.add(SOCIAL_HEADER);
                break;
        }
        rowTypes.add(LOADING_STATE);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return rowTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers must match the cases in onCreateViewHolder and onBindViewHolder; 100, 101
        // and 200 fall to the base class there.
        switch (rowTypes.get(position)) {
            case CHART: {
                return 3;
            }
            case NEWS_HEADER:
                return 4;
            case SOCIAL_DOC_ITEM:
                return 101;
            case SOCIAL_HEADER:
                return 5;
            case BROADCAST_HEADER:
                return 6;
            case HEADER:
                return 1;
            case TRENDS:
                return 2;
            case LOADING_STATE:
                return 200;
            case NEWS_BUTTON:
                return 102;
            case SOCIAL_BUTTON:
                return 103;
            case BROADCAST_BUTTON:
                return 104;
            case NONSOCIAL_DOC_ITEM:
            case INVALID:
            default: return 100;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 3:
                // On the first creation with a live activity the routers are built here; any later
                // creation reuses them and sets pendingRouterInit.
                view = ViewInflater.inflate(parent, R.layout.explore_pager, parent, false);
                holder = new PagerHolder(view);
                // This is the spot to initialize the sub routers.
                if (activityRef.get() != null) {
                    if (pagerAdapter == null) {
                        // Each presenter and its router or interactor are linked both ways, and
                        // the stream presenter gets all four so its replies reach them.
                        TrendingThemesPresenter themesPresenter = new TrendingThemesPresenter();
                        TrendingThemesRouter themesRouter = new TrendingThemesRouter(themesPresenter);
                        themesPresenter.setRouter(themesRouter);
                        this.trendsRouter = themesRouter;

                        RalleRoPresenter ralleRoPresenter = new RalleRoPresenter();
                        RalleRoRouter ralleRoRouter = new RalleRoRouter(ralleRoPresenter);
                        ralleRoPresenter.setRouter(ralleRoRouter);
                        this.chartRouter = ralleRoRouter;

                        UnhandledWidgetsPresenter volumePresenter = new UnhandledWidgetsPresenter();
                        VolumeChartInteractor interactor = new VolumeChartInteractor(volumePresenter);
                        volumePresenter.setRouter(interactor);
                        this.volumeInteractor = interactor;

                        BroadcastPresenter broadcastPresenter = new BroadcastPresenter();
                        BroadcastRouter broadcastRouter = new BroadcastRouter(broadcastPresenter);
                        broadcastPresenter.setRouter(broadcastRouter);
                        this.broadcastRouter = broadcastRouter;

                        ExploreDocStreamPresenter streamPresenter = (ExploreDocStreamPresenter) presenter;
                        streamPresenter.themesPresenter = trendsRouter;
                        streamPresenter.ralleRoPresenter = chartRouter;
                        streamPresenter.volumePresenter = volumeInteractor;
                        streamPresenter.sentimentPresenter = broadcastRouter;
                        // A chart reply that came before this row was made goes to the new routers,
                        // which hand it to their pages once these are made.
                        ConsolidatedChartDataResponse charts = streamPresenter.chartData;
                        // The volume, sentiment and trends parts all use the stream filter's date
                        // range; the chart router gets nothing from this reply.
                        if (charts != null) {
                            DateRangeFilter range = streamPresenter.exploreFilter.dateRange;
                            interactor.loadVolumeData(charts, range);
                            broadcastRouter.loadSentiment(charts.getSentimentResponse(), range);
                            themesRouter.handleResponse(charts.getTrendingThemesResponse(), range);
                        }
                        pendingRouterInit = false;
                    } else {
                        // A recreated chart row reuses the routers, and this flag makes the next
                        // bind replay their data into the new pager's pages.
                        pendingRouterInit = true;
                    }
                    // Every chart row holder gets a new pager adapter sharing the same routers.
                    // The infoType category decides which pages it has; if the activity is gone,
                    // no adapter is made.
                    pagerAdapter = new ExplorePagerAdapter(activityRef.get().getSupportFragmentManager(), chartRouter, volumeInteractor, trendsRouter, broadcastRouter);
                    pagerAdapter.exploreInfo = infoType;
                }
                break;
            case 4:
            case 5:
            case 6:
                view = ViewInflater.inflate(parent, R.layout.explore_news_header, parent, false);
                holder = new TextHolder(view);
                break;
            case 1:
                headerView = (ViewGroup) ViewInflater.inflate(parent, R.layout.explore_summary_header, parent, false);
                holder = new SummaryHolder(headerView);
                break;
            case 2:
                view = ViewInflater.inflate(parent, R.layout.explore_trends_item, parent, false);
                holder = new TrendsHolder(view);
                break;
            case 103:
                // The social case falls through to also load the broadcast text, and both fall
                // through to the shared button layout; each text is read once and then cached.
                if (showAllSocialText == null) showAllSocialText = parent.getContext().getText(R.string.show_all_social);
            case 104:
                if (showAllBroadcastText == null) showAllBroadcastText = parent.getContext().getText(R.string.show_all_broadcast);
            case 102:
                view = ViewInflater.inflate(parent, R.layout.explore_summary_all_button, parent, false);
                holder = new ButtonHolder(view);
                break;

            default:
                // Document rows, loading rows and any other type are created by the base class.
                holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

	public static class TextHolder extends RecyclerView.ViewHolder {
		public TextView text;

		public TextHolder(View itemView) {
			super(itemView);
			text = (TextView) itemView.findViewById(R.id.text);
		}
	}

	public static class SummaryHolder extends RecyclerView.ViewHolder {
		// The header at the top of the list
		public TextView sentence;
		public TextView notifyMeLink;

		public SummaryHolder(View itemView) {
			super(itemView);
			sentence = (TextView) itemView.findViewById(R.id.natural_language_sentence);
			notifyMeLink = (TextView) itemView.findViewById(R.id.notify_me_underlined);
		}
	}

	public static class ButtonHolder extends RecyclerView.ViewHolder {
		public Button button;

		public ButtonHolder(View itemView) {
			super(itemView);
			button = (Button) itemView.findViewById(R.id.btn);
		}
	}

	public static class TrendsHolder extends RecyclerView.ViewHolder {
        public ImageView dot1;
        public ImageView dot2;
        public ImageView dot3;
        public ImageView dot4;

		public TrendsHolder(View itemView) {
			super(itemView);
            dot1 = (ImageView) itemView.findViewById(R.id.trendsDot1);
            dot2 = (ImageView) itemView.findViewById(R.id.trendsDot2);
            dot3 = (ImageView) itemView.findViewById(R.id.trendsDot3);
            dot4 = (ImageView) itemView.findViewById(R.id.trendsDot4);
        }
	}

    public static class PagerHolder extends RecyclerView.ViewHolder {
        public ViewPager pager;

        public PagerHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.pager);
        }
    }

    public static class ExplorePagerAdapter extends FragmentPagerAdapter {
        public TrendingThemesRouter trendsRouter;
        public RalleRoRouter chartRouter;
        public VolumeChartInteractor volumeInteractor;
        public BroadcastRouter broadcastRouter;
        public ExploreInfoType exploreInfo;

        public ExplorePagerAdapter(FragmentManager fm, RalleRoRouter chartRouter, VolumeChartInteractor volumeInteractor, TrendingThemesRouter trendsRouter, BroadcastRouter broadcastRouter) {
            super(fm);
            this.trendsRouter = trendsRouter;
            this.chartRouter = chartRouter;
            this.volumeInteractor = volumeInteractor;
            this.broadcastRouter = broadcastRouter;
        }

        /**
         * FragmentPagerAdapter names each page's fragment by this id, so ids follow the page kind.
         * In the broadcast category, positions 0, 1, 2 give ids 0, 2, 3, and id 1 stays with the
         * chart page.
         */
        @Override public long getItemId(int position) {
            switch (position) {
                case 1:
                    if (exploreInfo.category.equals("broadcast")) {
                        position = 2;
                    }
                    break;
                case 2:
                    if (exploreInfo.category.equals("broadcast")) {
                        position = 3;
                    }
                    break;
            }
            return position;
        }

        /**
         * Each page gets a new fragment that becomes its router's view and receives that router's
         * presenter, which links the shared router to whichever fragment now shows it. The order
         * is volume, chart, trends, broadcast, and the broadcast category drops the chart page.
         */
        @Override public Fragment getItem(int position) {
            BaseExploreFragment fragment = null;
            switch (position) {
                case 0: {
                    VolumeChartFragment fragment1 = new VolumeChartFragment();
                    volumeInteractor.view = fragment1;
                    fragment1.presenter = volumeInteractor.presenter;
                    fragment = fragment1;
                    break;
                }
                case 1: {
                    if (exploreInfo.category.equals("broadcast")) {
                        ExploreFragment fragment1 = new ExploreFragment();
                        trendsRouter.view = fragment1;
                        fragment1.setPresenter(trendsRouter.presenter);
                        fragment = fragment1;
                    } else {
                        RalleRoFragment fragment1 = new RalleRoFragment();
                        chartRouter.view = fragment1;
                        fragment1.setPresenter(chartRouter.presenter);
                        fragment = fragment1;
                    }
                    break;
                }
                case 2: {
                    if (exploreInfo.category.equals("broadcast")) {
                        BroadcastFragment fragment1 = new BroadcastFragment();
                        broadcastRouter.view = fragment1;
                        fragment1.setPresenter(broadcastRouter.presenter);
                        fragment = fragment1;
                    } else {
                        ExploreFragment fragment1 = new ExploreFragment();
                        trendsRouter.view = fragment1;
                        fragment1.setPresenter(trendsRouter.presenter);
                        fragment = fragment1;
                    }
                    break;
                }
                case 3: {
                    BroadcastFragment fragment1 = new BroadcastFragment();
                    broadcastRouter.view = fragment1;
                    fragment1.setPresenter(broadcastRouter.presenter);
                    fragment = fragment1;
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Matches the three or four pages that getItem fills.
            return exploreInfo.category.equals("broadcast") ? 3 : 4;
        }
    }

    // only for dismissing images eventually
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // News and social holders drop their image when recycled; other holders need nothing here.
        if (holder instanceof ContentViewHolder) {
            // news
            NoProgressNetworkImage imageView = ((ContentViewHolder) holder).imageView;
            if (imageView != null) {
                imageView.clearImage();
            }
        } else if (holder instanceof SocialViewHolder) {
            // social
            NoProgressNetworkImage imageView = ((SocialViewHolder) holder).imageView;
            if (imageView != null) {
                imageView.clearImage();
            }
        }

    }

    /**
     * Hides the fourth dot in the broadcast category, which has three pages, and marks the dot for
     * pageIndex; any other index leaves the drawables as they were.
     */
    public final void updateDots() {
        if (infoType.category.equals("broadcast")) {
            dot4.setVisibility(View.INVISIBLE);
        } else {
            dot4.setVisibility(View.VISIBLE);
        }
        switch (pageIndex) {
            case 0:
                dot1.setImageDrawable(dotSelected);
                dot2.setImageDrawable(dotDefault);
                dot3.setImageDrawable(dotDefault);
                dot4.setImageDrawable(dotDefault);
                break;
            case 1:
                dot1.setImageDrawable(dotDefault);
                dot2.setImageDrawable(dotSelected);
                dot3.setImageDrawable(dotDefault);
                dot4.setImageDrawable(dotDefault);
                break;
            case 2:
                dot1.setImageDrawable(dotDefault);
                dot2.setImageDrawable(dotDefault);
                dot3.setImageDrawable(dotSelected);
                dot4.setImageDrawable(dotDefault);
                break;
            case 3:
                dot1.setImageDrawable(dotDefault);
                dot2.setImageDrawable(dotDefault);
                dot3.setImageDrawable(dotDefault);
                dot4.setImageDrawable(dotSelected);
                break;
        }
    }

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int listIndex = position;
		int viewType = getItemViewType(listIndex);
		switch (viewType) {
            // Each show-all button rebuilds the stream pipeline and then filters it to one source;
            // the news button keeps its layout text, since no text is set here.
            case 102:
                ((ButtonHolder) holder).button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExploreDocStreamPresenter presenter1 = (ExploreDocStreamPresenter) presenter;
                        presenter1.createStreamPipeline();
                        presenter1.sourceFilter = DocStreamCallback.NEWS;
                        presenter1.attachFilter();
                    }
                });
                break;
            case 3: {
                // Without a pager adapter, made only when the activity was alive at creation, the
                // pager is left empty.
                if (pagerAdapter != null) {
                    PagerHolder pagerHolder = (PagerHolder) holder;
                    final ViewPager pager = pagerHolder.pager;
                    // A limit of count minus one keeps every page fragment alive, so each router
                    // keeps its view.
                    pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
                    pager.setAdapter(pagerAdapter);
                    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // pageIndex outlives the holder, so a later bind returns to this page.
                            pageIndex = pager.getCurrentItem();
                            updateDots();
                        }
                    });
                    pager.invalidate();
                    pager.setCurrentItem(pageIndex);
                    // Data that reached the routers before these fragments existed is pushed
                    // again: volume reloads, trends and broadcast replay their last reply, and the
                    // chart retries.
                    if (pendingRouterInit) {
                        pendingRouterInit = false;
                        if (pagerAdapter.volumeInteractor != null) {
                            pagerAdapter.volumeInteractor.reload();
                        }
                        if (pagerAdapter.trendsRouter != null) {
                            pagerAdapter.trendsRouter.replayResponse();
                        }
                        if (pagerAdapter.broadcastRouter != null) {
                            pagerAdapter.broadcastRouter.replayResponse();
                        }
                        if (pagerAdapter.chartRouter != null) {
                            pagerAdapter.chartRouter.retry();
                        }
                    }
                }
            }
                break;
            case 103:
                final ButtonHolder buttonHolder2 = (ButtonHolder) holder;
                buttonHolder2.button.setText(showAllSocialText);
                buttonHolder2.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExploreDocStreamPresenter presenter1 = (ExploreDocStreamPresenter) presenter;
                        presenter1.createStreamPipeline();
                        presenter1.sourceFilter = DocStreamCallback.SOCIAL;
                        presenter1.attachFilter();
                    }
                });
                break;
            case 104:
                final ButtonHolder buttonHolder3 = (ButtonHolder) holder;
                buttonHolder3.button.setText(showAllBroadcastText);
                buttonHolder3.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExploreDocStreamPresenter presenter1 = (ExploreDocStreamPresenter) presenter;
                        presenter1.createStreamPipeline();
                        presenter1.sourceFilter = DocStreamCallback.BROADCAST;
                        presenter1.attachFilter();
                    }
                });
                break;
            case 1:
                // Summaries
                SummaryHolder summaryHolder = (SummaryHolder) holder;
                Spanned spanned = GuiHelper.fromHtml(summaryText);
                summaryHolder.sentence.setText(spanned);
                // Dismissed or disabled always hides the link; otherwise notifyLevel picks the
                // text and the action.
                if (notifyDismissed || !notifyEnabled) {
                    summaryHolder.notifyMeLink.setVisibility(View.GONE);
                } else if (notifyLevel >= 0) {
                    summaryHolder.notifyMeLink.setVisibility(View.VISIBLE);
                    summaryHolder.notifyMeLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the explore notification channel is off, a confirmation offers
                            // the system notification settings instead of either dialog.
                            if (GuiHelper.isNotificationChannelEnabled(AppApplication.getExploreNotifications())) {
                                if (notifyLevel > 0) {
                                    showReplaceDialog(activityRef.get(), presenter);
                                } else {
                                    new NotificationTimeDialog(activityRef.get(), false, presenter);
                                }
                            } else {
                                GuiHelper.showConfirmDialog(v.getContext(), null, AppApplication.getAppString(R.string.system_notifications_off_message), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        GuiHelper.openNotificationSettings(AppApplication.getExploreNotifications());
                                    }
                                }, null, true);
                            }
                        }
                    });
                    if (notifyLevel > 0) {
                        summaryHolder.notifyMeLink.setText(R.string.replace_notify_me_underlined);
                    } else {
                        summaryHolder.notifyMeLink.setText(R.string.explore_notify_me_recent_articles);
                    }
                } else {
                    summaryHolder.notifyMeLink.setVisibility(View.GONE);
                }
                break;
            case 2:
                TrendsHolder trendsHolder = (TrendsHolder) holder;
                // Binding the trends row hands its dot views to the adapter so that page changes
                // can update them.
                dot1 = trendsHolder.dot1;
                dot2 = trendsHolder.dot2;
                dot3 = trendsHolder.dot3;
                dot4 = trendsHolder.dot4;
                updateDots();
                break;
            case 5:
                final TextHolder socialTextHolder = (TextHolder) holder;
                socialTextHolder.text.setText(socialTitle);
                break;
            case 6:
                final TextHolder broadcastTextHolder = (TextHolder) holder;
                broadcastTextHolder.text.setText(broadcastTitle);
                break;

			default:
				// Document, loading and other rows are bound by the base class at this same
				// position.
				super.onBindViewHolder(holder, listIndex);
				break;
		}
	}
}
