/*
 * Adapts explore items to RecyclerView cards of three view types: 100 for content cards, 101 for
 * social cards and 200 for skeleton loaders. onCreateViewHolder inflates the layout and holder for
 * a type, and onBindViewHolder casts the holder back by the same type code and fills it from the
 * DocumentInfo that getItem returns. getItem goes through the subclass's toListIndex to reach the
 * inherited items list. Most optional card parts are set to visible in one branch and to gone in
 * the other, so that a recycled holder drops what its last item showed.
 */
package app.explore2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.common.ExploreInfoType;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.MediaType;

import app.feed.SelectedPosition;
import app.feed.ContentViewHolder;
import app.feed.SocialViewHolder;
import app.feed.DocumentInfo;

import app.analytics2.AnalyticsSettings;
import app.categories.AppApplication;
import app.explore.ExploreCardBase;
import app.gui.GuiHelper;
import app.ui.ViewInflater;

import io.supercharge.shimmerlayout.ShimmerLayout;

public abstract class BaseExploreAdapter extends ExploreCardBase {

    // Base data source fields
    public ExploreInfoType infoType;
    /**
     * Created in the constructor with "Explore" as its default value.
     */
    public AnalyticsSettings trackingInfo;

    public BaseExploreAdapter() {
        trackingInfo = new AnalyticsSettings();
        trackingInfo.defaultValue = "Explore";
    }

    /**
     * @return A document at a given position, or null if not found.
     */
    public DocumentInfo getItem(int i) {
        // Out-of-range indexes return null instead of throwing; for example, if toListIndex
        // returns i - 1, position 0 maps to -1 and gives null.
        int index = toListIndex(i);
        if (index >= items.size() || index < 0) return null;

        SelectedPosition document = items.get(index);

        // Entries that are not DocumentInfo, such as other SelectedPosition kinds, also yield
        // null, and both card branches of onBindViewHolder stop on null.
        if (!(document instanceof DocumentInfo)) return null;

        return (DocumentInfo) document;
    }

    // Maps an adapter position to an index in the item list
    public abstract int toListIndex(int i);

