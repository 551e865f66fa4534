/*
 * AnalyticsDeferredProxy holds the handler and sink used before and after the analytics dependency
 * arrives, starting with p5.c_2 and x3.e_2 instances that AnalyticsDeferredListener replaces.
 */
package app.crashlytics2;

import java.util.ArrayList;
import java.util.List;

import l5.u_2;

public class AnalyticsDeferredProxy {
    public final k6.a_2<j5.a_2> analyticsProvider;
    public volatile p5.b_2 breadcrumbHandler;
    public final List<p5.a_2> pendingEvents;
    public volatile o5.a_2 eventSink;

    public AnalyticsDeferredProxy(k6.a_2<j5.a_2> responseSource) {
        p5.c_2 crashlyticsLogger = new p5.c_2();
        x3.e_2 preconditions = new x3.e_2();
        this.analyticsProvider = responseSource;
        this.breadcrumbHandler = crashlyticsLogger;
        this.pendingEvents = new ArrayList<>();
        this.eventSink = preconditions;
        // The listener reads these fields, so they are set before it registers.
        AnalyticsDeferredListener listener = new AnalyticsDeferredListener(this);
        ((u_2) responseSource).a(listener);
    }
}
