/*
 * Exercises the tag picker FENVIVIAActivity as IntentHelper launches it for one document, for
 * several documents, and from a stream card. Each test starts the picker from a host activity and
 * gets it from startedPicker(), which also waits for the tag list. It then clicks row check boxes
 * and polls the server's document data through tagsOf() until the change is stored. Closing the
 * picker by pausing, stopping and destroying its controller delivers the result to the Listener,
 * whose shown and loaded fields the tests then read. tearDown resets FenviviaSession's static
 * listener, since a static field outlives a single test.
 */
package tagging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.contentstream.StreamSession.await;
import static app.contentstream.StreamSession.rowWithText;
import static app.contentstream.StreamSession.rows;
import static app.contentstream.StreamSession.texts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.model.TaggedDocument;
import com.obmebex.mobile.monitor.common.DocSource;
import com.obmebex.mobile.common.InfoType;
import com.obmebex.ui.fenvivia.CheckBoxTriStates;
import com.obmebex.ui.fenvivia.FENVIVIAActivity;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.analytics2.AnalyticsSettings;
import app.contentstream.StreamSession;
import app.callback2.DocumentsListener;
import app.document.FilterOptions;
import app.fenvivia.FenviviaSession;
import app.gui.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/** Tagging documents through the tag picker, as the document screens and the stream start it. */
@RunWith(RobolectricTestRunner.class)
public class TaggingTest {

    private StreamSession session;
    /**
     * Every launch is read from this activity; tagRemovedFromACardLeavesTheCard swaps in the
     * stream so startedPicker reads that activity's started intents.
     */
    private Activity host;

    /**
     * Keeps the last callbacks: showDocument's options when a picker closes, and
     * onDocumentsLoaded's map after a bulk tag.
     */
    private static class Listener implements DocumentsListener {
        FilterOptions shown;
        ArrayMap<String, TaggedDocument> loaded;

        @Override
        public void onDocumentsLoaded(ArrayMap<String, TaggedDocument> taggedMediaItems) {
            loaded = taggedMediaItems;
        }

