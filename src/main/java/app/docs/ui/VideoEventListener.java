/*
 * When the embedded YouTube player enters fullscreen, routes to a separate video screen at the
 * card's current playback second and marks the card's video as started. Exiting fullscreen does
 * nothing.
 */
package app.docs.ui;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;

import app.contentstream.DocumentListRouter;
import app.document.MvpPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class VideoEventListener implements FullscreenListener {
  public final DocumentCardHolder card;

  public VideoEventListener(final DocumentCardHolder card) {
    this.card = card;
  }

  @Override
  public void onExitFullscreen() {
  }

  @Override
  public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {
    MvpPresenter presenter = this.card.presenter;
    if (presenter != null) {
      // The video id comes from the card model, while the second is the value VideoPlayerListener
      // last wrote to the card.
      String videoId = this.card.cardModel.videoId;
      float second = this.card.currentSecond;
      if (presenter.getRouter() != null) {
        ((DocumentListRouter) presenter.getRouter()).routeToVideo(videoId, second);
      }
    }
    // Set even when there is no presenter or router, so no routing happened.
    this.card.videoStarted = true;
  }
}
