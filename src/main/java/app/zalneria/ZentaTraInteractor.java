/*
 * Runs the network requests behind the notification list: fetching pages, fetching one document,
 * and marking notifications read or seen. Each kind of request is kept in its own field, so that a
 * new request can cancel its predecessor and the callbacks can read its status and response. The
 * field is cleared once the callback finishes. Results and failures go to the presenter returned
 * by getPresenter, and only when it is non-null.
 */
package app.zalneria;

import app.document.WeakPresenterHolder;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.DocumentGetByIdRequest;
import com.obmebex.mobile.restful.request.zentatra.GetZentaTraRequest;
import com.obmebex.mobile.restful.request.zentatra.SetZentaTraStatusRequest;
import com.obmebex.mobile.restful.response.zentatra.GetZentaTraResponse;
import com.obmebex.mobile.top_notifications.common.model.TopNotification;

public class ZentaTraInteractor extends WeakPresenterHolder<ZentaTraInteractorOutput> implements ZentaTraInteractorInput {

  public DocumentGetByIdRequest documentRequest;
  public GetZentaTraRequest notificationsRequest;
  public SetZentaTraStatusRequest seenRequest;
  public SetZentaTraStatusRequest readRequest;

  public ZentaTraInteractor() {
    super();
  }

  @Override
  public void loadNotifications(String offset) {
    // Only one page request runs at a time; starting another cancels the pending one, so a refresh
    // supersedes a half-finished next-page load.
    if (notificationsRequest != null) {
      notificationsRequest.cancelRequest();
      notificationsRequest = null;
    }

    notificationsRequest = new GetZentaTraRequest(
      new RestfulResponseConsumer() {
        @Override
        public void onRequestSuccess(String url, Object data) {
          // A transport success whose body reports a functional failure is routed to
          // onRequestFailure with 500 as the data.
          if (!notificationsRequest.functionalSuccess()) {
            this.onRequestFailure(url, 500);
            return;
          }

          ZentaTraInteractorOutput output = getPresenter();
          if (output != null) {
            GetZentaTraResponse response = notificationsRequest.getDeserializedResponse();

            // The request's offset status decides whether the page is appended through
            // onNextPageLoaded or replaces the list through onFirstPageLoaded.
            if (notificationsRequest.hasOffset()) {
              output.onNextPageLoaded(response.getResultsList());
            } else {
              output.onFirstPageLoaded(response.getResultsList());
            }
          }
          notificationsRequest = null;
        }

        @Override
        public void onRequestFailure(String url, Object data) {
          // The response code comes from the request object, not from data; if the request field
          // is already cleared, nothing is reported.
          if (getPresenter() != null && notificationsRequest != null) {
            getPresenter().onListFailure(data, url, notificationsRequest.getResponseCode());
          }
          notificationsRequest = null;
        }

        @Override
        public void cancelRequest() {

        }
      },
      offset
    );

    notificationsRequest.submit();
  }

  @Override
  public void loadDocument(final String documentId, boolean downJones, boolean hostedContent, final TopNotification notification) {

    documentRequest = new DocumentGetByIdRequest(new RestfulResponseConsumer() {
      @Override
      public void onRequestSuccess(String requestUrl, Object responseData) {
        // A missing request, a functional failure or no presenter all end here, and the presenter,
        // if there is one, gets a failure with null data and -1 as the code.
        if (documentRequest == null || !documentRequest.functionalSuccess() || getPresenter() == null) {
          // Something went wrong, sorry.
          if (getPresenter() != null) {
            getPresenter().onDocumentFailure(null, -1);
          }
          documentRequest = null;
          return;
        }

        Document doc = documentRequest.getDocumentFromResponse();
        if (doc == null) {
          getPresenter().onDocumentFailure(responseData, documentRequest.getResponseCode());
          documentRequest = null;
          return;
        }
        // The document is standardized before the presenter routes to it and marks the
        // notification read.
        doc.standardize();

        getPresenter().openDocument(notification, doc);
        documentRequest = null;
      }

      @Override
      public void onRequestFailure(String requestUrl, Object responseData) {
        if (getPresenter() == null || documentRequest == null) {
          documentRequest = null;
          return;
        }

        getPresenter().onDocumentFailure(responseData, documentRequest.getResponseCode());
        documentRequest = null;
      }

      @Override
      public void cancelRequest() {

      }
    }, documentId);

    // Either flag adds the hostedContent parameter to the document request.
    if (downJones || hostedContent) {
      documentRequest.parameters("hostedContent");

    }
    documentRequest.submit();
  }

  @Override
  public void cancelRequest() {
    // Cancels and clears a pending document fetch; when none is pending it does nothing.
    if (this.documentRequest != null) {
      this.documentRequest.cancelRequest();
      this.documentRequest = null;
    }
  }

  @Override
  public void markAsRead(final String notificationId) {

    if (readRequest != null) {
      readRequest.cancelRequest();
      readRequest = null;
    }

    // Read and seen updates share one request type and differ only in the status name string and
    // their callbacks.
    readRequest = new SetZentaTraStatusRequest(
      new RestfulResponseConsumer() {

        @Override
        public void onRequestSuccess(String url, Object data) {
          // Functional failures go through onRequestFailure with 500 as the data, so the
          // presenter's onReadFailure, and in turn its showFailure, runs.
          if (!readRequest.functionalSuccess()) {
            this.onRequestFailure(url, 500);
            return;
          }

          ZentaTraInteractorOutput output = getPresenter();
          if (output != null) {
            output.onReadSuccess(notificationId);
          }
          readRequest = null;
        }

        @Override
        public void onRequestFailure(String url, Object data) {
          if (getPresenter() != null && readRequest != null) {
            getPresenter().onReadFailure(data, url, readRequest.getResponseCode());
          }
          readRequest = null;
        }

        @Override
        public void cancelRequest() {

        }
      }, "notification_read", notificationId);

    readRequest.submit();
  }

  @Override
  public void markAsSeen(final String notificationId) {

    // As with pages, a newer seen update cancels an unfinished one for an earlier id.
    if (seenRequest != null) {
      seenRequest.cancelRequest();
      seenRequest = null;
    }

    this.seenRequest = new SetZentaTraStatusRequest(
      new RestfulResponseConsumer() {

        @Override
        public void onRequestSuccess(String url, Object data) {
          if (!seenRequest.functionalSuccess()) {
            this.onRequestFailure(url, 500);
            return;
          }

          ZentaTraInteractorOutput output = getPresenter();
          if (output != null) {
            output.onSeenSuccess(notificationId);
          }
          seenRequest = null;
        }

        @Override
        public void onRequestFailure(String url, Object data) {
          if (getPresenter() != null && seenRequest != null) {
            getPresenter().onSeenFailure(data, url, seenRequest.getResponseCode());
          }
          seenRequest = null;
        }

        @Override
        public void cancelRequest() {

        }
      }, "notifications_seen", notificationId);

    seenRequest.submit();
  }
}
