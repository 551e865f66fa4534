/*
 * Holds a device's push notification token and its delivery state: login, pause, mute end time,
 * silent flag and previous token, serialized under the JSON keys in its annotations. setPaused
 * keeps the isPaused and tagPaused fields in step. Reading isPaused forces a paused state when the
 * token is missing or empty. The fromServer flag records where the current token came from and,
 * unlike the serialized fields, has no @Expose annotation.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.gui.DateHelper;

public class NotificationToken {
    @Expose @SerializedName("token")
    private String token;

    @Expose @SerializedName("oldToken")
    private String oldToken = null;

    @Expose @SerializedName("isLoggedIn")
    private boolean isLoggedIn = false;

    @Expose @SerializedName("isPaused")
    private boolean isPaused = false;

    @Expose @SerializedName("tagPaused")
    private boolean tagPaused = false;

    @Expose @SerializedName("muteEndTimestamp")
    private long muteEndTimeStamp = 0;

    @Expose @SerializedName("os")
    private String os = "android";

    @Expose @SerializedName("isSilent")
    private boolean isSilent = true;

    private boolean fromServer;


    public NotificationToken(String token, boolean isLoggedIn, boolean isPaused, long muteTimeEnds, boolean isSilent,
                             String oldToken) {
        this.token = token;
        this.isLoggedIn = isLoggedIn;
        // Goes through setPaused so that tagPaused starts with the same value.
        setPaused(isPaused);
        muteEndTimeStamp = muteTimeEnds;
        os = "android";
        this.isSilent = isSilent;
        this.oldToken = oldToken;
    }

    public long getMuteEndTimeStamp() {
        return muteEndTimeStamp;
    }

    public String getOldToken() {
        return oldToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isCurrentlyMuted() {
        SimpleDateFormat dateFormat = DateHelper.monthDayYear;
        // Compares in seconds, so muteEndTimeStamp must be seconds since the epoch. For example,
        // with now at 1,000 s and an end of 1,200 s the token is muted, and an end of 0 never
        // mutes.
        long currentTimestamp = new Date().getTime() / 1000;
        return currentTimestamp < muteEndTimeStamp;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public boolean isPaused() {
      if (this.isPaused) {
          return this.isPaused;
      } else {
          // A token without a valid value is marked paused as a side effect of this read. It stays
          // paused until setPaused(false) is called.
          if (!isValid()) {
              setPaused(true);
          }
          return this.isPaused;
      }
    }

    public boolean isValid() {
        return token != null && !token.isEmpty();
    }

    public void setLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public void setMuteEndTimeStamp(long muteEndTimeStamp) {
        this.muteEndTimeStamp = muteEndTimeStamp;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
        tagPaused = isPaused;
    }

    public void setToken(String token, boolean fromServer) {
        this.token = token;
        this.fromServer = fromServer;
    }

    public void setFromServer(boolean fromServer) { this.fromServer = fromServer; }

    public void setSilent(boolean isSilent) {
        this.isSilent = true;
    }

    public boolean isSilent() {return true;}

}
