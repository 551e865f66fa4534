/*
 * Robolectric tests of AnalyticsTracker's document event properties and its tag choice. Each test
 * starts with a fresh StreamSession. tearDown stops that session and clears the static tabNames
 * map, so tab entries from one test do not leak into the next.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;

import com.segment.analytics.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.contentstream.StreamSession;

/** The properties of a document analytics event. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    private StreamSession session;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession(false);
    }

    @After
    public void tearDown() {
        session.stop();
        AnalyticsTracker.tabNames.clear();
    }

    @Test
    public void documentEventCarriesDefaultsTabsAndTheSignedInIds() throws Exception {
        // Signing in supplies the company and user ids that the last two assertions expect.
        session.signIn();
        // As the assertions show, tab 0 supplies the entry point and tab 1 the current tab.
        AnalyticsTracker.tabNames.put(0, "push");
        AnalyticsTracker.tabNames.put(1, "wn_tab");

        Properties properties = AnalyticsTracker.fillDocumentProperties("open", "Card List", null, null, null,
                "Search", true, "Press release", "https://daily-ledger.example/story/001", "d-001", "positive");
        AnalyticsTracker.sendDocumentEvent(false, properties);

        assertEquals("android", properties.get("source"));
        assertEquals("", properties.get("input_id"));
        assertEquals("", properties.get("input_name"));
        assertEquals("Search", properties.get("input_type"));
        assertEquals("true", properties.get("isPremium"));
        assertEquals("wn_tab", properties.get("tab"));
        assertEquals("push", properties.get("entry_point"));
        assertEquals("c-100", properties.get("companyId"));
        assertEquals("u-1", properties.get("userId"));
    }

    @Test
    public void tagsComeFromTheExplicitTagThenTheMediaIndexThenTheDocument() {
        // Precedence checked: an explicit tag wins. Without one, the media index is used when the
        // last argument is AnalyticsManager. Otherwise the list is joined with '|', so a and b
        // give "a|b".
        assertEquals("mine", AnalyticsTracker.resolveTags(Arrays.asList("a", "b"), "mine", "3", "AnalyticsManager"));
        assertEquals("3", AnalyticsTracker.resolveTags(Arrays.asList("a", "b"), null, "3", "AnalyticsManager"));
        assertEquals("a|b", AnalyticsTracker.resolveTags(Arrays.asList("a", "b"), null, "3", "Search"));
    }
}
