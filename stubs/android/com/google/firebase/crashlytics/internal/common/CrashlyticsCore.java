/*
 * Keeps log lines, recorded exceptions and custom keys in process memory and writes them to
 * logcat; unlike Crashlytics, nothing is uploaded, and neither the number of keys nor the length
 * of values is capped.
 */
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the core of Firebase Crashlytics (com.google.firebase:firebase-crashlytics, served
 * on Google Maven only, not on Maven Central). It has only what app.crashlytics2.CrashlyticsWrapper
 * calls: log, logException, setCustomKey and getCustomKeys. Nothing is uploaded; the log lines,
 * recorded exceptions and custom keys are kept in memory for the process and written to the log.
 */
public class CrashlyticsCore {
    public final Context context;
    /** Log line timestamps are relative to this start time, as in Crashlytics. */
    public final long startTime;

    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, String> customKeys = new HashMap<>();

    public CrashlyticsCore(Context context) {
        this.context = context;
        this.startTime = System.currentTimeMillis();
    }

    public synchronized void log(String message) {
        long timestamp = System.currentTimeMillis() - startTime;
        logs.add(timestamp + " " + message);
        Log.d("FirebaseCrashlytics", message);
    }

    public synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
        Log.w("FirebaseCrashlytics", "Recorded exception", throwable);
    }

    /** Throws IllegalArgumentException for a null key, as Crashlytics does. */
    public synchronized void setCustomKey(String key, String value) {
        if (key == null) {
            throw new IllegalArgumentException("Custom attribute key must not be null.");
        }
        customKeys.put(key.trim(), value == null ? "" : value.trim());
    }

    public synchronized Map<String, String> getCustomKeys() {
        return new HashMap<>(customKeys);
    }
}
