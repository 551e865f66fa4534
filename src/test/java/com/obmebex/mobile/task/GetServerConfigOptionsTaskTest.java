/*
 * Checks the server-options task in two ways. After a full sign-in, the analytics host points at
 * the local test server on its default port and an image server is cached. With no active network,
 * the task runs directly and reports an error through its callback without caching an image
 * server. The callback stores the task name and result in fields that the test polls, so the
 * asserts only run once the result is non-null.
 */
package com.obmebex.mobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.obmebex.mobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.categories.AppApplication;
import app.categories.AppCache;
import app.contentstream.StreamSession;
import stubserver.StubServer;

/**
 * The server options and the image server are loaded by the launcher's start-up after sign-in; a
 * work-and-wait task also ends offline, once every request has given its permit back.
 */
@RunWith(RobolectricTestRunner.class)
public class GetServerConfigOptionsTaskTest {

    private StreamSession session;
    private String finishedTask;
    /**
     * Set by the task callback and polled, so the test waits whichever way the task finishes.
     */
    private TaskResult result;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession(false);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void signInLoadsTheServerOptions() throws Exception {
        session.signIn();
        assertEquals("http://localhost:" + StubServer.DEFAULT_PORT, AppCache.preferenceCache.get("mwAnalyticsHost"));
        assertNotNull(AppCache.getImageServer());
    }

    @Test
    public void offlineFinishesWithTheNetworkError() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) AppApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the shadowed connectivity
        // service, which sends the task down its error path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        new GetServerConfigOptionsTask((taskName, taskResult) -> {
            finishedTask = taskName;
            result = taskResult;
        }).execute();
        assertTrue("the task never finished", StreamSession.await(() -> result != null));
        assertEquals("GetServerConfigOptionsTask", finishedTask);
        assertEquals(TaskResult.ERROR, result.getStatus());
        // The error carries a string resource id rather than text, so it is compared with the
        // resource constant.
        assertEquals(R.string.network_currently_unavailable, result.getErrorMessageId());
        assertNull(AppCache.getImageServer());
    }
}
