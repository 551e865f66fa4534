/*
 * This adapter drives a RecyclerView of explore results: a sort bar whose three toggles send
 * filter choices to the presenter, a header, skeleton rows while loading, a paging spinner, and
 * document rows handled by BaseExploreAdapter. getItemViewType maps each row's ItemType to a
 * view-type number, and onCreateViewHolder and onBindViewHolder switch on those numbers; 100 and
 * 101 fall through to the superclass. The constructor adds the sort bar, the header and five
 * skeleton rows, and addDocuments then inserts document rows just after the header. The sort
 * buttons are taken from the bound holder so that updateSortButtons can restyle them after each
 * click.
 */
package app.explore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.image.NoProgressNetworkImage;
import com.obmebex.mobile.model.Document;

import app.categories.AppApplication;
import app.explore2.BaseExploreAdapter;
import app.explore2.DocStreamCallback;
import app.feed.ContentViewHolder;
import app.feed.DocumentInfo;
import app.feed.LoadingViewHolder;
import app.feed.SelectedPosition;
import app.feed.SocialViewHolder;
import app.gui.GuiHelper;
import app.style.SelectionStyler;
import app.ui.ViewInflater;
import explore.ExploreDocListener;
import explore.ExploreDocPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout in rowTypes: index 0 is the sort bar, 1 the header, then document or loading rows.
 * rowTypes holds only row types; document data goes into the list passed to addDocuments.
 */
public class ExploreDocumentsAdapter extends BaseExploreAdapter {
    /**
     * Taken from the most recently bound sort bar and null until then, so updateSortButtons must
     * not run before that bind.
     */
    public TextView dateButton;
    public Drawable dateOutlineDrawable;
    public Drawable dateSelectedDrawable;
    public List<Document> documents;
    public TextView reachButton;
    public Drawable reachOutlineDrawable;
    public Drawable reachSelectedDrawable;
    public TextView relevanceButton;
    public Drawable relevanceOutlineDrawable;
    public Drawable relevanceSelectedDrawable;
    public SelectionStyler sortButtonStyler;
    /**
     * Replaced by an all-false SortState whenever a sort bar holder is created; after a click it
     * refers to the presenter's filterOptions object itself.
     */
    public SortState sortState;
    public String loadingText;
    public int pageCount;
    // Set while a next page is requested; a page that arrives clears it.
    public boolean loadingMore;
    public boolean ready;
    /**
     * Positions 0 and 1 must stay the sort bar and the header, because toListIndex subtracts 2.
     */
    public List<ItemType> rowTypes;
    /**
     * Reset to the loading text each time a header holder is created, and rendered as HTML on
     * bind.
     */
    public String headerText;
    public Context context;
    public ExploreDocListener listener;

    /**
     * The shimmer started when a LOADING_STATE row is bound comes from the base holder.
     */
    public static class SkeletonViewHolder extends BaseExploreAdapter.SkeletonViewHolder {
        public SkeletonViewHolder(final View itemView) {
            super(itemView);
            // Every skeleton row shows its divider.
            itemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
    }


    public static class SortButtonsViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView reachView;
        public TextView relevanceView;

        public SortButtonsViewHolder(View itemView) {
            super(itemView);
            this.dateView = itemView.findViewById(R.id.date);
            this.reachView = itemView.findViewById(R.id.reach);
            this.relevanceView = itemView.findViewById(R.id.relevance);
        }
    }

    /**
     * getItemViewType switches on ordinals, so reordering these constants changes the view types.
     */
    public enum ItemType {
        INVALID,
        SORT_BUTTONS,
        HEADER,
        NONSOCIAL_DOC_ITEM,
        SOCIAL_DOC_ITEM,
        PAGING_STATE,
        LOADING_STATE;

        ItemType() {
        }
    }

    /**
     * The click handlers can leave more than one flag true at once.
     */
    public static class SortState {
        public boolean relevanceSelected;
        public boolean reachSelected;
        public boolean dateSelected;
    }

    public ExploreDocumentsAdapter(ExploreDocListener listener) {
        this.rowTypes = new ArrayList<>();
        this.ready = false;
        this.context = AppApplication.instance;
        this.listener = listener;
        this.sortButtonStyler = new SelectionStyler((AppApplication) this.context);
        this.dateSelectedDrawable = this.context.getDrawable(R.drawable.explore_button_selected);
        this.reachSelectedDrawable = this.context.getDrawable(R.drawable.explore_button_selected);
        this.relevanceSelectedDrawable = this.context.getDrawable(R.drawable.explore_button_selected);
        this.dateOutlineDrawable = this.context.getDrawable(R.drawable.explore_button_outline);
        this.reachOutlineDrawable = this.context.getDrawable(R.drawable.explore_button_outline);
        this.relevanceOutlineDrawable = this.context.getDrawable(R.drawable.explore_button_outline);
        // Skeleton rows are added, so right after construction there are 7 rows: sort bar, header
        // and five LOADING_STATE rows.
        this.ready = true;
        this.addHeaderItems(true);
    }