    /**
     * The type comes from getItemViewType, and each cast below relies on onCreateViewHolder having
     * built the holder class for that same code.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // 100: content card, 101: social card, 200: skeleton loader
        switch (getItemViewType(i)) {
            case 200:
                SkeletonViewHolder skeletonLoader = (SkeletonViewHolder) viewHolder;
                // The shimmer is started again on each bind, so a reused skeleton row animates
                // again.
                skeletonLoader.shimmerLayout.startShimmerAnimation();
                break;

            case 100:
                DocumentInfo contentFeedDocumentInfo = getItem(i);

                // A position without a DocumentInfo leaves the holder as it was and binds nothing.
                if (contentFeedDocumentInfo == null) break;

                ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;

                contentViewHolder.titleView.setText(contentFeedDocumentInfo.titleText);
                contentViewHolder.mainTextView.setText(contentFeedDocumentInfo.bodyText);

                Document contentDocument = contentFeedDocumentInfo.document;
                String reachText = contentFeedDocumentInfo.getFormattedReach();

                // The footer icon and reach are cleared when no Document is attached.
                if (contentDocument != null) {
                    contentViewHolder.footerIcon.setImageDrawable(contentFeedDocumentInfo.getIcon());

                    // A non-empty reach gets a leading separator, so a reach of "1.2K" shows as "|
                    // 1.2K"; a null or empty one clears the text.
                    if (reachText != null && !reachText.isEmpty()) {
                        contentViewHolder.reachText.setText(String.format("%s %s", "|", reachText));

                        // Reach of one million or more uses the highlight color from application
                        // resources, which needs the application instance. Every other shown case
                        // resets to getTextColor so a recycled row does not keep the highlight.
                        if (contentDocument.getReach() != null && contentDocument.getReach() >= 1000000) {
                            AppApplication application = AppApplication.instance;

                            if (application != null) {
                                contentViewHolder.reachText.setTextColor(GuiHelper.getColor(application, R.color.orange_whats_new_reach));

                            } else {
                                contentViewHolder.reachText.setTextColor(getTextColor());
                            }

                        } else {
                            contentViewHolder.reachText.setTextColor(getTextColor());
                        }
                    } else {
                        contentViewHolder.reachText.setText("");
                    }
                } else {
                    contentViewHolder.footerIcon.setImageDrawable(null);
                    contentViewHolder.reachText.setText("");
                }


                contentViewHolder.publishedTimeText.setText(contentFeedDocumentInfo.getDisplayDate());

                // A positive duplicate count shows " | 3 " for a count of 3 with the duplicates
                // icon. The icon drawable is only set when the application instance exists, but
                // both views are made visible either way.
                if (contentFeedDocumentInfo.getDuplicateCount() > 0) {
                    String duplicates = String.valueOf(contentFeedDocumentInfo.getDuplicateCount());
                    contentViewHolder.duplicatesText.setText(String.format(" %s %s ", "|", duplicates));

                    Context context = AppApplication.instance;

                    if (context != null) {
                        contentViewHolder.duplicateImage.setImageDrawable(context.getDrawable(R.drawable.duplicates));
                    }

                    contentViewHolder.duplicateImage.setVisibility(View.VISIBLE);
                    contentViewHolder.duplicatesText.setVisibility(View.VISIBLE);

                } else {
                    contentViewHolder.duplicatesText.setVisibility(View.GONE);
                    contentViewHolder.duplicateImage.setVisibility(View.GONE);
                }

                // The image is shown only when the item both says it has one and carries a URL.
                if (contentFeedDocumentInfo.hasImage && contentFeedDocumentInfo.imageUrl != null) {
                    contentViewHolder.imageView.setVisibility(View.VISIBLE);
                    contentViewHolder.imageView.loadImage(contentFeedDocumentInfo.imageUrl);

                } else {
                    contentViewHolder.imageView.setVisibility(View.GONE);
                }

                // The source label gets the narrower width only when a duplicate count and a
                // non-empty reach both share the footer.
                if (contentFeedDocumentInfo.getDuplicateCount() != 0 && reachText != null && !reachText.isEmpty()) {
                    applyMaxWidth(contentViewHolder.sourceText, R.dimen.card_footer_textview_base_source_handler_width);
                } else {
                    applyMaxWidth(contentViewHolder.sourceText, R.dimen.card_footer_textview_max_width);
                }

                Spanned sourceSpanned = contentFeedDocumentInfo.sourceText;
                SpannedString source = null;

                // The source is trimmed and rebuilt from its plain text, so any spans on
                // sourceText are dropped; null or empty source becomes an empty label.
                if (sourceSpanned != null && sourceSpanned.length() > 0) {
                    String sourceString = sourceSpanned.toString().trim();
                    source = new SpannedString(sourceString);
                }

                if (source == null) {
                    source = new SpannedString("");
                }

                contentViewHolder.sourceText.setText(source);

                Document contentItemDocument = contentFeedDocumentInfo.document;
                // A new listener is attached on each bind so the click targets this row's
                // Document, which may be null when none is attached.
                contentViewHolder.itemView.setOnClickListener(new ContentClickListener(this, contentItemDocument));

                break;

            case 101:
                DocumentInfo socialFeedDocumentInfo = getItem(i);

                if (socialFeedDocumentInfo == null) break;

                SocialViewHolder socialViewHolder = (SocialViewHolder) viewHolder;

                // Social cards bind like content cards, but with their own rules for title, icon,
                // footer text and duplicates.
                if (socialFeedDocumentInfo.hasImage && socialFeedDocumentInfo.imageUrl != null) {
                    socialViewHolder.imageView.setVisibility(View.VISIBLE);
                    socialViewHolder.imageView.loadImage(socialFeedDocumentInfo.imageUrl);
                } else {
                    socialViewHolder.imageView.setVisibility(View.GONE);
                }

                // With a title, the title and an optional body use their own views and noTitleView
                // is hidden. Without a title, the body text moves into noTitleView and both titled
                // views are hidden, whatever hasBody says.
                if (socialFeedDocumentInfo.hasTitle) {
                    socialViewHolder.titleView.setText(socialFeedDocumentInfo.titleText);
                    socialViewHolder.titleView.setVisibility(View.VISIBLE);

                    if (socialFeedDocumentInfo.hasBody) {
                        socialViewHolder.textView.setText(socialFeedDocumentInfo.bodyText);
                        socialViewHolder.textView.setVisibility(View.VISIBLE);

                    } else {
                        socialViewHolder.textView.setVisibility(View.GONE);
                    }
                    socialViewHolder.noTitleView.setVisibility(View.GONE);

                } else {
                    socialViewHolder.noTitleView.setText(socialFeedDocumentInfo.bodyText);
                    socialViewHolder.noTitleView.setVisibility(View.VISIBLE);

                    socialViewHolder.titleView.setVisibility(View.GONE);
                    socialViewHolder.textView.setVisibility(View.GONE);
                }

                // Icon priority: the item's own drawable first, then a remote media-type icon, and
                // otherwise a spacer that keeps the footer aligned.
                Drawable drawable = socialFeedDocumentInfo.getIcon();

                if (drawable != null) {
                    socialViewHolder.footerIcon.setImageDrawable(drawable);
                    socialViewHolder.footerIcon.setVisibility(View.VISIBLE);
                    socialViewHolder.noIconSpacer.setVisibility(View.GONE);
                    socialViewHolder.defaultFooterIcon.setVisibility(View.GONE);

                } else if (socialFeedDocumentInfo.document.getMediaTypeIcon() != null) {
                    // The address is built by placing the document's media-type icon name between
                    // a fixed base path and a fixed file suffix.
                    String iconUrl = "https://assets.example/flux-icons/latest/mediatypes/png/" + socialFeedDocumentInfo.document.getMediaTypeIcon() + "_color_round@2x" + ".png";

                    socialViewHolder.defaultFooterIcon.setVisibility(View.VISIBLE);
                    socialViewHolder.footerIcon.setVisibility(View.GONE);
                    socialViewHolder.defaultFooterIcon.loadUrl(iconUrl);

                } else {
                    socialViewHolder.defaultFooterIcon.setVisibility(View.GONE);
                    socialViewHolder.footerIcon.setVisibility(View.GONE);
                    socialViewHolder.noIconSpacer.setVisibility(View.VISIBLE);
                }

                String socialFeedDocumentInfoReach = socialFeedDocumentInfo.getFormattedReach();
                // Null or empty reach becomes null, which hides the reach label below; otherwise
                // surrounding whitespace is trimmed.
                String reach = socialFeedDocumentInfoReach != null && !socialFeedDocumentInfoReach.isEmpty() ? socialFeedDocumentInfoReach.trim() : null;

                if (reach != null) {
                    // The separator here has a leading space, so "1.2K" shows as " | 1.2K".
                    socialViewHolder.socialReachText.setText(String.format(" %s %s", "|", reach));
                    socialViewHolder.socialReachText.setVisibility(View.VISIBLE);

                    if (socialFeedDocumentInfo.document.getReach() != null && socialFeedDocumentInfo.document.getReach() >= 1000000) {
                        AppApplication application = AppApplication.instance;

                        if (application != null) {
                            socialViewHolder.socialReachText.setTextColor(GuiHelper.getColor(application, R.color.orange_whats_new_reach));

                        } else {
                            socialViewHolder.socialReachText.setTextColor(getTextColor());
                        }

                    } else {
                        socialViewHolder.socialReachText.setTextColor(getTextColor());
                    }

                } else {
                    socialViewHolder.socialReachText.setVisibility(View.GONE);
                }

                // This picks the same narrow or full width rule as the content card, applied to
                // the left footer label.
                if (socialFeedDocumentInfo.getDuplicateCount() != 0 && reach != null && !reach.isEmpty()) {
                    applyMaxWidth(socialViewHolder.leftFooterText, R.dimen.card_footer_textview_base_source_handler_width);
                } else {
                    applyMaxWidth(socialViewHolder.leftFooterText, R.dimen.card_footer_textview_max_width);
                }

                Spanned sourceSpanned2 = socialFeedDocumentInfo.sourceText;
                SpannedString source2 = null;

                if (sourceSpanned2 != null && sourceSpanned2.length() > 0) {
                    String sourceString = sourceSpanned2.toString().trim();
                    source2 = new SpannedString(sourceString);
                }

                Spanned authorSpanned2 = socialFeedDocumentInfo.authorText;
                SpannedString author = null;

                if (authorSpanned2 != null && authorSpanned2.length() > 0) {
                    String authorString = authorSpanned2.toString().trim();
                    author = new SpannedString(authorString);
                }

                // Both flags are computed on the trimmed text, so whitespace-only source or author
                // counts as absent.
                boolean hasSource = source2 != null && source2.length() > 0;
                boolean hasAuthor = author != null && author.length() > 0;

                // Footer choice: with no source, the author is shown if present and the label is
                // hidden otherwise. With a source, the source is shown, joined with the author for
                // default social media when the two differ.
                if (!hasSource) {
                    if (hasAuthor) {
                        socialViewHolder.leftFooterText.setVisibility(View.VISIBLE);
                        socialViewHolder.leftFooterText.setText(GuiHelper.trimSpanned(author));

                    } else {
                        socialViewHolder.leftFooterText.setVisibility(View.GONE);
                    }

                } else {
                    socialViewHolder.leftFooterText.setVisibility(View.VISIBLE);
                    Document document = socialFeedDocumentInfo.document;

                    if (document.getMediaTypeEnum() == MediaType.DEFAULT_SOCIAL && hasAuthor && !author.equals(source2)) {
                        // The parts are joined with one space, so source "News" and author "Ann"
                        // give "News Ann".
                        SpannedString authorAndSource = new SpannedString(source2 + " "  + author);

                        try {
                            // The span runs from where the author text starts to the end of the
                            // string; for "News Ann" that is 5 to 8.
                            int typefaceStart = authorAndSource.toString().indexOf(author.toString());
                            int typefaceEnd = authorAndSource.length();

                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(authorAndSource);
                            spannableStringBuilder.setSpan(Typeface.SANS_SERIF, typefaceStart, typefaceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            socialViewHolder.leftFooterText.setText(spannableStringBuilder);

                        } catch (Exception e) {
                            // If building the span throws, the joined text is shown without
                            // styling.
                            socialViewHolder.leftFooterText.setText(authorAndSource);
                        }

                    } else {
                        socialViewHolder.leftFooterText.setText(source2);
                    }
                }

                // A missing or empty date hides the time footer rather than leaving an empty gap.
                String timeFooterText = socialFeedDocumentInfo.getDisplayDate();

                if (timeFooterText != null && !timeFooterText.isEmpty()) {
                    socialViewHolder.timeFooter.setText(timeFooterText);
                    socialViewHolder.timeFooter.setVisibility(View.VISIBLE);
                } else {
                    socialViewHolder.timeFooter.setVisibility(View.GONE);
                }

                Document socialDocument = socialFeedDocumentInfo.document;

                // Unlike the content card, duplicates here are shown only when the application
                // instance exists, and the text has no leading space, such as "| 3".
                if (socialFeedDocumentInfo.getDuplicateCount() > 0 && AppApplication.instance != null) {
                    String duplicates = String.valueOf(socialFeedDocumentInfo.getDuplicateCount());
                    socialViewHolder.socialDuplicates.setText(String.format("%s %s", "|", duplicates));
                    socialViewHolder.socialDuplicateImage.setImageDrawable(AppApplication.instance.getDrawable(R.drawable.duplicates));

                    socialViewHolder.socialDuplicates.setVisibility(View.VISIBLE);
                    socialViewHolder.socialDuplicateImage.setVisibility(View.VISIBLE);

                } else {
                    socialViewHolder.socialDuplicates.setVisibility(View.GONE);
                    socialViewHolder.socialDuplicateImage.setVisibility(View.GONE);
                }

                // The social listener also receives the adapter position of this bind, besides the
                // document.
                socialViewHolder.itemView.setOnClickListener(new SocialClickListener(this, socialDocument, i));

                break;
        }
    }

    /**
     * The view type codes must match those in onBindViewHolder; an unknown type returns null
     * rather than a holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        switch (viewType) {
            case 200:
                view = ViewInflater.inflate(viewGroup, R.layout.skeleton_loader, viewGroup, false);
                return new SkeletonViewHolder(view);

            case 100:
                view = ViewInflater.inflate(viewGroup, R.layout.all_searches_card_view, viewGroup, false);
                return new ContentViewHolder(view);

            case 101:
                view = ViewInflater.inflate(viewGroup, R.layout.card_social, viewGroup, false);
                return new SocialViewHolder(view);

            default:
                return null;
        }
    }

    /**
     * Holder for skeleton rows; it looks up the shimmer container once so each bind can restart
     * its animation.
     */
    public static class SkeletonViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public SkeletonViewHolder(View view) {
            super(view);
            this.shimmerLayout = view.findViewById(R.id.shimmer);
        }
    }
}
