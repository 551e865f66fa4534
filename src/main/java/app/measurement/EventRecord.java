/*
 * Holds an event's name, origin, parameter bundle and timestamp as plain fields, and converts
 * between this form and zzat in both directions.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzar;
import com.google.android.gms.measurement.internal.zzat;

public final class EventRecord {
    public final String name;
    public final String origin;
    public final Bundle params;
    public final long timestamp;

    public static EventRecord fromEvent(zzat event) {
        String name = event.o;
        String origin = event.q;
        Bundle params = event.p.P();
        long timestamp = event.r;

        return new EventRecord(name, origin, params, timestamp);
    }

    public final zzat toEvent() {
        String name = this.name;
        // Copying the bundle keeps the returned event's parameter map separate from this record's
        // own.
        Bundle bundle = new Bundle(params);

        return new zzat(name, new zzar(bundle), this.origin, this.timestamp);
    }

    @Override
    public final String toString() {
        String origin = this.origin;
        String name = this.name;
        String params = this.params.toString();
        // The literal parts "origin=", ",name=" and ",params=" add up to 21 characters, to which
        // the value lengths are added, with a null value counted as "null".
        int length = String.valueOf(origin).length() + 21 + String.valueOf(name).length();
        return android.support.v4.media.c_2.d(new StringBuilder(length + params.length()).append(
                "origin=").append(origin).append(",name=").append(name), ",params=", params);
    }

    public EventRecord(String name, String origin, Bundle params, long timestamp) {
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.timestamp = timestamp;
    }
}
