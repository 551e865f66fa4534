/*
 * Pairs the display title of a mute choice with the time at which that mute ends. Both values can
 * be read and replaced through getters and setters.
 */
package com.obmebex.mobile.model;

public class MuteOptionItem {
    private String timeTitle;
    private long muteEndTime;

    public MuteOptionItem(String timeTitle, long endTime) {
        this.timeTitle = timeTitle;
        this.muteEndTime = endTime;
    }

    public long getMuteEndTime() {
        return muteEndTime;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setMuteEndTime(long muteEndTime) {
        this.muteEndTime = muteEndTime;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

         
}
