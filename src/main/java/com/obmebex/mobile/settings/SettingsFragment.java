/*
 * Shows the account's company, email and app version, and keeps three notification status lines
 * (What's New reminders, inbox and events) in step with the server. onResume, and
 * setUserVisibleHint once the view exists, first render the summaries from AppCache and then
 * submit up to three requests. Each request field is non-null only while its request is in flight.
 * Responses come back through onRequestSuccess and onRequestFailure, matched by request name.
 * Success rebuilds the matching AppCache data and redraws that status line; failure clears the
 * field and shows a toast. Clicks open the settings screens, company switch, sign-out, privacy
 * policy or chat.
 */
package com.obmebex.mobile.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.PrivacyPolicyActivity;
import com.obmebex.mobile.activity.WhatsNewSettingsActivity;
import com.obmebex.mobile.model.EventNotificationSettings;
import com.obmebex.mobile.model.SearchSubscriptionItem;
import com.obmebex.mobile.model.WhatsNewReminderTime;
import com.obmebex.mobile.model.WhatsNewSettings;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.GetEventsNotificationSettingsRequest;
import com.obmebex.mobile.restful.request.SearchSubscriptionRequest;
import com.obmebex.mobile.restful.request.tagnotifications.ChangeTagSubscriptionItem;
import com.obmebex.mobile.restful.request.tagnotifications.TagSubscriptionRequest;
import com.obmebex.mobile.restful.response.GetEventsNotificationSettingsResponse;
import com.obmebex.mobile.restful.response.SearchSubscriptionResponse;
import com.obmebex.mobile.restful.response.tagnotifications.TagSubscriptionItem;
import com.obmebex.mobile.restful.response.tagnotifications.TagSubscriptionResponse;
import com.obmebex.mobile.settings.events.EventNotificationSettingsActivity;
import com.obmebex.mobile.settings.inbox.InboxNotificationActivity;
import com.obmebex.mobile.top_notifications.common.NotificationPermissions;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.AbstractSessionActivity;
import app.callback2.SignOutListener;
import app.categories.AppCache;
import app.gui.AuthPreferences;
import app.gui.GuiHelper;
import app.gui.IntentHelper;
import app.gui.NotificationTokenManager;
import app.gui.TimepointFormatter;

public class SettingsFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, RestfulResponseConsumer {
    /**
     * These view references are bound in onCreateView, and the update methods use them without
     * checking for null, so those methods must run only after the view has been created.
     */
    public LinearLayout whatsNewSummarySection;
    public TextView whatsNewSummaryStatus;
    public TextView inboxNotificationStatus;
    public LinearLayout eventSection;
    public TextView eventNotificationStatus;

    /**
     * submitSettingsRequests skips any request whose field is set, which stops duplicate
     * submissions; the response callbacks reset the field to null so the next refresh can submit
     * again.
     */
    public SearchSubscriptionRequest searchSubscriptionRequest = null;
    public TagSubscriptionRequest tagSubscriptionRequest = null;
    public GetEventsNotificationSettingsRequest eventsNotificationSettingsRequest = null;

    /**
     * Shows "off" while the notification token is paused; otherwise fills the inbox format string
     * with the count from AppCache.countStoredStrings(), so 3 stored entries give the "on" text
     * with 3.
     */
    public final void updateInboxNotificationStatus() {
        if (getActivity() == null) {
            // Not attached to an activity, string resources are unavailable
            return;
        }
        // The same paused flag also stops submitSettingsRequests from sending the search and tag
        // requests, so a paused token shows "off" without any refresh.
        if (NotificationTokenManager.getInstance().token.isPaused()) {
            inboxNotificationStatus.setText(getString(R.string.off));
        } else {
            inboxNotificationStatus.setText(getString(R.string.num_inbox_notifications_on,
                    AppCache.countStoredStrings()));
        }
    }

