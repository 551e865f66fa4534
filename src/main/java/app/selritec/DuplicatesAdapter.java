/*
 * Feeds a RecyclerView that shows a document's duplicates, built from five row kinds keyed by each
 * item's getCount() value: 0 title, 1 combined metrics, 2 "more" counter, 3 duplicate document and
 * 4 shimmer placeholder. Callers mutate the shared items list through updateMoreCount,
 * insertPendingDoc and setMetricsExpanded, which also send the matching notify calls.
 * insertPendingDoc first calls updateMoreCount(1), so the "more" row can exist before the pending
 * document lands at insertPosition. getItemViewType hands the same getCount() value to
 * onCreateViewHolder and onBindViewHolder, whose switches must agree on it. onViewRecycled cancels
 * favicon loads started during binding.
 */
package app.selritec;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.categories.AppApplication;
import app.document.DocumentHeaderHolder;
import app.document.DocumentImageCallback;
import app.document.ListItemType;
import app.document.SimpleViewHolder;
import app.feed.card.DocumentCard;
import app.gui.DateHelper;
import app.gui.GuiHelper;
import app.gui.TextHighlighter;
import app.list.DocumentRow;
import app.list.HeaderRow;
import app.list.SentimentSummary;
import app.list.TypedRow;
import app.viewholder.CombinedMetricsViewHolder;
import app.viewholder.ReachViewHolder;
import app.viewholder.DupsTitleViewHolder;
import app.viewholder.HeaderDupsViewHolder;

