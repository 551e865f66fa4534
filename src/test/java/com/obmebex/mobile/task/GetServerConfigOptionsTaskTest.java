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

/** A work-and-wait task ends once every request has given its permit back, on success and offline alike. */
@RunWith(RobolectricTestRunner.class)
public class GetServerConfigOptionsTaskTest {

    private StreamSession session;
    private String finishedTask;
    private TaskResult result;

    @Before
    public void signIn() throws Exception {
        session = new StreamSession();
        AppCache.imageServer = null;
        AppCache.preferenceCache.clear();
    }

    @After
    public void signOut() {
        session.stop();
    }

    @Test
    public void finishesAfterBothReplies() throws Exception {
        runTask();
        assertEquals("GetServerConfigOptionsTask", finishedTask);
        assertEquals(TaskResult.SUCCESS, result.getStatus());
        assertEquals("http://localhost:" + StubServer.DEFAULT_PORT, AppCache.preferenceCache.get("mwAnalyticsHost"));
        assertNotNull(AppCache.imageServer);
    }

    @Test
    public void offlineFinishesWithTheNetworkError() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) AppApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        runTask();
        assertEquals(TaskResult.ERROR, result.getStatus());
        assertEquals(R.string.network_currently_unavailable, result.getErrorMessageId());
        assertNull(AppCache.imageServer);
    }

    private void runTask() throws InterruptedException {
        new GetServerConfigOptionsTask((taskName, taskResult) -> {
            finishedTask = taskName;
            result = taskResult;
        }).execute();
        assertTrue("the task never finished", StreamSession.await(() -> result != null));
    }
}
