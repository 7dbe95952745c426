/*
 * Lets the user choose how to watch a "vr360" video: the 360 button opens Player360Activity with
 * the video URL, the Cardboard button opens PlaceCardboardActivity with the Cardboard URL. Both
 * are passed as ARG_VIDEO_URL, the key those activities read.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class VrExperienceActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_experience);
        findViewById(R.id.watch_360).setOnClickListener(this);
        findViewById(R.id.watch_cardboard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.watch_360:
                intent = new Intent(this, Player360Activity.class);
                intent.putExtra(HomeActivity.ARG_VIDEO_URL, getIntent().getStringExtra(HomeActivity.ARG_VIDEO_URL));
                break;
            default:
                intent = new Intent(this, PlaceCardboardActivity.class);
                intent.putExtra(HomeActivity.ARG_VIDEO_URL, getIntent().getStringExtra(HomeActivity.ARG_VIDEO_CARDBOARD_URL));
                break;
        }
        startActivity(intent);
    }
}
