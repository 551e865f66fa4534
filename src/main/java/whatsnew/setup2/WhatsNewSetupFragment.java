/*
 * Shows the reminder days and times page, either as a setup step or, when the "is_from_settings"
 * argument is true, as a settings screen with an on/off switch. onCreateView builds the presenter,
 * router and interactor and links them. A time button opens a picker, and onTimeSet sends the
 * schedule's reminder list to the interactor. The interactor edits that list and returns it
 * through the presenter to showReminderTimes. The schedule's list is shared state: the interactor
 * and updateSecondReminder both change it in place. showTimePicker must set selectedTimeSlot
 * before onTimeSet reads it.
 */
package whatsnew.setup2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obmebex.mobile.R;
import com.obmebex.mobile.custom_component.NotificationChooseDaysView;
import com.obmebex.mobile.custom_component.DotsIndicator;
import com.obmebex.mobile.model.WhatsNewReminderTime;
import com.obmebex.mobile.model.WhatsNewSchedule;
import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics2.AnalyticsTracker;
import app.categories.AppApplication;
import app.document.WeakPresenterHolder;
import app.gui.GuiHelper;
import app.gui.TimepointFormatter;
import app.login.WhatsNewBaseFragment;

/**
 * Fragment handling the reminder settings of the "What's New setup"
 */

