package app.deeplink;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.TabbedNavActivity;

import app.analytics2.AnalyticsTracker;
import app.callback2.ActivityLifecycle;
import app.categories.AppCache;
import app.continuations.Continuations;
import app.gui.IntentHelper;
import app.measurement.Conversions;
import app.measurement.EventContext;
import app.measurement.EventData;
import app.measurement.EventValue;
import app.measurement.NumericValue;
import app.measurement.ScriptFunction;
import app.measurement.ScriptValue;
import app.measurement.SettingsCache;
import app.measurement.SettingsObserver;
import app.measurement.SettingsSource;
import app.measurement.ValueSource;
import app.messaging.EnhancedIntentService;
import app.messaging.RequestQueue;
import app.messaging.ServiceBinder;
import app.platform.VersionCheck;
import app.registry.RegistryOwner;
import app.script.ScriptState;
import app.tasks.CompletionListener;
import app.tasks.ResultContinuation;
import app.tasks.TaskResult;
import app.util.ValuePair;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One class serving several unrelated roles. kind decides how equals, hashCode, toString and
 * handleResult behave, and each method casts first and second to the types its role expects.
 */
public class TaggedValue implements ActivityLifecycle, ValueSource, ResultContinuation, CompletionListener {
    // Selects which of the merged roles this instance plays.
    public final int kind;
    public Object first;
    public Object second;

    public TaggedValue(int kind, android.support.v4.media.a_2 marker) {
        this.kind = kind;
    }

    public TaggedValue(Object object, Object object2, int n) {
        this.kind = n;
        this.first = object;
        this.second = object2;
    }

    /**
     * The arguments go in swapped: object becomes second and object2 becomes first, the reverse of
     * the three-argument constructor.
     */
    public TaggedValue(Object object, Object object2, int n, android.support.v4.media.a_2 marker) {
        this.kind = n;
        this.second = object;
        this.first = object2;
    }

    /**
     * Returns the numeric result converted to int, or -1 when the function gives back a
     * non-numeric value, so -1 also means "no numeric answer".
     */
    public static final int evaluateEntry(ScriptState state, ScriptFunction function, ScriptValue argument) {
        ScriptValue result = function.invoke(state, Collections.singletonList(argument));
        if (result instanceof NumericValue) {
            return Conversions.toInt(result.numberValue());
        }
        return -1;
    }

