package app.docs.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public class VideoPlayerListener extends y9.a_2 {
  public final DocumentCardHolder card;
  public final Drawable thumbnail;

  public VideoPlayerListener(final DocumentCardHolder card, final Drawable thumbnail) {
    this.card = card;
    this.thumbnail = thumbnail;
  }

  @Override
  public void g(final x9.e_2 youTubePlayer) {
    String videoId = this.card.videoId;
    // Without a video id, h is not called and the player is not kept on the card.
    if (videoId != null) {
      youTubePlayer.h(videoId, 0.0F);
      this.card.youTubePlayer = youTubePlayer;
    }
  }

  @Override
  public void d(
      final x9.e_2 youTubePlayer, final float second) {
    this.card.currentSecond = second;
  }

  @Override
  public void p(final x9.e_2 youTubePlayer,
                final x9.c_2 quality) {
    this.card.thumbnail.setImageDrawable(this.thumbnail);
  }

  @Override
  public void s(
      final x9.e_2 youTubePlayer,
      final x9.d_2 playerState) {
    // The card's thumbnail view must exist. It is hidden only for VIDEO_CUED, and other states
    // leave it as is.
    if (playerState == x9.d_2.VIDEO_CUED) {
      this.card.thumbnail.setVisibility(View.GONE);
    }
  }
}
