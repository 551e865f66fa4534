/*
 * Plays one video full screen and hands its id back to the caller. onCreate reads PARAM_VIDEO_ID
 * and PARAM_VIDEO_TIME from the extras, ties the player view to the activity lifecycle and cues
 * the video at that time once the player is ready. Back sets RESULT_OK with the id before
 * finishing.
 */
package com.obmebex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obmebex.mobile.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public class YouTubeActivity extends AppCompatActivity {


    public String videoId;
    /**
     * Start position passed to cueVideo; 0 when the extra is missing.
     */
    public float videoTime;
    public YouTubePlayerView youTubePlayerView;
    @Override
    public void onBackPressed() {
        // The result carries the id even when it is null because no id was passed.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("PARAM_VIDEO_ID",videoId);
        setResult(RESULT_OK,returnIntent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullpage_youtube);

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youTubePlayerView);
        youTubePlayerView.setSystemUiVisibility(4);

        // As a lifecycle observer, the player view follows the activity's lifecycle, so this
        // activity does not release it itself.
        getLifecycle().addObserver(youTubePlayerView);
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            videoId = b.getString("PARAM_VIDEO_ID",null);
            videoTime = b.getFloat("PARAM_VIDEO_TIME",0);
        }

        // The view initializes itself; the listener cues the video once the player is ready. The
        // player core shows the iframe's own controls, so no UI controller is set up here.
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Without an id nothing is cued and the player stays empty; cueVideo prepares the
                // video without starting playback.
                if(videoId != null){
                    youTubePlayer.cueVideo(videoId, videoTime);
                }

            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
            }
        });

    }
}
