/*
 * Turns Firebase Cloud Messaging data pushes into Android notifications and keeps the messaging
 * token current. Each incoming message is either handed to the Intercom push client or converted
 * into a Bundle of extras according to its notification_type and operation. A push with no usable
 * type and operation yields no bundle, so it is only logged to analytics and dropped. A resolved
 * bundle becomes a local notification on a per-kind channel, posted here or by EventNotification
 * or DocumentNotification. Notifications from one group get a summary once several are showing.
 * Token refreshes go to Intercom, are stored locally and are synced to the server when a user is
 * loaded.
 */
package com.obmebex.mobile.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obmebex.mobile.R;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
import com.obmebex.mobile.model.enumerators.PushNotification;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import app.notify.DocumentNotification;
import app.notify.EventNotification;

import app.categories.AppApplication;
import app.categories.AppCache;

import app.gui.NotificationUtils;
import app.gui.NotificationTokenManager;
import app.gui.AuthPreferences;

import app.analytics2.AnalyticsTracker;

/**
 * Runs as the app's Firebase messaging service; onMessageReceived and onNewToken are invoked by
 * the Firebase library, not by app code.
 */
public class MessagingService extends FirebaseMessagingService {
    /**
     * Assigned on each non-Intercom message before use and shared with the notification helpers,
     * so it is null until the first such message arrives.
     */
    public NotificationManager notificationManager;
    public final IntercomPushClient intercomPushClient = new IntercomPushClient();
    /**
     * Static, so ids keep climbing across service instances within one process and restart at 0
     * when the process does; it is pre-incremented before each post, so the first id handed out is
     * 1.
     */
    public static int notificationCounter = 0;
    /**
     * Static and idempotent: it returns early when the channel exists, so an existing channel's
     * importance is never changed here, and below Android O the whole body is skipped.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void ensureNotificationChannel(String channelId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager notificationManager = AppApplication.instance.getSystemService(NotificationManager.class);
            // The channel id doubles as the user-visible channel name.
            String channelName = channelId;

            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if(channel != null) return;

            channel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a data map are ignored entirely, including for analytics.
        if(remoteMessage == null || remoteMessage.getData() == null) {
            return;
        }

        // Intercom pushes are delegated in full; they are neither logged to analytics nor turned
        // into a notification by the code below.
        if (intercomPushClient.isIntercomPush(remoteMessage.getData())) {
            intercomPushClient.handlePush(getApplication(), remoteMessage.getData());
        } else {

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Map<String, String> data = remoteMessage.getData();
            // The message id is taken from the intent extras in order: google.message_id, then
            // message_id, then a random UUID, so the bundle always carries a non-null id.
            String messageId = remoteMessage.toIntent().getStringExtra("google.message_id");
            if (messageId == null) {
                messageId = remoteMessage.toIntent().getStringExtra("message_id");
            }
            if (messageId == null) {
                messageId = UUID.randomUUID().toString();
            }

            Bundle bundle = null;
            String pushType = data.get("notification_type");
            String operation = data.get("operation");
            // Tag pushes may omit operation; they are treated as open_doc so they can still reach
            // the instant/tag branch.
            if(operation==null && "tag".equals(pushType)){
                operation = "open_doc";
            }

            // If either field is missing, bundle stays null, and after the analytics log below the
            // method returns without notifying.
            if(pushType != null && operation != null) {
                switch (pushType) {
                    case "explore":
                        if (Objects.equals(operation, "open_doc")) {
                            bundle = new Bundle();
                            bundle.putString("google.message_id", messageId);
                            bundle.putString("notification_type", pushType);
                            bundle.putString("operation", operation);
                            bundle.putString("company_id", data.get("company_id"));

                            bundle.putString("doc_id", data.get("doc_id"));
                            bundle.putString("publish_date", data.get("publish_date"));

                            bundle.putString("document_title", data.get("document_title"));
                            bundle.putString("keywords", data.get("keywords"));

                            // The explore group key is the subscription id, so explore pushes for
                            // the same subscription share a group.
                            bundle.putString("group_id", data.get("subscriptionId"));
                            bundle.putString("source_name", data.get("source_name"));
                            bundle.putString("company_country", data.get("company_country"));
                            bundle.putString("subscriptionId", data.get("subscriptionId"));
                            bundle.putString("user_id", data.get("user_id"));
                        }
                        break;
                    case "whats_new":
                        if (Objects.equals(operation, "documents")) {
                            bundle = new Bundle();
                            bundle.putString("google.message_id", messageId);
                            bundle.putString("notification_type", pushType);
                            bundle.putString("operation", operation);
                            bundle.putString("company_id", data.get("company_id"));
                            // Every whats_new notification uses the fixed group "2147483647", so
                            // all of them stack in one group; the summary title check further down
                            // compares against the same text.
                            bundle.putString("group_id", "" + (Integer.MAX_VALUE));
                            bundle.putString("document_count", data.get("document_count"));
                            bundle.putString("wn_message", data.get("wn_message"));
                        }

                        break;
                    case "instant":
                    case "tag":
                        // A push whose operation is not open_doc falls through with bundle still
                        // null.
                        if (operation.equals("open_doc")) {
                            String searchId = data.get("search_id");
                            String searchName = null;
                            if (searchId == null) {
                                // no search_id: fall back to the tag fields
                                searchId = data.get("tag_id");
                                searchName = data.get("tag_name");
                                if (searchId == null || searchId.isEmpty() || searchName == null || searchName.isEmpty()) {
                                    Log.e("MW", "createFCMBundleFromNotification bad tag");
                                    break;
                                }
                            } else if (searchId.isEmpty() || (searchName = data.get("search_name")) == null || searchName.isEmpty()) {
                                Log.e("MW", "createFCMBundleFromNotification bad search");
                                break;
                            }

                            bundle = new Bundle();
                            bundle.putString("google.message_id", messageId);
                            bundle.putString("notification_type", pushType);
                            bundle.putString("operation", operation);

                            bundle.putString("company_id", data.get("company_id"));

                            bundle.putString("doc_id", data.get("doc_id"));
                            // Unlike explore and signals, publish_date is only copied when
                            // present, so the key is absent rather than null-valued.
                            String publishDate = data.get("publish_date");
                            if(publishDate != null) {
                                bundle.putString("publish_date", publishDate);
                            }

                            bundle.putString("search_id", searchId);
                            // The search or tag id becomes the group key, so notifications for one
                            // saved search or tag are grouped together.
                            bundle.putString("group_id", searchId);
                            bundle.putString("search_name", searchName);
                            bundle.putString("document_title", data.get("document_title"));
                        }

                        break;
                    case "signals":
                        if (Objects.equals(operation, "open_doc")) {
                            bundle = new Bundle();
                            bundle.putString("google.message_id", messageId);
                            bundle.putString("notification_type", pushType);
                            bundle.putString("document_title", data.get("document_title"));
                            bundle.putString("subscriptionId", data.get("subscriptionId"));
                            bundle.putString("company_id", data.get("company_id"));
                            bundle.putString("keywords", data.get("keywords"));
                            bundle.putString("user_id", data.get("user_id"));
                            bundle.putString("company_country", data.get("company_country"));

                            bundle.putString("doc_id", data.get("doc_id"));
                            bundle.putString("publish_date", data.get("publish_date"));

                            bundle.putString("operation", operation);

                            bundle.putString("source_name", data.get("source_name"));

                            bundle.putString("event_type", data.get("event_type"));
                            bundle.putString("event_text", data.get("event_text"));
                        }
                        break;
                }
            }

            // The receive event is logged for every non-Intercom message, including those that
            // produce no bundle, but only when createForegroundBundle returns a bundle.
            Bundle foregroundBundle = AnalyticsTracker.createForegroundBundle();
            // Log the received notification to Firebase Analytics
            if (foregroundBundle != null) {
                FirebaseAnalytics.getInstance(AppApplication.instance).logEvent("notification_receive_custom", foregroundBundle);
            }

            if (null == bundle) {
                return;
            }

            // Every bundle built above carries notification_type and operation, so pushNotification
            // is never left INVALID past this point.
            PushNotification pushNotification = PushNotification.INVALID;

            String notification_type = bundle.getString("notification_type");
            String operation2 = bundle.getString("operation");
            if(notification_type != null && operation2 != null) {
                // Any type other than explore, signals or whats_new, which here means instant or
                // tag, maps to INSTANT.
                switch (notification_type) {

                    case "explore":
                        pushNotification = PushNotification.EXPLORE;
                        break;
                    case "signals":
                        pushNotification = PushNotification.SIGNALS;
                        break;
                    case "whats_new":
                        pushNotification = PushNotification.WHATS_NEW;
                        break;
                    default:
                        pushNotification = PushNotification.INSTANT;
                        break;
                }
            }

            switch (pushNotification) {
                default:
                    // The mute state comes from NotificationTokenManager's token object and
                    // decides below whether the notification plays a sound.
                    boolean isMute = NotificationTokenManager.getInstance().token.isCurrentlyMuted();

                    PendingIntent pendingIntent;
                    PendingIntent deleteNotification = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Intent deleteIntent = new Intent(this, NotificationDeletingBroadcastReceiver.class);
                        // The mask keeps the low 28 bits of the clock, giving a non-negative
                        // request code that differs between pushes, so Android creates a separate
                        // PendingIntent instead of reusing an earlier one whose extras would be
                        // stale.
                        int notificationID = (int) (System.currentTimeMillis() & 0xfffffff);
                        // The receiver gets the same extras as the tap intent, so a dismissal
                        // reports the same push that a tap would open.
                        deleteIntent.putExtras(bundle);
                        deleteNotification = PendingIntent.getBroadcast(this, notificationID, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    }

                    Intent intent = new Intent(this, AuthenticationMediatorActivity.class);

                    intent.putExtras(bundle);
                    // The content intent uses request code 0, so a unique timestamp action is what
                    // keeps each PendingIntent distinct; without it, a later tap intent could
                    // match an earlier one.
                    intent.setAction(Long.toString(System.currentTimeMillis()));

                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    String notification_type2 = bundle.getString("notification_type");
                    String operation3 = bundle.getString("operation");
                    // Only instant, tag and whats_new bundles reach this branch, so pushNotification2
                    // ends up INSTANT or WHATS_NEW.
                    PushNotification pushNotification2 = pushNotification;
                    if(notification_type2 != null && operation3 != null) {
                        switch (notification_type2) {
                            case "signals":
                                pushNotification2 = PushNotification.SIGNALS;
                                break;
                            case "whats_new":
                                pushNotification2 = PushNotification.WHATS_NEW;
                                break;
                            default:
                                pushNotification2 = PushNotification.INSTANT;
                                break;
                        }
                    }
                    String channelId;
                    // Java matches case labels whatever their order, so the leading default still
                    // only covers values other than WHATS_NEW and SIGNALS; here that means
                    // INSTANT.
                    switch (pushNotification2) {
                        default: channelId = AppApplication.getInstantNotifications();
                            ensureNotificationChannel(channelId);
                            break;
                        case WHATS_NEW: channelId = AppApplication.getWnNotifications();
                            ensureNotificationChannel(channelId);
                            break;
                        case SIGNALS: channelId = AppApplication.getEventsNotifications();
                            ensureNotificationChannel(channelId);
                            break;
                    }

                    String messageBody;
                    switch (pushNotification2) {
                        default:
                            messageBody = getString(R.string.app_name);
                            break;
                        case WHATS_NEW:
                            // For a whats_new bundle the operation is always "documents", so the
                            // body is the server-sent wn_message.
                            if (operation3.equals("documents")) {
                                messageBody = bundle.getString("wn_message");
                            } else {
                                messageBody = getString(R.string.app_name);
                            }

                            break;
                        case INSTANT:
                            String name = "";
                            // Example: search_name "Acme" and document_title "Q3 report" give the
                            // body "Acme: Q3 report" before Android N and just "Q3 report" on N
                            // and later, where "Acme" is used as the title instead.
                            if (operation3.equals("open_doc")) {
                                Object objDocTitle = bundle.get("document_title");
                                String searchName = null;
                                // before Android N the search name is prefixed to the body instead of shown as title
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    if (null != (searchName = (String) bundle.get("search_name"))) {
                                        if (!searchName.isEmpty()) {
                                            name = searchName + ": ";
                                        }
                                    }
                                }
                                // A missing title gives just the prefix, or an empty body when
                                // there is no prefix either.
                                messageBody = name + ((objDocTitle != null) ? (String) objDocTitle : "");
                            } else {
                                messageBody = getString(R.string.app_name);
                            }
                            break;
                    }
                    // The group key set earlier: the search or tag id for instant pushes,
                    // "2147483647" for whats_new. It drives both stacking and the summary id
                    // below.
                    final String groupId = bundle.getString("group_id");
                    String title;
                    // On N and later instant notifications are titled with the search or tag name,
                    // and whats_new with the app name; earlier versions always use the app name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (pushNotification2.equals(PushNotification.WHATS_NEW)) {
                            title = AppApplication.getAppString(R.string.app_name);
                        } else {
                            title = bundle.getString("search_name");
                        }
                    } else {
                        title = AppApplication.getAppString(R.string.app_name);

                    }

                    Notification.Builder notificationBuilder;

                    // From O onward a notification must name a channel, which
                    // ensureNotificationChannel created above; older versions use the channel-less
                    // constructor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder = new Notification.Builder(this, channelId);
                    } else {
                        notificationBuilder = new Notification.Builder(this);
                    }

                    if(deleteNotification != null){
                        notificationBuilder.setDeleteIntent(deleteNotification);
                    }

                    notificationBuilder.setSmallIcon(R.drawable.ic_mw_notification)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                    R.drawable.ic_launcher_round))
                            .setContentTitle(title)
                            .setStyle(new Notification.BigTextStyle().bigText(messageBody))
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setPriority(AppCache.autoRefresh ? Notification.PRIORITY_DEFAULT : Notification.PRIORITY_HIGH)
                            .setGroup(groupId)
                            .setOnlyAlertOnce(false)
                            .setContentIntent(pendingIntent);
                    if (!isMute) {
                        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On O and later the channel decides the sound, so a muted child is silenced through its group.
                        notificationBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
                    }
                    android.app.Notification notification = notificationBuilder.build();

                    if (notification != null) {
                        // The pre-incremented counter gives each posted notification a new id, so
                        // pushes never replace one another.
                        this.notificationManager.notify(++notificationCounter, notification);

                        // The summary text is read from the raw message data, not the bundle; a
                        // tag push without search_name falls back to the localized tag label.
                        String pub_title = remoteMessage.getData().get("search_name");
                        if (pub_title == null && "tag".equals(remoteMessage.getData().get("notification_type"))) {
                            pub_title = AppApplication.getAppString(R.string.tag);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            boolean show_parent_summary;
                            // The summary's id is derived from the group string, so later
                            // summaries for the same group replace the earlier one instead of
                            // stacking.
                            int parentGroupId = notification.getGroup().hashCode();
                            {
                                // The count comes from NotificationUtils for the group just posted
                                // to; a summary is posted only when it is 2 or more.
                                int group_counter = NotificationUtils.countGroupNotifications(this.notificationManager, notification.getGroup());
                                show_parent_summary = (1 < group_counter);

                                // Whats_new pushes carry no search_name, so they end up with the
                                // What's New tab label as the summary text.
                                if (pub_title == null || pub_title.equals(Integer.toString(Integer.MAX_VALUE))) {
                                    pub_title = AppApplication.getAppString(R.string.tab_one_whats_new);
                                }
                            }

                            //don't show group in case of a single notification
                            if (show_parent_summary) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // The summary is posted on the child's channel so it shares
                                    // that channel's settings.
                                    notificationBuilder = new Notification.Builder(this, notification.getChannelId());
                                    if (isMute) {
                                        // Together with GROUP_ALERT_SUMMARY on the muted child,
                                        // this makes neither the summary nor the child alert.
                                        notificationBuilder.setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN);
                                    }
                                } else {
                                    notificationBuilder = new Notification.Builder(this);
                                }
                                notificationBuilder.setSmallIcon(R.drawable.ic_mw_notification)
                                        .setStyle(new Notification.BigTextStyle()
                                                .setSummaryText(pub_title))
                                        .setGroup(notification.getGroup())
                                        .setGroupSummary(true)
                                        .build();

                                // The summary is built again here with setGroupSummary(true) and
                                // posted under the group-derived id.
                                this.notificationManager.notify(parentGroupId, notificationBuilder.build());
                            }
                        }
                    }

                    break;
                case SIGNALS:
                    // Signals and explore pushes are shown by dedicated helper classes, which
                    // receive the shared manager and the next counter id.
                    new EventNotification(this, notificationManager, ++notificationCounter, bundle).show();
                    break;
                case EXPLORE:
                    new DocumentNotification(this, notificationManager, ++notificationCounter, bundle).show();
                    break;
            }
        }
    }

    /**
     * Holds "2147483647", the same text used as the whats_new group id.
     */
    public static final String maxIntString = String.valueOf(Integer.MAX_VALUE);

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Intercom gets every new token, even one identical to the stored token.
        intercomPushClient.sendTokenToIntercom(getApplication(), token);
        // The previous token is read from the AuthenticationMediatorActivity preferences, with ""
        // when none is stored yet.
        String oldToken = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity",
                Context.MODE_PRIVATE).getString("fcmToken", "");
        if (!token.equals(oldToken)) {
            // A replaced token is kept under deleteFCMToken; on the first install the stored value
            // is empty, so nothing is recorded.
            if (!oldToken.isEmpty()) {
                SharedPreferences.Editor editor = AppApplication.instance.getSharedPreferences("AuthenticationMediatorActivity",
                        Context.MODE_PRIVATE).edit();
                editor.putString("deleteFCMToken", oldToken);
                editor.apply();
            }

            // This runs only when the token actually changed; an unchanged token leaves local
            // state and the server untouched.
            AuthPreferences.saveFcmToken(token);

            NotificationTokenManager.getInstance().token.setFromServer(true);

            // Sync with the server only when a user is loaded
            if (AppCache.user != null) {
                NotificationTokenManager.getInstance().syncToken();
            }
        }

    }
}