    /**
     * Only ordinals 1 and 3 change the category from what the ExploreInfoType constructor sets.
     * Every document shares one InfoType.
     */
    public final void addDocuments(List<Document> items, DocStreamCallback streamType, List<SelectedPosition> users) {
        InfoType ei = new ExploreInfoType("social");
        switch (streamType.ordinal()) {
            case 1:
                ei.category = "news";
                break;
            case 3:
                ei.category = "broadcast";
                break;
        }
        ItemType target = streamType == DocStreamCallback.SOCIAL ? ItemType.SOCIAL_DOC_ITEM : ItemType.NONSOCIAL_DOC_ITEM;
        for (Document d : items) {
            users.add(new DocumentInfo(this.context, d, ei));
            // Each row is inserted at index 2, pushing earlier rows down: after the constructor, 3
            // documents give 10 rows, with the 3 document rows ahead of the 5 skeleton rows. The
            // DocumentInfo list, in contrast, grows in item order.
            this.rowTypes.add(2, target);
        }
    }

    @Override
    public int getItemCount() {
        return this.rowTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // NONSOCIAL_DOC_ITEM and INVALID both yield 100.
        ItemType type = this.rowTypes.get(position);
        switch (type.ordinal()) {
            case 1:
                return 1; // SORT_BUTTONS
            case 2:
                return 2; // HEADER
            case 3:
                break;
            case 4:
                return 101; // SOCIAL_DOC_ITEM
            case 5:
                return 3; // PAGING_STATE
            case 6:
                return 200; // LOADING_STATE
            default:
                break;
        }
        return 100;
    }

    /**
     * Appends rows, so it keeps the sort bar at 0 and the header at 1 only when rowTypes is empty.
     */
    public final void addHeaderItems(boolean loading) {
        this.rowTypes.add(ItemType.SORT_BUTTONS);
        this.rowTypes.add(ItemType.HEADER);
        if (loading) {
            for (int i = 0; i < 5; i++) {
                this.rowTypes.add(ItemType.LOADING_STATE);
            }
        }
    }

