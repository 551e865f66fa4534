/*
 * Before each test, setUp opens the stream on d-001, taps the first card's body and takes the
 * for-result intent that the stream recorded. It then builds MonitorRssDocViewActivity from that
 * intent. Robolectric's WebView shadow runs no pages, so the tests read its last loaded URL,
 * headers and evaluated script. They also call the WebViewClient callbacks and the "Android"
 * JavaScript interface by hand, as a real page load would. The helpers at the end read the
 * downloaded file and the bundled assets, and build the fake request used to make the viewer
 * download a PDF.
 */
package app.doclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmebex.mobile.R;
import com.obmebex.mobile.activity.ContentStreamActivity;
import com.obmebex.mobile.fragment.BaseWebViewFragment;
import com.obmebex.mobile.monitor.monitor_doc_view_module.MonitorRssDocViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.contentstream.StreamSession;

/** A card opens the document viewer, which fetches the document and loads its page. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewTest {

    private StreamSession session;
    /**
     * Set in setUp from the started intent; every test works on this activity.
     */
    private MonitorRssDocViewActivity viewer;

    @Before
    public void setUp() throws Exception {
        session = new StreamSession();
        ContentStreamActivity stream = session.openStream("d-001");

        // Tap the first card's text.
        StreamSession.rows(stream.fragment.recyclerView).get(0).findViewById(R.id.layout_wrapper_body_expanded_card).performClick();

        // Robolectric only records a started activity and creates nothing, so the viewer is built
        // from the recorded intent below.
        ShadowActivity.IntentForResult started = shadowOf(stream).getNextStartedActivityForResult();
        assertNotNull(started);
        // 3001 is the request code the viewer is started with; DuplicatesTest sends a viewer
        // result back under the same code.
        assertEquals(3001, started.requestCode);
        assertEquals(MonitorRssDocViewActivity.class.getName(), started.intent.getComponent().getClassName());
        viewer = Robolectric.buildActivity(MonitorRssDocViewActivity.class, started.intent).setup().get();
    }

    @After
    public void tearDown() {
        // session stays null if its constructor threw in setUp, so it is checked before stopping.
        if (session != null) {
            session.stop();
        }
    }

    /**
     * The fragment creates its WebView later, so this can return null; callers wait for a non-null
     * view before using it.
     */
    private WebView webView() {
        return viewer.mFragment.webView;
    }

    @Test
    public void openDocumentShowsItsTitleTrayAndPage() throws Exception {
        assertEquals("Daily Ledger", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        // Its own close/title/refresh bar is the only one.
        assertNull(viewer.getSupportActionBar());
        // Both the reach row and the sentiment row of the tray are shown, and the sentiment row
        // has text.
        assertEquals(View.VISIBLE, viewer.dataTray.reachRoot.getVisibility());
        assertEquals(View.VISIBLE, viewer.dataTray.sentimentRoot.getVisibility());
        assertTrue(viewer.dataTray.sentimentText.getText().length() > 0);

        // The page comes from the document fetched by id, with a Referer.
        assertTrue(StreamSession.await(() -> webView() != null && shadowOf(webView()).getLastLoadedUrl() != null));
        // The URL is the page of the document fetched for d-001, not a URL taken from the card.
        assertEquals("https://daily-ledger.example/story/001", shadowOf(webView()).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView()).getLastAdditionalHttpHeaders();
        assertNotNull(headers);
        assertTrue(headers.containsKey("Referer"));

        // Once the page has loaded, its hook calls the app back and the app runs mark.js, then its search
        // script with the search's keywords as serializedTags.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), "https://daily-ledger.example/story/001");
        assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("Android.onPageFullyLoaded()"));
        ((BaseWebViewFragment) shadowOf(webView()).getJavascriptInterface("Android")).onPageFullyLoaded();
        assertTrue(StreamSession.await(() -> shadowOf(webView()).getLastLoadedUrl().contains("new Mark(document.body).mark(serializedTags);")));
        // markScript is kept as one javascript: URL that begins with the library's banner comment.
        assertTrue(viewer.mFragment.markScript.startsWith("javascript:/*!") && viewer.mFragment.markScript.contains("mark.js v8.11.1"));
        // The keywords arrive through evaluateJavascript as a serializedTags variable, while the
        // mark call itself is loaded as a URL.
        assertEquals("var serializedTags = [\"Acme\",\"new plant\"];", shadowOf(webView()).getLastEvaluatedJavascript());
    }

    @Test
    public void pdfLinkIsDownloaded() throws Exception {
        // The WebViewClient is set after the WebView exists, so the test waits for both before
        // using the client.
        assertTrue(StreamSession.await(() -> webView() != null && shadowOf(webView()).getWebViewClient() != null));
        // The file's text is later checked to contain this name, which shows that the download
        // read this URL's response.
        String pdfUrl = "http://localhost:8089/files/annual-report.pdf";
        // Intercepting a PDF request makes the viewer download the file into its cache directory
        // as mw.pdf; the return value is not used.
        shadowOf(webView()).getWebViewClient().shouldInterceptRequest(webView(), request(pdfUrl));

        File pdf = new File(viewer.getCacheDir(), "mw.pdf");
        // The test waits for the %%EOF trailer at the end. Until the file exists and is fully
        // written, text() returns "" or a partial body, so the check stays false.
        assertTrue(StreamSession.await(() -> text(pdf).endsWith("%%EOF\n")));
        assertTrue(text(pdf).startsWith("%PDF"));
        assertTrue("the file's own text", text(pdf).contains("annual-report.pdf"));

        // With no PDF app installed the bundled PDF.js viewer shows it: its page and the scripts it loads are assets.
        assertTrue(StreamSession.await(() -> shadowOf(webView()).getLastLoadedUrl().equals(
                "file:///android_asset/pdfjs/web/viewer.html?file=file://" + pdf.getAbsolutePath())));
        // These three checks follow the chain of assets: the page loads pdf.viewer.js, that script
        // refers to the worker, and the worker is present and not empty.
        assertTrue(asset("pdfjs/web/viewer.html").contains("<script src=\"pdf.viewer.js\"></script>"));
        assertTrue(asset("pdfjs/web/pdf.viewer.js").contains("../build/pdf.worker.js"));
        assertTrue(asset("pdfjs/build/pdf.worker.js").length() > 0);
    }

    /**
     * Reads the whole asset with the platform default charset; try-with-resources closes the
     * stream even if reading fails.
     */
    private String asset(String path) throws java.io.IOException {
        try (java.io.InputStream in = viewer.getAssets().open(path)) {
            return new String(in.readAllBytes());
        }
    }

    /**
     * Returns "" for a missing or unreadable file instead of throwing, so the polling conditions
     * above evaluate to false until the download is complete.
     */
    private static String text(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * A minimal main-frame GET request with a gesture, no redirect and no headers; only the URL
     * changes between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new java.util.HashMap<>();
            }
        };
    }
}
