package app.doclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.duplicate_docs_module.DuplicateDocsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.contentstream.StreamSession;
import app.document.ListItemType;
import app.list.DocumentRow;

/** A card's duplicates open in their own list, where one can be hidden. */
@RunWith(RobolectricTestRunner.class)
public class DuplicatesTest {

    private StreamSession session;
    private DuplicateDocsActivity duplicates;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        ContentStreamActivity stream = session.openStream("d-002");

        // Tap the duplicates row of d-002's card (d-003 and d-004 duplicate it).
        RecyclerView cards = stream.fragment.recyclerView;
        StreamSession.rows(cards);
        int position = stream.fragment.adapter.indexOfDocument("d-002");
        View card = cards.findViewHolderForAdapterPosition(position).itemView;
        card.findViewById(R.id.linear_root_dupes).performClick();

        ShadowActivity.IntentForResult started = shadowOf(stream).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(3002, started.requestCode);
        duplicates = Robolectric.buildActivity(DuplicateDocsActivity.class, started.intent).setup().get();
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    private List<String> rowIds() {
        List<String> ids = new ArrayList<>();
        for (ListItemType item : duplicates.adapter.items) {
            if (item instanceof DocumentRow) {
                ids.add(((DocumentRow) item).document.getDocumentId());
            }
        }
        return ids;
    }

    @Test
    public void duplicatesAreListedAndOneCanBeHidden() throws Exception {
        assertTrue(StreamSession.await(() -> rowIds().contains("d-003") && rowIds().contains("d-004")));
        assertFalse(rowIds().contains("d-001"));

        // The document viewer reports d-003 hidden ("irrelevant" there).
        Intent hidden = new Intent().putExtra("INTENT_EXTRA_MAIN_HIDDEN_DOC", "d-003");
        duplicates.onActivityResult(3001, Activity.RESULT_OK, hidden);
        assertFalse(rowIds().contains("d-003"));
        assertTrue(rowIds().contains("d-004"));

        // Without undo, the hide reaches the back-end once the snackbar goes.
        duplicates.snackbar.dismiss();
        assertTrue(StreamSession.await(() -> session.document("d-003").has("hiddenFrom")));
        assertFalse(session.document("d-004").has("hiddenFrom"));
    }

    /** Undo puts the hidden document back, and the list is told of each row it moves. */
    @Test
    public void undoRestoresTheHiddenDocumentInStep() throws Exception {
        assertTrue(StreamSession.await(() -> rowIds().contains("d-003") && rowIds().contains("d-004")));
        // What RecyclerView was told the rows are, kept from its notifications.
        List<ListItemType> told = new ArrayList<>(duplicates.adapter.items);
        duplicates.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.addAll(start, duplicates.adapter.items.subList(start, start + count));
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told.subList(start, start + count).clear();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                told.add(to, told.remove(from));
            }
        });
        // d-004 is the first document row, so its hide and undo move the rows below it.
        Intent hidden = new Intent().putExtra("INTENT_EXTRA_MAIN_HIDDEN_DOC", "d-004");
        duplicates.onActivityResult(3001, Activity.RESULT_OK, hidden);
        duplicates.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(List.of("d-004", "d-003"), rowIds());
        assertEquals(rowKeys(duplicates.adapter.items), rowKeys(told));
    }

    /** Each row as its document id, or its row class for the other rows. */
    private static List<String> rowKeys(List<ListItemType> rows) {
        List<String> keys = new ArrayList<>();
        for (ListItemType row : rows) {
            keys.add(row instanceof DocumentRow ? ((DocumentRow) row).document.getDocumentId() : row.getClass().getSimpleName());
        }
        return keys;
    }
}