    /**
     * Reads a setting through a shared cache that is created on first use, when the content
     * observer is also registered. While holding the SettingsCache lock it resets the cache if
     * invalidated, records the version and looks up the key. The provider query runs outside that
     * lock.
     */
    @Override
    public Object getCachedString() {
        SettingsSource source = (SettingsSource) this.first;
        String key = (String) this.second;
        ContentResolver contentResolver = source.context.getContentResolver();
        Uri contentUri = SettingsCache.CONTENT_URI;
        Object version;
        String value;
        synchronized (SettingsCache.class) {
            if (SettingsCache.stringCache == null) {
                SettingsCache.invalidated.set(false);
                SettingsCache.stringCache = new HashMap<>();
                SettingsCache.version = new Object();
                contentResolver.registerContentObserver(SettingsCache.CONTENT_URI, true, new SettingsObserver());
            } else if (SettingsCache.invalidated.getAndSet(false)) {
                SettingsCache.stringCache.clear();
                SettingsCache.booleanCache.clear();
                SettingsCache.intCache.clear();
                SettingsCache.longCache.clear();
                SettingsCache.floatCache.clear();
                SettingsCache.version = new Object();
            }
            version = SettingsCache.version;
            // containsKey is what separates "cached as absent" (a stored null) from "not cached
            // yet", so known-missing settings skip the query.
            boolean containsKey = SettingsCache.stringCache.containsKey(key);
            value = null;
            if (containsKey) {
                String cached = SettingsCache.stringCache.get(key);
                if (cached != null) {
                    value = cached;
                }
                return value;
            }
            int length = SettingsCache.prefetchPrefixes.length;
        }
        // The key is passed as the selection argument. A null cursor leaves value null and stores
        // nothing.
        Cursor cursor = contentResolver.query(SettingsCache.CONTENT_URI, null, null, new String[]{key}, null);
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    // An empty result caches null, so later lookups return null without querying.
                    SettingsCache.store(version, key, null);
                } else {
                    String string = cursor.getString(1);
                    if (string != null && string.equals(null)) {
                        string = null;
                    }
                    SettingsCache.store(version, key, string);
                    if (string != null) {
                        value = string;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * first must be a Map. The one literal name rejected here throws instead of being stored;
     * returns this for chaining.
     */
    public TaggedValue setIntegrationEnabled(String string, boolean bl) {
        if ("Segment.io".equals(string)) {
            throw new IllegalArgumentException("Segment integration cannot be enabled or disabled.");
        }
        ((Map) this.first).put(string, Boolean.valueOf(bl));
        return this;
    }

    /**
     * Stores the activity in first; second must be a DeepLink.
     */
    @Override
    public void attach(Activity activity) {
        this.first = activity;
        if (((DeepLink) this.second).getUrl().length() != 0) {
            ((DeepLink) this.second).getUrl();
        }
        ((DeepLink) this.second).getSource();
        com.segment.analytics.b_2 analytics = AnalyticsTracker.segmentAnalytics;
        // Navigation happens only when an auth token is present.
        if (AppCache.authToken != null && (DeepLink) this.second != null) {
            Intent intent = new Intent((Activity) this.first, TabbedNavActivity.class);
            intent.putExtra("from_activity", "DeepLink");
            intent.setFlags(268468224);
            // Opens the first tab. The request code comes from IntentHelper for TabbedNavActivity.
            intent.putExtra("startup_tab", 0);
            ((Activity) this.first).overridePendingTransition(R.anim.fade_in_slide_up, R.anim.no_anim);
            ((Activity) this.first).startActivityForResult(intent, IntentHelper.getActivityId(TabbedNavActivity.class));
        }
    }

    @Override
    public boolean equals(Object object) {
        // Only kind 2 has pair behaviour; every other kind uses Object identity.
        switch (this.kind) {
            case 2: {
                boolean bl = false;
                if (!(object instanceof ValuePair)) {
                    return false;
                }
                Objects.requireNonNull((ValuePair) object);
                if (this.first == null && this.second == null) {
                    bl = true;
                }
                return bl;
            }
        }
        return super.equals(object);
    }

    /**
     * first and second must be TreeMaps keyed by Integer, so entries run in ascending key order.
     * For first, event data is cloned before each call. A result of 2 or -1 restores the clone,
     * and anything else keeps the changes. Results from second are ignored.
     */
    public void applyEntries(ScriptState state, EventContext event) {
        EventValue eventValue = new EventValue(event);
        for (Integer key : (Set<Integer>) ((TreeMap) this.first).keySet()) {
            EventData snapshot = event.data.clone();
            int n = TaggedValue.evaluateEntry(state, (ScriptFunction) ((TreeMap) this.first).get(key), eventValue);
            if (n != 2) {
                if (n != -1) continue;
            }
            event.data = snapshot;
        }

        for (Integer key : (Set<Integer>) ((TreeMap) this.second).keySet()) {
            TaggedValue.evaluateEntry(state, (ScriptFunction) ((TreeMap) this.second).get(key), eventValue);
        }
    }

    @Override
    public Object handleResult(TaskResult task) {
        switch (this.kind) {
            case 9: {
                Context context = (Context) this.first;
                Intent intent = (Intent) this.second;
                Object lock = ServiceBinder.lock;
                // Only when VersionCheck passes and the result is exactly 402 does it bind the
                // service and continue; otherwise the task passes through unchanged.
                boolean bl = VersionCheck.isSupported() && ((Integer) task.getResult()).intValue() == 402;
                if (!bl) return task;
                return ServiceBinder.bind(context, intent).continueWith(Runnable::run, Continuations.afterBind);
            }
        }
        RequestQueue queue = (RequestQueue) this.first;
        String key = (String) this.second;
        // Removal locks the queue object itself, so any other code touching pending must lock the
        // same object.
        synchronized (queue) {
            queue.pending.remove(key);
        }
        return task;
    }

    @Override
    public int hashCode() {
        int n;
        switch (this.kind) {
            // XOR of element hashes, with null as 0. Hashes 5 and 3 give 6, and so does the
            // swapped pair.
            case 2: {
                Object object = this.first;
                n = object == null ? 0 : object.hashCode();
                object = this.second;
                int n2 = object == null ? 0 : object.hashCode();
                return n ^ n2;
            }
        }
        return super.hashCode();
    }

    @Override
    public void forwardToService(TaskResult task) {
        ((EnhancedIntentService) this.first)._lambda$onStartCommand$1$com_google_firebase_messaging_EnhancedIntentService((Intent) this.second, task);
    }

    @Override
    public ActivityLifecycle getNext() {
        return null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2: {
                // For example, first 1 and second null give "Pair{1 null}".
                return android.support.v4.media.c_2.f("Pair{").append(String.valueOf(this.first)).append(" ")
                        .append(String.valueOf(this.second)).append("}").toString();
            }
        }
        return super.toString();
    }

    /**
     * Kind 12 gets ConcurrentHashMaps, which reject null keys and values. Every other kind gets
     * TreeMaps, whose key order applyEntries relies on.
     */
    public TaggedValue(int n) {
        this.kind = n;
        if (n != 12) {
            this.first = new TreeMap<>();
            this.second = new TreeMap<>();
            return;
        }
        this.first = new ConcurrentHashMap<>();
        this.second = new ConcurrentHashMap<>();
    }

    /**
     * Membership is by reference, not equals(), so equal but distinct objects are tracked
     * separately.
     */
    public TaggedValue(RegistryOwner owner) {
        this.kind = 1;
        this.first = Collections.newSetFromMap(new IdentityHashMap<>());
        this.second = owner;
    }

    /**
     * first stays null until assigned.
     */
    public TaggedValue(Object object, int n) {
        this.kind = n;
        this.second = object;
    }
}
