/*
 * Stores which weekdays reminders fire on, keyed by the day constants in WhatsNewSettings, plus a
 * list of reminder times. duplicate() makes an independent copy, and the isValid checks gate that
 * copy and the settings' own validity test.
 */
package com.obmebex.mobile.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhatsNewSchedule
{
    @Expose
    @SerializedName("dayOfWeek")
    private HashMap<String, Boolean> mDayMap;

    @Expose
    @SerializedName("times")
    private List<WhatsNewReminderTime> mReminderTimes;

    public WhatsNewSchedule()
    {
        // default schedule: no days selected, one reminder @ 9:00am
        mDayMap = new HashMap<>();
        mDayMap.put(WhatsNewSettings.DAY_MON, false);
        mDayMap.put(WhatsNewSettings.DAY_TUE, false);
        mDayMap.put(WhatsNewSettings.DAY_WED, false);
        mDayMap.put(WhatsNewSettings.DAY_THU, false);
        mDayMap.put(WhatsNewSettings.DAY_FRI, false);
        mDayMap.put(WhatsNewSettings.DAY_SAT, false);
        mDayMap.put(WhatsNewSettings.DAY_SUN, false);

        mReminderTimes = new ArrayList<>();

        WhatsNewReminderTime time = new WhatsNewReminderTime(WhatsNewReminderTime.DEFAULT_REMINDER_HR,
                WhatsNewReminderTime.DEFAULT_REMINDER_MIN);

        mReminderTimes.add(time);
    }

    public WhatsNewSchedule duplicate()
    {
        // An invalid schedule is logged and null is returned, so callers must handle null.
        if (!isValid())
        {
            Log.e("MW", "Attempt to duplicate an invalid WhatsNewSchedule object");
            return null;
        }
        WhatsNewSchedule wns = new WhatsNewSchedule();
        // A shallow clone is enough here: String keys and Boolean values are immutable, so later
        // changes to either map do not reach the other.
        wns.setDayMap((HashMap<String, Boolean>) mDayMap.clone());

        ArrayList<WhatsNewReminderTime> times = new ArrayList<>();
        // Every time is copied through the copy constructor, so editing the copy's times leaves
        // the original unchanged.
        for (WhatsNewReminderTime wnrt : mReminderTimes)
        {
            times.add(new WhatsNewReminderTime(wnrt));
        }

        wns.setReminderTimes(times);
        return wns;
    }

    public HashMap<String, Boolean> getDayMap()
    {
        return mDayMap;
    }

    /**
     * Builds a separate map with Monday to Friday on and the weekend off. It does not change
     * mDayMap.
     */
    public HashMap<String, Boolean> getNewDayMap()
    {
        HashMap<String, Boolean> newdayMap = new HashMap<>();
        newdayMap.put(WhatsNewSettings.DAY_MON, true);
        newdayMap.put(WhatsNewSettings.DAY_TUE, true);
        newdayMap.put(WhatsNewSettings.DAY_WED, true);
        newdayMap.put(WhatsNewSettings.DAY_THU, true);
        newdayMap.put(WhatsNewSettings.DAY_FRI, true);
        newdayMap.put(WhatsNewSettings.DAY_SAT, false);
        newdayMap.put(WhatsNewSettings.DAY_SUN, false);
        return newdayMap;
    }

    public List<WhatsNewReminderTime> getReminderTimes()
    {
        return mReminderTimes;
    }

    /**
     * The day values are not checked here, so a schedule with no days selected is still valid.
     */
    public boolean isValid()
    {
        return mDayMap != null
                && mReminderTimes != null
                && mReminderTimes.size() > 0;
    }

    public boolean isValidWithRemindersOn()
    {
        // Needs at least one day set to true. The default schedule, with every day false, fails
        // this check.
        return isValid() && mDayMap.values().contains(true);
    }

    public void setDayMap(HashMap<String, Boolean> dayMap)
    {
        mDayMap = dayMap;
    }

    public void setReminderTimes(List<WhatsNewReminderTime> times)
    {
        mReminderTimes = times;
    }
}
