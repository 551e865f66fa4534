/*
 * Shows inbox notification subscriptions with a master switch that pauses or resumes the push
 * token. onCreate connects InboxNotificationViewBridge, InboxNotificationPresenter and a
 * WeakActivityCloser, starts the refresh spinner and requests subscriptions. showSubscriptions or
 * onRequestFailure stops the spinner. The switch handler first checks the system notification
 * channel, then sets the token's pause flag and syncs it. If the sync fails it forces the switch
 * off and may offer the Google Play Services resolution dialog. updateToggle flips one
 * subscription by id and redraws the list.
 */
package com.obmebex.mobile.settings.inbox;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.NotificationSubscription;

import app.auth.AbstractSessionActivity;
import app.categories.AppApplication;
import app.feed.NotificationAdapter;
import app.gui.AuthPreferences;
import app.gui.GuiHelper;
import app.gui.NotificationTokenManager;
import inbox.notification.ActivityCloser;
import inbox.notification.InboxNotificationView;
import inbox.notification.InboxNotificationContract;
import inbox.notification.InboxNotificationPresenter;
import inbox.notification.InboxNotificationViewBridge;
import inbox.notification.WeakActivityCloser;
import app.document.WeakPresenterHolder;
import app.sorting.NamedItem;

import java.util.ArrayList;
import java.util.List;

public class InboxNotificationActivity extends AbstractSessionActivity implements
        InboxNotificationView,
        NotificationAdapter.NotificationListener,
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Final and shared with adapter.items, so updates happen in place.
     */
    public final List<NamedItem> subscriptions = new ArrayList<>();

    public InboxNotificationViewBridge presenter;

    public TextView toolbarTitle;
    public NotificationAdapter adapter;
    public Switch notificationsSwitch;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inbox_notification_settings);

        final WeakActivityCloser router = new WeakActivityCloser(this);
        presenter = new InboxNotificationViewBridge();
        final InboxNotificationPresenter interactor = new InboxNotificationPresenter();
        presenter.setRouter(router);
        presenter.setInteractor(interactor);
        interactor.setPresenter(presenter);
        presenter.attachView(this);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_text);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.settings_inbox_section);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.subscriptions_recyclerview);
        notificationsSwitch = (Switch) findViewById(R.id.enable_notifications_switch);

        boolean isNotificationActive = !NotificationTokenManager.getInstance().token.isPaused();
        notificationsSwitch.setChecked(isNotificationActive);

        notificationsSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);

        adapter = new NotificationAdapter(this);
        // Rows are shown enabled or disabled according to the master switch.
        adapter.enabled = notificationsSwitch.isChecked();
        adapter.items = subscriptions;
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is disabled, but the spinner still indicates the initial load until a
        // result or failure arrives.
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(true);

        if (presenter.getInteractorInput() != null) {
            ((InboxNotificationContract) presenter.getInteractorInput()).loadSubscriptions();
        }
    }

    /**
     * Nothing is cancelled here; the spinner is stopped only by showSubscriptions or
     * onRequestFailure.
     */
    @Override
    public void cancelRequest() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    // NOTIFICATION SETTINGS TOGGLE
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Turning on while the system channel is off shows the settings prompt and reverts the
        // switch. That setChecked(false) re-enters this method with isChecked false, which then
        // pauses the token.
        if (!GuiHelper.isNotificationChannelEnabled(AppApplication.getInstantNotifications()) && isChecked) {
            GuiHelper.showConfirmDialog(this, null, getString(R.string.system_notifications_off_message), (dialog, which) -> GuiHelper.openNotificationSettings(AppApplication.getInstantNotifications()), null, true);
            notificationsSwitch.setChecked(false);
            return;
        }

        // Reached by every toggle that passes the channel check.
        AuthPreferences.setShowOnboarding(false);
        NotificationTokenManager notificationManager = NotificationTokenManager.getInstance();
        // The pause flag is the inverse of the switch, so switching on resumes the token.
        notificationManager.token.setPaused(!isChecked);
        boolean isSuccess = notificationManager.syncToken();

        // Check for Google Play Services and showing error dialog
        if (!isSuccess) {
            // When isChecked was true, this re-enters onCheckedChanged with false. A setChecked
            // with an unchanged value does not fire the listener.
            notificationsSwitch.setChecked(false);
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(AppApplication.instance);
            // The resolution dialog is offered only for a user-resolvable Play Services error;
            // other errors only leave the switch off.
            if (errorCode != ConnectionResult.SUCCESS && googleApiAvailability.isUserResolvableError(errorCode)) {
                // 9000 is the request code of the resolution dialog
                googleApiAvailability.getErrorDialog(this, errorCode, 9000, null).show();
            }
        } else {
            // The value matches the current state here, so this call fires no listener.
            notificationsSwitch.setChecked(isChecked);
        }

        if (adapter != null) {
            // Rows follow the value passed to this call.
            adapter.enabled = isChecked;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showSubscriptions(List<NamedItem> items) {
        subscriptions.clear();
        subscriptions.addAll(items);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFailure(String method, Object error) {

        // The spinner is stopped before any early return, so every failure ends the loading state.
        refreshLayout.setRefreshing(false);

        // do not show any errors if we are not on the current gui context
        if (getGuiContext() == null) {
            return;
        }

        // When showNetworkFailure has displayed something, no toast is added.
        boolean isShown = GuiHelper.showNetworkFailure(error, this, null);
        if (isShown) {
            return;
        }

    	// failures of saving a subscription are not shown to the user
    	if (!"Save Search Subscription".equals(method)) {
            GuiHelper.showToast(R.string.server_error);
    	}
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            if (presenter != null && presenter.getRouter() != null) {
                ((ActivityCloser) presenter.getRouter()).close();
            }
        }
    }

    @Override
    public void updateToggle(String itemId, boolean enabled) {

        // Only NotificationSubscription items are compared, and the loop stops at the first id
        // match.
        for (NamedItem item : subscriptions) {
            if (item instanceof NotificationSubscription && item.getId().equals(itemId)) {
                ((NotificationSubscription) item).setNotificationOn(enabled);
                break;
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
