/*
 * Binds news and social documents into result cards and tracks which ones the user has tagged in
 * selection mode. Rows come from items, whose position field doubles as the view type: 3 gives a
 * news card, 4 to 7 a social card, and other types get no holder. Tags live in taggedDocuments,
 * keyed by document id; they are filled through DocumentTagHelper and dropped whenever selection
 * mode is switched. taggedCount follows the tags and is pushed to the listening fragment.
 * markAsRead clears the unread flag on the document object and in the local whatsnewdocument
 * table.
 */
package app.feed;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewInflater;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.mobile.image.BorderRadiusNetworkImage;
import com.obmebex.mobile.image.NetworkIconView;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.WhatsNewDocument;
import com.obmebex.mobile.model.enumerators.MediaType;
import com.obmebex.mobile.monitor.common.DocSource;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import app.whatsnew.search.WhatsNewSearchContentFragment;
import app.store.ContentStreamDatabase;
import encoding.IdEncoder;
import app.categories.AppApplication;
import app.categories.AppCache;
import app.gui.DocumentTagHelper;
import app.gui.GuiHelper;

public class WhatsNewContentAdapter extends CardAdapter implements DocumentTagHelper.DuplicateCountListener {
    /**
     * Title colours: the muted one marks documents explicitly read, and the other is used for
     * unread or unknown state.
     */
    public static final int mutedTextColor;
    public static final int textColor;

    static {
        // Resolved once when the class first loads, using the application instance, so that
        // instance must be set before this class is first touched.
        mutedTextColor = ContextCompat.getColor(AppApplication.instance, R.color.black_38_thirty_eight_percent_opacity);
        textColor = ContextCompat.getColor(AppApplication.instance, R.color.w3c__black);
    }

    /**
     * Rows to show; each entry's position field is returned as its view type.
     */
    public List<SelectedPosition> items = new ArrayList<>();
    /**
     * Tags by document id. The map is null until the first tag is added and is set back to null by
     * setSelectionMode, so every reader checks for null first.
     */
    public ArrayMap<String, TaggedDocument> taggedDocuments = null;
    public boolean selectionMode = false;
    /**
     * When set, it is cast to WhatsNewSearchContentFragment to receive the count, so any other
     * implementation throws ClassCastException at the first tag change.
     */
    public DocumentTagHelper.MarkerInterface countListener;
    /**
     * Apart from the reset in setSelectionMode, this changes only while countListener is set.
     */
    public int taggedCount;
    public ContentCallback callback;
    public ContentListener contentListener;

    /**
     * A null or empty id, a null map or an empty map all read as untagged before the map is
     * consulted.
     */
    public final boolean isTagged(String documentId) {
        if (documentId != null && !documentId.isEmpty() && taggedDocuments != null && !taggedDocuments.isEmpty()) {
            return taggedDocuments.containsKey(documentId);
        }
        return false;
    }

    /**
     * Adds or removes one document's tag and moves taggedCount to match. Adding changes the count
     * by one. Removing first subtracts the removed entry's duplicate ids, then one more. For
     * example, with taggedCount 5 and a removed entry holding 2 duplicate ids, the fragment is
     * told 3 and then 2.
     */
    public void updateTag(Document document, int position, boolean isAdded, Context context) {
        // Created lazily, since setSelectionMode resets the map to null.
        if (taggedDocuments == null) {
            taggedDocuments = new ArrayMap<>();
        }
        if (isAdded) {
            // Registration is delegated to DocumentTagHelper, with this adapter passed as its
            // duplicate-count listener; this adapter's onDuplicatesFound has an empty body.
            DocumentTagHelper.registerDocument(taggedDocuments, document, position, context, this);

        } else {
            // Removal is keyed by document id. A document that was not tagged yields null and
            // skips the duplicate adjustment.
            TaggedDocument removedItem = taggedDocuments.remove(document.getDocumentId());
            //decrement taggedCount
            if (removedItem != null && removedItem.getDupIds() != null && removedItem.getDupIds().size() > 0) {
                if (countListener != null) {
                    taggedCount = taggedCount - removedItem.getDupIds().size();
                    ((WhatsNewSearchContentFragment) countListener).updateSelectionCount(taggedCount);
                }
            }
        }
        if (countListener != null) {
            // Applies the one-step change for this tag and pushes the new total.
            taggedCount = isAdded ? (taggedCount + 1) : (taggedCount - 1);
            ((WhatsNewSearchContentFragment) countListener).updateSelectionCount(taggedCount);
        }
    }


