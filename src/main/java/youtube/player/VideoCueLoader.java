/*
 * On the player's g callback, starts the given video at 0 seconds. It uses g when the view's o
 * reports it can play and autoPlay is set, and h otherwise, then passes itself to the player's c.
 */
package youtube.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class VideoCueLoader extends y9.a_2 {
    public final YouTubePlayerView view;
    public final String videoId;
    public final boolean autoPlay;

    public VideoCueLoader(YouTubePlayerView view, String videoId, boolean autoPlay) {
        this.view = view;
        this.videoId = videoId;
        this.autoPlay = autoPlay;
    }

    @Override
    public void g(x9.e_2 youTubePlayer) {
        // A null videoId skips both calls but still reaches c below.
        if (videoId != null) {
            boolean canStartPlaying = view.o.getCanPlay$core_release() && autoPlay;

            String videoId = this.videoId;
            if (canStartPlaying) {
                youTubePlayer.g(videoId,  0.0f);
            } else {
                youTubePlayer.h(videoId,  0.0f);
            }
        }
        youTubePlayer.c(this);
    }
}
