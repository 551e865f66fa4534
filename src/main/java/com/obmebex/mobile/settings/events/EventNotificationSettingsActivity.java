/*
 * Shows per-event notification settings under a master switch, and sends master-switch changes to
 * the model. onCreate connects a presenter, model and navigator, binds the adapter to the shared
 * settingsList and asks the model to load. Loaded data comes back through showSettings, which sets
 * the switch from the items and refills settingsList in place. Turning the switch off disables
 * every item locally before the whole list goes to updateSettings, and showUpdatedSettings copies
 * enabled flags back by signal id. On each resume the model is asked whether notifications can be
 * managed, and setLoading prompts the user when they cannot.
 */
package com.obmebex.mobile.settings.events;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.EventNotificationSettings;

import app.categories.AppApplication;
import inbox.notification.ActivityCloser;
import app.settings.events.EventNotificationSettingsModel;
import app.settings.events.EventNotificationSettingsModelCallback;
import app.settings.events.EventNotificationSettingsModelContract;
import app.settings.events.EventNotificationSettingsNavigator;
import app.settings.events.EventNotificationSettingsPresenter;
import app.settings.events.EventNotificationSettingsView;
import app.feed.EventNotificationAdapter;
import app.gui.GuiHelper;
import app.gui.NotificationTokenManager;
import app.document.WeakPresenterHolder;
import app.ui2.BaseToolbarActivity;

import java.util.ArrayList;
import java.util.List;

public class EventNotificationSettingsActivity extends BaseToolbarActivity implements EventNotificationSettingsView, EventNotificationAdapter.EventListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public EventNotificationSettingsPresenter presenter;

    public List<EventNotificationSettings> settingsList = new ArrayList<>();

    public TextView toolbarTitle;
    public Switch notificationsSwitch;
    public RecyclerView recyclerView;
    public EventNotificationAdapter adapter;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only reacts while the switch is being pressed, so setChecked calls made from code
        // (onCreate, updateMasterSwitch) normally do not send an update.
        if (buttonView.isPressed() && adapter != null) {
            if (!isChecked) {
                // Disable all subscriptions when main switch is set to off
                for (EventNotificationSettings item : settingsList) {
                    // Each item is changed at most one way: enabled items are switched off, and
                    // already-disabled items lacking a subscription id get a non-null one.
                    if (item.isEnabled()) {
                        item.setEnabled(false);
                    } else if (item.getSubscriptionId() == null) {
                        item.setSubscriptionId("");
                    }
                }
            }
            // Runs when switching on too, even though no item changed then.
            adapter.notifyDataSetChanged();
            // The second argument is true only when switching off; switching on sends the
            // unchanged list with false.
            if (presenter != null && presenter.getInteractorInput() != null) {
                ((EventNotificationSettingsModelContract) presenter.getInteractorInput()).updateSettings(settingsList, !isChecked);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            if (presenter != null && presenter.getRouter() != null) {
                ((ActivityCloser) presenter.getRouter()).close();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_right_to_left_enter, R.anim.no_anim);

        setContentView(R.layout.activity_event_notification_settings);

        // The presenter holds the model and navigator, and the model gets a back reference; the
        // view is attached last, once all links exist.
        presenter = new EventNotificationSettingsPresenter();
        EventNotificationSettingsNavigator router = new EventNotificationSettingsNavigator(this);
        EventNotificationSettingsModel interactor = new EventNotificationSettingsModel();
        interactor.setPresenter(presenter);
        presenter.setInteractor(interactor);
        presenter.setRouter(router);
        presenter.attachView(this);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_text);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(R.string.settings_event_section);
        recyclerView = (RecyclerView) findViewById(R.id.subscriptions_recyclerview);
        notificationsSwitch = (Switch) findViewById(R.id.enable_notifications_switch);

        // Initial state comes from the push token's pause flag; updateMasterSwitch overwrites it
        // once settings load.
        notificationsSwitch.setChecked(!NotificationTokenManager.getInstance().token.isPaused());
        // The listener is set after the initial setChecked, so that call cannot reach
        // onCheckedChanged.
        notificationsSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);

        adapter = new EventNotificationAdapter(this);
        // The adapter shares this list object, which is why showSettings uses clear and addAll
        // instead of assigning a new list.
        adapter.settings = settingsList;
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Loading starts only after the adapter is attached, so showSettings always has an adapter
        // to notify.
        if (presenter.getInteractorInput() != null) {
            ((EventNotificationSettingsModelContract) presenter.getInteractorInput()).loadSettings();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // re-check whether system notifications are enabled and warn the user if not
        if (presenter.getInteractorInput() != null) {
            // The canManage result is kept on the presenter and passed to setLoading, which shows
            // the warning only when it is false.
            presenter.loaded = presenter.getInteractorInput().canManage();
            if (presenter.getView() != null) {
                presenter.getView().setLoading(presenter.loaded);
            }
        }
    }

    @Override
    public void onRequestFailure(String method, Object error) {

        // A toast is shown only when showNetworkFailure reports that it displayed nothing.
        boolean isShown = GuiHelper.showNetworkFailure(error, this, null);
        if (!isShown) {
            GuiHelper.showToast(R.string.server_error);
        }
    }

    @Override
    public void showSettings(List<EventNotificationSettings> settings) {
        // The switch is set from the incoming list before settingsList is replaced.
        updateMasterSwitch(settings);
        this.settingsList.clear();
        this.settingsList.addAll(settings);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean notificationsEnabled) {
        if(!notificationsEnabled) {
            // The dialog's confirm action opens system settings for the events notification
            // channel.
            GuiHelper.showConfirmDialog(this, null, getString(R.string.system_notifications_off_message), (dialog, which) -> GuiHelper.openNotificationSettings(AppApplication.getEventsNotifications()), null, true);
        }
    }

    /**
     * Checks the switch if any item is enabled, otherwise unchecks it; an empty list ends
     * unchecked. For example, [off, on, off] stops at the second item and checks it.
     */
    public final void updateMasterSwitch(List<EventNotificationSettings> settings) {
        if (settings.size() != 0) {
            for (EventNotificationSettings item : settings) {
                if (item.isEnabled()) {
                    notificationsSwitch.setChecked(true);
                    return;
                }
            }
        }
        notificationsSwitch.setChecked(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_left_to_right_exit);
    }

    @Override
    public void showUpdatedSettings(List<EventNotificationSettings> updatedSettings) {
        // Matches by signal id, so each local item needs a non-null id; if several updated items
        // share an id, the last one wins.
        for (EventNotificationSettings item : settingsList) {
            for (EventNotificationSettings updatedItem : updatedSettings) {
                if (item.getSignalId().equals(updatedItem.getSignalId())) {
                    item.setEnabled(updatedItem.isEnabled());
                }
            }
        }
    }

}