    /**
     * The buttons and sortState must be non-null. The styler sets the selection look, then each
     * button gets its selected or outline drawable.
     */
    public final void updateSortButtons(SortState sortState) {
        this.sortButtonStyler.applySelection(this.relevanceButton, sortState.relevanceSelected);
        this.sortButtonStyler.applySelection(this.dateButton, sortState.dateSelected);
        this.sortButtonStyler.applySelection(this.reachButton, sortState.reachSelected);
        if (sortState.relevanceSelected) {
            this.relevanceButton.setBackground(this.relevanceSelectedDrawable);
        } else {
            this.relevanceButton.setBackground(this.relevanceOutlineDrawable);
        }
        if (sortState.reachSelected) {
            this.reachButton.setBackground(this.reachSelectedDrawable);
        } else {
            this.reachButton.setBackground(this.reachOutlineDrawable);
        }
        if (sortState.dateSelected) {
            this.dateButton.setBackground(this.dateSelectedDrawable);
        } else {
            this.dateButton.setBackground(this.dateOutlineDrawable);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        switch (viewType) {
            case 1:
                ExploreDocumentsAdapter.SortButtonsViewHolder stype = (ExploreDocumentsAdapter.SortButtonsViewHolder) holder;
                // Cached so that click handlers and later updates can restyle these views.
                this.dateButton = stype.dateView;
                this.reachButton = stype.reachView;
                this.relevanceButton = stype.relevanceView;
                this.updateSortButtons(this.sortState);
                this.dateButton.setOnClickListener(v -> {
                    ExploreDocPresenter listener = (ExploreDocPresenter) ExploreDocumentsAdapter.this.listener;
                    if (listener != null) {
                        // If no sort is active, the tapped one is selected; otherwise it is
                        // toggled. With only date on, tapping reach turns on reach too, and
                        // tapping date again leaves none on.
                        if (!listener.filterOptions.dateSelected && !listener.filterOptions.reachSelected &&
                                !listener.filterOptions.relevanceSelected)
                            listener.filterOptions.dateSelected = true;
                        else listener.filterOptions.dateSelected = !listener.filterOptions.dateSelected;
                        // The flags are passed in the order relevance, reach, date, then 0.
                        listener.requestDocuments(listener.filterOptions.relevanceSelected,
                                listener.filterOptions.reachSelected, listener.filterOptions.dateSelected, 0);
                        // From here on, sortState and the presenter share one object, so later
                        // binds show the presenter's choices.
                        sortState = ((ExploreDocPresenter) ExploreDocumentsAdapter.this.listener).filterOptions;
                        updateSortButtons(sortState);
                    }
                });
                this.reachButton.setOnClickListener(v -> {
                    ExploreDocPresenter listener = (ExploreDocPresenter) ExploreDocumentsAdapter.this.listener;
                    if (listener != null) {
                        if (!listener.filterOptions.dateSelected && !listener.filterOptions.reachSelected &&
                                !listener.filterOptions.relevanceSelected)
                            listener.filterOptions.reachSelected = true;
                        else
                            listener.filterOptions.reachSelected = !listener.filterOptions.reachSelected;
                        listener.requestDocuments(listener.filterOptions.relevanceSelected,
                                listener.filterOptions.reachSelected, listener.filterOptions.dateSelected, 0);
                        sortState = ((ExploreDocPresenter) ExploreDocumentsAdapter.this.listener).filterOptions;
                        updateSortButtons(sortState);
                    }
                });
                this.relevanceButton.setOnClickListener(v -> {
                    ExploreDocPresenter listener = (ExploreDocPresenter) ExploreDocumentsAdapter.this.listener;
                    if (listener != null) {
                        if (!listener.filterOptions.dateSelected && !listener.filterOptions.reachSelected &&
                                !listener.filterOptions.relevanceSelected)
                            listener.filterOptions.relevanceSelected = true;
                        else
                            listener.filterOptions.relevanceSelected = !listener.filterOptions.relevanceSelected;
                        listener.requestDocuments(listener.filterOptions.relevanceSelected,
                                listener.filterOptions.reachSelected, listener.filterOptions.dateSelected, 0);
                        sortState = ((ExploreDocPresenter) ExploreDocumentsAdapter.this.listener).filterOptions;
                        updateSortButtons(sortState);
                    }
                });
                break;
            case 2: //HEADER
                ExploreAdapter2.TextHolder th = (ExploreAdapter2.TextHolder) holder;
                Spanned txt = GuiHelper.fromHtml(this.headerText);
                th.text.setText(txt);
                break;
            case 3: //PAGING_STATE
                LoadingViewHolder lvh = (LoadingViewHolder) holder;
                lvh.progressBar.setVisibility(View.VISIBLE);
                lvh.textView.setVisibility(View.GONE);
                break;
            case 200: //LOADING_STATE
                SkeletonViewHolder svh = (SkeletonViewHolder) holder;
                svh.shimmerLayout.startShimmerAnimation();
                break;
            default:
                super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder;
        switch (viewType) {
            case 1: //SORT_BUTTONS
                // A new all-false state is created, so the bar shows nothing selected until a
                // click links it to the presenter.
                this.sortState = new SortState();
                viewHolder = ViewInflater.inflate(parent, R.layout.explore_sort_button_bar, parent, false);
                return new ExploreDocumentsAdapter.SortButtonsViewHolder(viewHolder);
            case 2: //HEADER
                this.headerText = this.loadingText = AppApplication.getAppString(R.string.loading_docs);
                viewHolder = ViewInflater.inflate(parent, R.layout.explore_news_header, parent, false);
                return new ExploreAdapter2.TextHolder(viewHolder);
            case 3:
                viewHolder = ViewInflater.inflate(parent, R.layout.card_view_loading_cell, parent, false);
                return new LoadingViewHolder(viewHolder);
            case 200: //LOADING_STATE
                viewHolder = ViewInflater.inflate(parent, R.layout.skeleton_loader, parent, false);
                return new SkeletonViewHolder(viewHolder);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        NoProgressNetworkImage iv;
        if (viewHolder instanceof ContentViewHolder) {
            iv = ((ContentViewHolder) viewHolder).imageView;
            // Clears the old image so a reused row does not show it before its new one loads.
            if (iv != null) iv.clearImage();
        } else if (viewHolder instanceof SocialViewHolder) {
            iv = ((SocialViewHolder) viewHolder).imageView;
            if (iv != null) iv.clearImage();
        }
    }

    // The first two rows are the sort buttons and the header.
    @Override
    public int toListIndex(int position) {
        // For example, position 2 gives index 0, and position 5 gives index 3. Skeleton rows below
        // the documents map to indexes too.
        return position - 2;
    }
}