    /**
     * Counts the enabled entries in AppCache.eventSettings. With 4 entries of which 2 are enabled,
     * the line shows the event format string with 2; a null list or zero enabled entries shows
     * "off".
     */
    public final void updateEventNotificationStatus() {

        if (getActivity() == null) {
            // Not attached to an activity, string resources are unavailable
            return;
        }
        // Setting this to visible is needed because updateWhatsNewSummary hides the section when
        // notifications are disabled, and a later call must be able to show it again.
        eventSection.setVisibility(View.VISIBLE);

        int enabledNotificationsCount = 0;
        List<EventNotificationSettings> settingsList = AppCache.eventSettings;
        if (settingsList != null) {
            for (EventNotificationSettings settings : settingsList) {
                if (settings.isEnabled()) {
                    enabledNotificationsCount++;
                }
            }
            // A non-empty list with nothing enabled falls through to the "off" text below, the
            // same as a null list.
            if (enabledNotificationsCount > 0) {
                eventNotificationStatus.setText(
                        getString(R.string.num_event_notifications_on, enabledNotificationsCount));
                return;
            }
        }
        eventNotificationStatus.setText(getString(R.string.off));
    }


    /**
     * Cancels the pending events-settings request and clears its field, so the next
     * submitSettingsRequests creates a fresh one; the search and tag request fields are not
     * touched here.
     */
    @Override
    public void cancelRequest() {
        if (eventsNotificationSettingsRequest != null) {
            eventsNotificationSettingsRequest.cancelRequest();
            eventsNotificationSettingsRequest = null;
        }
    }

