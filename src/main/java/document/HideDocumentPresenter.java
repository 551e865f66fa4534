/*
 * Asks the server to hide a main document along with its duplicate and other related documents. On
 * confirmed success it deletes them locally in a background task and tells the view. Results go to
 * a weakly held HideDocumentView, and each call replaces the request and task kept in fields.
 */
package document;

import android.os.AsyncTask;

import app.document.WeakPresenterHolder;
import app.gui.GuiHelper;
import com.obmebex.mobile.R;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.HideDocumentRequest;
import com.obmebex.mobile.task.DeleteDocsByIdTask;

import java.lang.ref.WeakReference;
import java.util.List;

public class HideDocumentPresenter<PRESENTER_INTERACTOR_OUTPUT> extends WeakPresenterHolder<PRESENTER_INTERACTOR_OUTPUT> {

    public HideDocumentRequest hideRequest;
    public DeleteDocsByIdTask deleteDocsTask;
    public WeakReference<HideDocumentView> viewRef;
    /**
     * When true, later calls keep the stored view and ignore the one passed in.
     */
    public boolean viewLocked = false;

    public void hideDocuments(final String mainDocId,
                              final List<String> dupDocIds,
                              final List<String> otherDocIds,
                              final String sourceId,
                              final HideDocumentView view) {
        // A missing or empty source id or main id ends the call silently, with no request and no
        // callback.
        if (sourceId == null || sourceId.isEmpty() || mainDocId == null || mainDocId.isEmpty()) {
            return;
        }
        if (!viewLocked) {
            viewRef = new WeakReference<>(view);
        }
        // The consumer must read its own request, which does not exist until the constructor
        // returns, so it captures a one-element array that is filled before submit.
        final HideDocumentRequest[] requestHolder = new HideDocumentRequest[1];
        hideRequest = new HideDocumentRequest(new RestfulResponseConsumer() {
            @Override
            public void onRequestFailure(String requestName, Object response) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onHideFailed();
                } else {
                    GuiHelper.showToast(R.string.server_error);
                }
            }

            @Override
            public void onRequestSuccess(String requestName, Object response) {
                // A transport success still counts as a failure unless the request reports
                // functional success.
                if (requestHolder[0].functionalSuccess()) {
                    deleteDocsTask = new DeleteDocsByIdTask();
                    deleteDocsTask.setDocSourceId(sourceId);
                    deleteDocsTask.setMainHiddenDocId(mainDocId);
                    // The local delete runs on the shared thread pool even if the view is gone.
                    // The view is told as soon as the task starts, not when it finishes.
                    deleteDocsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dupDocIds, otherDocIds);
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().onDocumentHidden();
                    }
                } else {
                    onRequestFailure(requestName, response);
                }
            }

            @Override
            public void cancelRequest() {

            }
        });
        requestHolder[0] = hideRequest;
        hideRequest.setMainHiddenDocId(mainDocId);
        hideRequest.setDupDocIds(dupDocIds, otherDocIds);
        hideRequest.setSearchId(sourceId);
        hideRequest.submit();
    }

    public interface HideDocumentView {

        void onHideFailed();

        void onDocumentHidden();

    }

}
