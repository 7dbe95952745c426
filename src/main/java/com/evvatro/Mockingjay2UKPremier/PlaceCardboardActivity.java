/*
 * Waits for a tap on the container view, then shows a progress bar and, after 300 ms, opens
 * Player360Activity in cardboard mode with the video URL taken from this activity's own launch
 * intent. onResume hides the progress bar again, so it is cleared when the user comes back from
 * the player.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

public class PlaceCardboardActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_cardboard);

        findViewById(R.id.container).setOnClickListener(this);
        context = this;
        // The progress bar stays null if the layout has no such view, which is why onResume checks
        // it before use.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(progressBar != null) {
            // This runs on every resume, including the return from the player started in onClick.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's home (up) button closes this screen and returns to the one
                // below it.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                progressBar.setVisibility(View.VISIBLE);
                // The progress bar stays visible during the 300 ms before the player activity is
                // started.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent myIntent = new Intent(PlaceCardboardActivity.this, Player360Activity.class);

                        myIntent.putExtra("ARG_VIDEO_URL", getIntent().getStringExtra("ARG_VIDEO_URL"));
                        // With this flag set to true, the player picks the over-under 3D cardboard
                        // player type instead of plain 360.
                        myIntent.putExtra("ARG_IS_CARDBOARD", true);
                        PlaceCardboardActivity.this.startActivity(myIntent);
                    }
                }, 300);
            default:
                break;
        }
    }
}
