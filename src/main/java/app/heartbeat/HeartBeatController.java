/*
 * Turns two daily heartbeat checks into a code from 1 to 4. The checks go to one HeartBeatStore,
 * built lazily through SingletonProvider: one under the caller's name and one under the shared
 * "fire-global" key. A check counts as true when the store accepted a new timestamp for that key
 * today.
 */
package app.heartbeat;

import android.content.Context;

import app.components.HeartBeatStoreFactory;
import app.components.SingletonProvider;
import app.inject.Provider;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatController implements HeartBeatSource {
    public static final int DEFAULT_CODE = 0;
    /**
     * Every call to get() goes through this provider, which supplies one store shared by all
     * calls.
     */
    public Provider<HeartBeatStore> storeProvider;

    public HeartBeatController(Context context, Set<HeartBeatListener> listeners) {
        SingletonProvider provider = new SingletonProvider<>(new HeartBeatStoreFactory(context, 1));
        new ThreadPoolExecutor(0, 1, 30L,
                TimeUnit.SECONDS, new LinkedBlockingQueue(), HeartBeatThreadFactory.INSTANCE);
        this.storeProvider = provider;
    }

    @Override
    public int getHeartBeatCode(String name) {
        long now = System.currentTimeMillis();
        // True when the store wrote a new timestamp: either the name had no entry yet, or its last
        // entry fell on a different day.
        boolean isSameDate = this.storeProvider.get().tryRecordHeartBeat(name, now);
        // Updates global heartbeat
        HeartBeatStore store = this.storeProvider.get();
        synchronized (store) {
            boolean isGlobal = store.tryRecordHeartBeat("fire-global", now);
            // For example, a first call today for a new name, with the global key also new today,
            // gives 4. A new name on a day the global key was already recorded gives 2. A second
            // call for the same name on the same day gives 1.
            if (isSameDate && isGlobal) {
                return 4;
            } else if (isGlobal) {
                return 3;
            } else if (isSameDate) {
                return 2;
            } else {
                return 1;
            }
        }
    }
}