public class WhatsNewSetupFragment extends WhatsNewBaseFragment
        implements WhatsNewSetupView, TimePickerDialog.OnTimeSetListener, NotificationChooseDaysView.DaysListener, View.OnClickListener {

    /**
     * One shared instance, appended as the second reminder when the second switch is turned on
     * while the list holds only one time.
     */
    public static final WhatsNewReminderTime DEFAULT_REMINDER_TIME = new WhatsNewReminderTime(WhatsNewReminderTime.DEFAULT_REMINDER2_HR, WhatsNewReminderTime.DEFAULT_REMINDER2_MIN);
    /**
     * Set in onCreateView and null before it, so any callback that runs earlier must not rely on
     * it.
     */
    public WhatsNewSetupPresenter presenter;

    public View topDivider;
    public ScrollView scrollView;
    public NotificationChooseDaysView dayChooser;
    public Switch enableNotificationsSwitch;
    public TextView toolbarTitleText, textTitle, settingsTextTitle;
    public DotsIndicator dotsIndicator;
    public Button nextButton, time1Button, time2Button;
    public View secondNotificationView;
    public Switch secondNotificationSwitch;
    /**
     * Either 1 or 2. It is written by showTimePicker and read by onTimeSet to pick the analytics
     * event and the slot the interactor replaces.
     */
    public int selectedTimeSlot;
    /**
     * Read from the fragment arguments in onCreate. It chooses the settings layout and the
     * behaviour of the back button.
     */
    public boolean fromSettings = false;
    /**
     * Built once on the first refresh that finds notifications off, then reused, so repeated
     * resumes never create a second dialog.
     */
    public AlertDialog notificationDialog;


    /**
     * Called by the presenter after the interactor changes the list. showReminderTexts already
     * calls updateNextButton, so the button state is computed twice here.
     */
    @Override
    public void showReminderTimes(List<WhatsNewReminderTime> reminderTimes) {
        showReminderTexts(reminderTimes);
        updateNextButton();
    }

    /**
     * Runs when the back button is clicked. In settings mode the host refreshes its settings.
     * Otherwise the router's goBack opens page 2 of the setup activity, but only when the hosting
     * activity is that setup activity.
     */
    @Override
    public void loadSettings() {
        if (fromSettings) {
            host.refreshSettings();
        } else {
            if (presenter != null && presenter.getRouter() != null) {
                presenter.getRouter().goBack();
            }
        }
    }


    /**
     * Display the current values
     */
    @Override
    public void refresh() {
        // When the notification channel is off, reminders are switched off and the dialog is
        // shown. In this branch the schedule is not read at all.
        if (!GuiHelper.isNotificationChannelEnabled(AppApplication.getWnNotifications())) {
            setReminderEnabled(false);
            if (notificationDialog == null) {
                notificationDialog = GuiHelper.createConfirmDialog(
                        getActivity(),
                        null,
                        getString(R.string.system_notifications_off_message),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The positive button opens the system notification settings. The
                                // next onResume then runs refresh again and sees the new channel
                                // state.
                                GuiHelper.openNotificationSettings(AppApplication.getWnNotifications());
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The negative button returns to the setup step through the
                                // router.
                                if (presenter.getRouter() != null) {
                                    presenter.getRouter().openSetupStep();
                                }
                            }
                        }, false);

            }
            // The isShowing check keeps a dialog that is already visible from being shown again on
            // a later refresh.
            if (notificationDialog != null && !notificationDialog.isShowing()) {
                notificationDialog.show();
            }
        } else {
            // In settings mode the stored reminder flag is left as the user set it with the
            // switch.
            if (!fromSettings) {
                setReminderEnabled(true);
            }
            // Both early returns leave the days and times on screen as they were.
            if (getSchedule() == null) {
                Log.e("WhatsNewSetupNotifFrag", "null schedule");
                return;
            }
            HashMap<String, Boolean> dayMap = getSchedule().getDayMap();
            dayChooser.setCurrentDays(dayMap);

            List<WhatsNewReminderTime> reminderTimes = getSchedule().getReminderTimes();
            if (reminderTimes == null) {
                Log.e("WhatsNewSetupNotifFrag", "null reminderTimes in setNotifySwitch2");
                return;
            }

            showReminderTexts(reminderTimes);
            // 2nd switch state is related to the number of reminders.
            boolean shouldBeChecked = reminderTimes.size() > 1;
            // If the checked state changes, setChecked fires the listener set in onCreateView, and
            // that listener also calls updateSecondReminder. The call below still runs when the
            // state does not change, so the visibility is always brought in line.
            secondNotificationSwitch.setChecked(shouldBeChecked);
            updateSecondReminder(reminderTimes);
        }
    }

    /**
     * Returns the schedule's own list, not a copy, so callers edit the stored reminders directly.
     * Returns null when there is no schedule.
     */
    public final List<WhatsNewReminderTime> getReminderTimes() {
        WhatsNewSchedule schedule = getSchedule();
        if (schedule == null) {
            Log.e("WhatsNewSetupNotifFrag", "getReminderTimes null schedule");
            return null;
        }
        return schedule.getReminderTimes();
    }

    /**
     * Shows or hides the second reminder according to its switch.
     *
     * @param reminderTimes the current reminderTimes list (at least one element)
     */
    public final void updateSecondReminder(List<WhatsNewReminderTime> reminderTimes) {
        // Keeps the list length in step with the switch. When checked, [8:00] becomes [8:00,
        // default]. When unchecked, [8:00, 9:00] becomes [8:00].
        if (secondNotificationSwitch.isChecked()) {
            secondNotificationView.setVisibility(View.VISIBLE);
            // Posted with a 10 ms delay, so the scroll runs later on the UI thread, after this
            // visibility change rather than during it.
            scrollView.postDelayed(new ScrollToBottomTask(this), 10);
            if (reminderTimes.size() < 2) {
                //add a default second reminder
                reminderTimes.add(DEFAULT_REMINDER_TIME);
            }
        } else {
            secondNotificationView.setVisibility(View.GONE);
            // trim to 1-elt list
            while (reminderTimes.size() >= 2) {
                reminderTimes.remove(reminderTimes.size() - 1);
            }
        }
        showReminderTexts(reminderTimes);
    }


    /**
     * Only indexes 0 and 1 are shown, on time1Button and time2Button. Further entries are ignored,
     * and an empty list leaves both labels unchanged.
     */
    public final void showReminderTexts(List<WhatsNewReminderTime> reminderTimes) {
        int iTime = 0;
        for (WhatsNewReminderTime reminderTime : reminderTimes) {
            String timeStr = TimepointFormatter.formatTime(reminderTime.getHour(), reminderTime.getMinute());

            // Set the new reminder text
            switch (iTime) {
                case 0:
                    // update the first button
                    time1Button.setText(timeStr);
                    break;
                case 1:
                    // update the second button
                    time2Button.setText(timeStr);
                    break;
            }
            iTime++;
        }
        updateNextButton();
    }


    /**
     * Ok pressed in the time picker
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Analytics are sent only inside the setup activity, not on the settings screen.
        if (getActivity() instanceof WhatsNewSetupActivity) {
            String eventName = (selectedTimeSlot == 1) ? "Reminder Time 1 Selected" : "Reminder Time 2 Selected";
            String reminderTime = TimepointFormatter.formatTime(hourOfDay, minute);
            HashMap<String, Object> params = new HashMap<>();
            params.put("ReminderTime", reminderTime);
            AnalyticsTracker.trackWhatsNewWithProperties(eventName, params);
        }
        // The interactor edits this same list. Through the presenter, the change then comes back
        // to showReminderTimes.
        List<WhatsNewReminderTime> reminderTimes = getReminderTimes();
        if (presenter.getInteractorInput() != null) {
            presenter.getInteractorInput().setReminderTime(reminderTimes, new WhatsNewReminderTime(hourOfDay, minute), selectedTimeSlot);
        }
    }

    /**
     * Create a time picker with the same value as in the button clicked
     */
    public final void showTimePicker(int timeSlot) {
        // Without a host no picker opens, and selectedTimeSlot keeps its earlier value.
        if (host == null) {
            return;
        }
        selectedTimeSlot = timeSlot;
        // 13:00 is the fallback when the list is missing or empty. Slot 2 also falls back to it
        // when only one reminder exists.
        int h = 13;
        int m = 0;

        List<WhatsNewReminderTime> reminderTimes = getReminderTimes();
        if (reminderTimes == null || reminderTimes.isEmpty()) {
            Log.e("WhatsNewSetupNotifFrag", "showTimePickerDialog null/empty reminderTimes");
        } else {
            if (timeSlot == 1) {
                h = reminderTimes.get(0).getHour();
                m = reminderTimes.get(0).getMinute();
            } else if (reminderTimes.size() > 1) {
                h = reminderTimes.get(1).getHour();
                m = reminderTimes.get(1).getMinute();
            }
        }

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                this,
                h,
                m,
                false
        );

        // Limits the picker to the times in TimepointFormatter.TIMEPOINTS.
        timePickerDialog.setSelectableTimes(TimepointFormatter.TIMEPOINTS);

        FragmentManager fm = getActivity().getSupportFragmentManager();

        if (fm != null) {
            timePickerDialog.show(fm, "WhatsNewSetupNotifFrag");
        }
    }


    /**
     * Next is enabled only when the schedule is valid with reminders on and the two reminders
     * differ. Only hour and minute are compared, so [9:30, 9:30] disables the button and shows a
     * toast. It needs both a non-null schedule and a non-null list.
     */
    public final void updateNextButton() {
        boolean isValid = getSchedule().isValidWithRemindersOn();
        List<WhatsNewReminderTime> reminderTimes = getReminderTimes();
        boolean sameReminderTimes = false;
        if (reminderTimes.size() > 1 &&
                reminderTimes.get(0).getHour() == reminderTimes.get(1).getHour() &&
                reminderTimes.get(0).getMinute() == reminderTimes.get(1).getMinute()) {
            sameReminderTimes = true;
        }

        if (isValid && !sameReminderTimes) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.aqua_rect_rad2);
            nextButton.setTextColor(GuiHelper.getColor(getActivity(), R.color.w3c__white));
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.disable_rect_rad2);
            nextButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_38_thirty_eight_percent_opacity));
            if (sameReminderTimes) {
                // The toast is shown again on every check while the two times stay equal.
                GuiHelper.showLongToast(R.string.select_different_time);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_button:
                // Logs one event for each day whose flag is true, then "Next Setup", and then asks
                // the host to refresh its settings.
                HashMap<String, Boolean> dayMap = getSchedule().getDayMap();
                if (dayMap != null) {
                    for(Map.Entry<String, Boolean> dayPair : dayMap.entrySet()) {
                        if (dayPair.getValue()) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("ReminderDay", dayPair.getKey());
                            AnalyticsTracker.trackWhatsNewWithProperties("Notification Day Selected Setup", params);
                        }
                    }
                }
                AnalyticsTracker.trackWhatsNew("Next Setup");
                host.refreshSettings();
                break;
            case R.id.back_button:
                loadSettings();
                break;
            case R.id.time1_button:
                // Each time button logs its event only in the setup activity, then opens the
                // picker for its slot.
                if (getActivity() instanceof WhatsNewSetupActivity) {
                    AnalyticsTracker.trackWhatsNew("Reminder Time 1 Setup");
                }
                showTimePicker(1);
                break;
            case R.id.time2_button:
                if (getActivity() instanceof WhatsNewSetupActivity) {
                    AnalyticsTracker.trackWhatsNew("Reminder Time 2 Setup");
                }
                showTimePicker(2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean gives false when the key is absent, so the setup layout is the default.
            fromSettings = getArguments().getBoolean("is_from_settings");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whatsnew_setup_notif, parent, false);

        FragmentActivity activity = getActivity();
        // Wiring order matters. The presenter gets its router and interactor, and the interactor
        // gets the presenter back so it can call onRemindersChanged. attachView then makes getView
        // return this fragment.
        WhatsNewSetupRouter router = new WhatsNewSetupRouter(activity);
        WhatsNewSetupPresenter presenter = new WhatsNewSetupPresenter();
        ReminderInteractor interactor = new ReminderInteractor();
        presenter.setRouter(router);
        presenter.setInteractor(interactor);
        interactor.setPresenter(presenter);
        this.presenter = presenter;
        presenter.attachView(this);

        topDivider = v.findViewById(R.id.top_divider);
        scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
        dayChooser = (NotificationChooseDaysView) v.findViewById(R.id.notification_days);
        enableNotificationsSwitch = (Switch) v.findViewById(R.id.enable_notifications_switch);
        toolbarTitleText = (TextView) v.findViewById(R.id.toolbar_title_text);
        textTitle = (TextView) v.findViewById(R.id.text_title);
        settingsTextTitle = (TextView) v.findViewById(R.id.settings_text_title);
        dotsIndicator = (DotsIndicator) v.findViewById(R.id.dots_indicator);
        nextButton = (Button) v.findViewById(R.id.next_button);
        time1Button = (Button) v.findViewById(R.id.time1_button);
        time2Button = (Button) v.findViewById(R.id.time2_button);
        // The next button gets its listener only in setup mode, further below.
        time1Button.setOnClickListener(this);
        time2Button.setOnClickListener(this);
        dayChooser.setListener(this);

        View backLink = v.findViewById(R.id.back_button);
        backLink.setOnClickListener(this);

        secondNotificationView = v.findViewById(R.id.second_notification_view);
        secondNotificationSwitch = (Switch) v.findViewById(R.id.second_notification_switch);

        if (fromSettings) {
            // In settings mode the switch starts from the stored reminder flag, and every toggle
            // writes straight back to the settings.
            enableNotificationsSwitch.setChecked(getSettings().getHasReminder());

            textTitle.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            dotsIndicator.setVisibility(View.GONE);
            enableNotificationsSwitch.setVisibility(View.VISIBLE);
            settingsTextTitle.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            toolbarTitleText.setVisibility(View.VISIBLE);

            toolbarTitleText.setText(R.string.settings_whats_new_summary_title);
            enableNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getSettings().setHasReminder(b);
                }
            });
        } else {
            textTitle.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            dotsIndicator.setVisibility(View.VISIBLE);
            enableNotificationsSwitch.setVisibility(View.GONE);
            settingsTextTitle.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
            toolbarTitleText.setVisibility(View.GONE);
            nextButton.setOnClickListener(this);
            // In setup mode the switch is hidden and its listener is cleared, so no toggle reaches
            // the settings.
            enableNotificationsSwitch.setOnCheckedChangeListener(null);
        }

        // Toggling the second switch logs analytics in setup only, then grows or trims the
        // schedule's list to match.
        secondNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (getActivity() instanceof WhatsNewSetupActivity) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("SecondNotificationEnabled", b);
                        AnalyticsTracker.trackWhatsNewWithProperties("Enable Second Reminder Time Setup", params);
                    }

                    List<WhatsNewReminderTime> reminderTimes = getReminderTimes();
                    if (reminderTimes == null) {
                        Log.e("WhatsNewSetupNotifFrag", "mNotifySwitch2 null reminderTimes");
                        return;
                    }
                    updateSecondReminder(reminderTimes);
                }
            });

        return v;
    }

    @Override
    public void onDestroyView() {
        // Detaching the view stops presenter callbacks from reaching views that have been
        // destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs refresh on every resume, so notification state changed in system settings is picked
        // up on return.
        refresh();
    }
}
