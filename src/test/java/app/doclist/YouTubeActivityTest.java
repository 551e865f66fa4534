/*
 * Starts YouTubeActivity with the same two extras the router sets, checks that it reads them into
 * videoId and videoTime, and checks that a back press finishes with RESULT_OK and returns the id
 * under the same key.
 */
package app.doclist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.mobile.activity.YouTubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen player gets the video id and time the stream's router sends. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeActivityTest {

    @Test
    public void playerGetsItsVideoIdAndHandsItBack() {
        // As DocumentListRouterImpl.routeToVideo starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeActivity.class);
        intent.putExtra("PARAM_VIDEO_ID", "dQw4w9WgXcQ");
        // The time is a float extra, so the delta of 0 below compares it exactly.
        intent.putExtra("PARAM_VIDEO_TIME", 42.5f);
        YouTubeActivity activity = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();

        assertEquals("dQw4w9WgXcQ", activity.videoId);
        assertEquals(42.5f, activity.videoTime, 0f);

        // A back press sets the result that the shadow then reports, so no further activity is
        // needed.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("dQw4w9WgXcQ", shadowOf(activity).getResultIntent().getStringExtra("PARAM_VIDEO_ID"));
    }
}
