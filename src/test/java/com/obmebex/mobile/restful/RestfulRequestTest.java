/*
 * Exercises the REST request classes against the server that StreamSession starts before each test
 * and stops after it. Requests report to one RestfulResponseConsumer that records each callback as
 * a string in events. awaitEvents waits until a given number of those strings have arrived, so
 * assertions can check both which callbacks came and in what order. The fetch helper submits a
 * search document request and captures the documents and group total handed to its listener.
 */
package com.obmebex.mobile.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.request.DocumentBySearchBFFRequest;
import com.obmebex.mobile.restful.request.DocumentGetByIdRequest;
import com.obmebex.mobile.restful.request.DocumentRequest;
import com.obmebex.mobile.restful.request.HideDocumentRequest;
import com.obmebex.mobile.restful.response.DocumentGetByIdResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.categories.AppApplication;
import app.contentstream.StreamSession;
import app.gui.DateHelper;

/** The REST core against the back-end stand-in: URL, the 200-only success path and the offline path. */
@RunWith(RobolectricTestRunner.class)
public class RestfulRequestTest {

    private StreamSession session;
    /**
     * Callback outcomes in arrival order, each the outcome word followed by the request name, e.g.
     * "success Hide Doc".
     */
    private final List<String> events = new ArrayList<>();

    private final RestfulResponseConsumer consumer = new RestfulResponseConsumer() {
        @Override public void onRequestSuccess(String name, Object tag) { events.add("success " + name); }
        @Override public void onRequestFailure(String name, Object tag) { events.add("failure " + name); }
        @Override public void cancelRequest() { events.add("cancel"); }
    };

    @Before
    public void signIn() throws Exception {
        session = new StreamSession();
    }

    @After
    public void signOut() {
        session.stop();
    }

    /** Hiding a document takes it out of its search's list, which also follows dates and pages. */
    @Test
    public void searchListFollowsHideDatesAndPages() throws Exception {
        HideDocumentRequest hide = new HideDocumentRequest(consumer);
        hide.setSearchId("s-101");
        hide.setMainHiddenDocId("d-001");
        hide.submit();
        // The hide must complete before the fetches below, which expect d-001 to be gone from
        // s-101's list.
        awaitEvents(1);
        assertEquals("success Hide Doc", events.get(0));
        assertTrue(hide.functionalSuccess());

        Date now = new Date();
        // Seven days back to now, page 0 of size 3: the three groups fill the page, and the
        // listener reports 3 groups in total.
        Fetched lastWeek = fetch(DateHelper.minusDays(now, 7), now, 0, 3);
        // s-101 has d-002 (with its duplicates d-003, d-004 grouped under it), d-005 and d-006 in the week
        assertEquals(List.of("d-002", "d-005", "d-006"), lastWeek.ids());
        assertEquals(3, lastWeek.totalGroups);
        // The first group's head reports its two duplicates, and getSelriTec lists them in order.
        assertEquals(2, lastWeek.docs.get(0).getDupCount());
        List<String> duplicates = new java.util.ArrayList<>();
        for (com.obmebex.mobile.model.Document dup : lastWeek.docs.get(0).getSelriTec())
            duplicates.add(dup.getDocumentId());
        assertEquals(List.of("d-003", "d-004"), duplicates);

        // Widening to 60 days brings 8 groups; page 1 of size 3 holds the fourth to sixth groups,
        // d-007 to d-009.
        Fetched secondPage = fetch(DateHelper.minusDays(now, 60), now, 1, 3);
        assertEquals(List.of("d-007", "d-008", "d-009"), secondPage.ids());
        assertEquals(8, secondPage.totalGroups);
    }

    @Test
    public void onlyA200ReplyIsSuccess() throws Exception {
        // d-005 exists, so the reply succeeds and the consumer hears success with the request's
        // name.
        DocumentGetByIdRequest found = new DocumentGetByIdRequest(consumer, "d-005");
        found.submit();
        awaitEvents(1);
        assertEquals("success Get Document By DocId", events.get(0));
        assertEquals("Acme recalls batch of kettles", ((DocumentGetByIdResponse) found.getDeserializedResponse()).getTitle());
        assertTrue(found.getUrl().endsWith("/mobile-bff/documentService/v1/documents/d-005"));

        // d-999 is absent, so the server answers 404, which the core reports as failure with
        // functionalSuccess false.
        DocumentGetByIdRequest missing = new DocumentGetByIdRequest(consumer, "d-999");
        missing.submit();
        awaitEvents(2);
        assertEquals("failure Get Document By DocId", events.get(1));
        assertEquals(404, missing.getResponseCode());
        assertFalse(missing.functionalSuccess());
    }

    /** Without a network the consumer hears cancelRequest at once and the failure on the main thread after. */
    @Test
    public void withoutNetworkTheRequestIsCancelledThenFails() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) AppApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the request find no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        DocumentGetByIdRequest request = new DocumentGetByIdRequest(consumer, "d-005");
        request.submit();
        // cancelRequest arrives during submit itself, before any waiting, so events already holds
        // it here.
        assertEquals(List.of("cancel"), events);
        awaitEvents(2);
        assertEquals(List.of("cancel", "failure Get Document By DocId"), events);
        // The offline path leaves 503 as the request's response code.
        assertEquals(503, request.getResponseCode());
    }

    /**
     * Holds what fetch's listener received; docs stays null until the callback runs, which is the
     * condition fetch waits on.
     */
    private static class Fetched {
        List<Document> docs;
        int totalGroups;

        List<String> ids() {
            List<String> ids = new ArrayList<>();
            for (Document doc : docs)
                ids.add(doc.getDocumentId());
            return ids;
        }
    }

    private Fetched fetch(Date start, Date end, int page, int pageSize) throws InterruptedException {
        Fetched fetched = new Fetched();
        DocumentBySearchBFFRequest request = new DocumentBySearchBFFRequest(new DocumentRequest.OnDocumentsFetchedListener() {
            @Override public void onDocumentsFetched(List<Document> docs, int totalGroups, String requestName) {
                fetched.docs = docs;
                fetched.totalGroups = totalGroups;
            }

            @Override public void onDocumentsFetchedError(String requestName, Object payloadResponse, int responseCode) {
                throw new AssertionError(requestName + " failed: " + responseCode);
            }
        }, "agents");
        request.submit("s-101", start, end, DocumentRequest.RequestType.GET_INITIAL_DOCUMENTS, page, pageSize, 0);
        // Only a true result from await passes; the message names the case where the listener
        // never delivered documents.
        assertTrue("no documents arrived", StreamSession.await(() -> fetched.docs != null));
        return fetched;
    }

    private void awaitEvents(int count) throws InterruptedException {
        // The await result is ignored here; the size check then fails with the recorded events as
        // its message, and it also catches callbacks beyond count.
        StreamSession.await(() -> events.size() >= count);
        assertEquals(events.toString(), count, events.size());
    }
}
