/*
 * Builds and posts a system notification from a push message's extras Bundle. Subclasses supply
 * the channel, source name, title, group and sub text through the abstract getters. show() reads
 * those values, sets up delete and tap intents that carry the extras, applies sound or group-alert
 * settings by mute state, and posts the result under notificationId. It then calls
 * onNotificationPosted with the same Notification, so a subclass can act on the group after this
 * notification has been posted.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import com.obmebex.mobile.R;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.service.MessagingService;
import com.obmebex.mobile.service.NotificationDeletingBroadcastReceiver;

import app.categories.AppApplication;
import app.categories.AppCache;
import app.gui.NotificationTokenManager;

public abstract class BaseNotification {
    public MessagingService service;
    public NotificationManager manager;
    /**
     * Passed to NotificationManager.notify, so posting again with the same id replaces the earlier
     * notification.
     */
    public int notificationId;
    /**
     * If this is null, show() builds nothing and posts only a notification already held in the
     * notification field.
     */
    public Bundle extras;
    public int accentColor;
    /**
     * Set by show() when extras is present; it stays null otherwise, and then nothing is posted.
     */
    public Notification notification;

    public BaseNotification(MessagingService service, NotificationManager manager, int notificationId, Bundle extras) {
        this.service = service;
        this.manager = manager;
        this.notificationId = notificationId;
        this.extras = extras;
        // Read once from resources here, and used for both the posted notification and any
        // subclass summary.
        this.accentColor = service.getResources().getColor(R.color.light_aqua);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void ensureChannel(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = AppApplication.instance.getSystemService(NotificationManager.class);
            NotificationChannel channel = nm.getNotificationChannel(channelId);
            if (channel != null) {
                return;
            }
            channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }
    }

    public abstract String getSourceName();

    /**
     * Called by show() only on API 26 and above, where the builder needs a channel id.
     */
    public abstract String getChannelId();

    /**
     * Used both as the collapsed content text and as the expanded big text.
     */
    public abstract String getTitle();

    /**
     * Becomes the group key; DocumentNotification also takes its summary id from it.
     */
    public abstract String getGroupName();

    /** @return keywords or null */
    public abstract String getSubText();

    public void show() {
        if (extras != null) {
            String title = getTitle();
            String groupName = getGroupName();
            String contentTitle = getSourceName();
            String keywords = getSubText();

            Notification.Builder notificationBuilder;
            // From API 26 a notification posted without a channel is not shown, so the
            // channel-aware builder is required there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new Notification.Builder(service, getChannelId());
            } else {
                notificationBuilder = new Notification.Builder(service);
            }
            PendingIntent intentOnCanceled = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent notificationDeleteIntent = new Intent(service, NotificationDeletingBroadcastReceiver.class);
                // Masking keeps the low 28 bits, so the code is never negative (at most 268435455)
                // and differs between notifications posted in different milliseconds.
                int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
                notificationDeleteIntent.putExtras(extras);
                intentOnCanceled = PendingIntent.getBroadcast(service, requestCode, notificationDeleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }
            if (intentOnCanceled != null) {
                notificationBuilder.setDeleteIntent(intentOnCanceled);
            }
            notificationBuilder
                    .setSmallIcon(R.drawable.ic_mw_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_launcher_round))
                    .setContentTitle(contentTitle)
                    .setStyle(new Notification.BigTextStyle().bigText(title))
                    .setContentText(title)
                    .setAutoCancel(true)
                    .setPriority(!AppCache.autoRefresh ? Notification.PRIORITY_HIGH : Notification.PRIORITY_DEFAULT)
                    .setGroup(groupName)
                    .setOnlyAlertOnce(false)
                    .setShowWhen(true)
                    .setColor(accentColor);

            Intent intent = new Intent(service, AuthenticationMediatorActivity.class);
            intent.putExtras(extras);
            // Intents that differ only in extras count as equal to PendingIntent. A unique action
            // per post stops the request-code-0 PendingIntent from reusing one with an earlier
            // message's extras.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent startActivityIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder.setContentIntent(startActivityIntent);

            if (keywords != null) {
                notificationBuilder.setSubText(keywords);
            }

            NotificationTokenManager manager = NotificationTokenManager.getInstance();
            // Sound is added only while not muted; from API 26 the channel decides the sound, so a
            // muted notification is silenced through its group.
            if (!manager.token.isCurrentlyMuted()) {
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
            }
            notification = notificationBuilder.build();
        }
        notification = notification;
        // The hook runs only after notify, so a subclass that counts the group sees this
        // notification already posted.
        if (notification != null) {
            manager.notify(notificationId, notification);
            onNotificationPosted(notification);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public abstract void onNotificationPosted(final Notification notification);
}