    /**
     * Dispatches on the clicked view's id. Company switch and sign-out go through instanceof
     * checks, so those clicks do nothing when the host activity does not implement the matching
     * type.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_section:
                if (getActivity() instanceof AbstractSessionActivity) {
                    ((AbstractSessionActivity) getActivity()).onSwitchCompany();
                }
                break;

            case R.id.privacy_policy_textview:
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
                break;

            case R.id.log_out_button:
                if (getActivity() instanceof SignOutListener) {
                    ((SignOutListener) getActivity()).actionSignOut();
                }
                break;

            case R.id.open_chat_textview:
                // The chat row is hidden when chat is disabled, but the check is repeated here
                // together with a signed-in user before the Intercom messenger is opened.
                if (IntentHelper.isChatEnabled() && AppCache.user != null) {
                    Intercom.client().displayMessenger();
                }
                break;

            case R.id.whats_new_summary_section:
                final Intent whatsNewSettingsActivity = new Intent(getActivity(), WhatsNewSettingsActivity.class);
                // The layout resource id is sent as an int extra under the key fragmentToLoad.
                whatsNewSettingsActivity.putExtra(
                        "fragmentToLoad",
                        R.layout.fragment_whatsnew_setup_notif);
                startActivity(whatsNewSettingsActivity);
                break;

            case R.id.inbox_section:
                Intent startInboxNotificationActivity = new Intent(getActivity(), InboxNotificationActivity.class);
                startActivity(startInboxNotificationActivity);
                break;

            case R.id.event_section:
                Intent startEventNotificationActivity = new Intent(getActivity(), EventNotificationSettingsActivity.class);
                startActivity(startEventNotificationActivity);
                break;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Reads AppCache.company and AppCache.user directly below, so both must already be set
        // when the view is created.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        whatsNewSummarySection = rootView.findViewById(R.id.whats_new_summary_section);
        whatsNewSummaryStatus = rootView.findViewById(R.id.whats_new_summary_status_textview);
        inboxNotificationStatus = rootView.findViewById(R.id.inbox_notification_status_textview);
        eventSection = rootView.findViewById(R.id.event_section);
        eventNotificationStatus = rootView.findViewById(R.id.event_notification_status_textview);

        whatsNewSummarySection.setOnClickListener(this);
        // Events are wired by id here; event_section is the same view held in eventSection.
        rootView.findViewById(R.id.inbox_section).setOnClickListener(this);
        rootView.findViewById(R.id.event_section).setOnClickListener(this);
        rootView.findViewById(R.id.company_section).setOnClickListener(this);
        final TextView companyTextview = rootView.findViewById(R.id.company_textview);
        companyTextview.setText(AppCache.company.getName());
        ((TextView) rootView.findViewById(R.id.user_email_textview)).setText(AppCache.user.getEmail());
        ((TextView) rootView.findViewById(R.id.version_textview)).setText(getString(R.string.settings_app_version,
                "4.7"));
        // The chat row is visible and clickable only when chat is enabled; otherwise it is removed
        // from the layout with GONE.
        if (IntentHelper.isChatEnabled()) {
            rootView.findViewById(R.id.open_chat_textview).setOnClickListener(this);
            rootView.findViewById(R.id.open_chat_textview).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.open_chat_textview).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.privacy_policy_textview).setOnClickListener(this);
        rootView.findViewById(R.id.log_out_button).setOnClickListener(this);

        // Only the email and version rows receive long-click handling.
        rootView.findViewById(R.id.user_email_textview).setOnLongClickListener(this);
        rootView.findViewById(R.id.version_textview).setOnLongClickListener(this);

        return rootView;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press for the email and version rows; any other id
        // returns false so normal handling continues.
        switch (view.getId()) {
            case R.id.user_email_textview:
                return true;
            case R.id.version_textview:
                if (getActivity() instanceof AbstractSessionActivity) {
                    final AbstractSessionActivity activity = (AbstractSessionActivity) getActivity();
                }
                return true;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onRequestFailure(String name, Object status) {
        // Events are matched by name ignoring case, while the tag and search names must match
        // exactly; any other name is ignored. Each branch clears its field so a later refresh can
        // retry.
        if (name.equalsIgnoreCase("Get Events Notification Settings")) {
            eventsNotificationSettingsRequest = null;
            Log.e("MW", "Error retrieving the Events Push Notification settings");
            GuiHelper.showLongToast(R.string.setting_change_failure);
        } else if ("TagSubscriptionRequest".equals(name)) {
            tagSubscriptionRequest = null;
            Log.e("Settings", "Error retrieving the Tag Subscription Notification settings");
            GuiHelper.showLongToast(R.string.setting_change_failure);
        } else if ("Search Subscriptions".equals(name)) {
            searchSubscriptionRequest = null;
            Log.e("Settings", "Error retrieving the Search Subscription Notification settings");
            GuiHelper.showLongToast(R.string.setting_change_failure);
        }
    }

    @Override
    public void onRequestSuccess(String name, Object entity) {
        // Each branch reads the response from its request field, so it relies on that field still
        // holding the request that produced this callback.
        if (name.equalsIgnoreCase("Get Events Notification Settings")) {
            // A missing deserialized body goes through the failure path, which clears the field
            // and shows the toast, so the cache is not overwritten with nothing.
            if (eventsNotificationSettingsRequest.getDeserializedResponse() == null) {
                onRequestFailure(name, entity);
                return;
            }
            List<EventNotificationSettings> eventNotificationSettings =
                    ((GetEventsNotificationSettingsResponse) eventsNotificationSettingsRequest.getDeserializedResponse()).
                            getEventsNotifications();
            // The whole cached list is replaced rather than merged, and then the event line is
            // redrawn from it.
            AppCache.eventSettings = eventNotificationSettings;
            eventsNotificationSettingsRequest = null;
            updateEventNotificationStatus();
        } else if ("TagSubscriptionRequest".equals(name)) {
            // The tag set is rebuilt only when the call succeeded functionally and returned a
            // list; otherwise the existing set is kept as it is.
            if (tagSubscriptionRequest.functionalSuccess() && (((TagSubscriptionResponse) tagSubscriptionRequest.getDeserializedResponse()).getTagSubscriptionItems()) != null) {
                List<TagSubscriptionItem> list = ((TagSubscriptionResponse) tagSubscriptionRequest.getDeserializedResponse()).getTagSubscriptionItems();
                // After clearing, toggled items are added and the others removed, in list order.
                // Items A (toggled) and B (not toggled) leave {A}; if A is listed toggled and then
                // untoggled, the later entry removes it.
                AppCache.stringSet.clear();
                for (TagSubscriptionItem item : list) {
                    ChangeTagSubscriptionItem changeTagSubscriptionItem = item;
                    if (changeTagSubscriptionItem.isToggle()) {
                        AppCache.addToStringSet(item.getTagId());
                    } else {
                        AppCache.removeFromStringSet(item.getTagId());
                    }
                }
            }
            // The field is cleared and the inbox line redrawn whether or not the set was rebuilt.
            tagSubscriptionRequest = null;
            updateInboxNotificationStatus();
        } else if ("Search Subscriptions".equals(name)) {
            // As with tags, the store is cleared and refilled only on functional success with a
            // non-null list, mapping each searchId to its subscriptionId.
            if (searchSubscriptionRequest.functionalSuccess() && (((SearchSubscriptionResponse) searchSubscriptionRequest.getDeserializedResponse()).getSearchList()) != null) {
                final List<SearchSubscriptionItem> list = ((SearchSubscriptionResponse) searchSubscriptionRequest.getDeserializedResponse()).getSearchList();
                AppCache.stringStore.clear();
                for (SearchSubscriptionItem item : list) {
                    AppCache.putStringValue(item.getSearchId(), item.getSubscriptionId());
                }
            }
            // Cleared on every outcome, so the next refresh can submit again.
            searchSubscriptionRequest = null;
            updateInboxNotificationStatus();
        }
    }

    /**
     * Both the notification center and the signals permissions must be on; either one alone counts
     * as disabled, which hides the event section and stops the events request.
     */
    public final boolean areNotificationsEnabled() {
        NotificationPermissions notificationPermissions = AuthPreferences.getNotificationPermissions();
        return notificationPermissions.isNotificationsCenterEnabled() && notificationPermissions.isSignalsEnabled();
    }

