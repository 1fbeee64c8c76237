/*
 * Fills the screen with a VideoView made in code, plays the file whose path arrives in extra
 * "path", and finishes the activity once playback completes.
 */
package com.ralberex.homeworkout.app.fitness;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

/**
 * Plays the video file named by extra "path" and closes when it ends.
 */
public class PlayViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Registered before start(), so the finish on completion is in place as soon as playback
        // begins.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                finish();
            }
        });
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
