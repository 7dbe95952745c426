/*
 * Plays the ARG_VIDEO_URL video full screen in a VideoView, with media controls.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The VideoView is built in code and is the activity's whole content, so no layout resource is
 * involved.
 */
public class FullscreenDemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag hides the status bar so the video can use the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // The extra must be present, because Uri.parse fails on a null string.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(HomeActivity.ARG_VIDEO_URL)));
        // VideoView holds the start until the video is prepared, so calling it right after
        // setVideoURI is enough.
        videoView.start();
    }
}
