/*
 * On each state change, calls f on the player when the state is PLAYING and neither the view's w
 * flag nor o's r flag is set.
 */
package youtube.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

public final class LegacyPlayerStateListener extends y9.a_2 {
    public final LegacyYouTubePlayerView view;

    public LegacyPlayerStateListener(LegacyYouTubePlayerView view) {
        this.view = view;
    }

    @Override
    public void s(x9.e_2 youTubePlayer, x9.d_2 state) {
        if (state == x9.d_2.PLAYING &&
                !(view.w || view.o.r)) {
            youTubePlayer.f();
        }
    }
}
