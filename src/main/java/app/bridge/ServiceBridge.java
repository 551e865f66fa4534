/*
 * Serves MeasurementApi calls by queueing task objects on the AppMeasurementService executor.
 * Calls that only change state queue a task and return at once. Calls that read a value create a
 * ResultHolder, hand it to the queued task, and then block on getString or getBundle with a fixed
 * time limit. When that wait yields null, each reader substitutes its own default: an empty list,
 * an empty map, 25, or a locally generated id. logEventInternal is the one method that calls the
 * service directly instead of going through the executor.
 */
package app.bridge;

import android.os.Bundle;

import app.measurement.MeasurementApi;
import app.measurementclient.AppMeasurementService;
import app.measurementclient.ConditionalPropertyTask;
import app.measurementclient.GetConditionalPropertiesTask;
import app.measurementclient.GetMaxUserPropertiesTask;
import app.measurementclient.GetStringTask;
import app.measurementclient.GetUserPropertiesTask;
import app.measurementclient.GetValueTask;
import app.measurementclient.LogEventTask;
import app.measurementclient.ResetDataTask;
import app.measurementclient.ResultHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public final class ServiceBridge implements MeasurementApi {
    /**
     * Shared by every method; each one reads it into a local and null-checks it before touching
     * the executor.
     */
    public final AppMeasurementService service;

    public ServiceBridge(AppMeasurementService service) {
        this.service = service;
    }


    @Override
    public final void logEventInternal(String name, String origin, Bundle params) {
        // Runs the service's logEvent on the calling thread instead of queueing a LogEventTask as
        // logEvent below does.
        this.service.logEvent(name, origin, params, true, true, null);
    }

    @Override
    public final String getGmpAppId() {
        AppMeasurementService appMeasurementService = this.service;
        // Fails fast with NullPointerException when no service was supplied, before any task is
        // queued or any wait starts.
        Objects.requireNonNull(appMeasurementService);
        ResultHolder result = new ResultHolder();
        // The trailing integer picks which string the task produces; getAppInstanceId uses the
        // same task class with 0.
        appMeasurementService.executor.execute(new GetStringTask(appMeasurementService, result, 1));
        // Blocks the caller until the task fills the holder or the 500 limit passes.
        return result.getString(500L);
    }

    @Override
    public final String getCurrentScreenId() {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        ResultHolder result = new ResultHolder();
        // GetValueTask with 2 here, 0 in getCachedAppInstanceId and 1 in nextId; only 1 is read
        // back as a Long.
        appMeasurementService.executor.execute(new GetValueTask(appMeasurementService, result, 2));
        return result.getString(500L);
    }

    @Override
    public final String getCachedAppInstanceId() {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        ResultHolder result = new ResultHolder();
        appMeasurementService.executor.execute(new GetValueTask(appMeasurementService, result, 0));
        return result.getString(500L);
    }

    @Override
    public final String getAppInstanceId() {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        ResultHolder result = new ResultHolder();
        appMeasurementService.executor.execute(new GetStringTask(appMeasurementService, result, 0));
        // Waits with a limit of 50, a tenth of the other string getters.
        return result.getString(50L);
    }

    @Override
    public final void resetData(String value) {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        // Fire-and-forget: nothing waits for the reset to finish.
        appMeasurementService.executor.execute(new ResetDataTask(appMeasurementService, value, 0));
    }

    @Override
    public final void logEvent(String name, String origin, Bundle params) {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        appMeasurementService.executor.execute(new LogEventTask(appMeasurementService, name, origin, params));
    }

    @Override
    public final List<Bundle> getConditionalUserProperties(String origin, String name) {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        ResultHolder result = new ResultHolder();
        appMeasurementService.executor.execute(new GetConditionalPropertiesTask(appMeasurementService, origin, name, result));
        // Waits up to 5000 and converts the bundle to a List; a null result becomes an immutable
        // empty list, so callers never receive null.
        List list = ResultHolder.getResult(result.getBundle(5000L), List.class);
        return list == null ? Collections.emptyList() : list;
    }


    @Override
    public final Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        ResultHolder result = new ResultHolder();
        appMeasurementService.executor.execute(new GetUserPropertiesTask(appMeasurementService, origin, name, includeInternal, result));
        Bundle bundle = result.getBundle(5000L);
        Map<String, Object> map;
        // A null bundle and an empty bundle both give the immutable empty map; only a non-empty
        // bundle produces a mutable HashMap.
        if (bundle != null) {
            if (bundle.size() == 0) {
                map = Collections.emptyMap();
            } else {
                HashMap hashMap = new HashMap(bundle.size());
                for (String str : bundle.keySet()) {
                    Object obj = bundle.get(str);
                    // Keeps only Double, Long and String values. For example {a=1.5, b=true,
                    // c="x"} becomes {a=1.5, c="x"}, and a bundle holding only booleans yields an
                    // empty HashMap.
                    if ((obj instanceof Double) || (obj instanceof Long) || (obj instanceof String)) {
                        hashMap.put(str, obj);
                    }
                }
                return hashMap;
            }
        } else {
            map = Collections.emptyMap();
        }
        return map;
    }

    @Override
    public final void clearConditionalUserProperty(String name) {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        // The same task class serves set (with the bundle and 0) and clear (with the name and 1).
        appMeasurementService.executor.execute(new ConditionalPropertyTask(appMeasurementService, name, 1));
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        ResultHolder result = new ResultHolder();
        appMeasurementService.executor.execute(new GetMaxUserPropertiesTask(appMeasurementService, origin, result));
        // This reader waits the longest, up to 10000, and falls back to 25 when no Integer comes
        // back.
        Integer num = ResultHolder.getResult(result.getBundle(10000L), Integer.class);
        if (num == null) {
            return 25;
        }
        return num.intValue();
    }

    @Override
    public final void setConditionalUserProperty(Bundle conditionalUserProperty) {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        appMeasurementService.executor.execute(new ConditionalPropertyTask(appMeasurementService, conditionalUserProperty, 0));
    }

    @Override
    public final long nextId() {
        AppMeasurementService appMeasurementService = this.service;
        Objects.requireNonNull(appMeasurementService);
        ResultHolder result = new ResultHolder();
        appMeasurementService.executor.execute(new GetValueTask(appMeasurementService, result, 1));
        Long l = ResultHolder.getResult(result.getBundle(500L), Long.class);
        // Otherwise the id is a Random seeded from nanoTime XOR currentTimeMillis plus the
        // service's idCounter. The counter is pre-incremented, so it advances once for each
        // fallback.
        if (l != null) {
            return l.longValue();
        }
        // Fallback when the service did not answer in time
        return new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++appMeasurementService.idCounter;
    }

}
