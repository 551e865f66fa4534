/*
 * Keeps the notification list state and turns interactor results into view updates. The loading
 * flag blocks overlapping page requests, reachedEnd stops further paging, and setLoading picks
 * between the refresh spinner and the trailing loading row depending on whether any notifications
 * are held. The first page replaces the list and marks its first item seen, while later pages are
 * appended.
 */
package app.zalneria;

import app.document.MvpPresenter;

import com.obmebex.mobile.model.Document;
import com.obmebex.mobile.top_notifications.common.model.TopNotification;
import com.obmebex.mobile.top_notifications.common.model.TopNotificationWithDocument;

import java.util.ArrayList;
import java.util.List;

public class ZentaTraPresenter extends MvpPresenter implements ZentaTraInteractorOutput {
  /**
   * Updated by the fragment's scroll listener and reset to zero past plus or minus 75.
   */
  public int scrollOffset;

  public boolean loadingItemShown;

  public boolean loading;

  public List<TopNotificationWithDocument> notifications = new ArrayList<>();
  public boolean reachedEnd = false;

  public void loadFirstPage() {
    if (this.getInteractorInput() == null) {
      return;
    }

    // A first-page load does not check reachedEnd, so pull-to-refresh can restart paging after the
    // end of the list or a failure.
    if (loading) {
      return;
    }

    this.setLoading(true);
    ((ZentaTraInteractorInput) this.getInteractorInput()).loadNotifications("0");
  }

  public final boolean hasValidPage(List<TopNotificationWithDocument> notifications) {
    if (notifications != null && notifications.size() > 0) {

      // Pages of 50 count as full: 50 items leave paging open, while 37 marks the end. Null or
      // empty pages return false, and the caller then marks the end.
      if (notifications.size() < 50) {
        this.reachedEnd = true;
      } else {
        this.reachedEnd = false;
      }
      return true;
    }

    return false;
  }

  @Override
  public void onListFailure(Object data, String url, int responseCode) {
    this.setLoading(false);
    this.showFailure(data, responseCode);
  }

  public final void showFailure(Object data, int responseCode) {
    // Any failure, including read or seen status updates, sets reachedEnd and so halts paging
    // until a first page of 50 arrives.
    this.reachedEnd = true;
    if (getView() == null) {
      return;
    }

    ((ZentaTraView) getView()).showError(data, responseCode);
  }

  public final void setLoading(boolean loading) {
      this.loading = loading;

    if (this.loading) {
        // With nothing listed, the pull-to-refresh spinner shows; otherwise a loading row is
        // appended. loadingItemShown remembers the row so that stopping removes it only once.
        if (notifications == null || notifications.isEmpty()) {
            // Show loading
            if (getView() != null) {
                ((ZentaTraView) getView()).showRefreshing(true);
            }
        } else {
            loadingItemShown = true;
            if (getView() != null) {
                ((ZentaTraView) getView()).showLoadingItem(true);
            }
        }

    } else {
        // Hide loading
        if (getView() != null) {
            ((ZentaTraView) getView()).showRefreshing(false);
        }

        if (loadingItemShown) {
            loadingItemShown = false;
            if (getView() != null) {
                ((ZentaTraView) getView()).showLoadingItem(false);
            }
        }
    }
  }

  @Override
  public void onSeenFailure(Object data, String url, int responseCode) {
    showFailure(data, responseCode);
  }

  @Override
  public void openDocument(TopNotification notification, Document doc) {

    if (getView() != null) {
      ((ZentaTraView) getView()).showCurtain(false);
    }

    // Hides the curtain first, then navigates to the document and marks the notification read; the
    // cast requires the notification passed in to carry its document.
    if (getRouter() == null || notification == null|| getInteractorInput() == null) {
      return;
    }

    ((ZentaTraRouter) getRouter()).navigateToDocument((TopNotificationWithDocument)notification, doc);
    ((ZentaTraInteractorInput) getInteractorInput()).markAsRead(notification.getId());
  }

  @Override
  public void onNextPageLoaded(List<TopNotificationWithDocument> notifications) {
    if (this.hasValidPage(notifications)) {
      // Results are appended only while a view is attached.
      if (this.getView() != null) {
        if (notifications.size() != 0) {
          this.notifications.addAll(notifications);
        }
        ((ZentaTraView) this.getView()).showNotifications(this.notifications);
      }

    } else {
      this.reachedEnd = true;
    }
    setLoading(false);
  }

  @Override
  public void onReadFailure(Object data, String url, int responseCode) {
    showFailure(data, responseCode);
  }

  @Override
  public void onDocumentFailure(Object data, int responseCode) {
    if (this.getView() != null) {
      ((ZentaTraView) this.getView()).showCurtain(false);
      ((ZentaTraView) this.getView()).showError(data, responseCode);
    }
  }

  @Override
  public void attachView(Object view) {
    // The cast rejects views that are not a ZentaTraView.
    super.attachView((ZentaTraView) view);
  }

  @Override
  public void onReadSuccess(String id) {

  }

  @Override
  public void onFirstPageLoaded(List<TopNotificationWithDocument> notifications) {

    if (this.hasValidPage(notifications)) {

      if (this.getView() != null) {
        if (notifications.size() != 0) {
          this.notifications.clear();
          this.notifications.addAll(notifications);
        }
        ((ZentaTraView) this.getView()).showNotifications(this.notifications);
        // The first item of the fresh list is reported as seen.
        TopNotification seen = this.notifications.get(0);
        ((ZentaTraInteractorInput) this.getInteractorInput()).markAsSeen(seen.getId());
      }

    } else {
      this.reachedEnd = true;
    }
    setLoading(false);
  }

  @Override
  public void onSeenSuccess(String id) {

  }

  public void attachFragment(ZentaTraView fragment) {
    super.attachView(fragment);
  }

}
