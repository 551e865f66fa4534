/*
 * Keeps a card in step with its embedded YouTube player. Once the player is ready, it cues the
 * card's video from the start and keeps the player on the card. It then records the playback
 * position in currentSecond and manages the card's thumbnail view.
 */
package app.docs.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public class VideoPlayerListener extends AbstractYouTubePlayerListener {
  public final DocumentCardHolder card;
  public final Drawable thumbnail;

  public VideoPlayerListener(final DocumentCardHolder card, final Drawable thumbnail) {
    this.card = card;
    this.thumbnail = thumbnail;
  }

  @Override
  public void onReady(final YouTubePlayer youTubePlayer) {
    String videoId = this.card.videoId;
    // Without a video id, cueVideo is not called and the player is not kept on the card.
    if (videoId != null) {
      youTubePlayer.cueVideo(videoId, 0.0F);
      this.card.youTubePlayer = youTubePlayer;
    }
  }

  @Override
  public void onCurrentSecond(
      final YouTubePlayer youTubePlayer, final float second) {
    // Updated on every position report, so VideoEventListener can open fullscreen playback at this
    // second.
    this.card.currentSecond = second;
  }

  @Override
  public void onPlaybackQualityChange(final YouTubePlayer youTubePlayer,
                final PlayerConstants.PlaybackQuality quality) {
    // Each quality change puts the drawable given at construction back into the thumbnail view.
    this.card.thumbnail.setImageDrawable(this.thumbnail);
  }

  @Override
  public void onStateChange(
      final YouTubePlayer youTubePlayer,
      final PlayerConstants.PlayerState playerState) {
    // The thumbnail is hidden only once a video is cued; other player states leave it as it is.
    if (playerState == PlayerConstants.PlayerState.VIDEO_CUED) {
      this.card.thumbnail.setVisibility(View.GONE);
    }
  }
}
