/*
 * Click handler for row switches in three adapters, chosen by type: 0 for
 * EventNotificationAdapter, 1 for NotificationAdapter, and any other value for
 * CheckboxSectionAdapter. Each branch casts the stored adapter and does nothing when the adapter
 * reports its listener as absent. Otherwise it flips the boolean of the item at the position
 * captured at bind time and passes the change to the owning screen. It then calls
 * notifyItemChanged so the row rebinds from the new value. ViewClickDispatcher reaches the same
 * code for a whole-row tap by calling the switch's callOnClick.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.document.MvpPresenter;
import app.settings.events.EventNotificationSettingsModelContract;
import app.whatsnew.searches.ChooseSearchesDialog;
import com.obmebex.mobile.model.CheckboxSectionElement;
import com.obmebex.mobile.model.EventNotificationSettings;
import com.obmebex.mobile.model.NotificationSubscription;
import com.obmebex.mobile.settings.events.EventNotificationSettingsActivity;
import com.obmebex.mobile.settings.inbox.InboxNotificationActivity;
import inbox.notification.InboxNotificationContract;

import java.util.ArrayList;
import java.util.Objects;

public final class ToggleClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Held as Object and cast by the branch that type selects, so a mismatched adapter and type
     * throws ClassCastException.
     */
    public final Object adapter;
    /**
     * An index into the adapter's list as it stood at bind time; it is not read again from the
     * holder.
     */
    public final int position;
    public ToggleClickListener(final RecyclerView.Adapter adapter, final int position, final int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(View view) {
        // Case order does not matter: default handles every type other than 0 and 1, even though
        // it is written first.
        switch (this.type) {
            default: {
                final CheckboxSectionAdapter checkboxSectionAdapter = (CheckboxSectionAdapter)this.adapter;
                final int position = this.position;
                if (checkboxSectionAdapter.isNotNull(checkboxSectionAdapter.listener)) {
                    final CheckboxSectionElement checkboxSectionElement = (CheckboxSectionElement)checkboxSectionAdapter.filteredElements.get(position);
                    // The listener must be a ChooseSearchesDialog.SearchSectionListener, whose
                    // dialog owns checkedSections.
                    final ChooseSearchesDialog.SearchSectionListener listener = (ChooseSearchesDialog.SearchSectionListener)checkboxSectionAdapter.listener;
                    Objects.requireNonNull(listener);
                    // XOR with true flips the flag. Checked items join checkedSections and
                    // unchecked ones leave it, and the apply button gets the new size: with three
                    // checked, unchecking one passes 2.
                    checkboxSectionElement.setIsChecked(checkboxSectionElement.isChecked() ^ true);
                    if (checkboxSectionElement.isChecked()) {
                        final ChooseSearchesDialog dialog = listener.dialog;
                        dialog.checkedSections.add(checkboxSectionElement);
                        listener.dialog.updateApplyButton(listener.dialog.checkedSections.size());
                    }
                    else {
                        final ChooseSearchesDialog dialog = listener.dialog;
                        dialog.checkedSections.remove(checkboxSectionElement);
                        listener.dialog.updateApplyButton(listener.dialog.checkedSections.size());
                    }
                    checkboxSectionAdapter.notifyItemChanged(position);
                    break;
                }
                break;
            }
            case 1: {
                final NotificationAdapter notificationAdapter = (NotificationAdapter)this.adapter;
                final int position = this.position;
                if (notificationAdapter.isPresent(notificationAdapter.listener)) {
                    final NotificationSubscription notificationSubscription = (NotificationSubscription)notificationAdapter.items.get(position);
                    // The listener must be an InboxNotificationActivity.
                    final InboxNotificationActivity inboxNotificationActivity = (InboxNotificationActivity)notificationAdapter.listener;
                    Objects.requireNonNull(inboxNotificationActivity);
                    notificationSubscription.setNotificationOn(notificationSubscription.isNotificationOn() ^ true);
                    final MvpPresenter presenter = inboxNotificationActivity.presenter;
                    // Without a presenter or interactor, the local flag still flips and the row
                    // redraws, but the toggle goes no further.
                    if (presenter != null && presenter.getInteractorInput() != null) {
                        ((InboxNotificationContract) presenter.getInteractorInput()).toggleSubscription(notificationSubscription);
                    }
                    notificationAdapter.notifyItemChanged(position);
                    break;
                }
                break;
            }
            case 0: {
                final EventNotificationAdapter eventNotificationAdapter = (EventNotificationAdapter)this.adapter;
                final int position = this.position;
                if (eventNotificationAdapter.isPresent(eventNotificationAdapter.listener)) {
                    final EventNotificationSettings eventNotificationSettings = eventNotificationAdapter.settings.get(position);
                    final EventNotificationAdapter.EventListener listener = eventNotificationAdapter.listener;
                    // The listener must be an EventNotificationSettingsActivity.
                    final EventNotificationSettingsActivity eventNotificationSettingsActivity = (EventNotificationSettingsActivity)listener;
                    eventNotificationSettings.setEnabled(eventNotificationSettings.isEnabled() ^ true);
                    // The activity refreshes its master switch from its own settingsList right
                    // after the flip, before the update is sent.
                    eventNotificationSettingsActivity.updateMasterSwitch(eventNotificationSettingsActivity.settingsList);
                    if (eventNotificationSettingsActivity.presenter != null) {
                        // A one-element list carries only the toggled setting to updateSettings.
                        final ArrayList<EventNotificationSettings> list = new ArrayList<>();
                        list.add(eventNotificationSettings);
                        final MvpPresenter presenter = eventNotificationSettingsActivity.presenter;
                        if (presenter.getInteractorInput() != null) {
                            ((EventNotificationSettingsModelContract) presenter.getInteractorInput()).updateSettings(list, false);
                        }
                    }
                    // Rebinding redraws the switch from the flipped model value.
                    eventNotificationAdapter.notifyItemChanged(position);
                    break;
                }
                break;
            }
        }
    }
}
