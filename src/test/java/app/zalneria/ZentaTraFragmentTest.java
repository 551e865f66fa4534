/*
 * Opens the notifications activity under Robolectric and follows its fragment's presenter through
 * paging and read state. The first page must hold 50 of 52 items with no load running. Scrolling
 * past the laid-out list must load the last two and set the end flag. A tap on the first card must
 * start another activity and turn that item read while the second stays seen. The helpers read
 * items straight from session.server.data, so status checks see what the server holds after the
 * app's requests, not what the list shows.
 */
package app.zalneria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmebex.mobile.top_notifications.top_notifications_module.ZentaTraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contentstream.StreamSession;

/** The top notifications list, opened by the Inbox tab's bell. */
@RunWith(RobolectricTestRunner.class)
public class ZentaTraFragmentTest {

    /**
     * Created in setUp before the activity is built inside the test, and stopped after each test.
     */
    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void listPagesAndMarksRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZentaTraActivity.class);
        ZentaTraActivity activity = Robolectric.buildActivity(ZentaTraActivity.class, intent).setup().get();
        ZentaTraFragment fragment = (ZentaTraFragment) activity.getSupportFragmentManager().findFragmentByTag("zentaTra");
        assertNotNull(fragment);

        // First page: 50 of the 52 notifications, newest first; showing them marks all seen.
        assertTrue("first page", StreamSession.await(() -> fragment.presenter.notifications.size() == 50 && !fragment.presenter.loading));
        // Newest first: this first item is the one tapped later and expected to turn read.
        assertEquals("n-001", fragment.presenter.notifications.get(0).getId());
        // No item may keep the new status once the first page is shown.
        assertTrue("seen", StreamSession.await(() -> count("new") == 0));

        // Scrolling to the end loads the rest.
        RecyclerView list = fragment.recyclerView;
        // Gives the list a fixed 1080 by 1920 layout before scrolling, so the scroll has bounds
        // and child views to move.
        layOut(list);
        // A distance far beyond the content reaches the end of the list in one call.
        list.scrollBy(0, 100000);
        assertTrue("next page", StreamSession.await(() -> fragment.presenter.notifications.size() == 52));
        // With all 52 items loaded, the presenter has set its end flag and the adapter holds every
        // item.
        assertTrue(fragment.presenter.reachedEnd);
        assertEquals(52, fragment.adapter.items.size());

        // Tapping a card opens its document and marks the notification read.
        list.scrollToPosition(0);
        // Laid out again after scrolling back, so position 0 has a view holder.
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder.
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits, with a limit of 10000, for the intent the tap starts.
        Intent opened = StreamSession.nextStarted(10000);
        assertNotNull("document view", opened);
        assertTrue("read", StreamSession.await(() -> "read".equals(status("n-001"))));
        // Only the tapped item changes. The second keeps the seen status the first page gave it.
        assertEquals("seen", status("n-002"));
    }

    /**
     * Linear search of the notifications items by id. It returns null when the id is absent, and
     * status() then throws NullPointerException.
     */
    private JsonObject notification(String id) {
        for (JsonElement e : session.server.data.getAsJsonObject("notifications").getAsJsonArray("items")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String status(String id) {
        return notification(id).get("status").getAsString();
    }

    /**
     * Counts items with the given status. It runs again on every check inside await, so it
     * reflects the latest server data.
     */
    private int count(String status) {
        int n = 0;
        for (JsonElement e : session.server.data.getAsJsonObject("notifications").getAsJsonArray("items")) {
            if (status.equals(e.getAsJsonObject().get("status").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Measures exactly 1080 by 1920 and lays the view out over that same rectangle.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
