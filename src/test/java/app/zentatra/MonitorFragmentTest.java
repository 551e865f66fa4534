package app.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.model.MonitorCategory;
import com.obmebex.mobile.monitor.common.DocSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.categories.AppCache;
import app.contentstream.StreamSession;
import com.obmebex.mobile.R;
import com.obmebex.mobile.task.BootUserTask;

/** Issue 5: the Inbox tab lists the sources by category, and a source opens its stream. */
@RunWith(RobolectricTestRunner.class)
public class MonitorFragmentTest {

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
    public void sourcesByCategoryAndATapOpensTheStream() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MonitorFragment inbox = new MonitorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, inbox).commitNow();

        boolean shown = StreamSession.await(() -> StreamSession.rowWithText(inbox.monitorList, "Acme on social") != null);
        assertTrue(shown);
        List<String> categories = new ArrayList<>();
        for (MonitorCategory category : inbox.categoryAdapter.categories) {
            categories.add(category.getId());
        }
        assertEquals("all", categories.get(0));
        assertTrue(categories.contains("news"));
        assertTrue(categories.contains("social"));

        StreamSession.rowWithText(inbox.monitorList, "Acme brand").performClick();

        Intent stream = shadowOf(host).getNextStartedActivity();
        assertNotNull(stream);
        assertEquals(ContentStreamActivity.class.getName(), stream.getComponent().getClassName());
        DocSource source = stream.getParcelableExtra("doc_source");
        assertEquals("s-101", source.url);
        assertEquals("news", source.infoType.category);
    }
    /** The star of a source stores it as a favourite on the back-end; the reopened tab shows it from GET favorites. */
    @Test
    public void theStarTogglesAFavourite() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MonitorFragment inbox = new MonitorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, inbox).commitNow();
        assertTrue(StreamSession.await(() -> StreamSession.rowWithText(inbox.monitorList, "Acme brand") != null));

        StreamSession.rowWithText(inbox.monitorList, "Acme brand").findViewById(R.id.ibtn_favorite).performClick();

        assertNotNull(StreamSession.rowWithText(inbox.favoritesList, "Acme brand"));
        assertTrue(StreamSession.await(() -> session.server.data.has("favorites")
                && session.server.data.getAsJsonObject("favorites").toString().contains("s-101")));

        // A fresh start: the favourites come back from the back-end, and the tab shows them.
        AppCache.appSettings = null;
        new BootUserTask(null).getFavorites();
        assertTrue(StreamSession.await(() -> AppCache.appSettings != null));
        AppCache.refreshFavorites();
        MonitorFragment reopened = new MonitorFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, reopened).commitNow();
        assertTrue(StreamSession.await(() -> StreamSession.rowWithText(reopened.favoritesList, "Acme brand") != null));
    }
}