    /**
     * Recomputes all three status lines. When the What's New settings copy is missing or invalid,
     * that section is hidden but the inbox and event lines are still refreshed.
     */
    public final void updateWhatsNewSummary() {
        final WhatsNewSettings whatsNewSettingsCopy = AppCache.getWhatsNewSettingsCopy();
        if (whatsNewSettingsCopy == null || !whatsNewSettingsCopy.isValid()) {
            whatsNewSummarySection.setVisibility(View.GONE);
            updateInboxNotificationStatus();
            if (areNotificationsEnabled()) {
                updateEventNotificationStatus();
            } else {
                eventSection.setVisibility(View.GONE);
            }
            return;
        }
        whatsNewSummarySection.setVisibility(View.VISIBLE);

        // The text defaults to "on" and is made more specific only when the schedule has a shape
        // that one of the summary strings can describe.
        if (whatsNewSettingsCopy.getHasReminder()) {
            String reminderSummary = getString(R.string.on);

            final WhatsNewSettings whatsNewSettings = AppCache.getWhatsNewSettingsCopy();
            final List<WhatsNewReminderTime> remindersTimes = whatsNewSettings.getSchedule().getReminderTimes();
            final HashMap<String, Boolean> daysMap = whatsNewSettings.getSchedule().getDayMap();
            // Detailed text needs a day map and one or two reminder times; a schedule with three
            // times, or none, keeps the plain "on".
            if (daysMap != null && remindersTimes != null && remindersTimes.size() > 0 && remindersTimes.size() <= 2) {
                boolean allDaysAreSelected = false;
                boolean weekDaysAreSelected = false;
                int selectedDaysCount = 0;
                int selectedWeekDaysCount = 0;
                String firstTime = null;
                String secondTime = null;

                // Extract the selected days information
                for (Map.Entry<String, Boolean> entry : daysMap.entrySet()) {
                    // Counts all selected days, and separately those whose key is neither "sat"
                    // nor "sun".
                    if (entry.getValue().booleanValue()) {
                        ++selectedDaysCount;
                    }
                    if (entry.getValue().booleanValue() && !entry.getKey().equals("sat") && !entry.getKey().equals("sun")) {
                        ++selectedWeekDaysCount;
                    }
                }

                // Format the first, and optionally the second reminder time
                firstTime = TimepointFormatter.formatTime(remindersTimes.get(0).getHour(), remindersTimes.get(0).getMinute());
                // Only a schedule with exactly two times fills secondTime, which selects the
                // two-time variant of each string below.
                if (remindersTimes.size() == 2) {
                    secondTime = TimepointFormatter.formatTime(remindersTimes.get(1).getHour(), remindersTimes.get(1).getMinute());
                }
                // Mon–Fri selected gives 5 selected and 5 weekdays, so it counts as weekdays.
                // Mon–Sat gives 6 against 5, and Mon–Wed gives 3 against 3 but not 5; both fall to
                // the "other" strings. All 7 counts as every day.
                if (selectedDaysCount == 7) {
                    allDaysAreSelected = true;
                } else {
                    weekDaysAreSelected = selectedDaysCount == selectedWeekDaysCount;
                    weekDaysAreSelected = weekDaysAreSelected && selectedWeekDaysCount == 5;
                }
                if (allDaysAreSelected) {
                    // All days are enabled, that means we should not output the day-narrowing
                    if (secondTime != null) {
                        reminderSummary = getString(
                                R.string.settings_whats_new_summary_all_days_selected_two_times,
                                firstTime,
                                secondTime);
                    } else if (firstTime != null) {
                        reminderSummary = getString(R.string.settings_whats_new_summary_all_days_selected_one_time, firstTime);
                    }
                } else if (weekDaysAreSelected) {
                    // Exactly the five weekdays are selected
                    if (secondTime != null) {
                        reminderSummary = getString(
                                R.string.settings_whats_new_summary_week_days_selected_two_times,
                                firstTime,
                                secondTime);
                    } else if (firstTime != null) {
                        reminderSummary = getString(R.string.settings_whats_new_summary_week_days_selected_one_time, firstTime);
                    }
                } else {
                    if (secondTime != null) {
                        reminderSummary = getString(
                                R.string.settings_whats_new_summary_week_days_selected_other_times,
                                firstTime,
                                secondTime);
                    } else if (firstTime != null) {
                        reminderSummary = getString(R.string.settings_whats_new_summary_week_days_selected_other_time, firstTime);
                    }
                }
            }

            // Shows either the default "on" or the detailed summary built above.
            whatsNewSummaryStatus.setText(reminderSummary);
        } else {
            whatsNewSummaryStatus.setText(R.string.off);
        }
        // Runs on the valid-settings path as well, so the inbox and event lines are redrawn on
        // every call.
        updateInboxNotificationStatus();
        if (areNotificationsEnabled()) {
            updateEventNotificationStatus();
        } else {
            eventSection.setVisibility(View.GONE);
        }
    }