        @Override
        public void showDocument(FilterOptions filterOptions) {
            shown = filterOptions;
        }
    }

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        // A plain Activity as host, so launches can be read from its shadow with no app screen
        // involved.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        FenviviaSession.fenviviaListener = null;
        session.stop();
    }

    /** The picker the helper starts, once its tag list has loaded. */
    private ActivityController<FENVIVIAActivity> startedPicker() throws InterruptedException {
        // Takes the host's next started intent, so each launch must be read once and in order.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FENVIVIAActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<FENVIVIAActivity> controller = Robolectric.buildActivity(FENVIVIAActivity.class, started).setup();
        FENVIVIAActivity picker = controller.get();
        // The list loads asynchronously; a hidden spinner plus a Follow up row means rows can be
        // searched.
        assertTrue("tag list shown", await(() -> picker.progressBar.getVisibility() == View.GONE
                && checkBox(picker, "Follow up") != null));
        return controller;
    }

    /** The check box of a tag's row (the quick-select pills above the list carry the names too). */
    private static CheckBoxTriStates checkBox(FENVIVIAActivity picker, String tag) {
        // Only rows holding a check box count, so a pill that names the same tag is skipped.
        for (View row : rows(picker.recyclerView)) {
            CheckBoxTriStates box = row.findViewById(R.id.checkbox);
            if (box != null && texts(row).contains(tag)) {
                return box;
            }
        }
        return null;
    }

    private void openTagging(String documentId, Listener listener) {
        // Every single-document launch passes the same source: search s-101 of type news.
        AnalyticsSettings analytics = new AnalyticsSettings();
        analytics.defaultValue = "DocView";
        // DocViewRouterImpl passes the document id and its match sentence.
        IntentHelper.launchTagging(host, documentId, null, analytics, "s-101", "Acme", "news", listener);
    }

    @Test
    public void tagsADocumentAndRemovesTheTagAgain() throws Exception {
        Listener listener = new Listener();
        openTagging("d-002", listener);
        ActivityController<FENVIVIAActivity> controller = startedPicker();
        // One click checks the empty box, and the tag is expected to be stored before the picker
        // closes.
        checkBox(controller.get(), "Follow up").performClick();
        assertTrue("tag saved", await(() -> tagsOf(session, "d-002").contains("Follow up")));
        // Tearing down the controller calls showDocument with the document id as label and its
        // tags as values.
        controller.pause().stop().destroy();
        assertNotNull(listener.shown);
        assertEquals("d-002", listener.shown.label);
        assertTrue(listener.shown.values.contains("Follow up"));

        // Opened again, the picker shows the stored tag checked; unchecking removes it.
        openTagging("d-002", new Listener());
        controller = startedPicker();
        FENVIVIAActivity picker = controller.get();
        // State 1 of the three-state box is the checked state, loaded here from the stored tags.
        assertTrue(await(() -> checkBox(picker, "Follow up").getState() == 1));
        checkBox(picker, "Follow up").performClick();
        assertTrue("tag removed", await(() -> !tagsOf(session, "d-002").contains("Follow up")));
        controller.pause().stop().destroy();
    }

    @Test
    public void turnedPickerKeepsItsTagListAndAMatchSentenceIsShownOnClose() throws Exception {
        // The match sentence is set on the server's copy before the picker opens.
        session.document("d-002").addProperty("matchSentence", "Acme opens a new plant.");
        Listener listener = new Listener();
        openTagging("d-002", listener);
        ActivityController<FENVIVIAActivity> controller = startedPicker();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A configuration change recreates the activity; the listener must not fire, and the new
        // instance loads its list again, so the picker is fetched anew.
        controller.configurationChange(landscape);
        assertNull("not closed by turning", listener.shown);
        FENVIVIAActivity picker = controller.get();
        assertTrue("tag list shown again", await(() -> checkBox(picker, "Follow up") != null));

        // Closed without a tag change, the listener still gets the document with its match sentence.
        controller.pause().stop().destroy();
        // enabled is expected true for a document with a match sentence, even when no tag changed.
        assertTrue(listener.shown.enabled);
    }

    /** A tag taken off in the picker that a card opened leaves that card. */
    @Test
    public void tagRemovedFromACardLeavesTheCard() throws Exception {
        ContentStreamActivity stream = session.openStream("d-001");
        host = stream;
        // Taps the tags area of the first card, expected to be d-001's, which launches the picker
        // from the stream.
        rows(stream.fragment.recyclerView).get(0).findViewById(R.id.linear_root_tags).performClick();
        ActivityController<FENVIVIAActivity> controller = startedPicker();
        // d-001 already carries Press release, so its box loads checked and the click unchecks it.
        assertTrue(await(() -> checkBox(controller.get(), "Press release").getState() == 1));
        checkBox(controller.get(), "Press release").performClick();
        assertTrue(await(() -> !tagsOf(session, "d-001").contains("Press release")));

        controller.pause().stop().destroy();
        // Once the picker closes, the card's texts no longer include the removed tag, so the
        // stream updated the card from the result.
        assertFalse(texts(rows(stream.fragment.recyclerView).get(0)).contains("Press release"));
    }

    @Test
    public void createsATagFromTheSearchDialog() throws Exception {
        openTagging("d-003", new Listener());
        ActivityController<FENVIVIAActivity> controller = startedPicker();
        FENVIVIAActivity picker = controller.get();
        picker.findViewById(R.id.searchBox).performClick();
        // Typing into the search dialog offers a create row whose label has two spaces between the
        // prefix and the name.
        picker.searchDialog.searchEditText.setText("Board meeting");
        RecyclerView results = picker.searchDialog.resultsRecycler;
        View createRow = rowWithText(results, "Create tag  Board meeting");
        assertNotNull("create row offered", createRow);
        // A synthetic down and up at the row's centre, sent to the list, acts as a finger tap.
        tap(results, createRow);
        assertFalse("dialog closes after the tap", picker.searchDialog.dialog.isShowing());
        // The new tag stays pending until the picker closes.
        assertNotNull(picker.pendingItem);

        // Leaving the picker commits the pending new tag: stored on the document and listed.
        controller.pause().stop().destroy();
        assertTrue(await(() -> tagsOf(session, "d-003").contains("Board meeting")));
        // A second picker, for d-004, lists the new tag, so it exists for the account and not only
        // on d-003.
        openTagging("d-004", new Listener());
        FENVIVIAActivity again = startedPicker().get();
        assertNotNull(rowWithText(again.recyclerView, "Board meeting"));

        // A name with a dollar sign is offered and taken as typed.
        again.findViewById(R.id.searchBox).performClick();
        again.searchDialog.searchEditText.setText("Budget $5M");
        tap(again.searchDialog.resultsRecycler, rowWithText(again.searchDialog.resultsRecycler, "Create tag  Budget $5M"));
        // query holds the typed text unchanged, dollar sign included.
        assertEquals("Budget $5M", again.pendingItem.query);
    }

    @Test
    public void bulkTagsTwoDocuments() throws Exception {
        ArrayMap<String, TaggedDocument> selected = new ArrayMap<>();
        selected.put("d-006", new TaggedDocument("d-006"));
        selected.put("d-007", new TaggedDocument("d-007"));
        Listener listener = new Listener();
        // DocSource gives the name, search id and info type shared by both selected documents.
        IntentHelper.launchMultiTagging(host, selected, new DocSource("Acme", "s-101", new InfoType("news")), listener);
        ActivityController<FENVIVIAActivity> controller = startedPicker();
        FENVIVIAActivity picker = controller.get();
        checkBox(picker, "Press release").performClick();
        // The tick applies the checked tag to the selected documents and finishes the picker at
        // once.
        picker.findViewById(R.id.multi_selector_tick).performClick();
        assertTrue(picker.isFinishing());
        assertTrue("both tagged", await(() -> tagsOf(session, "d-006").contains("Press release")
                && tagsOf(session, "d-007").contains("Press release")));
        // onDocumentsLoaded returns the selected documents keyed by id, each carrying the new tag.
        assertTrue(await(() -> listener.loaded != null));
        assertTrue(listener.loaded.get("d-006").getTags().contains("Press release"));
    }

    private static void tap(RecyclerView list, View row) {
        // Centre of the row in the list's coordinates, since the row's left and top are relative
        // to its parent.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so the pair reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The tag names the stand-in keeps on a document. */
    static List<String> tagsOf(StreamSession session, String documentId) {
        List<String> names = new ArrayList<>();
        // Each tag is kept as a plain name string in the document's tags array.
        for (JsonElement tag : session.document(documentId).getAsJsonArray("tags")) {
            names.add(tag.getAsString());
        }
        return names;
    }
}