import com.obmebex.mobile.R;
import com.obmebex.mobile.image.ImageLoader;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.ui.image.BadgedAvatar;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class DuplicatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public DocSource docSource;
    /**
     * Summary bound into the metrics row; when null, that row hides its metrics block but still
     * shows its subtitle.
     */
    public SentimentSummary metrics;
    public int limit;
    public TypedRow moreItem;
    /**
     * Count shown in the "more" row label; once it falls to zero or below, the row is removed.
     */
    public int moreCount;
    /**
     * Index where pendingDoc is inserted; it starts at -1, so it must be set before
     * insertPendingDoc or updateMoreCount's removal branch runs.
     */
    public int insertPosition = -1;
    public DocumentRow pendingDoc;
    /**
     * When set, insertPendingDoc moves the row after the new document to index 5, and
     * updateMoreCount's decrement branch shifts its refresh index by the delta.
     */
    public boolean pendingReorder;

    /**
     * Each item's getCount() doubles as its view type; LinkedList.get is linear, so each bind by
     * position walks the list.
     */
    public LinkedList<ListItemType> items = new LinkedList<>();

    public DuplicatesAdapter(Context context, DocSource docSource, int limit){
        this.context = context;
        this.docSource = docSource;
        this.limit = limit;
    }

    /**
     * Adds a signed delta to moreCount and keeps the "more" row at index 4 in step with it.
     * Example: with four rows present and moreCount 0, a call with 1 gives moreCount 1, and
     * because 1 - 1 == 0 a new type-2 row labelled with 1 is appended and announced at 4. This
     * index only matches the append when exactly four rows already exist.
     */
    public final void updateMoreCount(int i) {
        moreCount += i;

        // Count exhausted: the row is removed at insertPosition when that is below 4, otherwise at
        // index 4.
        if (moreCount <= 0) {
            if (insertPosition < 4) {
                items.remove(insertPosition);
                notifyItemRemoved(insertPosition);
            } else {
                items.remove(4);
                notifyItemRemoved(4);
            }
        } else {
            // On a decrement with pendingReorder set, the refresh looks at 4 + i, e.g. index 3 for
            // i = -1.
            if (i < 0) {
                refreshMoreRow(4 + (pendingReorder ? i : 0));
            } else {
                // A zero count before this delta means no "more" row exists yet, so it is created
                // rather than refreshed.
                if (moreCount - i == 0) {
                    TypedRow moreRow = new TypedRow(2);
                    moreRow.label = AppApplication.getAppFormattedString(R.string.more, moreCount);
                    items.add(moreRow);
                    notifyItemInserted(4);
                } else {
                    refreshMoreRow(4);
                }
            }
        }
    }

    /**
     * Relabels the row only if the item at the given position is a type-2 "more" row; the change
     * notice is always sent for index 4, whatever position was read.
     */
    public final void refreshMoreRow(int position) {
        ListItemType listItem = items.get(position);
        if (listItem.getCount() == 2) {
            ((TypedRow) listItem).label = AppApplication.getAppFormattedString(R.string.more, moreCount);
            notifyItemChanged(4);
        }
    }

    /**
     * Does nothing without a pending document. Example with four rows, moreCount 0 and
     * insertPosition 4: updateMoreCount(1) appends the "more" row at 4, the document then takes
     * index 4 and pushes that row to 5.
     */
    public void insertPendingDoc() {
        if (pendingDoc == null) {
            return;
        }
        updateMoreCount(1);
        items.add(insertPosition, pendingDoc);
        notifyItemInserted(insertPosition);
        if (pendingReorder) {
            pendingReorder = false;
            // The reorder only happens while more items are counted, and only when the row right
            // after the new document reports getType() 1; pendingDoc is cleared in every case once
            // the insert is done.
            if (moreCount > 0) {
                ListItemType listItem = items.get(insertPosition + 1);
                if (listItem.getType() == 1) {
                    items.remove(insertPosition + 1);
                    items.add(5, listItem);
                    notifyItemMoved(insertPosition + 1, 5);
                }
            }
        }
        pendingDoc = null;
    }

    /**
     * Puts a fresh HeaderRow carrying the selected flag at index 1, or at index 0 when the list is
     * empty. An existing type-1 row at index 1 is removed first, so repeated calls replace it
     * rather than stack copies. Because the whole list is then redrawn, the flag is applied at
     * once.
     */
    public void setMetricsExpanded(boolean selected) {
        HeaderRow headerRow = new HeaderRow();
        headerRow.selected = selected;
        if (items.size() == 0){
            items.addFirst(headerRow);
        } else if (items.size() == 1){
            items.add(1, headerRow);
        } else {
            ListItemType listItem = items.get(1);
            if (listItem != null && listItem.getCount() == 1) {
                items.remove(1);
            }
            items.add(1, headerRow);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
                    // The view type is the item's getCount() value, the same key both switches
                    // below match on.
                    return items.get(position).getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListItemType item = items.get(position);
        // Each case casts the holder before checking the item's class, so the holder made for a
        // view type must match the row stored at that position.
        switch (items.get(position).getCount()) {
            case 3:
                ReachViewHolder duplicatesViewHolder = (ReachViewHolder) holder;
                if (item instanceof DocumentRow) {
                    DocumentCard doc = (DocumentRow) item;
                    // Document rows bind only when the holder has a header view and docSource is
                    // not blank; otherwise the holder keeps whatever it last showed.
                    if (doc != null && duplicatesViewHolder.chartView != null && !DocSource.isBlank(docSource)) {
                        Document document = doc.document;
                        String reachText = doc.reach;
                        // An empty or null reach string hides the whole reach chip.
                        if (reachText != null && !reachText.isEmpty()) {
                            // Reach above one million is highlighted as hot
                            if (document.getReach() > 1000000L) {
                                duplicatesViewHolder.reachImage.setVisibility(View.VISIBLE);
                                duplicatesViewHolder.reachRoot.setBackground(ContextCompat.getDrawable(
                                        duplicatesViewHolder.reachImage.getContext(), R.drawable.reach_rect_orange));
                                duplicatesViewHolder.reachText.setTextColor(ContextCompat.getColor(
                                        duplicatesViewHolder.reachImage.getContext(), R.color.reach_hot_text));
                            } else {
                                duplicatesViewHolder.reachImage.setVisibility(View.GONE);
                                duplicatesViewHolder.reachRoot.setBackground(ContextCompat.getDrawable(
                                        duplicatesViewHolder.reachImage.getContext(), R.drawable.reach_rect_gray));
                                duplicatesViewHolder.reachText.setTextColor(ContextCompat.getColor(
                                        duplicatesViewHolder.reachImage.getContext(),
                                        R.color.black_87_eighty_seven_percent_opacity));
                            }
                            duplicatesViewHolder.reachRoot.setVisibility(View.VISIBLE);
                            duplicatesViewHolder.reachText.setText(doc.reach);
                        } else {
                            duplicatesViewHolder.reachRoot.setVisibility(View.GONE);
                        }
                        DocumentHeaderHolder header = duplicatesViewHolder.chartView;
                        if (!DocSource.isBlank(docSource)) {
                            Document headerDocument = doc.document;
                            Spanned sourceName = headerDocument.getSourceName();
                            // The publication line appears only for a non-empty source name.
                            if (sourceName != null && !TextUtils.isEmpty(sourceName)) {
                                header.textPublication.setText(sourceName);
                                header.textPublication.setVisibility(View.VISIBLE);
                            } else {
                                header.textPublication.setVisibility(View.GONE);
                            }
                            // For the "broadcast" category, the badge comes from the media-type
                            // icon name or, failing that, the media type, loaded by URL; only when
                            // both are null does it fall back to the row's media drawable. Outside
                            // broadcast, only premium documents show a badge, using that drawable.
                            if (docSource.infoType.category.equals("broadcast")) {
                                String mediaTypeIcon;
                                if (headerDocument.getMediaTypeIcon() != null) {
                                    mediaTypeIcon = headerDocument.getMediaTypeIcon();
                                } else {
                                    mediaTypeIcon = headerDocument.getMediaType();
                                }
                                if (mediaTypeIcon != null) {
                                    ImageLoader.displayImage(false,
                                            "https://assets.example/flux-icons/latest/mediatypes/png/"
                                            + mediaTypeIcon + "_color_round@2x.png", header.badgeIcon,
                                            new DocumentImageCallback(header));
                                } else if (doc.getMediaDrawable() != null) {
                                    header.badgeFrame.setVisibility(View.VISIBLE);
                                    header.badgeIcon.setImageDrawable(doc.getMediaDrawable());
                                } else {
                                    header.badgeFrame.setVisibility(View.GONE);
                                }
                            } else if (headerDocument.isPremium()) {
                                header.badgeFrame.setVisibility(View.VISIBLE);
                                header.badgeIcon.setImageDrawable(doc.getMediaDrawable());
                            } else {
                                header.badgeFrame.setVisibility(View.GONE);
                            }
                            header.textCountry.setText(doc.countryPrefix);
                            header.textDate.setText(doc.dateText);
                            // The logo area is shown only when a favicon URL exists; otherwise it
                            // is hidden.
                            if (headerDocument.getFaviconUrl() != null && !headerDocument.getFaviconUrl().isEmpty()) {
                                header.logoFrame.setVisibility(View.VISIBLE);
                                BadgedAvatar badgedAvatar = header.logoAvatar;
                                String faviconUrl = headerDocument.getFaviconUrl();
                                String name;
                                if (sourceName != null) {
                                    name = sourceName.toString();
                                } else {
                                    name = null;
                                }
                                try {
                                    // A lettered placeholder is drawn from the source name's first
                                    // character, with a background taken from
                                    // TextHighlighter.nextHighlightColor().
                                    if (name != null && !name.isEmpty()) {
                                        String initial = TextHighlighter.firstCharacter(name);
                                        badgedAvatar.placeholderLetter.setVisibility(View.VISIBLE);
                                        int colorRes = TextHighlighter.nextHighlightColor();
                                        badgedAvatar.placeholderLetter.setBackgroundColor(
                                                ContextCompat.getColor(AppApplication.appContext, colorRes));
                                        // Light avatar colors get dark initials, the rest light ones
                                        badgedAvatar.placeholderLetter.setTextColor(ContextCompat.getColor(AppApplication.appContext,
                                                colorRes != R.color.water && colorRes != R.color.mango
                                                && colorRes != R.color.flamingo && colorRes != R.color.emerald
                                                && colorRes != R.color.pumpkin ? R.color.white_seventy_percent_opacity
                                                : R.color.black_54_fifty_four_percent_opacity));
                                        badgedAvatar.placeholderLetter.setText(initial);
                                    }
                                    (badgedAvatar.avatarImage = (ImageView) badgedAvatar.findViewById(
                                            R.id.avatarView)).setVisibility(View.GONE);
                                    // The avatar image view is hidden first, then Picasso loads
                                    // the favicon into it with the avatar's own callback;
                                    // onViewRecycled cancels this load.
                                    if (faviconUrl != null && !faviconUrl.isEmpty()) {
                                        ImageLoader.getPicasso(AppApplication.appContext).load(faviconUrl)
                                                .into(badgedAvatar.avatarImage, badgedAvatar.picassoCallback);
                                    }
                                } catch (Exception exception) {
                                    // Any failure while building the avatar is logged and the rest
                                    // of the row keeps its bound state.
                                    Log.e("BadgedAvatar", exception.getMessage());
                                }
                            } else {
                                header.logoFrame.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case 1:
                CombinedMetricsViewHolder combinedMetricsViewHolder = (CombinedMetricsViewHolder) holder;
                // The shimmer inside the metrics row follows the HeaderRow's selected flag set by
                // setMetricsExpanded.
                if (item instanceof HeaderRow) {
                    HeaderRow headerRow = (HeaderRow) item;
                    combinedMetricsViewHolder.dupsShimmer.setVisibility(headerRow.selected ? View.VISIBLE : View.GONE);
                }
                SentimentSummary summary = metrics;
                String title = AppApplication.getAppString(R.string.combined_metrics);
                Date date = new Date();
                DateFormatSymbols symbols = DateHelper.dateSymbols;
                // This changes the shared DateHelper symbols and time format, so every later user
                // of timeAmPmCompact also gets lowercase "am"/"pm".
                symbols.setAmPmStrings(new String[]{"am", "pm"});
                SimpleDateFormat timeFormat = DateHelper.timeAmPmCompact;
                timeFormat.setDateFormatSymbols(symbols);
                // The subtitle time is the moment of binding, not a time read from the summary.
                String time = " " + String.format("%s", timeFormat.format(date));
                combinedMetricsViewHolder.metricsSubtitle.setText(title + time);
                if (summary == null) {
                    combinedMetricsViewHolder.combinedMetrics.setVisibility(View.GONE);
                } else {
                    combinedMetricsViewHolder.combinedMetrics.setVisibility(View.VISIBLE);
                    Context viewContext = combinedMetricsViewHolder.reachImage.getContext();
                    // The reach figure comes from summary.timestamp; zero or a negative value
                    // hides the reach chip.
                    long reach = summary.timestamp;
                    if (reach > 0L) {
                        // Reach above one million is highlighted as hot
                        if (reach > 1000000L) {
                            combinedMetricsViewHolder.reachImage.setVisibility(View.VISIBLE);
                            combinedMetricsViewHolder.reachRoot.setBackground(
                                    ContextCompat.getDrawable(viewContext, R.drawable.reach_rect_orange));
                            combinedMetricsViewHolder.reachText.setTextColor(
                                    ContextCompat.getColor(viewContext, R.color.reach_hot_text));
                        } else {
                            combinedMetricsViewHolder.reachImage.setVisibility(View.GONE);
                            combinedMetricsViewHolder.reachRoot.setBackground(
                                    ContextCompat.getDrawable(viewContext, R.drawable.reach_rect_gray));
                            combinedMetricsViewHolder.reachText.setTextColor(
                                    ContextCompat.getColor(viewContext, R.color.black_87_eighty_seven_percent_opacity));
                        }
                        combinedMetricsViewHolder.reachRoot.setVisibility(View.VISIBLE);
                        // The same field is passed to GuiHelper.formatCountIfPositive to make the
                        // chip text.
                        combinedMetricsViewHolder.reachText.setText(GuiHelper.formatCountIfPositive(Long.valueOf(summary.timestamp)));
                    } else {
                        combinedMetricsViewHolder.reachRoot.setVisibility(View.GONE);
                    }
                    // The echo container is emptied and hidden before addSocialEchoes fills it
                    // from summary.counts, so rebinding a holder does not pile up views from an
                    // earlier bind.
                    combinedMetricsViewHolder.socialEchoLayout.removeAllViews();
                    combinedMetricsViewHolder.socialEchoLayout.setVisibility(View.GONE);
                    TextHighlighter.addSocialEchoes(summary.counts, combinedMetricsViewHolder.socialEchoLayout);
                    // A null sentiment hides the sentiment block; otherwise its label and icon
                    // both come from the same sentiment value.
                    if (summary.sentiment != null) {
                        combinedMetricsViewHolder.sentimentRoot.setVisibility(View.VISIBLE);
                        combinedMetricsViewHolder.sentimentText.setText(GuiHelper.getSentimentLabel(summary.sentiment));
                        combinedMetricsViewHolder.sentimentImage.setImageDrawable(
                                DocumentCard.getSentimentIcon(false, DocumentCard.sentimentToIndex(summary.sentiment)));
                    } else {
                        combinedMetricsViewHolder.sentimentRoot.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                HeaderDupsViewHolder headerViewHolder = (HeaderDupsViewHolder) holder;
                // Type 2 is the "more" row, whose label updateMoreCount and refreshMoreRow keep
                // current.
                if (item instanceof TypedRow) {
                    TypedRow typedRow = (TypedRow) item;
                    headerViewHolder.headerText.setText(typedRow.label);
                }
                break;
            case 0:
                DupsTitleViewHolder dupsTitleViewHolder = (DupsTitleViewHolder)holder;
                if (item instanceof TypedRow) {
                    TypedRow typedRow = (TypedRow)item;
                    dupsTitleViewHolder.titleText.setText(typedRow.label);
                }
                break;
            // The shimmer placeholder row has nothing to bind.
            case 4:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates the layout for the view type that getItemViewType returns.
        switch(viewType) {
            case 3:
                View duplicateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dup_doc_row, parent, false);
                return new ReachViewHolder(duplicateView);
            case 1:
                View metricsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.metrics_dups, parent, false);
                return new CombinedMetricsViewHolder(metricsView);
            case 2:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_dups_view, parent, false);
                return new HeaderDupsViewHolder(headerView);
            case 0:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_dups,parent, false);
                return new DupsTitleViewHolder(itemView);
            case 4:
                View shimmerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_dup_shimmer, parent, false);
                return new SimpleViewHolder(shimmerView);
        }
        // A view type outside 0 to 4 yields null here.
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only document rows start favicon loads, so only those holders need cleanup.
        if (holder instanceof ReachViewHolder){
            DocumentHeaderHolder documentHeaderHolder = ((ReachViewHolder) holder).chartView;
            if (documentHeaderHolder != null){
                BadgedAvatar badgedAvatar = documentHeaderHolder.logoAvatar;
                if ((null != badgedAvatar) && (null != badgedAvatar.avatarImage)) {
                    // Cancelling the load and clearing the image keep a recycled row from showing
                    // the previous document's favicon or receiving its late result.
                    ImageLoader.getPicasso(AppApplication.appContext).cancelRequest(badgedAvatar.avatarImage);
                    badgedAvatar.avatarImage.setImageDrawable(null);
                }
            }
        }
    }

}
