package com.obmebex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obmebex.mobile.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import x9.d_2;
import x9.e_2;
import y9.a_2;

/**
 * Full-screen player for one video. It hands the video id back to the caller on back.
 */
public class YouTubeActivity extends AppCompatActivity {


    public String videoId;
    public float videoTime;
    public YouTubePlayerView youTubePlayerView;
    @Override
    public void onBackPressed() {
        // The result is set before super, because finishing happens inside super.onBackPressed.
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

        getLifecycle().a(youTubePlayerView);
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            videoId = b.getString("PARAM_VIDEO_ID",null);
            // The start time is 0 when the extra is absent.
            videoTime = b.getFloat("PARAM_VIDEO_TIME",0);
        }

        youTubePlayerView.o.getYouTubePlayer$core_release().b(new a_2() {
            @Override
            public void g(e_2 youTubePlayer) {
                // Without a video id nothing is loaded.
                if(videoId != null){
                    youTubePlayer.h(videoId, videoTime);

                    // The flag is true only when starting at 0. Once playback reaches PLAYING,
                    // both calls receive true anyway.
                    boolean main = videoTime == 0 ? true : false;
                    youTubePlayerView.getPlayerUiController().k(main);
                    youTubePlayerView.getPlayerUiController().l(main);
                }

            }

            @Override
            public void s(e_2 youTubePlayer, d_2 state) {
                if(state == d_2.PLAYING){
                    youTubePlayerView.getPlayerUiController().k(true);
                    youTubePlayerView.getPlayerUiController().l(true);
                }
            }
        });

    }
}