    /**
     * Draws from cached data right away and then asks the server for fresh data; the callbacks
     * redraw the lines when the responses arrive.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateWhatsNewSummary();
        submitSettingsRequests();
    }

    /**
     * Search and tag subscriptions are fetched only while the notification token is not paused,
     * and event settings only while notifications are enabled. The null checks keep at most one
     * request of each kind in flight.
     */
    public final void submitSettingsRequests() {
        if (!NotificationTokenManager.getInstance().token.isPaused()) {
            if (searchSubscriptionRequest == null) {
                // The search request is given the mobile BFF domain and the notifications service
                // path; the tag and events requests take only this fragment as their callback
                // target.
                searchSubscriptionRequest = new SearchSubscriptionRequest(this, ConstantsHelper.DOMAIN_MOBILE_BFF,
                        "mobile-bff/notificationsService/v1");
                searchSubscriptionRequest.submit();
            }
            if (tagSubscriptionRequest == null) {
                tagSubscriptionRequest = new TagSubscriptionRequest(this);
                tagSubscriptionRequest.submit();
            }
        }

        if (areNotificationsEnabled() && eventsNotificationSettingsRequest == null) {
            eventsNotificationSettingsRequest = new GetEventsNotificationSettingsRequest(this);
            eventsNotificationSettingsRequest.submit();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before onCreateView, when the view fields are still null, so the
        // refresh runs only once a view exists.
        if (isVisibleToUser && getView() != null) {
            updateWhatsNewSummary();
            submitSettingsRequests();
        }
        // The superclass call is made after the refresh, whichever way the visibility check went.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