    /**
     * Switching mode in either direction discards every tag and zeroes the count. It then rebinds
     * all rows so the checkbox or the menu button shows according to the new mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        taggedDocuments = null;
        taggedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Clears the unread flag on the in-memory document first, so the next bind mutes the title. It
     * then writes unread=false to whatsnewdocument rows matching this document id, the current
     * company id, the info type's category as source type, and the encoded source id.
     */
    public void markAsRead(WhatsNewItem whatsNewItem) {
        WhatsNewDocument whatsNewDocument = whatsNewItem.whatsNewDocument;

        whatsNewDocument.setUnread(false);
        String id = whatsNewDocument.getDocumentId();
        String sourceId = whatsNewDocument.getSourceId();
        InfoType infoType = whatsNewItem.infoType;
        // AppCache.company must be set; its id limits the update to the current company.
        String companyId = AppCache.company.getId();
        SQLiteOpenHelper helper = ContentStreamDatabase.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("unread", false);
        // Source ids are compared in encoded form, so the raw id goes through IdEncoder first.
        String encodedSourceId = IdEncoder.encode(sourceId);
        // sqlEscapeString wraps each value in single quotes and doubles any inner quotes. The
        // values are inlined into the WHERE clause, so no selection arguments are passed.
        String sourceText = DatabaseUtils.sqlEscapeString(encodedSourceId);
        String source = DatabaseUtils.sqlEscapeString(infoType.category);
        // String.valueOf turns a null id into the text null, which is then quoted and matched like
        // any other value.
        String documentIdText = DatabaseUtils.sqlEscapeString(String.valueOf(id));
        // Every column is qualified with the table name. For example, a document id of 42 becomes
        // the term whatsnewdocument.documentid = '42', and the four terms are joined by AND.
        String selection = String.format("%s.%s = %s AND %s.%s = %s AND %s.%s = %s AND %s.%s = %s", "whatsnewdocument", "documentid", documentIdText, "whatsnewdocument", "companyid", DatabaseUtils.sqlEscapeString(companyId), "whatsnewdocument", "sourcetype", source, "whatsnewdocument", "sourceid", sourceText);
        String[] selectionTokens = null;
        // The count of updated rows is ignored. When nothing matches, the table is left as it was
        // while the in-memory flag stays cleared.
        db.update("whatsnewdocument", values, selection, selectionTokens);
    }

