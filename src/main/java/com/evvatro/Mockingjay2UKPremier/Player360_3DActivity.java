/*
 * Plays a 360-degree video full screen on top of the SDK PlayerActivity, in the same way as
 * Player360Activity. One difference is that it preloads the URL and sets autoplay, touch and
 * looping in onCreate(Bundle), before the superclass's onCreate. The other is that it never makes
 * the seek bar visible itself. The SDK reports back through the listener methods: onReady hides
 * the progress bar through the handler, and the playback position is mirrored onto a 0–100 seek
 * bar. Seek bar drags become setPlaybackPosition calls. The inited flag, set when state is saved,
 * makes the no-argument onCreate finish the activity.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.galsalor.kaboore.sdk.PlayerActivityListener;
import com.galsalor.kaboore.sdk.PlayerType;

public class Player360_3DActivity extends com.galsalor.kaboore.sdk.PlayerActivity implements PlayerActivityListener, View.OnClickListener {
    
	/**
	 * Bundle key that onSaveInstanceState sets to true in every saved state.
	 */
	private static final String DO_WORKAROUND = "DO_WORKAROUND";
	/**
	 * Becomes true once state has been saved, after which the no-argument onCreate closes the
	 * activity.
	 */
	private boolean inited = false;
	
    private View rootView;
    private View button;
    private ProgressBar progressbar;
    private SeekBar seekbar;

    /**
     * Handler message codes: 0 and 1 are ignored, 2 shows the progress bar and 3 hides it.
     */
    private final int HANDLER_MSG_WHAT_PLAY_STATUS = 0;
    private final int HANDLER_MSG_WHAT_PAUSE_STATUS = 1;
    private final int HANDLER_MSG_WHAT_SHOW_PROGRESSBAR = 2;
    private final int HANDLER_MSG_WHAT_HIDE_PROGRESSBAR = 3;
    
    /**
     * Assigned at the end of onCreate(Bundle), and onReady uses it without a null check.
     */
    private Handler handler;

	@Override
	public String getKabooreAppToken() {
		return "YOUR_KABOORE_APP_TOKEN";
	}
	
	@Override
	public void onPlaybackTimeChanged(float playbackTime) {
	}

	@Override
	public void onPlaybackPositionChanged(float playbackPosition) {
		// Playback position in percentage (0 to 1) 
		if (seekbar != null) {
			// Maps the 0–1 position to 0–100, e.g. 0.624 gives 62.4, which rounds to 62.
			this.seekbar.setProgress(Math.round(100f * playbackPosition));
		}
	}

	@Override
	public void onCreate() {
        Log.d("[Player360Activity]", "[onCreate] Entering method");
        // Unlike in Player360Activity, this callback does not preload the URL, because
        // onCreate(Bundle) already did that.
        this.setAutoPlay(true);
        this.setTouchEventsEnabled(true);
        this.setLooped(true);
        
        // Close the player if the instance state has already been saved
        if (this.inited == true) {
        	this.finish();
        	return;
        }
	}

	@Override
	public void onInitialize() {
        Log.d("[Player360Activity]", "[onInitialize] Entering method");
	}

	@Override
	public void onLoading() {
        Log.d("[Player360Activity]", "[onLoading] Entering method");

	}

	@Override
	public void onReady() {
        Log.d("[Player360Activity]", "[onReady] Entering method");
		// Posting through the handler changes the progress bar on the looper thread the handler
		// was built on.
		handler.sendEmptyMessage(this.HANDLER_MSG_WHAT_HIDE_PROGRESSBAR);
	}

	@Override
	public void onPlaying() {
        Log.d("[Player360Activity]", "[onPlaying] Entering method");
	}


	@Override
	public void onPaused() {
        Log.d("[Player360Activity]", "[onPaused] Entering method");
	}


	@Override
	public void onFinish() {
        Log.d("[Player360Activity]", "[onFinish] Entering method");
	}


	@Override
	public void onLoop() {
        Log.d("[Player360Activity]", "[onFinish] Entering method");
	}


	@Override
	public void onError() {
        Log.d("[Player360Activity]", "[onFinish] Entering method");
	}
	
    @Override
     protected void onSaveInstanceState(Bundle savedInstanceState) {
    	 super.onSaveInstanceState(savedInstanceState);
         Log.d("[Player360Activity]", "[onSaveInstanceState] Entering method");
    	 savedInstanceState.putBoolean(DO_WORKAROUND, true);
    	 // From now on, a later call to the no-argument onCreate finishes the activity.
    	 this.inited = true;
     }

	@Override
	public void onPause() {
		super.onPause();
		
	}

    /**
     * Lint is silenced because the superclass's four-argument onCreate replaces
     * super.onCreate(Bundle).
     */
    @SuppressLint("MissingSuperCall")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("[Player360Activity]", "[onCreate] Entering method");
        // This reuses the 360 player layout and is inflated without a parent, because the
        // superclass receives the view.
        this.rootView = LayoutInflater.from(this).inflate(R.layout.activity_player360, null);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        String videoURL = getIntent().getStringExtra("ARG_VIDEO_URL");
        Uri path = Uri.parse(videoURL);
        // The path is preloaded and the playback options are set before the superclass's onCreate
        // receives the same path.
        super.preloadPath(path);
        this.setAutoPlay(true);
        this.setTouchEventsEnabled(true);
        this.setLooped(true);

        boolean isCardboard = getIntent().getBooleanExtra("ARG_IS_CARDBOARD", false);
        // A true extra gives VT_360_DOUBLE_3D_OVERUNDER; a false or absent extra gives VT_360.
        PlayerType playerType = isCardboard ? PlayerType.VT_360_DOUBLE_3D_OVERUNDER : PlayerType.VT_360;

        super.onCreate(savedInstanceState, path, playerType, this.rootView);
        
        // Set listener for activity
        super.setPlayerActivityListener(this);
        
        this.button = this.rootView.findViewById(R.id.player360_button);
        this.button.setOnClickListener(this);
        this.progressbar = (ProgressBar) this.rootView.findViewById(R.id.player360_progressbar);
        this.seekbar = (SeekBar) this.rootView.findViewById(R.id.player360_seekbar);
		// Here the seek bar's visibility is left to the layout; its max of 100 makes progress a
		// percentage.
		this.seekbar.setMax(100);
		this.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek the video, so updates from onPlaybackPositionChanged are
				// not fed back; progress 62 becomes position 0.62.
				if (fromUser) {
					Player360_3DActivity.this.setPlaybackPosition(progress / 100f);
				}
			}
		});
        
        // Show the Up button in the action bar.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
      
        this.handler = new Handler() {
			@Override public void handleMessage(Message msg) {
				// Play and pause status messages are accepted and ignored.
				if ( HANDLER_MSG_WHAT_PLAY_STATUS == msg.what || HANDLER_MSG_WHAT_PAUSE_STATUS == msg.what) {
					return;
				} else if ( HANDLER_MSG_WHAT_SHOW_PROGRESSBAR == msg.what ) {
		            Player360_3DActivity.this.progressbar.setVisibility(View.VISIBLE);
				} else if ( HANDLER_MSG_WHAT_HIDE_PROGRESSBAR == msg.what ) {
		            Player360_3DActivity.this.progressbar.setVisibility(View.GONE);
				}
			}
		};
    }

	@Override
	public void onClick(View view) {
		// Pauses if playing; otherwise plays, inverts the touch-event setting and enables the
		// accelerometer.
		if (isPlaying()) {
			pause();
		} else {
			play();
			setTouchEventsEnabled(!this.getTouchEventsEnabled());
			setAccelerometerEventsEnabled(true);
		}
	}

	@Override
	public void onBackPressed() {
        Log.d("[Player360Activity]", "[onBackPressed] Entering method");
		// Resets playback to the start before closing.
		setPlaybackTime(0);
        finish();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_player360, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
