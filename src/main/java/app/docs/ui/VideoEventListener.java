package app.docs.ui;

import app.contentstream.DocumentListRouter;
import app.document.MvpPresenter;

public class VideoEventListener implements y9.c_2 {
  public final DocumentCardHolder card;

  public VideoEventListener(final DocumentCardHolder card) {
    this.card = card;
  }

  @Override
  public void b() {
  }

  @Override
  public void h() {
    MvpPresenter presenter = this.card.presenter;
    if (presenter != null) {
      // cardModel must be set whenever a presenter exists. videoStarted is set even with no
      // presenter or router.
      String videoId = this.card.cardModel.videoId;
      float second = this.card.currentSecond;
      if (presenter.getRouter() != null) {
        ((DocumentListRouter) presenter.getRouter()).openVideo(videoId, second);
      }
    }
    this.card.videoStarted = true;
  }
}
