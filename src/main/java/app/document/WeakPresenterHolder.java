package app.document;

import java.lang.ref.WeakReference;

/**
 * Holds the presenter through a weak reference.
 *
 * @param <PRESENTER_INTERACTOR_OUTPUT> an output interface implemented by the presenter
 */
public class WeakPresenterHolder<PRESENTER_INTERACTOR_OUTPUT> {

  /**
   * Held weakly so this holder does not keep the presenter alive.
   */
  private WeakReference<PRESENTER_INTERACTOR_OUTPUT> mPresenter;

  /**
   * Returns null before setPresenter is called or after the presenter has been collected.
   */
  public PRESENTER_INTERACTOR_OUTPUT getPresenter() {
    return mPresenter == null ? null : mPresenter.get();
  }

  public void setPresenter(PRESENTER_INTERACTOR_OUTPUT presenter) {
    mPresenter = new WeakReference<>(presenter);
  }
}
