/*
 * Binds notification and loading rows for the notification list. Each AdapterItem reports its own
 * view type: 0 for a notification card and 1 for the trailing loading row, with 2 returned for
 * positions past the end. Notification cards are styled by their ZentaTraType and given a relative
 * or elapsed date. A tap asks the presenter's interactor to fetch the full document while the view
 * shows a curtain. The fragment replaces items and sets presenter, and the constructor also sets
 * the shared image target width.
 */
package app.zalneria;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.categories.AppApplication;
import app.feed.LoadingViewHolder;
import app.gui.DateHelper;
import app.ui.ViewInflater;

import com.obmebex.mobile.R;
import com.obmebex.mobile.image.ImageLoader;
import com.obmebex.mobile.image.NoProgressNetworkImage;
import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.model.enumerators.MediaType;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.text.MessageFormat;
import java.util.List;

/**
 * The recycler view adapter, which inflates a specific layout for each type of notification.
 */
public class ZentaTraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by the fragment; it may be null before the first page arrives, which getItemCount
     * reports as zero.
     */
    public List<AdapterItem> items;
    public ZentaTraPresenter presenter;

    public interface AdapterItem {
        int viewType();
    }

    /**
     * Wraps a fetched notification through the copy constructor so that it can sit in the same
     * list as LoadingItem.
     */
    public static class NotificationItem extends TopNotificationWithDocument implements AdapterItem {

        public NotificationItem(TopNotificationWithDocument notification){
            super(notification);
        }

        @Override
        public int viewType() {
            return 0;
        }
    }

    public static class LoadingItem implements AdapterItem {
        @Override
        public int viewType() {
            return 1;
        }
    }

    public ZentaTraAdapter() {
        super();

        // set image target width based on screen size
        Configuration config = AppApplication.instance.getResources().getConfiguration();
        // Cards span the screen minus 16 dp; e.g. 360 dp becomes 344 dp, which is converted to
        // pixels for the current density and stored in the static ImageLoader.targetWidth used by
        // all image loads.
        float dpWidth = config.screenWidthDp;
        dpWidth -= 16;
        ImageLoader.targetWidth = (int) ImageLoader.dpToPx(AppApplication.instance, dpWidth);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond the list map to 2, which onCreateViewHolder handles like a notification
        // card through its default branch.
        if (position >= getItemCount()) {
            return 2;
        }

        return items.get(position).viewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position){
        // Dispatches on the item's own view type, so items must be set and the position in range
        // before binding.
        int item = getItemViewType(position);
        switch (item) {
            case 0:
                final NotificationItem notification = (NotificationItem) items.get(position);

                NotificationViewHolder holder = (NotificationViewHolder) baseHolder;
                switch (notification.getZentaTraType()) {
                    case TOP_NEWS: // news
                        holder.hideImage();
                        // header colors
                        holder.headerView.setBackgroundResource(R.drawable.top_news_card_header);
                        holder.typeTextView.setText(R.string.top_news_notification_card_header);
                        holder.typeTextView.setTextColor(NotificationViewHolder.pumpkinColor);

                        holder.setBody(notification);

                        break;

                    case TOP_TWEET: // tweet

                        holder.hideImage();

                        // header colors
                        holder.headerView.setBackgroundResource(R.drawable.top_tweet_card_header);
                        holder.typeTextView.setText(R.string.top_tweet_notification_card_header);
                        holder.typeTextView.setTextColor(NotificationViewHolder.waterColor);

                        holder.setBody(notification);

                        break;

                    case SIGNALS: // signal

                        // header colors
                        holder.headerView.setBackgroundResource(R.drawable.signal_card_header);

                        // Signal cards use the content title, upper-cased, as header text; a null
                        // title becomes an empty label.
                        String type = notification.getContentTitleText();
                        if(type == null) {
                            type = "";
                        }
                        holder.typeTextView.setText(type.toUpperCase());
                        holder.typeTextView.setTextColor(NotificationViewHolder.pumpkinColor);

                        // Set body
                        holder.setBody(notification);

                        if(notification.getDocument() != null) {
                            Document doc = notification.getDocument();
                            // Set image
                            if (!doc.getFirstImage().equals("") && !(doc.getMediaTypeEnum() == MediaType.YOUTUBE)) {
                                holder.imageView.setVisibility(View.VISIBLE);
                                holder.imageView.loadImage(doc.getFirstImage(), false);
                            } else {
                                holder.hideImage();
                            }
                        }
                        break;
                }

                // Dates outside the month window show the elapsed time inserted into the agoSuffix
                // pattern by MessageFormat; newer dates use the smart calendar format.
                boolean isOld = DateHelper.isOutsideMonthWindow(notification.getCreatedDate());
                String displayDate;
                if (isOld) {
                    displayDate = MessageFormat.format(NotificationViewHolder.agoSuffix, DateHelper.formatElapsed(notification.getCreatedDate()));
                } else {
                    displayDate = DateHelper.formatSmart(DateHelper.newCalendar(notification.getCreatedDate()));
                }

                holder.dateTextView.setText(displayDate);
                // A fresh listener is set on each bind, so a recycled card always opens the
                // notification it currently shows.
                baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZentaTraPresenter presenter = ZentaTraAdapter.this.presenter;
                        if (presenter == null) {
                            return;
                        }

                        if (presenter.getInteractorInput() != null && notification != null && presenter.getView() != null) {
                            Document document = notification.getDocument();

                            // Only a non-empty document id starts a fetch; the curtain shown here
                            // is hidden again by the presenter's openDocument or
                            // onDocumentFailure.
                            if (document != null && document.getDocumentId() != null && !document.getDocumentId().isEmpty()) {
                                ((ZentaTraView) presenter.getView()).showCurtain(true);
                                ((ZentaTraInteractorInput) presenter.getInteractorInput()).loadDocument(document.getDocumentId(), document.isDowJones(), document.isHosted(), notification);
                            }
                        }
                    }
                });

                break;
            // The loading row has no data to bind.
            case 1:
                break;
            default:
                break;
        }
    }

    /**
     * Layouts are inflated without attaching to the parent, because RecyclerView attaches item
     * views itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v;
        switch (viewType) {
            case 1:
                v = ViewInflater.inflate(parent, R.layout.card_view_loading_cell, parent, false);
                return new LoadingViewHolder(v);

            default:

                v = ViewInflater.inflate(parent, R.layout.top_notifications_card_view, parent, false);
                return new NotificationViewHolder(v);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clear the used image
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder feedHolder = (NotificationViewHolder) holder;
            NoProgressNetworkImage networkImage = (NoProgressNetworkImage) feedHolder.imageView;
            if (networkImage != null) {
                networkImage.clearImage();
            }
        }
    }

}