    public WhatsNewContentAdapter(DocSource ids) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the entry's position field, or -1 for an index past the end; onCreateViewHolder has
     * no case for -1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if (items.size() > position) {
            viewType = items.get(position).position;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition) {
        // Entries that are not WhatsNewItem are skipped, so their holder keeps whatever it showed
        // before.
        if (isNotNull(items) && items.get(itemPosition) instanceof WhatsNewItem) {
            WhatsNewItem whatsNewItem = (WhatsNewItem) items.get(itemPosition);

            int type = getItemViewType(itemPosition);
            switch (type) {
                case 3:

                    // The cast holds because 3 is the type onCreateViewHolder builds a
                    // NewsCardViewHolder for.
                    NewsCardViewHolder newsViewHolder = (NewsCardViewHolder) holder;

                    WhatsNewDocument whatsNewDocument = whatsNewItem.whatsNewDocument;

                    // Optional parts are hidden first because holders are recycled; each is shown
                    // again below only if this item has it.
                    newsViewHolder.contentImage.setVisibility(View.GONE);

                    newsViewHolder.titleText.setVisibility(View.GONE);
                    newsViewHolder.bodyText.setVisibility(View.GONE);
                    final Context context = newsViewHolder.itemView.getContext();

                    // A null unread flag counts as unread and gets the normal colour; only an
                    // explicit false mutes the title.
                    boolean readStatus = isNotNull(whatsNewDocument.getUnread()) && !whatsNewDocument.getUnread().booleanValue();
                    if (readStatus) {
                        newsViewHolder.titleText.setTextColor(mutedTextColor);
                    } else {
                        newsViewHolder.titleText.setTextColor(textColor);
                    }
                    newsViewHolder.titleText.setText(whatsNewItem.titleText);
                    newsViewHolder.sourceName.setText(whatsNewItem.sourceText);
                    // The duplicate count text is always written; whether it shows is decided
                    // further down.
                    newsViewHolder.duplicatesCount.setText(String.valueOf(whatsNewItem.getDuplicateCount()));
                    newsViewHolder.dateText.setText(context.getString(R.string.whats_new_card_date, whatsNewItem.getDisplayDate()));

                    // The title text is already set above; this branch only makes it visible.
                    if (whatsNewItem.hasTitle) {
                        newsViewHolder.titleText.setText(whatsNewItem.titleText);
                        newsViewHolder.titleText.setVisibility(View.VISIBLE);
                    }

                    if (whatsNewItem.hasBody) {
                        SpannableString bodyText = whatsNewItem.bodyText;
                        // A body whose first character is lower case gets a leading ellipsis, so
                        // 'said the mayor' shows as '…said the mayor'. An empty or null body is
                        // set as is.
                        boolean bodyCondition = bodyText != null && bodyText.toString().length() > 0 && Character.isLowerCase(bodyText.toString().charAt(0));
                        if (bodyCondition) {
                            String prefix = "\u2026";
                            newsViewHolder.bodyText.setText(TextUtils.concat(prefix, bodyText));

                        } else {
                            newsViewHolder.bodyText.setText(bodyText);
                        }

                        newsViewHolder.bodyText.setVisibility(View.VISIBLE);
                    }

                    // A zero or negative count hides both the count and its divider.
                    if (whatsNewItem.getDuplicateCount() <= 0) {
                        newsViewHolder.duplicatesCount.setVisibility(View.GONE);
                        newsViewHolder.duplicatesDivider.setVisibility(View.GONE);

                    } else {
                        newsViewHolder.duplicatesCount.setVisibility(View.VISIBLE);
                        newsViewHolder.duplicatesDivider.setVisibility(View.VISIBLE);
                    }

                    // Reach is read from the item's document field rather than whatsNewDocument. A
                    // zero or negative reach hides both the text and the divider.
                    if (whatsNewItem.document.getReach() <= 0) {
                        newsViewHolder.reachDivider.setVisibility(View.GONE);
                        newsViewHolder.reachText.setVisibility(View.GONE);

                    } else {
                        newsViewHolder.reachText.setText(whatsNewItem.getFormattedReach());
                        newsViewHolder.reachText.setVisibility(View.VISIBLE);
                        newsViewHolder.reachDivider.setVisibility(View.VISIBLE);
                    }

                    // An image shows only when the flag is set and a URL exists.
                    if (whatsNewItem.hasImage && whatsNewItem.imageUrl != null) {
                        newsViewHolder.contentImage.setVisibility(View.VISIBLE);
                        newsViewHolder.contentImage.loadImage(whatsNewItem.imageUrl, false);
                    }

                    newsViewHolder.itemView.setOnClickListener(new DocumentClickListener2(this, newsViewHolder, whatsNewDocument, whatsNewItem));

                    // The old checked listener is removed before setChecked runs. Otherwise,
                    // restoring a recycled checkbox's state would fire a listener left from an
                    // earlier binding and alter the tags.
                    newsViewHolder.tagCheckBox.setOnCheckedChangeListener(null);
                    // Selection mode swaps the menu button for a checkbox that reflects
                    // taggedDocuments. Outside it, the checkbox is hidden and the menu button gets
                    // the click listener.
                    if (selectionMode) {
                        newsViewHolder.tagCheckBox.setVisibility(View.VISIBLE);
                        newsViewHolder.menuButton.setVisibility(View.GONE);
                        newsViewHolder.tagCheckBox.setChecked(isTagged(whatsNewItem.documentId));
                        newsViewHolder.tagCheckBox.setOnCheckedChangeListener(new DocumentCheckedListener(this, whatsNewDocument, newsViewHolder, context));
                        newsViewHolder.menuButton.setOnClickListener(null);

                    } else {
                        newsViewHolder.tagCheckBox.setVisibility(View.GONE);
                        newsViewHolder.menuButton.setVisibility(View.VISIBLE);
                        newsViewHolder.menuButton.setOnClickListener(new HolderClickListener(this, newsViewHolder));
                    }
                    break;
                // Types 4 to 7 all share the social card layout.
                case 4:
                case 5:
                case 6:
                case 7:

                    WhatsNewDocument socialDocument = whatsNewItem.whatsNewDocument;
                    SocialCardViewHolder socialViewHolder = (SocialCardViewHolder) holder;
                    // As for news cards, every optional part, including the network icon, starts
                    // hidden for recycled holders.
                    socialViewHolder.contentImage.setVisibility(View.GONE);
                    socialViewHolder.networkIcon.setVisibility(View.GONE);
                    socialViewHolder.titleText.setVisibility(View.GONE);
                    socialViewHolder.bodyText.setVisibility(View.GONE);
                    Context context1 = socialViewHolder.itemView.getContext();

                    // Same read rule as news cards: only an explicit false mutes the title.
                    boolean isSeen = isNotNull(socialDocument.getUnread()) && !socialDocument.getUnread().booleanValue();
                    if (isSeen) {
                        socialViewHolder.titleText.setTextColor(mutedTextColor);
                    } else {
                        socialViewHolder.titleText.setTextColor(textColor);
                    }
                    socialViewHolder.sourceName.setText(whatsNewItem.sourceText);
                    //Remove leading and trailing white spaces
                    socialViewHolder.sourceName.setText(socialViewHolder.sourceName.getText().toString().trim());
                    socialViewHolder.duplicatesCount.setText(String.valueOf(whatsNewItem.getDuplicateCount()));
                    socialViewHolder.dateText.setText(context1.getString(R.string.whats_new_card_date, whatsNewItem.getDisplayDate()));

                    if (whatsNewItem.hasTitle) {
                        socialViewHolder.titleText.setText(whatsNewItem.titleText);
                        socialViewHolder.titleText.setVisibility(View.VISIBLE);
                    }

                    if (whatsNewItem.hasBody) {
                        socialViewHolder.bodyText.setText(whatsNewItem.bodyText);

                        int maxLines = GuiHelper.getMediaTypeCategory(socialDocument.getMediaType());
                        socialViewHolder.bodyText.setMaxLines(maxLines);

                        MediaType mediaType = MediaType.getValueFrom(socialDocument.getMediaType());
                        // The TWITTER media type shows the full body with no ellipsis; every other
                        // type is capped at three lines ending in an ellipsis.
                        if (mediaType.equals(MediaType.TWITTER)) {
                            socialViewHolder.bodyText.setMaxLines(Integer.MAX_VALUE);
                            socialViewHolder.bodyText.setEllipsize(null);
                        } else {

                            socialViewHolder.bodyText.setMaxLines(3);
                            socialViewHolder.bodyText.setEllipsize(TextUtils.TruncateAt.END);
                        }
                        socialViewHolder.bodyText.setVisibility(View.VISIBLE);
                    }


                    if (whatsNewItem.getDuplicateCount() <= 0) {
                        socialViewHolder.duplicatesCount.setVisibility(View.GONE);
                        socialViewHolder.duplicatesDivider.setVisibility(View.GONE);

                    } else {
                        socialViewHolder.duplicatesCount.setVisibility(View.VISIBLE);
                        socialViewHolder.duplicatesDivider.setVisibility(View.VISIBLE);
                    }

                    if (whatsNewItem.document.getReach() <= 0) {
                        socialViewHolder.reachDivider.setVisibility(View.GONE);
                        socialViewHolder.reachText.setVisibility(View.GONE);

                    } else {
                        socialViewHolder.reachText.setText(whatsNewItem.getFormattedReach());
                        socialViewHolder.reachText.setVisibility(View.VISIBLE);
                        socialViewHolder.reachDivider.setVisibility(View.VISIBLE);
                    }

                    if (whatsNewItem.hasImage && whatsNewItem.imageUrl != null) {
                        socialViewHolder.contentImage.setVisibility(View.VISIBLE);
                        socialViewHolder.contentImage.loadImage(whatsNewItem.imageUrl, false);
                    }

                    // The icon prefers a URL built from the document's media-type icon name. It
                    // falls back to the item's drawable and stays hidden when neither exists.
                    if (whatsNewItem.document.getMediaTypeIcon() != null) {
                        socialViewHolder.networkIcon.setVisibility(View.VISIBLE);
                        socialViewHolder.networkIcon.loadUrl("https://assets.example/flux-icons/latest/mediatypes/png/" + whatsNewItem.document.getMediaTypeIcon() + "_color_round@2x" + ".png");
                    } else if (whatsNewItem.getIcon() != null) {
                        socialViewHolder.networkIcon.setVisibility(View.VISIBLE);
                        socialViewHolder.networkIcon.setImageDrawable(whatsNewItem.getIcon());
                    }

                    socialViewHolder.itemView.setOnClickListener(new DocumentClickListener(this, socialViewHolder, socialDocument, whatsNewItem));
                    // Same listener clearing and mode switch as the news card, using the
                    // social-card listener classes.
                    socialViewHolder.tagCheckBox.setOnCheckedChangeListener(null);
                    if (selectionMode) {
                        socialViewHolder.tagCheckBox.setVisibility(View.VISIBLE);
                        socialViewHolder.menuButton.setVisibility(View.GONE);
                        socialViewHolder.tagCheckBox.setChecked(isTagged(whatsNewItem.documentId));
                        socialViewHolder.tagCheckBox.setOnCheckedChangeListener(new PremiumCheckListener(this, socialDocument, socialViewHolder, context1));
                        socialViewHolder.menuButton.setOnClickListener(null);

                    } else {
                        socialViewHolder.tagCheckBox.setVisibility(View.GONE);
                        socialViewHolder.menuButton.setVisibility(View.VISIBLE);
                        socialViewHolder.menuButton.setOnClickListener(new ItemClickListener(this, socialViewHolder));
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any type other than 3 to 7, including -1 from getItemViewType, logs an error and returns
        // a null holder.
        switch (viewType) {
            case 3:
                View newsView = ViewInflater.inflate(parent, R.layout.whats_new_news_broadcast_card, parent, false);
                holder = new NewsCardViewHolder(newsView);
                break;

            case 4:
            case 5:
            case 6:
            case 7:

                View socialView2 = ViewInflater.inflate(parent, R.layout.whats_new_social_card, parent, false);
                holder = new SocialCardViewHolder(socialView2);
                break;

            default:
                Log.e("WNSearchContentAdapter", "ViewType doesn't match");
                break;
        }

        return holder;
    }

    @Override
    public void onDuplicatesFound(int count) {

    }

    public boolean isNotNull(Object object) {
        return object != null;
    }

    //Views
    public static class SocialCardViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox tagCheckBox;
        public TextView sourceName;
        public TextView duplicatesCount;
        public View duplicatesDivider;
        public ImageButton menuButton;
        public TextView titleText;
        public TextView bodyText;
        public View reachDivider;
        public TextView reachText;
        public TextView dateText;
        public BorderRadiusNetworkImage contentImage;
        public NetworkIconView networkIcon;

        /**
         * Looks up each child view once, so binding needs no further lookups. An id missing from
         * the inflated layout leaves its field null.
         */
        public SocialCardViewHolder(View view) {
            super(view);

            tagCheckBox = view.findViewById(R.id.tag_checkbox);
            sourceName = view.findViewById(R.id.source_name_textview);
            duplicatesCount = view.findViewById(R.id.duplicates_textview);
            duplicatesDivider = view.findViewById(R.id.duplicates_divider);
            menuButton = view.findViewById(R.id.menu_image_button);
            titleText = view.findViewById(R.id.title_textview);
            bodyText = view.findViewById(R.id.body_textview);
            reachDivider = view.findViewById(R.id.reach_divider);
            reachText = view.findViewById(R.id.reach_textview);
            dateText = view.findViewById(R.id.date_textview);
            contentImage = view.findViewById(R.id.content_border_radius_network_image);
            networkIcon = view.findViewById(R.id.social_network_icon);
        }
    }

    /**
     * Same views as the social card holder, minus the network icon.
     */
    public static class NewsCardViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox tagCheckBox;
        public TextView sourceName;
        public TextView duplicatesCount;
        public View reachDivider;
        public TextView reachText;
        public View duplicatesDivider;
        public ImageButton menuButton;
        public TextView titleText;
        public TextView bodyText;
        public TextView dateText;
        public BorderRadiusNetworkImage contentImage;

        public NewsCardViewHolder(View view) {
            super(view);

            tagCheckBox = view.findViewById(R.id.tag_checkbox);
            sourceName = view.findViewById(R.id.source_name_textview);
            duplicatesCount = view.findViewById(R.id.duplicates_textview);
            reachDivider = view.findViewById(R.id.reach_divider);
            reachText = view.findViewById(R.id.reach_textview);
            duplicatesDivider = view.findViewById(R.id.duplicates_divider);
            menuButton = view.findViewById(R.id.menu_image_button);
            titleText = view.findViewById(R.id.title_textview);
            bodyText = view.findViewById(R.id.body_textview);
            dateText = view.findViewById(R.id.date_textview);
            contentImage = view.findViewById(R.id.content_border_radius_network_image);
        }
    }

    public interface ContentListener {
        void onDocumentOpened(int position);
    }

    public interface ContentCallback {
        void showDocumentOptions(int position);
    }
}
