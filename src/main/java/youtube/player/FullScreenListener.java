/*
 * Forwards the two callbacks it implements to the player view's member p: b calls p.c and h calls
 * p.b.
 */
package youtube.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import y9.c_2;

public final class FullScreenListener implements c_2 {
    public final YouTubePlayerView playerView;

    public FullScreenListener(YouTubePlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void b() {
        playerView.p.c();
    }

    @Override
    public void h() {
        playerView.p.b();
    }
}
