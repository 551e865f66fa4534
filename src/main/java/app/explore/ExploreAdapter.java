/*
 * Backs a RecyclerView whose items come from the rows list of RowType values: a pills row hosting
 * a flow layout of search term views, a doc counts row with all, news, social and broadcast
 * counts, and two static rows. The presenter changes rows, docCounts, the source flags and the
 * loading flag, then the adapter notifies the RecyclerView, and onBindViewHolder redraws from
 * those fields. Pill views bypass adapter binding: they go straight into the flow layout captured
 * in onCreateViewHolder, or wait in detachedViews until that layout exists. Taps on the count rows
 * reach the presenter as ExploreInfoType selections.
 */
package app.explore;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.categories.AppApplication;
import app.gui.GuiHelper;

import app.ui.ViewInflater;

import com.dtlim.expandots.Expandots;
import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.custom_component.FlowLayout;
import com.obmebex.mobile.custom_component.SearchTermsFlowlayout;
import com.obmebex.mobile.explore.entity.ExploreDocCount;
import com.obmebex.mobile.model.enumerators.InformationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the search bar area. It shows a flow layout of search term pills
 * and a row with the document counts per information type.
 */
public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives row taps; DocCountsViewHolder casts it to ExploreSearchPresenter, so any non-null
     * value must be that type.
     */
    public ItemClickListener listener;

    /**
     * Declares no methods; it only types the listener handed to the doc counts holder.
     */
    public interface ItemClickListener {
    }

    /**
     * Each value maps to a view type in getItemViewType; INVALID falls to the default there and is
     * treated as a pills row.
     */
    public enum RowType {
        INVALID, PILLS, DOC_COUNTS, SEPARATE_SEARCH_TERMS, NO_DOCS
    }

    // This layout is used to hold the added search pills. The pills are added and
    // removed directly on this layout, not through the adapter rows.
    public SearchTermsFlowlayout searchTermsLayout;
    /**
     * Per-type volumes for the counts row; null means counts were reset, and onBindViewHolder then
     * blanks every count instead of reading them.
     */
    public List<ExploreDocCount> docCounts;
    /**
     * Total shown in the all row; zero leaves that row muted, emptied and disabled.
     */
    public long allCount;
    /**
     * Ordered row list read by getItemCount and getItemViewType; callers change it directly and
     * must then notify the adapter.
     */
    public List<RowType> rows = new ArrayList<>();
    /**
     * Used as the muted title color of the counts holder, while searchTypeColor below is its
     * active title color.
     */
    public int fadedColor;
    public int searchTypeColor;
    /**
     * Pill views added before searchTermsLayout was created; the list is created lazily and
     * emptied when the pills row is bound.
     */
    public List<View> detachedViews;
    /**
     * Passed as both arguments of each pill's FlowLayout.LayoutParams.
     */
    public int pillSpacing;
    /**
     * When a flag is false its row stays hidden on bind even if docCounts holds an entry of that
     * type.
     */
    public boolean socialEnabled;
    public boolean broadcastEnabled;
    /**
     * True swaps the count texts for progress dots on the next bind of the counts row.
     */
    public boolean loading;

    public ExploreAdapter(ItemClickListener listener) {
        this.listener = listener;
        // Colors and spacing are read through AppApplication.instance, so the application object
        // must exist before any adapter is built.
        this.fadedColor = GuiHelper.getColor(AppApplication.instance, R.color.faded_item_grey);
        this.searchTypeColor = GuiHelper.getColor(AppApplication.instance, R.color.explore_search_type);
        pillSpacing = (int) AppApplication.instance.getResources().getDimension(R.dimen.pill_box_items__horizontal_spacing);
    }

    /**
     * Adds a single pill to the search terms layout. Until the layout exists,
     * the pill is kept and added when the pills row is bound.
     */
    public void addPillView(View v) {
        // The layout is assigned only in onCreateViewHolder for the pills row, so pills added
        // earlier are queued in detachedViews.
        if (searchTermsLayout == null) {
            if (detachedViews == null) {
                detachedViews = new ArrayList<>();
            }
            detachedViews.add(v);
            return;
        }
        // The presenter hides the layout when its last pill is removed, so the first pill after
        // that makes it visible again.
        if (searchTermsLayout.getChildCount() == 0) {
            searchTermsLayout.setVisibility(View.VISIBLE);
        }

        // Add animation.
        ObjectAnimator o = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        // Fades the pill from transparent to opaque over 500 ms, starting once the view has been
        // added.
        o.setDuration(500);
        searchTermsLayout.addView(v, new FlowLayout.LayoutParams(pillSpacing, pillSpacing));
        o.start();
        // A new pill means there are terms to count, so a NO_DOCS row is replaced by DOC_COUNTS.
        showDocCounts();
    }

    /**
     * Stores which optional rows the counts row may show and rebinds only that row; before any
     * rows exist there is nothing to redraw and the next bind reads the flags.
     */
    public void setSourceFlags(boolean socialEnabled, boolean broadcastEnabled) {
        this.broadcastEnabled = broadcastEnabled;
        this.socialEnabled = socialEnabled;
        if (rows.isEmpty()) {
            return;
        }

        int positionOfCounts = findDocCountsPosition();
        if (positionOfCounts >= 0) {
            notifyItemChanged(positionOfCounts);
        }
    }

    /**
     * Looks for the docCounts row in the list of adapter rows.
     */
    public final int findDocCountsPosition() {
        // Counts up from -1 so the result is zero-based; e.g. rows [PILLS, DOC_COUNTS] return 1,
        // while a null or empty list returns -1, which callers skip.
        int pos = -1;
        if (rows != null) {
            for (RowType r : rows) {
                pos++;
                if (r.equals(RowType.DOC_COUNTS)) {
                    return pos;
                }
            }
        }
        return pos;
    }

    /**
     * Replaces the no-docs row with the doc counts row.
     */
    public final void showDocCounts() {
        // Does nothing unless a NO_DOCS row exists. DOC_COUNTS is appended at the end rather than
        // put where NO_DOCS was, and the whole list is refreshed because the row set changed.
        if(rows.contains(RowType.NO_DOCS)) {
            rows.remove(RowType.NO_DOCS);
            rows.add(RowType.DOC_COUNTS);
            notifyDataSetChanged();
        }
    }

    public void setLoading(boolean loading) {
        // Skipping an unchanged value avoids rebinding the counts row on repeated calls, such as
        // each added pill calling setLoading(true).
        if (loading == this.loading) {
            return;
        }
        this.loading = loading;
        // With no rows the flag is only stored and takes effect when the counts row is first
        // bound.
        if (rows.isEmpty()) {
            return;
        }
        int positionOfCounts = findDocCountsPosition();
        if (positionOfCounts >= 0) {
            notifyItemChanged(positionOfCounts);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These numbers must match the cases in onCreateViewHolder and the checks in
        // onBindViewHolder: 1 pills, 2 counts, 3 separate terms, 4 no docs.
        switch (rows.get(position)) {
            case PILLS:
                return 1;
            case DOC_COUNTS:
                return 2;
            case SEPARATE_SEARCH_TERMS:
                return 3;
            case NO_DOCS:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Only view types 2 and 1 need binding work; the separate-terms and no-docs rows are static
     * layouts.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            final DocCountsViewHolder docCountsHolder = ((DocCountsViewHolder) holder);
            if (docCounts != null) {
                // A null string marks a zero total, which later mutes and disables the all row.
                String allCountStr = allCount == 0 ? null : GuiHelper.formatCount(allCount);
                // News uses null for both absent and zero. Social and broadcast keep null when
                // absent or disabled, which hides their row, and use an empty string for zero,
                // which shows the row muted.
                String newsCountStr = null;
                String socialCountStr = null;
                String broadcaststr = null;
                // Entries are matched by comparing their type string with the InformationType
                // name; if a type appears twice, the later entry wins.
                for (ExploreDocCount dc : docCounts) {
                    if (dc.getType().equals(InformationType.NEWS.toString())) {
                        long count = dc.getVolume();
                        if (count == 0) {
                            newsCountStr = null;
                        } else {
                            newsCountStr = GuiHelper.formatCount(count);
                        }
                    } else if (socialEnabled && dc.getType().equals(InformationType.SOCIAL.toString())) {
                        // Reached only while socialEnabled is true; with it false a SOCIAL entry
                        // matches no branch and socialCountStr stays null.
                        long count = dc.getVolume();
                        if (count == 0) {
                            socialCountStr = "";
                        } else {
                            socialCountStr = GuiHelper.formatCount(count);
                        }
                    } else if (broadcastEnabled && dc.getType().equals(InformationType.BROADCAST.toString())) {
                        long count = dc.getVolume();
                        if (count == 0) {
                            broadcaststr = "";
                        } else {
                            broadcaststr = GuiHelper.formatCount(count);
                        }
                    }
                }

                // Set counts and respective text color.
                if (allCountStr != null) {
                    // Full alpha, count text, active title color and an enabled row mark a type
                    // with results; the else branch uses 0.65 alpha, the muted color, empty text
                    // and a disabled row, so its click listener does not run.
                    docCountsHolder.allIconView.setAlpha(1.0f);
                    docCountsHolder.allCountView.setText(allCountStr);
                    docCountsHolder.allTitleView.setTextColor(docCountsHolder.activeTextColor);
                    docCountsHolder.allRow.setEnabled(true);
                } else {
                    docCountsHolder.allIconView.setAlpha(0.65f);
                    docCountsHolder.allTitleView.setTextColor(docCountsHolder.mutedTextColor);
                    docCountsHolder.allCountView.setText("");
                    docCountsHolder.allRow.setEnabled(false);
                }
                if (newsCountStr != null) {
                    docCountsHolder.newsIconView.setAlpha(1.0f);
                    docCountsHolder.newsCountView.setText(newsCountStr);
                    docCountsHolder.newsTitleView.setTextColor(docCountsHolder.activeTextColor);
                    docCountsHolder.newsRow.setEnabled(true);
                } else {
                    docCountsHolder.newsIconView.setAlpha(0.65f);
                    docCountsHolder.newsTitleView.setTextColor(docCountsHolder.mutedTextColor);
                    docCountsHolder.newsCountView.setText("");
                    docCountsHolder.newsRow.setEnabled(false);
                }
                // Example: socialEnabled true and a SOCIAL volume of 0 give an empty string, so
                // the row is shown but dimmed and disabled; a volume of 1200 shows the formatted
                // count and enables the row.
                if (socialCountStr != null) {
                    docCountsHolder.socialRow.setVisibility(View.VISIBLE);
                    if (socialCountStr.isEmpty()) {
                        docCountsHolder.socialIconView.setAlpha(0.65f);
                        docCountsHolder.socialTitleView.setTextColor(docCountsHolder.mutedTextColor);
                        docCountsHolder.socialCountView.setText("");
                        docCountsHolder.socialRow.setEnabled(false);
                    } else {
                        docCountsHolder.socialIconView.setAlpha(1.0f);
                        docCountsHolder.socialCountView.setText(socialCountStr);
                        docCountsHolder.socialTitleView.setTextColor(docCountsHolder.activeTextColor);
                        docCountsHolder.socialRow.setEnabled(true);
                    }
                } else {
                    // Null here means no SOCIAL entry was read or social is off, so the row is
                    // removed from layout.
                    docCountsHolder.socialRow.setVisibility(View.GONE);
                }
                if (broadcaststr != null) {
                    docCountsHolder.broadcastRow.setVisibility(View.VISIBLE);
                    if (broadcaststr.isEmpty()) {
                        docCountsHolder.broadcastIconView.setAlpha(0.65f);
                        docCountsHolder.broadcastTitleView.setTextColor(docCountsHolder.mutedTextColor);
                        docCountsHolder.broadcastCountView.setText("");
                        docCountsHolder.broadcastRow.setEnabled(false);
                    } else {
                        docCountsHolder.broadcastIconView.setAlpha(1.0f);
                        docCountsHolder.broadcastCountView.setText(broadcaststr);
                        docCountsHolder.broadcastTitleView.setTextColor(docCountsHolder.activeTextColor);
                        docCountsHolder.broadcastRow.setEnabled(true);
                    }
                } else {
                    docCountsHolder.broadcastRow.setVisibility(View.GONE);
                }
            } else {
                // Without counts only the source flags decide which optional rows are visible.
                boolean showSocialRow = socialEnabled;
                boolean showBroadcastRow = broadcastEnabled;

                // docCounts were reset so reset color as well.
                docCountsHolder.allTitleView.setTextColor(docCountsHolder.activeTextColor);
                docCountsHolder.newsTitleView.setTextColor(docCountsHolder.activeTextColor);
                // show or hide social and broadcast based on their flags
                docCountsHolder.socialRow.setVisibility(showSocialRow ? View.VISIBLE : View.GONE);
                docCountsHolder.broadcastRow.setVisibility(showBroadcastRow ? View.VISIBLE : View.GONE);

                // Set icons alpha to active and text to empty.
                docCountsHolder.allIconView.setAlpha(1.0f);
                docCountsHolder.newsIconView.setAlpha(1.0f);
                docCountsHolder.socialIconView.setAlpha(1.0f);
                docCountsHolder.broadcastIconView.setAlpha(1.0f);
                docCountsHolder.allCountView.setText("");
                docCountsHolder.newsCountView.setText("");
                docCountsHolder.socialCountView.setText("");
                docCountsHolder.broadcastCountView.setText("");
            }
            // Applied after either branch so the loading state overrides count visibility: while
            // loading each count text is removed and its progress dots take its place, otherwise
            // the reverse.
            if (loading) {
                docCountsHolder.progressAll.setVisibility(View.VISIBLE);
                docCountsHolder.progressNews.setVisibility(View.VISIBLE);
                docCountsHolder.progressSocial.setVisibility(View.VISIBLE);
                docCountsHolder.progressBroadcast.setVisibility(View.VISIBLE);
                docCountsHolder.allCountView.setVisibility(View.GONE);
                docCountsHolder.newsCountView.setVisibility(View.GONE);
                docCountsHolder.socialCountView.setVisibility(View.GONE);
                docCountsHolder.broadcastCountView.setVisibility(View.GONE);
            } else {
                docCountsHolder.progressAll.setVisibility(View.GONE);
                docCountsHolder.progressNews.setVisibility(View.GONE);
                docCountsHolder.progressSocial.setVisibility(View.GONE);
                docCountsHolder.progressBroadcast.setVisibility(View.GONE);
                docCountsHolder.allCountView.setVisibility(View.VISIBLE);
                docCountsHolder.newsCountView.setVisibility(View.VISIBLE);
                docCountsHolder.socialCountView.setVisibility(View.VISIBLE);
                docCountsHolder.broadcastCountView.setVisibility(View.VISIBLE);
            }
        } else if (viewType == 1) {
            // The pills layout was captured in onCreateViewHolder before this bind, so each
            // buffered view goes straight into it; the buffer is then cleared so a rebind does not
            // add the same views again.
            if (detachedViews != null && !detachedViews.isEmpty()) {
                for (View v : detachedViews) {
                    addPillView(v);
                }
                detachedViews.clear();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder vh = null;

        switch (viewType) {
            case 1:
                // Keeps a reference to the flow layout so pills can be added outside adapter
                // binding; a newly created pills holder replaces the reference.
                itemView = ViewInflater.inflate(parent, R.layout.search_term_flowlayout, parent, false);
                searchTermsLayout = (SearchTermsFlowlayout) itemView.findViewById(R.id.search_term_flow_layout);
                vh = new SearchTermsViewHolder(itemView);
                break;
            case 2:
            // Type 2 and any unknown type get the counts layout; case order does not matter
            // because every case ends with break.
            default:
                itemView = ViewInflater.inflate(parent, R.layout.explore_doc_counts, parent, false);
                // The muted and active colors go to the holder once, and the listener is shared by
                // all four row click handlers.
                vh = new DocCountsViewHolder(itemView, fadedColor, searchTypeColor, listener);
                break;
            case 3:
                itemView = ViewInflater.inflate(parent, R.layout.separate_search_terms_row, parent, false);
                vh = new SeparateTermsViewHolder(itemView);
                break;
            case 4:
                itemView = ViewInflater.inflate(parent, R.layout.centered_text_only_row, parent, false);
                vh = new CenteredTextViewHolder(itemView);
                break;
        }
        return vh;
    }

    /**
     * Caches the views of the counts row and wires each of its four rows to send its information
     * type to the presenter.
     */
    public static class DocCountsViewHolder extends RecyclerView.ViewHolder {

        public TextView allTitleView, allCountView;
        public TextView newsTitleView, newsCountView;
        public TextView socialTitleView, socialCountView;
        public TextView broadcastTitleView, broadcastCountView;
        public ImageView allIconView, newsIconView, socialIconView, broadcastIconView;
        public View allRow, newsRow, socialRow, broadcastRow;
        public Expandots progressAll, progressNews, progressSocial, progressBroadcast;
        public int mutedTextColor;
        public int activeTextColor;

        public DocCountsViewHolder(View itemView, int mutedColor, int activeColor, final ItemClickListener listener) {
            super(itemView);
            allTitleView = (TextView) itemView.findViewById(R.id.allTitle);
            allCountView = (TextView) itemView.findViewById(R.id.allCount);
            allIconView = (ImageView) itemView.findViewById(R.id.allIcon);
            allRow = itemView.findViewById(R.id.all);
            allRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the tap do nothing; otherwise it is cast to
                    // ExploreSearchPresenter and given a type built from the row's string, as
                    // AllRowClickListener does for "all".
                    if (listener != null) {
                        ExploreInfoType type = new ExploreInfoType("all");
                        ((ExploreSearchPresenter) listener).onInfoTypeSelected(type);
                    }
                }
            });
            newsTitleView = (TextView) itemView.findViewById(R.id.newsTitle);
            newsCountView = (TextView) itemView.findViewById(R.id.newsCount);
            newsIconView = (ImageView) itemView.findViewById(R.id.newsIcon);
            newsRow = itemView.findViewById(R.id.news);
            newsRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ExploreInfoType type = new ExploreInfoType("news");
                        ((ExploreSearchPresenter)listener).onInfoTypeSelected(type);
                    }
                }
            });
            socialTitleView = (TextView) itemView.findViewById(R.id.socialTitle);
            socialCountView = (TextView) itemView.findViewById(R.id.socialCount);
            socialRow = itemView.findViewById(R.id.social);
            socialIconView = (ImageView) itemView.findViewById(R.id.socialIcon);
            socialRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ExploreInfoType type = new ExploreInfoType("social");
                        ((ExploreSearchPresenter)listener).onInfoTypeSelected(type);
                    }
                }
            });
            broadcastTitleView = (TextView) itemView.findViewById(R.id.broadcastTitle);
            broadcastCountView = (TextView) itemView.findViewById(R.id.broadcastCount);
            broadcastRow = itemView.findViewById(R.id.broadcast);
            broadcastIconView = (ImageView) itemView.findViewById(R.id.broadcastIcon);
            broadcastRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ExploreInfoType type = new ExploreInfoType("broadcast");
                        ((ExploreSearchPresenter)listener).onInfoTypeSelected(type);
                    }
                }
            });
            mutedTextColor = mutedColor;
            activeTextColor = activeColor;
            // Progress dots shown in place of each count while the adapter is loading.
            progressAll = (Expandots) itemView.findViewById(R.id.progressAll);
            progressNews = (Expandots) itemView.findViewById(R.id.progressNews);
            progressSocial = (Expandots) itemView.findViewById(R.id.progressSocial);
            progressBroadcast = (Expandots) itemView.findViewById(R.id.progressBroadcast);
        }
    }

    /**
     * Holds the pills row; pill state lives in the adapter's searchTermsLayout, so the holder
     * stores nothing.
     */
    public static class SearchTermsViewHolder extends RecyclerView.ViewHolder {
        public SearchTermsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Empty holder for the separate search terms row.
     */
    public static class SeparateTermsViewHolder extends RecyclerView.ViewHolder {
        public SeparateTermsViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Empty holder for the centered text row.
     */
    public static class CenteredTextViewHolder extends RecyclerView.ViewHolder {
        public CenteredTextViewHolder(View itemView) {
            super(itemView);
        }
    }
}
