/*
 * AnalyticsDeferredListener feeds events into its proxy until the analytics dependency arrives,
 * then moves the proxy onto new sinks. Each event reaching a goes to the proxy's current handler;
 * while that handler is still the initial p5.c_2, the event is also buffered in pendingEvents.
 * When e receives the analytics instance and a listener registers, the buffer is replayed into a
 * new handler, and the proxy's handler and sink are swapped.
 */
package app.crashlytics2;

import android.util.Log;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class AnalyticsDeferredListener implements p5.b_2, k6.a_2.a_3 {
    public final AnalyticsDeferredProxy proxy;

    public AnalyticsDeferredListener(AnalyticsDeferredProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void a(p5.a_2 event) {
        AnalyticsDeferredProxy access = this.proxy;
        // This shares a lock with e, so buffering and forwarding never interleave with the swap.
        synchronized(access) {
            if (access.breadcrumbHandler instanceof p5.c_2) {
                access.pendingEvents.add(event);
            }
            access.breadcrumbHandler.a(event);
        }
    }

    @Override
    public void e(k6.b_2 response) {
        AnalyticsDeferredProxy access = this.proxy;
        Objects.requireNonNull(access);
        Log.isLoggable("FirebaseCrashlytics", 3);
        j5.a_2 analytics = (j5.a_2) response.get();
        s6.c_2 exploreRouter = new s6.c_2(analytics, 6);
        m5.c_2 val = new m5.c_2();
        // The listener is registered under "clx" first and under "crash" only if that returns
        // null; if both return null, the proxy keeps its initial handler and sink.
        j5.a_2.a_3 analyticsListener = analytics.b("clx", val);
        if (analyticsListener == null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            analyticsListener = analytics.b("crash", val);
        }
        if (analyticsListener != null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            o5.d_2 deferredEventSink = new o5.d_2();
            o5.c_2 timeoutEventSink = new o5.c_2(exploreRouter, 500, TimeUnit.MILLISECONDS);
            // Replay and swap happen under one lock, so an event arriving meanwhile waits and then
            // goes to the new handler.
            synchronized(access) {
                for (p5.a_2 next : access.pendingEvents) {
                    deferredEventSink.a(next);
                }
                val.b = deferredEventSink;
                val.a = timeoutEventSink;
                access.breadcrumbHandler = deferredEventSink;
                access.eventSink = timeoutEventSink;
            }
        }
    }
}
