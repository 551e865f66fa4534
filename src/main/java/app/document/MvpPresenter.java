package app.document;

import java.lang.ref.WeakReference;

/**
 * Base presenter that keeps its view only through a weak reference, while the router and
 * interactor are held strongly. getView returns null before attachView, after detachView, or once
 * the view has been garbage-collected, so callers must check the result.
 */
public class MvpPresenter<VIEW, ROUTER, INTERACTOR_INPUT> {

  private WeakReference<VIEW> mViewRef;
  private ROUTER mRouter;
  private INTERACTOR_INPUT mInteractorInput;

  public void attachView(VIEW view) {
    mViewRef = new WeakReference<>(view);
  }

  public void detachView() {
    if (mViewRef != null) {
      // The reference is cleared as well as dropped, so earlier copies of it also stop returning
      // the view.
      mViewRef.clear();
      mViewRef = null;
    }
  }

  public INTERACTOR_INPUT getInteractorInput() {
    return mInteractorInput;
  }

  public ROUTER getRouter() {
    return mRouter;
  }

  public VIEW getView() {
    return mViewRef == null ? null : mViewRef.get();
  }

  public void setInteractor(INTERACTOR_INPUT interactor) {
    mInteractorInput = interactor;
  }

  public void setRouter(ROUTER router) {
    mRouter = router;
  }
}
