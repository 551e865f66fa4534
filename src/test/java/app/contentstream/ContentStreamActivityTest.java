/*
 * Drives the content stream screen under Robolectric through a StreamSession: setUp opens the
 * stream on document d-001 and tearDown stops the session, so each test starts on the default
 * range with a running server. Tests read the shown document ids from the fragment's adapter and
 * pick a range through the date sheet or through the custom range screen, whose reply is handed
 * back with receiveResult. They then poll with StreamSession.await until the reloaded cards match.
 * The paging test counts the server's logged document requests before and after scrolling to prove
 * that no further page is asked for.
 */
package app.contentstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.model.Search;
import com.obmebex.ui.daterange.view.CustomDateRangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.store.ContentStreamDatabase;

import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The content stream of a source, paged by date range. */
@RunWith(RobolectricTestRunner.class)
public class ContentStreamActivityTest {

    /**
     * Replaced inside tests that must edit the server's data before signing in; tearDown stops
     * whichever session the field holds last.
     */
    private StreamSession session;
    private ContentStreamActivity activity;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        // ids() and openDateSheet() read this activity, so a test that opens another stream must
        // use that stream's own fragment instead.
        activity = session.openStream("d-001");
    }

    @After
    public void tearDown() {
        // Null only if setUp failed before the session was assigned.
        if (session != null) {
            session.stop();
        }
    }

    private List<String> ids() {
        // Ids in the adapter's card order; a document shown only as another card's duplicate is
        // not among them.
        return StreamSession.cardIds(activity.fragment.adapter);
    }

    /** Taps the date button and returns the date range sheet it shows. */
    private Dialog openDateSheet() {
        // getLatestDialog returns the most recently created dialog, so the click must come first;
        // the checks after it fail early if no sheet opened.
        activity.findViewById(R.id.select_dates_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        return sheet;
    }

    @Test
    public void twoDateRangesGiveDifferentDocuments() throws Exception {
        // Default: the last 14 days.
        List<String> last14 = ids();
        // The ages quoted in the assertions are the seeded documents' ages relative to now, e.g.
        // d-009 at 20 days lies outside 14 days but inside 30.
        assertTrue(last14.contains("d-001"));
        assertFalse("20 days old", last14.contains("d-009"));
        // d-003 and d-004 duplicate d-002 and ride in its card.
        assertFalse(last14.contains("d-003"));

        // Choosing a preset reloads asynchronously, so the next check polls rather than reading
        // ids() at once.
        openDateSheet().findViewById(R.id.date_range_last_30_days).performClick();

        assertTrue(StreamSession.await(() -> ids().contains("d-009")));
        // d-010 at 33 days must stay out, so the range has an upper age bound and is not just
        // widened.
        assertFalse("33 days old", ids().contains("d-010"));
        assertEquals("Last 30 days",
                ((android.widget.Button) activity.findViewById(R.id.select_dates_button)).getText().toString());
    }

    @Test
    public void customRangeComesBackFromItsScreen() throws Exception {
        Dialog sheet = openDateSheet();
        sheet.findViewById(R.id.date_range_custom).performClick();
        // The started intent is reused both to build the picker and to deliver its result, so the
        // reply matches the request the stream made.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomDateRangeActivity.class.getName(), started.intent.getComponent().getClassName());

        // Pick 35 to 25 days ago, as the date picker reports it, and confirm.
        CustomDateRangeActivity picker = Robolectric.buildActivity(CustomDateRangeActivity.class, started.intent).setup().get();
        // Start 35 days ago and end 25 days ago put the start before the end, so confirming is
        // allowed; the reverse order is refused in
        // customRangeEndingBeforeItsStartCannotBeConfirmed.
        pick(picker, true, 35);
        pick(picker, false, 25);
        assertTrue(picker.checkmarkButton.isEnabled());
        picker.checkmarkButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // receiveResult routes the picker's reply into the stream's onActivityResult as if the
        // picker had finished.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // Only d-010 (33 days) falls in the range.
        assertTrue(StreamSession.await(() -> ids().equals(java.util.Arrays.asList("d-010"))));
    }

    @Test
    public void emptyRangeShowsNoResults() throws Exception {
        openDateSheet().findViewById(R.id.date_range_custom).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CustomDateRangeActivity picker = Robolectric.buildActivity(CustomDateRangeActivity.class, started.intent).setup().get();
        // A range of 200 to 190 days ago, which the test expects to hold no document, so the
        // reload yields no cards.
        pick(picker, true, 200);
        pick(picker, false, 190);
        picker.checkmarkButton.performClick();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        View noResults = activity.findViewById(R.id.no_results_content_stream);
        // The no-results view shows only after the asynchronous reload, so it is polled; the card
        // list is then checked hidden.
        assertTrue(StreamSession.await(() -> noResults.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.fragment.recyclerView.getVisibility());
    }

    @Test
    public void customRangeEndingBeforeItsStartCannotBeConfirmed() {
        // A bare intent with no stream behind it, since only the picker's own validation is under
        // test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDateRangeActivity.class);
        CustomDateRangeActivity picker = Robolectric.buildActivity(CustomDateRangeActivity.class, intent).setup().get();
        // Start 3 days ago and end 10 days ago put the end before the start, which the picker
        // rejects by disabling confirm and showing its order message.
        pick(picker, true, 3);
        pick(picker, false, 10);
        assertFalse(picker.checkmarkButton.isEnabled());
        assertEquals(View.VISIBLE, picker.errorLayout.getVisibility());
        assertEquals(picker.dateRangeOrderMessage, picker.errorText.getText().toString());
    }

    /** A stream shorter than the screen asks for no page once it shows; a long one pages to its end. */
    @Test
    public void anOpenedStreamsCountAndLastDateAreStoredForAnIdThatEncodingChanges() throws Exception {
        // The setUp stream is closed and its session stopped so a fresh session, not yet signed
        // in, can have its data edited before signIn.
        activity.finish();
        session.stop();
        session = new StreamSession(false);
        // A deep copy of the first search under the id "s 109", which contains a space, so the
        // stored search is looked up by the id exactly as given.
        JsonObject search = session.server.data.getAsJsonArray("searches").get(0).getAsJsonObject().deepCopy();
        search.addProperty("id", "s 109");
        search.addProperty("name", "Acme spaced");
        session.server.data.getAsJsonArray("searches").add(search);
        // Adding the new id to d-002 puts that document in the new search's stream.
        session.document("d-002").getAsJsonArray("searchIds").add("s 109");
        session.signIn();
        session.openStream("Acme spaced", "d-002");
        // Polls the local database: newDocsKnown of -1 and a positive last document date mean the
        // opened stream's count and date were written under the spaced id.
        assertTrue(StreamSession.await(() -> {
            Search stored = ContentStreamDatabase.getInstance().getSearch("s 109");
            return stored.getNewDocsKnown() == -1 && stored.getLastDocDate() > 0;
        }));
    }

    /**
     * The 360x640 dp screen fixes how many cards fit, which decides whether the short stream fills
     * the screen and asks for more.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aShortStreamAsksForNoMorePagesAndALongOnePagesToItsEnd() throws Exception {
        activity.finish();
        // "Competitor watch" keeps one document of the last 14 days.
        for (String id : new String[]{"d-014", "d-015"}) {
            // Hiding d-014 and d-015 from s-102 leaves d-013 as the single card the next wait
            // expects.
            session.document(id).add("hiddenFrom", JsonParser.parseString("[\"s-102\"]"));
        }
        ContentStreamActivity shortStream = session.openStream("Competitor watch", "d-013");
        assertTrue(StreamSession.await(() -> shortStream.fragment.presenter.initialDocs2Loaded
                && StreamSession.cardIds(shortStream.fragment.adapter).size() == 1));
        // Counted after the first load; two idle seconds must add no document request, since one
        // card does not fill the screen.
        int asked = documentRequests();
        // An always-false condition makes await simply run out its timeout.
        StreamSession.await(() -> false, 2000);
        assertEquals(asked, documentRequests());
        shortStream.finish();

        // "Acme brand" gets 140 documents of the last hours.
        JsonObject template = session.document("d-013");
        // 140 copies of d-013, each a minute older than the one before (p-000 one minute old,
        // p-139 140 minutes old), moved from feeds to search s-101.
        for (int i = 0; i < 140; i++) {
            JsonObject doc = template.deepCopy();
            doc.addProperty("documentId", String.format("p-%03d", i));
            doc.addProperty("date", System.currentTimeMillis() - (i + 1) * 60000L);
            doc.remove("rssFeedIds");
            doc.add("searchIds", JsonParser.parseString("[\"s-101\"]"));
            session.server.data.getAsJsonArray("documents").add(doc);
        }
        ContentStreamActivity stream = session.openStream(StreamSession.ACME.name, "p-000");
        assertTrue(StreamSession.await(() -> stream.fragment.presenter.initialDocs2Loaded));
        List<String> first = StreamSession.cardIds(stream.fragment.adapter);
        // The first load is expected to stop at 100 cards, leaving more to page in.
        assertEquals(100, first.size());
        // One later page is expected to add exactly 25 cards, so one scroll should bring the count
        // from 100 to 125.
        int total = first.size() + 25;
        assertTrue("a page of 25", scrollToEnd(stream, () -> StreamSession.cardIds(stream.fragment.adapter).size() == total));
        // Further scrolls keep paging until p-139, the oldest copy, is shown.
        assertTrue("the rest", scrollToEnd(stream, () -> StreamSession.cardIds(stream.fragment.adapter).contains("p-139")));
        // Card count at the end, compared after the final scroll to show nothing more was
        // appended.
        int end = StreamSession.cardIds(stream.fragment.adapter).size();
        // An empty page marks the end; after it no scroll asks again.
        assertTrue("the end", scrollToEnd(stream, () -> stream.fragment.presenter.loadingStopped));
        StreamSession.await(() -> false, 500);
        // Requests are counted after a pause; one more scroll to the last card must then leave
        // both the request count and the cards unchanged.
        asked = documentRequests();
        scrollToEnd(stream, () -> false);
        assertEquals(asked, documentRequests());
        assertEquals(end, StreamSession.cardIds(stream.fragment.adapter).size());
    }

    /**
     * Counts document-list requests in the server's log, read under the log's own lock because the
     * server may append to it while the test reads.
     */
    private int documentRequests() {
        int n = 0;
        synchronized (session.server.served) {
            for (String request : session.server.served) {
                n += request.endsWith("/documentService/v1/documents") ? 1 : 0;
            }
        }
        return n;
    }

    private static boolean scrollToEnd(ContentStreamActivity stream, BooleanSupplier until) throws InterruptedException {
        // Scrolling to the last adapter position triggers the next page; the load then gets up to
        // three seconds to satisfy the condition.
        stream.fragment.recyclerView.scrollToPosition(stream.fragment.adapter.getItemCount() - 1);
        return StreamSession.await(until, 3000);
    }

    /** Sets the start or end day the way the date picker reports a pick. */
    private static void pick(CustomDateRangeActivity picker, boolean start, int daysAgo) {
        // Today's date moved back daysAgo days, then split into year, zero-based month and day,
        // the form onDateSet receives; e.g. 25 days before the 10th of a month lands in the month
        // before.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        // isEditingStartDate decides which end of the range onDateSet fills, so it must be set
        // before the call.
        picker.isEditingStartDate = start;
        picker.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }
}
