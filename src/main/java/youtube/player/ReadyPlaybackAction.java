/*
 * Runs against a LegacyYouTubePlayerView. If the view's t flag is unset, it runs the view's u
 * function instead; otherwise it may load a video from the view's stored options on the view's
 * player.
 */
package youtube.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReadyPlaybackAction extends Lambda implements Function0 {
    public final LegacyYouTubePlayerView view;

    public ReadyPlaybackAction(LegacyYouTubePlayerView view) {
        super(0);
        this.view = view;
    }

    @Override
    public final Object invoke() {
        if (!this.view.t) {
            this.view.u.invoke();
            return Unit.INSTANCE;
        }

        aa.c_2 options = this.view.r;
        ba.f_2 player = (ba.f_2) this.view.getYouTubePlayer$core_release();
        x9.c_2 playerType = x9.c_2.HTML_5_PLAYER;
        String videoId = options.r;
        if (videoId != null) {
            boolean playing = options.p;
            // A load happens only when videoId is set and options.q equals HTML_5_PLAYER. With
            // playing true, o chooses between g and h; with playing false, h is used. Both pass
            // options.s.
            if (playing && options.q == playerType) {
                if (options.o) {
                    player.g(videoId, options.s);
                } else {
                    player.h(videoId, options.s);
                }
            } else if (!playing && options.q == playerType) {
                player.h(videoId, options.s);
            }
        }
        // q is cleared afterwards, so invoking again with the same options loads nothing until q
        // is set back to HTML_5_PLAYER.
        options.q = null;
        return Unit.INSTANCE;
    }
}
