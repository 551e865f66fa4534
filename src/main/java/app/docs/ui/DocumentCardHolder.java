/*
 * Binds one document to an expanded feed card and passes the user's actions on it to a list
 * presenter. The constructor looks up every child view once and wires the share frame and the
 * tagging checkbox. bind must run before bindDetails, because bindDetails reads the document and
 * docSource that bind stores, and it returns early while docSource is blank. Clicks on the header,
 * body, media, dupes and sentiment areas go through onClick, which in selection mode only toggles
 * the checkbox. Checkbox changes go through onCheckedChanged, which updates the adapter's
 * selected-document map and its selected count.
 */
package app.docs.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.custom_component.TextTagsView;
import com.obmebex.mobile.image.ImageLoader;
import com.obmebex.mobile.image.NetworkImageView;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.model.enumerators.MediaType;
import com.obmebex.mobile.model.enumerators.PremiumContent;
import com.obmebex.mobile.monitor.common.DocModel;
import com.obmebex.mobile.monitor.common.DocSource;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Callback;

import java.util.LinkedList;
import java.util.List;

import app.callback.TagCallback;
import app.gui.DocumentTagHelper;
import app.gui.GuiHelper;
import app.gui.TextHighlighter;
import app.category.FeedAdapter;
import app.callback2.TagCheckListener;
import app.contentstream.DocumentListPresenter2;
import app.contentstream.DocumentListRouter;
import app.contentstream.DocumentListView;
import app.document.MvpPresenter;
import app.feed.card.CardKind;
import app.feed.card.DocumentCard;
import document.DocumentMenuBinder;
import document.DocumentUtils;

/**
 * Represents an expanded holder for Documents
 */
