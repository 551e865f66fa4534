/*
 * Checks the home screen's Inbox tab after signing in through StreamSession. It covers sources
 * grouped by category, the bold marker for sources with new documents, opening a stream by tapping
 * a source, the category chips, and starring a favourite. setUp signs in for every test. The
 * second test then clears the cached session and starts again through the authentication activity,
 * so home is reached from stored state. Assertions combine UI lookups by row text with reads of
 * session.server.data, so favourite changes are checked where the server keeps them.
 */
package app.zentatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.activity.TabbedNavActivity;
import com.obmebex.mobile.authentication.AuthenticationMediatorActivity;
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

/** Issues 5 and 20: the home screen's Inbox tab after the app's own sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MonitorFragmentTest {

    /**
     * Created and signed in before each test, stopped after.
     */
    private StreamSession session;
    private Intent home;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession(false);
        // signIn returns the intent that opens home; the tests build the Inbox from it.
        home = session.signIn();
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    /** Whether the source's name shows bold ("new documents"). */
    private static boolean bold(MonitorFragment inbox, String name) {
        // rowWithText returns null when no row shows the name, and this line then throws. The row
        // must already be on screen.
        TextView text = StreamSession.rowWithText(inbox.monitorList, name).findViewById(R.id.text_doc_source_name);
        // Compares by identity with Typeface.DEFAULT_BOLD, so only that shared instance counts as
        // bold, not some other bold typeface.
        return text.getTypeface() == Typeface.DEFAULT_BOLD;
    }

    @Test
    public void sourcesByCategoryAndATapOpensTheStream() throws Exception {
        MonitorFragment inbox = StreamSession.inbox(home);

        boolean shown = StreamSession.await(() -> StreamSession.rowWithText(inbox.monitorList, "Acme on social") != null);
        assertTrue(shown);
        List<String> categories = new ArrayList<>();
        for (MonitorCategory category : inbox.categoryAdapter.categories) {
            categories.add(category.getId());
        }
        // The all category comes first, ahead of the per-type ones.
        assertEquals("all", categories.get(0));
        assertTrue(categories.contains("news"));
        assertTrue(categories.contains("social"));

        // The stand-in has documents of the last days for "Acme brand": bold until it is opened.
        // The tap waits for the Inbox's reload and new-document checks to answer: each answer
        // shows the sources' new-document state again.
        ZentaTraInteractor interactor = (ZentaTraInteractor) inbox.presenter.getInteractorInput();
        // Waits, with a limit of 20000, for the row to be bold, the presenter idle, and the
        // interactor's refresh queue absent or not busy. A late answer can then no longer bring
        // bold back after the tap.
        assertTrue(StreamSession.await(() -> bold(inbox, "Acme brand") && !inbox.presenter.refreshing
                && (interactor.refreshQueue == null || !interactor.refreshQueue.busy), 20000));
        StreamSession.rowWithText(inbox.monitorList, "Acme brand").performClick();
        // The tap clears bold at once, without waiting for a reload.
        assertFalse(bold(inbox, "Acme brand"));

        Intent stream = StreamSession.started(ContentStreamActivity.class);
        assertNotNull(stream);
        DocSource source = stream.getParcelableExtra("doc_source");
        // The stream's source carries the search id as its url and the search's category in its
        // info type.
        assertEquals("s-101", source.url);
        assertEquals("news", source.infoType.category);

        // Two category chips tapped before the list lays out again: the first choice stands.
        List<View> chips = StreamSession.rows(inbox.categoriesList);
        // Both clicks land before the chip list lays out again. The assertion expects index 1 to
        // stay selected, so the second tap, on index 2, has no effect.
        chips.get(1).findViewById(R.id.textview_category).performClick();
        chips.get(2).findViewById(R.id.textview_category).performClick();
        assertEquals(inbox.categoryAdapter.categories.get(1), inbox.categoryAdapter.selectedCategory);
    }

    /** Bold follows the stand-in's count of documents newer than the search's last view. */
    @Test
    public void aSearchViewedSinceItsNewestDocumentIsNotBold() throws Exception {
        // Opening this document's stream before the restart is what the not-bold check below
        // depends on.
        session.openStream("d-001");

        // The next start of the app restores the stored session and opens home at once.
        AppCache.clearSession(true);
        app.gui.AuthPreferences.loadAuthState();
        Robolectric.buildActivity(AuthenticationMediatorActivity.class).setup();
        // The home intent comes from the activities started by the authentication activity, not
        // from signIn.
        MonitorFragment inbox = StreamSession.inbox(StreamSession.started(TabbedNavActivity.class));

        assertTrue(StreamSession.await(() -> StreamSession.rowWithText(inbox.monitorList, "Acme brand") != null
                && !bold(inbox, "Acme brand")));
        // A search without such a view stays bold, showing that the check is made per search.
        assertTrue(bold(inbox, "Competitor watch"));
    }

    /** The seeded favourite is starred; its star takes it off the back-end's list and puts it back once. */
    @Test
    public void theSeededFavouriteUnstarsAndStars() throws Exception {
        MonitorFragment inbox = StreamSession.inbox(home);
        // The favourite exists before any click, from the server's seeded data.
        assertTrue(StreamSession.await(() -> StreamSession.rowWithText(inbox.favoritesList, "Acme brand") != null));

        // The star sits in the main list's row. The favourites list updates at once, while the
        // server's stored list is checked by waiting.
        StreamSession.rowWithText(inbox.monitorList, "Acme brand").findViewById(R.id.ibtn_favorite).performClick();
        assertNull(StreamSession.rowWithText(inbox.favoritesList, "Acme brand"));
        assertTrue(StreamSession.await(() -> storedFavourites().size() == 0));

        StreamSession.rowWithText(inbox.monitorList, "Acme brand").findViewById(R.id.ibtn_favorite).performClick();
        assertNotNull(StreamSession.rowWithText(inbox.favoritesList, "Acme brand"));
        // Starring again stores exactly one entry, that same search id, with no duplicate.
        assertTrue(StreamSession.await(() -> storedFavourites().size() == 1
                && storedFavourites().toString().contains("s-101")));
    }

    /**
     * Reads the favourites array for u-1 under c-100 from the server data. A missing object on
     * that path makes this throw.
     */
    private JsonArray storedFavourites() {
        return session.server.data.getAsJsonObject("favorites").getAsJsonObject("u-1").getAsJsonArray("c-100");
    }
}
