/*
 * Holds a reminder time as an hour and minute, with ids and default times for two reminder slots.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WhatsNewReminderTime
{
    /**
     * Each slot id goes with a default time: slot 1 at 9:00 and slot 2 at 13:00.
     */
    public static final int REMINDER1_ID         = 1;
    public static final int DEFAULT_REMINDER_HR  = 9; // 9:00 am
    public static final int DEFAULT_REMINDER_MIN = 0;

    public static final int REMINDER2_ID         = 2;
    public static final int DEFAULT_REMINDER2_HR = 13; // 1:00 pm
    public static final int DEFAULT_REMINDER2_MIN = 0;

    /**
     * set stores hour and minute without any range check, so values outside 0–23 or 0–59 are kept
     * as given.
     */
    @Expose
    @SerializedName("hour")
    private int mHour;

    @Expose
    @SerializedName("minute")
    private int mMinute;

    /**
     * Copies both fields. A null argument throws NullPointerException.
     */
    public WhatsNewReminderTime(WhatsNewReminderTime wnrt)
    {
        this.mHour = wnrt.getHour();
        this.mMinute = wnrt.getMinute();
    }

    public WhatsNewReminderTime(int hour, int minute)
    {
        this.set(hour, minute);
    }

    public int getHour()
    {
        return mHour;
    }

    public int getMinute()
    {
        return mMinute;
    }

    public void set(int hour, int minute)
    {
        this.mHour = hour;
        this.mMinute = minute;
    }
}