public class DocumentCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Receives share, remove and routing calls. It may be null, and then each click handler that
     * needs it does nothing.
     */
    public DocumentListPresenter2 presenter;
    public Document document;

    /**
     * Copied into the menu binder's translateBack flag on each bind.
     */
    public boolean dupesExpanded;
    public View actionBar;
    /**
     * Copied into the document model's pinned flag on each bind, when a model exists.
     */
    public boolean expandedDetails;
    public View separator;
    public AppCompatCheckBox taggingCheckbox;
    public DocumentMenuBinder cardBinder;

    public TextView countryText;
    public TextView dateText;
    public TextView publicationText;
    public TextView journalistText;

    public FrameLayout logoTypeFrame;
    public ImageView logoTypeImage;
    public ImageView logoAvatar;

    public TextView placeholderLetter;
    public TextView titleText;
    public TextView ingressText;
    public TextView hitText;
    public LinearLayout reachRoot;
    public ImageView reachIcon;
    public TextView reachText;
    public ImageView sentimentImage;
    public TextView sentimentText;
    public LinearLayout sentimentRoot;

    public LinearLayout socialEchoWrapper; // holds all social echo icons

    public TextView dupesText;
    public LinearLayout dupesRoot;
    public TextView keywordsText;
    public TextTagsView addTagView;
    public ImageView tagIcon;
    public LinearLayout tagsRoot;

    public NetworkImageView mediaView;
    public ImageView thumbnail;

    public YouTubePlayerView youTubePlayerView;
    public YouTubePlayer youTubePlayer;
    public FrameLayout youTubeFrame;
    /**
     * Video state shared with the player listeners: VideoPlayerListener reads videoId and writes
     * currentSecond, and VideoEventListener reads currentSecond and sets videoStarted when
     * fullscreen is entered.
     */
    public boolean videoStarted;
    public float currentSecond;
    public String videoId;

    public View bodyWrapper;
    public View headerWrapper;

    public Context context;
    /**
     * VideoEventListener reads this model's videoId when it routes to fullscreen playback.
     */
    public DocumentCard cardModel;
    public DocSource docSource;

    // receives changes of the tagging checkbox
    public TagCheckListener tagAdapter;
    /**
     * When true, every click that reaches onClick toggles the tagging checkbox instead of routing.
     */
    public boolean selectionMode;

    /**
     * Constructor should initialize raw View.
     *
     * @param rawView view to work with
     * @param presenter A reference to the presenter if any
     */
    public DocumentCardHolder(final View rawView, final DocumentListPresenter2 presenter) {
        super(rawView);
        context = rawView.getContext();
        actionBar = rawView.findViewById(R.id.action_card_bar);
        // The share frame is looked up inside the action bar rather than in the whole card.
        View shareFrame = actionBar.findViewById(R.id.shareFrame);

        this.presenter = presenter;
        shareFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The document is read at click time, so the listener always shares the currently
                // bound document; before the first bind it is null and the tap is ignored.
                if (presenter != null && document != null) {
                    presenter.onItemSelected(document);
                }
            }
        });
        countryText = (TextView) rawView.findViewById(R.id.textCountry);
        dateText = (TextView) rawView.findViewById(R.id.textDate);
        separator = rawView.findViewById(R.id.main_separator);

        taggingCheckbox = (AppCompatCheckBox) rawView.findViewById(R.id.checkbox_tagging);

        publicationText = (TextView) rawView.findViewById(R.id.textPublication);
        journalistText = (TextView) rawView.findViewById(R.id.textJournalist);

        logoTypeFrame = (FrameLayout) rawView.findViewById(R.id.frame_logo_type);
        logoTypeImage = (ImageView) rawView.findViewById(R.id.img_logo_type);
        logoAvatar = (ImageView) rawView.findViewById(R.id.header_expanded_card_logo_avatar);
        placeholderLetter = (TextView) rawView.findViewById(R.id.header_expanded_card_placeholder_letter);
        titleText = (TextView) rawView.findViewById(R.id.text_expanded_card_title);
        youTubeFrame = (FrameLayout) rawView.findViewById(R.id.frame_youtube_wrapper);
        ingressText = (TextView) rawView.findViewById(R.id.text_expanded_card_ingress);
        hitText = (TextView) rawView.findViewById(R.id.text_expanded_card_hit);
        reachRoot = (LinearLayout) rawView.findViewById(R.id.linear_reach_root);
        reachIcon = (ImageView) rawView.findViewById(R.id.image_reach);
        reachText = (TextView) rawView.findViewById(R.id.text_reach);

        sentimentImage = (ImageView) rawView.findViewById(R.id.image_sentiment);
        sentimentText = (TextView) rawView.findViewById(R.id.text_sentiment);
        sentimentRoot = (LinearLayout) rawView.findViewById(R.id.linear_sentiment_root);

        socialEchoWrapper = (LinearLayout) rawView.findViewById(R.id.linear_wrapper_social_echo);

        dupesText = (TextView) rawView.findViewById(R.id.text_dupes);
        dupesRoot = (LinearLayout) rawView.findViewById(R.id.linear_root_dupes);
        keywordsText = (TextView) rawView.findViewById(R.id.text_keywords);
        addTagView = (TextTagsView) rawView.findViewById(R.id.text_add_tag);
        tagIcon = (ImageView) rawView.findViewById(R.id.image_icon_tag);
        tagsRoot = (LinearLayout) rawView.findViewById(R.id.linear_root_tags);
        mediaView = (NetworkImageView) rawView.findViewById(R.id.expanded_card_media);
        bodyWrapper = rawView.findViewById(R.id.layout_wrapper_body_expanded_card);
        headerWrapper = rawView.findViewById(R.id.layout_wrapper_header);

        // Registered after all views are found; every check change, including those made by
        // setChecked in onClick, ends up in onCheckedChanged.
        taggingCheckbox.setOnCheckedChangeListener(this);
    }

    /**
     * Binds the document and its action menu to the view.
     *
     * @param document document to show
     * @param docSource source the document belongs to
     */
    public final void bind(Document document, DocSource docSource) {
        this.document = document;
        this.docSource = docSource;
        // A new menu binder is created on every bind, so menu state from the document a recycled
        // holder showed before is not carried over.
        this.cardBinder = new DocumentMenuBinder(this.actionBar);
        DocModel docModel = DocumentUtils.toDocModel(this.docSource, this.document);
        if (docModel != null) {
            docModel.pinned = this.expandedDetails;
        }
        this.cardBinder.model = docModel;
        this.cardBinder.translateBack = this.dupesExpanded;
        this.cardBinder.document = this.document;
        // bind document menu contents
        this.cardBinder.bindMenu(this.getAdapterPosition(), false);
        this.cardBinder.documentCallback = this.presenter;
        // hide share icon if both external and internal sharing are disabled
        if (this.document != null) {
            // The icon is hidden only when both kinds of sharing are disabled. For example,
            // external sharing disabled but internal sharing enabled keeps it visible. Both
            // branches set visibility explicitly, so a recycled view always gets the right state.
            boolean shouldHide =
                    this.document.isSharingDisabled() && this.document.isInternalSharingDisabled();
            if (this.cardBinder.shareIcon != null) {
                if (shouldHide) {
                    this.cardBinder.shareIcon.setVisibility(View.GONE);
                } else {
                    this.cardBinder.shareIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the media type icon of the card, loaded remotely or from a drawable.
     *
     * @param card card to show
     */
    public final void bindMediaTypeIcon(DocumentCard card) {
        // Both logo views must exist; otherwise the card's icon is left unchanged.
        if (logoTypeImage != null && logoTypeFrame != null) {
            // A dedicated media type icon name takes precedence over the plain media type, and
            // either one is placed into the remote image path.
            String mediaType = card.document.getMediaTypeIcon() != null ?
                    card.document.getMediaTypeIcon() : card.document.getMediaType();
            if (mediaType != null) {
                // The frame is shown only after the remote image loads and is hidden on failure,
                // so a failed load does not leave an empty frame visible.
                ImageLoader.displayImage(
                        false,
                        "https://assets.example/flux-icons/latest/mediatypes/png/" + mediaType
                                + "_color_round@2x.png",
                        logoTypeImage,
                        new Callback() {
                            @Override
                            public void onSuccess() {
                                if (logoTypeFrame != null) {
                                    logoTypeFrame.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError() {
                                if (logoTypeFrame != null) {
                                    logoTypeFrame.setVisibility(View.GONE);
                                }
                            }
                        }
                );
            } else {
                // With no icon name at all, the card's local drawable is used, or the frame is
                // hidden when there is none.
                if (card.getMediaDrawable() != null) {
                    logoTypeFrame.setVisibility(View.VISIBLE);
                    logoTypeImage.setImageDrawable(card.getMediaDrawable());
                } else {
                    logoTypeFrame.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds the detail sections of the card.
     *
     * @param card card to show
     * @param position adapter position of the card
     */
    public final void bindDetails(final DocumentCard card, final int position) {
        // Nothing is bound until bind has stored a non-blank source; later steps read
        // docSource.infoType.
        if (DocSource.isBlank(docSource)) {
            return;
        }
        this.mediaView.setOnClickListener(this);
        this.bodyWrapper.setOnClickListener(this);
        this.headerWrapper.setOnClickListener(this);
        // Old echo icons are removed and the wrapper is hidden before the new document's echoes
        // are added, so recycled cards do not pile up icons; addSocialEchoes decides whether
        // anything is added to the wrapper.
        socialEchoWrapper.removeAllViews();
        socialEchoWrapper.setVisibility(View.GONE);
        TextHighlighter.addSocialEchoes(document.getSocialScores(), socialEchoWrapper);

        this.dateText.setText(card.dateText);
        this.countryText.setText(card.countryPrefix);
        // A null ingress is set as empty text; whether the ingress is visible is decided further
        // down.
        this.ingressText.setText(card.ingressText == null ? "" : card.ingressText);

        if (card.reach != null && !card.reach.isEmpty()) {
            // Reach strictly above one million gets the orange style and the icon. For example,
            // 2,500,000 turns orange, while exactly 1,000,000 stays gray. The text shown is the
            // card's formatted reach, not the raw number.
            if (this.document.getReach() > 1000000L) {
                this.reachIcon.setVisibility(View.VISIBLE);
                this.reachRoot.setBackground(ContextCompat.getDrawable(this.context, R.drawable.reach_rect_orange));
                this.reachText.setTextColor(ContextCompat.getColor(this.context, R.color.reach_hot_text));
            } else {
                this.reachIcon.setVisibility(View.GONE);
                this.reachRoot.setBackground(ContextCompat.getDrawable(this.context,
                                R.drawable.reach_rect_gray));
                this.reachText.setTextColor(ContextCompat.getColor(this.context, R.color.black_87_eighty_seven_percent_opacity));
            }
            this.reachRoot.setVisibility(View.VISIBLE);
            this.reachText.setText(card.reach);
        } else {
            this.reachRoot.setVisibility(View.GONE);
        }

        // The duplicate count is shown only when the card has count text and the document allows
        // dupe text for this source.
        if (card.dupCountText != null && this.document.allowDupeText(docSource)) {
            dupesRoot.setVisibility(View.VISIBLE);
            this.dupesText.setText(card.dupCountText);
        } else {
            dupesRoot.setVisibility(View.GONE);
        }

        if (this.document.getKeywords() == null || this.document.getKeywords().isEmpty()) {
            this.keywordsText.setVisibility(View.GONE);
        } else {
            keywordsText.setVisibility(View.VISIBLE);
            // Keywords are deduplicated first; if that leaves none, the row is hidden again even
            // though it was just made visible.
            List<String> keywords =
                    TextHighlighter.dedupeCapitalized(this.document.getKeywords());
            if (keywords == null || keywords.size() <= 0) {
                keywordsText.setVisibility(View.GONE);
            } else {
                keywordsText.setText(TextUtils.join(", ", keywords));
            }
        }

        if (card.getSentimentText() == null || card.getSentimentText().isEmpty()) {
            this.sentimentRoot.setVisibility(View.GONE);
        } else {
            this.sentimentRoot.setVisibility(View.VISIBLE);
            this.sentimentText.setText(card.getSentimentText());
            this.sentimentImage.setImageDrawable(card.getSentimentDrawable());
        }

        // These listeners are registered again on every bindDetails call.
        this.sentimentRoot.setOnClickListener(this);
        this.dupesRoot.setOnClickListener(this);
        // The listener captures the position passed to this bindDetails call, not the holder's
        // current adapter position. It stores that position as the presenter's clickedPosition,
        // then routes using the presenter's own docSource and passes the presenter as the
        // callback.
        tagsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentListPresenter2 currentPresenter = DocumentCardHolder.this.presenter;
                if (currentPresenter != null) {
                    Document currentDocument = DocumentCardHolder.this.document;
                    if (currentPresenter.getRouter() != null && currentDocument != null
                            && !DocSource.isBlank(currentPresenter.docSource)) {
                        currentPresenter.clickedPosition = position;
                        currentPresenter.getRouter().routeToDocumentWithCallback(
                                currentDocument, currentPresenter.docSource, position, currentPresenter);
                    }
                }
            }
        });

        // When tags exist, the filled icon and the tag list are shown; otherwise the outline icon
        // and the add-tag prompt are shown.
        if (card.tags != null && !card.tags.isEmpty()) {
            tagIcon.setImageResource(R.drawable.tag_source_filled);
            addTagView.setTextTags(card.tags);
        } else {
            tagIcon.setImageResource(R.drawable.tag_source);
            addTagView.setText(R.string.duplicates_actions_add_tag);
        }

        // The ingress is hidden when it is empty, or for rss-category sources when the card has a
        // body match. For example, an rss source with hasBodyMatch true hides even a non-empty
        // ingress.
        if (card.ingressText == null ||
                card.ingressText.toString().isEmpty() ||
                (docSource.infoType.category.equals("rss") && card.hasBodyMatch)) {
            this.ingressText.setVisibility(View.GONE);
        } else {
            this.ingressText.setVisibility(View.VISIBLE);
        }

        // The media image is hidden for YouTube documents even when the card has an image.
        if (!card.hasImage || this.document.getMediaTypeEnum() == MediaType.YOUTUBE) {
            this.mediaView.setVisibility(View.GONE);
        } else {
            this.mediaView.setVisibility(View.VISIBLE);
            this.mediaView.loadImage(card.firstImage, false);
        }
    }

    // handler for tagging check listener
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // tagAdapter is cast to FeedAdapter without a check, so the listener assigned to it must
        // be a FeedAdapter.
        if (tagAdapter != null && document != null) {
            int adapterPosition = getAdapterPosition();
            FeedAdapter adapter = (FeedAdapter) tagAdapter;
            LinkedList<CardKind> items = adapter.items;
            // Selection changes apply only when the adapter has items, the position is below the
            // item count and the adapter's presenter (imageLoader) is set.
            if (items != null && !items.isEmpty() && adapterPosition < adapter.items.size()
                    && adapter.imageLoader != null && document != null) {
                // The selection map is created on first use.
                if (adapter.selectedDocuments == null) {
                    adapter.selectedDocuments = new ArrayMap<>();
                }
                // Without an entitlement for the provider, the selection is left unchanged, and
                // notifyItemChanged rebinds the row so the adapter redraws its checkbox.
                if (!PremiumContent.hasEntitlement(document.getProvider())) {
                    GuiHelper.showToast(R.string.tag_premium_content_error);
                    adapter.notifyItemChanged(adapterPosition);
                } else {
                    if (isChecked) {
                        // Checking registers the document in the selection map along with its
                        // adapter position and a TagCallback.
                        DocumentTagHelper.registerDocument(adapter.selectedDocuments, document, adapterPosition,
                                adapter.host, new TagCallback(adapter, 10));
                    } else {
                        // Unchecking removes the entry by document id. Any duplicate ids stored
                        // with it were counted as selected too, so they are subtracted from the
                        // count.
                        TaggedDocument taggedDocument = adapter.selectedDocuments.remove(document.getDocumentId());
                        // duplicates of the document were counted as selected too
                        if (taggedDocument != null && taggedDocument.getDupIds() != null
                                && taggedDocument.getDupIds().size() > 0) {
                            // Example: with a count of 5, unchecking a document that has 2
                            // duplicate ids gives 3 here, and the decrement below then leaves 2.
                            adapter.selectedCount -= taggedDocument.getDupIds().size();
                            adapter.imageLoader.setViewCount(adapter.selectedCount);
                        }
                    }
                    DocumentListPresenter2 adapterPresenter = adapter.imageLoader;
                    int selectedCount = adapter.selectedCount;
                    // The document itself moves the count by one, and the new total is pushed to
                    // the presenter through setViewCount.
                    if (isChecked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    adapter.selectedCount = selectedCount;
                    adapterPresenter.setViewCount(selectedCount);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (this.presenter != null && this.document != null) {
            // In selection mode a tap toggles the checkbox, which then fires onCheckedChanged.
            if (selectionMode) {
                boolean checked = taggingCheckbox.isChecked();
                taggingCheckbox.setChecked(!checked);
            } else {
                // The header, body and media open the preview; the dupes row calls onItemRemoved;
                // the sentiment row asks the view to update the document. The router and view are
                // cast to the document-list types.
                switch (view.getId()) {
                    case R.id.layout_wrapper_header:
                    case R.id.layout_wrapper_body_expanded_card:
                    case R.id.expanded_card_media: {
                        MvpPresenter basePresenter = this.presenter;
                        int adapterPosition = this.getAdapterPosition();
                        // The preview is routed only when the presenter has a router.
                        if (basePresenter.getRouter() != null) {
                            ((DocumentListRouter) basePresenter.getRouter()).routeToDocumentPreview(
                                    this.document, this.docSource, adapterPosition);
                        }
                        break;
                    }
                    case R.id.linear_root_dupes:
                        this.presenter.onItemRemoved(this.document);
                        break;
                    case R.id.linear_sentiment_root: {
                        MvpPresenter basePresenter = this.presenter;
                        int adapterPosition = this.getAdapterPosition();
                        // The update goes only to a view that exists; the position passed is the
                        // holder's current adapter position.
                        if (this.document != null && basePresenter.getView() != null) {
                            ((DocumentListView) basePresenter.getView()).onDocumentUpdated(
                                    this.document, adapterPosition);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
