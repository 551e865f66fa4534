/*
 * RecyclerView adapter that lists notification subscriptions under a fixed title row. Position 0
 * is the title, and position n shows notifications[n - 1]. Each notification row shows its joined
 * keywords and an icon chosen by type. Its status depends on whether the explore notification
 * channel is enabled: if it is, the remaining time is shown; if not, the row is dimmed and an info
 * icon opens the system notification settings. When a listener is set, the delete icon opens a
 * confirmation whose buttons are a DeleteNotificationListener and a CancelClickListener. Drawables
 * and strings are loaded once in the constructor.
 */
package app.explore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.response.explore.Notification;

import java.lang.ref.WeakReference;
import java.util.List;

import app.categories.AppApplication;
import app.gui.GuiHelper;
import app.ui.ViewInflater;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed, not copied; getItemCount reads its size on each call, so it must not be
     * null.
     */
    public List<Notification> notifications;
    /**
     * When null, delete icons get no click handler. DeleteNotificationListener casts this to
     * ExploreFragment.NotificationDeleteHandler.
     */
    public NotificationListener listener;
    /**
     * Held weakly so the adapter does not keep the activity alive; click handlers do nothing once
     * it is gone.
     */
    public WeakReference<FragmentActivity> contextRef;

    public Drawable socialIcon;
    public Drawable broadcastIcon;
    public Drawable newsIcon;
    public Drawable searchIcon;
    /**
     * A format string filled with a number and then a unit text (hourText or minuteText).
     */
    public String subscriptionActiveText;
    public String minuteText;
    public String hourText;

    public NotificationsAdapter(List<Notification> list, FragmentActivity activity) {
        super();
        contextRef = new WeakReference<>(activity);
        notifications = list;
        newsIcon = AppApplication.instance.getResources().getDrawable(R.drawable.news_source);
        socialIcon = AppApplication.instance.getResources().getDrawable(R.drawable.social_source);
        broadcastIcon = AppApplication.instance.getResources().getDrawable(R.drawable.broadcast_source);
        searchIcon = AppApplication.instance.getResources().getDrawable(R.drawable.search_dark24px);
        subscriptionActiveText = AppApplication.getAppString(R.string.subscription_active_for);
        minuteText = AppApplication.getAppString(R.string.minute_abbreviation);
        hourText = AppApplication.getAppString(R.string.hour_abbreviation);
    }

    @Override
    public int getItemCount() {
        // The extra item is the title row, so an empty list still shows the title.
        return notifications.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 0:
                //no need to bind
                break;
            case 1:
                // Subtracts one to skip the title row at position 0.
                final Notification notification = notifications.get(position - 1);
                final NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;

                StringBuilder builder = new StringBuilder();
                int size = notification.getKeywords().size();
                // Keywords are joined with ", "; an empty keyword list leaves the text empty.
                if (size > 0) {
                    builder.append(notification.getKeywords().get(0));
                }
                for (int i = 1; i < size; i++) {
                    builder.append(", " + notification.getKeywords().get(i));
                }
                String searchTerms = builder.toString();
                notificationViewHolder.searchTermsText.setText(searchTerms);
                int imageAlpha = 255;
                if (GuiHelper.isNotificationChannelEnabled(AppApplication.getExploreNotifications())) {
                    notificationViewHolder.searchTermsText.setTextColor(GuiHelper.getColor(notificationViewHolder.statusText.getContext(),
                            R.color.explore_search_type));
                    notificationViewHolder.infoIcon.setVisibility(View.GONE);
                    TextView statusText = notificationViewHolder.statusText;
                    // Whole minutes left, truncated toward zero; an expired subscription gives
                    // zero or a negative value.
                    long diff = (notification.getExpiresTime() - System.currentTimeMillis()) / DateUtils.MINUTE_IN_MILLIS;
                    String statusStr;
                    // Sixty minutes or more are shown in hours, rounded half up: 89 minutes gives
                    // 1, and 90 gives 2. 1 to 59 minutes are shown as minutes, and anything else
                    // is shown as blank.
                    if (diff >= 60) {
                        long hours = diff / 60;
                        if (diff % 60 >= 30) {
                            hours++;
                        }
                        statusStr = String.format(subscriptionActiveText, hours, hourText);
                    } else if (diff > 0) {
                        statusStr = String.format(subscriptionActiveText, diff, minuteText);
                    } else {
                        statusStr = "";
                    }
                    statusText.setText(statusStr);
                    statusText.setTextColor(GuiHelper.getColor(statusText.getContext(),
                            R.color.black_54_fifty_four_percent_opacity));
                } else {
                    notificationViewHolder.searchTermsText.setTextColor(GuiHelper.getColor(notificationViewHolder.statusText.getContext(),
                            R.color.black_30_percent_opacity));
                    notificationViewHolder.infoIcon.setVisibility(View.VISIBLE);
                    TextView statusText = notificationViewHolder.statusText;
                    statusText.setText(statusText.getContext().getString(R.string.notifications_disabled));
                    statusText.setTextColor(GuiHelper.getColor(statusText.getContext(),
                            R.color.black_30_percent_opacity));
                    // The cast truncates to 117 out of 255, dimming the icon to match the
                    // greyed-out text.
                    imageAlpha = (int) 117.3F;
                }
                // Alpha and info-icon visibility are set on every bind because recycled holders
                // keep values from earlier rows.
                notificationViewHolder.searchTypeIcon.setImageAlpha(imageAlpha);
                // "all" and unknown types share the search icon. A null type would throw
                // NullPointerException in this string switch.
                switch (notification.getType()) {
                    case "social":
                        notificationViewHolder.searchTypeIcon.setImageDrawable(socialIcon);
                        break;
                    case "news":
                        notificationViewHolder.searchTypeIcon.setImageDrawable(newsIcon);
                        break;
                    case "broadcast":
                        notificationViewHolder.searchTypeIcon.setImageDrawable(broadcastIcon);
                        break;
                    case "all":
                    default:
                        notificationViewHolder.searchTypeIcon.setImageDrawable(searchIcon);
                        break;

                }
                // add listener for info button
                notificationViewHolder.infoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = contextRef.get();
                        if (context != null) {
                            GuiHelper.showConfirmDialog(context, null,
                                    AppApplication.getAppString(R.string.system_notifications_off_message),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                            int i) {
                                            // open the system notification settings
                                            GuiHelper.openNotificationSettings(AppApplication.getExploreNotifications());
                                        }
                                    }, null, true);
                        }
                    }
                });

                // Deletion is offered only when a listener is set, because the positive button's
                // handler needs it.
                if (listener != null) {
                    notificationViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Activity activity = contextRef.get();
                            if (activity != null) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                                builder1.setMessage(activity.getString(R.string.confirm_delete));
                                // Tapping outside or pressing back dismisses the confirmation
                                // without deleting.
                                builder1.setCancelable(true);
                                builder1.setPositiveButton(activity.getString(R.string.delete),
                                        new DeleteNotificationListener(NotificationsAdapter.this, notification));
                                builder1.setNegativeButton(activity.getString(R.string.cancel_upper_case),
                                        new CancelClickListener(NotificationsAdapter.this));
                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                            }
                        }
                    });
                }
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 gets a notification row, matching getItemViewType.
        switch (viewType) {
            case 0:
                View viewRowTitle = ViewInflater.inflate(parent, R.layout.explore_notifications_title_row, parent, false);
                return new NotificationTitleViewHolder(viewRowTitle);
            case 1:
            default:
                View viewRow = ViewInflater.inflate(parent, R.layout.explore_notification_row, parent, false);
                return new NotificationViewHolder(viewRow);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public static class NotificationTitleViewHolder extends RecyclerView.ViewHolder {

        public NotificationTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView searchTypeIcon;
        public TextView searchTermsText;
        public View infoIcon;
        public TextView statusText;
        public View deleteIcon;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            searchTypeIcon = (ImageView) itemView.findViewById(R.id.search_type);
            infoIcon = itemView.findViewById(R.id.information_icon);
            deleteIcon = itemView.findViewById(R.id.delete_notification);
            searchTermsText = (TextView) itemView.findViewById(R.id.search_terms);
            statusText = (TextView) itemView.findViewById(R.id.subscription_status_label);
        }
    }

    /**
     * A marker with no methods; DeleteNotificationListener depends on the concrete class behind
     * it.
     */
    public interface NotificationListener {

    }

}
