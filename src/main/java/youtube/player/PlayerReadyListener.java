/*
 * When the player reports through g, marks the view's player ready and hands the player to each
 * callback queued in the view's v list.
 */
package youtube.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

import java.util.Iterator;

public final class PlayerReadyListener extends y9.a_2 {
    public final LegacyYouTubePlayerView view;

    public PlayerReadyListener(LegacyYouTubePlayerView view) {
        this.view = view;
    }

    @Override
    public void g(x9.e_2 youTubePlayer) {
        view.setYouTubePlayerReady$core_release(true);
        Iterator it = view.v.iterator();
        while (it.hasNext()) {
            y9.b_2 youTubePlayerCallback = (y9.b_2) it.next();
            youTubePlayerCallback.a(youTubePlayer);
        }

        // The queue is cleared after the loop so each queued callback runs once, and the listener
        // then passes itself to the player's c.
        view.v.clear();
        youTubePlayer.c(this);
    }
}
