/*
 * Remembers, per key in SharedPreferences, the last time a heartbeat was accepted, and accepts at
 * most one per calendar day. Two times count as the same day when they format to the same
 * day/month/year and zone string.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeartBeatStore {
    /**
     * Its day, month, year and zone fields decide what counts as one day. The time of day is left
     * out, so 01:00 and 23:59 on the same date compare equal.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy z");
    public final SharedPreferences prefs;
    public static HeartBeatStore instance;

    public HeartBeatStore(Context context) {
        this.prefs = context.getSharedPreferences("FirebaseAppHeartBeat", 0);
        context.getSharedPreferences("FirebaseAppHeartBeatStorage", 0);
    }

    /**
     * Returns true exactly when it writes the new time. For example, with 10:00 stored, a call at
     * 23:00 the same day returns false and writes nothing.
     */
    public synchronized boolean tryRecordHeartBeat(String uid, long millis) {
        if (this.prefs.contains(uid)) {
            long lastTimestamp = this.prefs.getLong(uid, -1);
            Date lastDate =  new Date(lastTimestamp);
            Date currentDate = new Date(millis);
            if (!dateFormat.format(lastDate).equals(dateFormat.format(currentDate))) {
                // apply() writes asynchronously, but the in-memory preferences show the new value
                // at once for the next call.
                this.prefs.edit().putLong(uid, millis).apply();
                return true;
            }
            return false;
        }
        // The first time a key is seen, it is stored and accepted unconditionally.
        this.prefs.edit().putLong(uid, millis).apply();
        return true;
    }
}
