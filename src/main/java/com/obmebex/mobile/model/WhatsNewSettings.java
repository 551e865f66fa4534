/*
 * Top-level What's New settings: a type, a reminder flag, a WhatsNewSchedule and the list of
 * followed searches. isValid requires the type "all" and at least one search. It also requires a
 * valid schedule, and when reminders are on, at least one selected day. duplicate() needs only a
 * valid type and a non-null list, and copies the schedule and every search.
 */
package com.obmebex.mobile.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhatsNewSettings
{
    /**
     * These day names are the keys WhatsNewSchedule uses in its day maps.
     */
    public static final String DAY_MON = "mon";
    public static final String DAY_TUE = "tue";
    public static final String DAY_WED = "wed";
    public static final String DAY_THU = "thu";
    public static final String DAY_FRI = "fri";
    public static final String DAY_SAT = "sat";
    public static final String DAY_SUN = "sun";
    public static final String TYPE_ALL = "all";

    @Expose
    @SerializedName("type")
    private String mType = TYPE_ALL;

    @Expose
    @SerializedName("reminder")
    private boolean mHasReminder;

    @Expose
    @SerializedName("schedule")
    private WhatsNewSchedule mSchedule;

    @Expose
    @SerializedName("searchList")
    private List<WhatsNewSearch> mSearches;

    public WhatsNewSettings()
    {
        mSearches  = new ArrayList<>();
        mSchedule = new WhatsNewSchedule();
    }

    public void addSearch(WhatsNewSearch wns)
    {
        if (mSearches == null) mSearches = new ArrayList<>();
        mSearches.add(wns);
    }

    public void clear()
    {
        mSearches = new ArrayList<>();
        mSchedule = new WhatsNewSchedule();
        // After clear, mType is null, so isValidType fails; isValid returns false and duplicate
        // returns null until setType("all") is called.
        mType = null;
        mHasReminder = false;
    }

    public WhatsNewSettings duplicate()
    {
        if (!isValidToDuplicate())
        {
            Log.e("MW", "Attempt to duplicate an invalid WhatsNewSettings object.");
            return null;
        }
        WhatsNewSettings wns = new WhatsNewSettings();
        wns.setType(this.mType);
        wns.setHasReminder(mHasReminder);
        if (this.mSchedule == null)
        {
            // This also replaces a null schedule on the original object, not only in the copy.
            mSchedule = new WhatsNewSchedule();
        }
        if (mSchedule.isValid())
        {
            wns.setSchedule(mSchedule.duplicate());
        }
        else
        {
            wns.setSchedule(new WhatsNewSchedule());
        }
        ArrayList<WhatsNewSearch> searches = new ArrayList<>();
        // mSearches is non-null here because isValidToDuplicate checked it.
        for (WhatsNewSearch search : mSearches)
        {
            searches.add(new WhatsNewSearch(search));
        }
        wns.setSearches(searches);
        return wns;
    }

    public boolean getHasReminder()
    {
        return mHasReminder;
    }

    public WhatsNewSchedule getSchedule()
    {
        return mSchedule;
    }

    public List<WhatsNewSearch> getSearches()
    {
        // Callers get a read-only view, so changes must go through addSearch, removeSearch or
        // setSearches.
        return Collections.unmodifiableList(mSearches);
    }

    public String getType()
    {
        return mType;
    }

    public boolean isValid()
    {
        // Example: with the reminder off, a schedule with one time and no days passes. With the
        // reminder on, the same schedule fails until a day is set to true.
        return isValidType() && mSearches != null
                && mSearches.size() > 0 && mSchedule != null
                && ((!mHasReminder && mSchedule.isValid())
                || mSchedule.isValidWithRemindersOn());
    }

    public boolean isValidToDuplicate()
    {
        return isValidType() && mSearches != null;
    }

    public boolean isValidType()
    {
        // The match ignores case, so "ALL" is accepted as well.
        return mType != null && mType.equalsIgnoreCase(TYPE_ALL);
    }

    public boolean removeSearch(WhatsNewSearch wns)
    {
        if (mSearches == null) return false;
        // Removes the first element that equals() matches and reports whether one was removed.
        return mSearches.remove(wns);
    }

    public void setHasReminder(boolean hasReminder)
    {
        mHasReminder = hasReminder;
    }

    public void setSchedule(WhatsNewSchedule schedule)
    {
        mSchedule = schedule;
    }

    public void setSearches(List<WhatsNewSearch> searches)
    {
        mSearches = searches;
    }

    public void setType(String type)
    {
        mType = type;
    }

}
