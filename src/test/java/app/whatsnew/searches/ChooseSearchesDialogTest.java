/*
 * Drives the What's New setup activity under Robolectric. The first page's searches fragment loads
 * five sections, and one of them is removed. The picker dialog is then opened from the page's add
 * button and filtered by text, the removed search is checked again, and the choice is applied. The
 * test then reads the saved search ids from the activity's settings and waits for the first page
 * to list them again. Each step waits on the state the step before it produced, so the order of
 * clicks matters.
 */
package app.whatsnew.searches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.CheckboxSectionElement;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.WhatsNewSearch;
import com.obmebex.mobile.whatsnew.whats_new_setup_module.WhatsNewSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.contentstream.StreamSession;
import app.whatsnew.searches2.MostOftenSearchesFragment;

/** The search picker, opened by "Add" on the first page of the What's New setup. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSearchesDialogTest {

    /**
     * Created in setUp before the activity is built and stopped in tearDown. It is null only if
     * setUp failed before assigning it.
     */
    private StreamSession session;
    private WhatsNewSetupActivity activity;
    private MostOftenSearchesFragment searches;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhatsNewSetupActivity.class);
        activity = Robolectric.buildActivity(WhatsNewSetupActivity.class, intent).setup().get();
        // The cast assumes the activity's first page is the frequent-searches fragment.
        searches = (MostOftenSearchesFragment) activity.pages.get(0);
        // The later counts of 4, 5 and 8 all assume the page starts with exactly five sections.
        assertTrue(StreamSession.await(() -> searches.sections.size() == 5));
    }

    @After
    public void tearDown() {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void filtersAndSelects() throws Exception {
        // The user removes "Competitor watch" from the first page, then adds it back in the picker.
        View removed = StreamSession.rowWithText(searches.recyclerView, "Competitor watch");
        assertNotNull(removed);
        // Removing the row drops the page from 5 sections to 4. The dialog later shows this as
        // four checked rows.
        removed.findViewById(R.id.remove_button).performClick();
        assertEquals(4, searches.sections.size());

        searches.getView().findViewById(R.id.btn_add_searches).performClick();
        // The result is not asserted here. The tag lookup below turns a dialog that never appeared
        // into a null failure.
        StreamSession.await(() -> false == activity.getSupportFragmentManager().getFragments().isEmpty());
        ChooseSearchesDialog dialog = (ChooseSearchesDialog) activity.getSupportFragmentManager().findFragmentByTag("chooseSearchesDialog");
        assertNotNull(dialog);
        // Eight elements are three headers plus five search rows, so the removed search is listed
        // too, unchecked.
        assertTrue(StreamSession.await(() -> dialog.adapter != null && dialog.allSections.size() == 8));
        // Three headers and five rows; the four searches kept on the page start checked.
        assertEquals(4, dialog.checkedSections.size());

        dialog.getView().findViewById(R.id.find_button).performClick();
        // The query is upper case and the row text is mixed case, so the filter must ignore case
        // to leave exactly the one match.
        dialog.searchView.setQuery("WATCH", false);
        assertTrue("filtered", StreamSession.await(() -> dialog.adapter.filteredElements.size() == 1));
        CheckboxSectionElement only = (CheckboxSectionElement) dialog.adapter.filteredElements.get(0);
        assertEquals("Competitor watch", only.getText());
        // It was removed from the page, so it starts unchecked in the picker.
        assertFalse(only.isChecked());

        View row = StreamSession.rowWithText(dialog.sectionsList, "Competitor watch");
        assertNotNull(row);
        // The click in the filtered list updates both the element and the dialog's checked set,
        // taking it from 4 to 5.
        row.findViewById(R.id.checkbox).performClick();
        assertTrue(only.isChecked());
        assertEquals(5, dialog.checkedSections.size());

        // Leaving search clears the filter, so all eight elements are back before apply is
        // pressed.
        dialog.getView().findViewById(R.id.search_back_button).performClick();
        assertTrue(StreamSession.await(() -> dialog.adapter.filteredElements.size() == 8));
        dialog.applyButton.performClick();

        // Collects the ids apply saved to the settings: four kept searches plus the one re-added
        // makes five.
        List<String> saved = new ArrayList<>();
        for (WhatsNewSearch search : activity.getSettings().getSearches()) {
            saved.add(search.getSearchId());
        }
        assertTrue(saved.contains("s-102"));
        assertEquals(5, saved.size());
        // The first page lists the picked searches again.
        assertTrue(StreamSession.await(() -> ids(searches.sections).contains("s-102") && searches.sections.size() == 5));
    }

    /**
     * Maps sections to their search ids in list order, for the contains check on the first page.
     */
    private static List<String> ids(List<SectionElement> sections) {
        List<String> ids = new ArrayList<>();
        for (SectionElement section : sections) {
            ids.add(section.getSearchId());
        }
        return ids;
    }

}
