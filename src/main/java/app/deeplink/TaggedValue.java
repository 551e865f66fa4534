/*
 * Gives one class several roles, chosen by kind. With kind 2 it acts as a pair with value
 * equality. It can also hold the integration flags map, or act as a lifecycle step that opens the
 * main activity from a deep link. first and second are untyped, and each method casts them to the
 * type its role needs, so calling a method meant for another role can throw ClassCastException.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.ConstantsHelper;

import app.analytics2.AnalyticsTracker;
import app.callback2.ActivityLifecycle;
import app.categories.AppCache;
import app.gui.IntentHelper;
import androidx.core.util.Pair;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One class serving several unrelated roles. kind decides how equals, hashCode and toString
 * behave, and each method casts first and second to the types its role expects.
 */
public class TaggedValue implements ActivityLifecycle {
    // Selects which of the merged roles this instance plays.
    public final int kind;
    /**
     * Depending on the role, holds the integration map, a pair's first element, or the activity
     * stored by attach.
     */
    public Object first;
    public Object second;

    /**
     * Both values stay null, and marker is ignored.
     */
    public TaggedValue(int kind, Object marker) {
        this.kind = kind;
    }

    public TaggedValue(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The values go in swapped, second before first: the reverse of the three-argument
     * constructor.
     */
    public TaggedValue(Object second, Object first, int kind, Object marker) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Puts the flag in the map held in first and returns this, so calls can be chained. A null
     * name throws NullPointerException from either map type the int constructor creates.
     */
    public TaggedValue setIntegrationEnabled(String integration, boolean enabled) {
        // Segment.io is rejected before the map is touched, so its entry can never be set here.
        if ("Segment.io".equals(integration)) {
            throw new IllegalArgumentException("Segment integration cannot be enabled or disabled.");
        }
        ((Map) this.first).put(integration, Boolean.valueOf(enabled));
        return this;
    }

    @Override
    public void attach(Activity activity) {
        this.first = activity;
        if (((DeepLink) this.second).getUrl().length() != 0) {
            ((DeepLink) this.second).getUrl();
        }
        ((DeepLink) this.second).getSource();
        com.segment.analytics.Analytics analytics = AnalyticsTracker.segmentAnalytics;
        // The main activity is launched only while an auth token is cached.
        if (AppCache.authToken != null && this.second != null) {
            Intent intent = new Intent((Activity) this.first, ConstantsHelper.MAIN_APPLICATION_ACTIVITY);
            intent.putExtra("from_activity", "DeepLink");
            // NEW_TASK together with CLEAR_TASK drops the existing task, so the main activity
            // becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("startup_tab", 0);
            ((Activity) this.first).overridePendingTransition(R.anim.fade_in_slide_up, R.anim.no_anim);
            ((Activity) this.first).startActivityForResult(intent, IntentHelper.getActivityId(ConstantsHelper.MAIN_APPLICATION_ACTIVITY));
        }
    }

    @Override
    public boolean equals(Object object) {
        // Kind 2 matches only androidx Pair objects whose elements are equal, compared
        // null-safely. Another TaggedValue is not a Pair, so it gives false. Every other kind
        // falls back to identity.
        switch (this.kind) {
            case 2: {
                boolean bl = false;
                if (!(object instanceof Pair)) {
                    return false;
                }
                Pair pair = (Pair) object;
                if (Objects.equals(pair.first, this.first) && Objects.equals(pair.second, this.second)) {
                    bl = true;
                }
                return bl;
            }
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        int n;
        switch (this.kind) {
            case 2: {
                Object object = this.first;
                // Null elements hash as 0. For example, hashes 5 and 3 give 6, and swapping first
                // and second gives the same result.
                n = object == null ? 0 : object.hashCode();
                object = this.second;
                int n2 = object == null ? 0 : object.hashCode();
                return n ^ n2;
            }
        }
        return super.hashCode();
    }

    @Override
    public ActivityLifecycle getNext() {
        return null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2: {
                // For example, first "x" with second null renders as "Pair{x null}".
                return new StringBuilder("Pair{").append(String.valueOf(this.first)).append(" ")
                        .append(String.valueOf(this.second)).append("}").toString();
            }
        }
        return super.toString();
    }

    /**
     * Kind 12 gets ConcurrentHashMaps, which reject null keys and values. Every other kind gets
     * TreeMaps.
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

    public TaggedValue(Object object, int n) {
        this.kind = n;
        // Sets only second, so first stays null.
        this.second = object;
    }
}
