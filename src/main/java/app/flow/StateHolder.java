/*
 * Marks one slot of a qb.p_2 owner as taken or free. Method a succeeds only while _state is null
 * and sets it to Analytics.stateMarker; method b clears it and returns
 * Analytics.continuationArray.
 */
package app.flow;

import app.measurement.Analytics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateHolder extends rb.b_2 {
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "_state");
    public volatile Object _state = null;

    @Override
    public boolean a(Object obj) {
        qb.p_2 owner = (qb.p_2) obj;
        if (this._state != null) {
            return false;
        }
        this._state = Analytics.stateMarker;
        return true;
    }

    @Override
    public xa.d_2[] b(Object obj) {
        qb.p_2 owner = (qb.p_2) obj;
        this._state = null;
        return Analytics.continuationArray;
    }
}
