/*
 * Plays a 360-degree video full screen on top of the SDK PlayerActivity. onCreate(Bundle) inflates
 * the layout and picks the player type from the ARG_IS_CARDBOARD extra. It then passes the URL,
 * type and root view to the superclass and registers this activity as the player listener. The SDK
 * reports back through the listener methods: onReady asks the handler to hide the progress bar,
 * and onPlaybackPositionChanged mirrors the 0–1 position onto a 0–100 seek bar. User drags on the
 * seek bar go the other way through setPlaybackPosition. The inited flag is set in
 * onSaveInstanceState and makes the no-argument onCreate finish the activity.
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

public class Player360Activity extends com.galsalor.kaboore.sdk.PlayerActivity implements PlayerActivityListener, View.OnClickListener {
    
	/**
	 * Bundle key that onSaveInstanceState sets to true in every saved state.
	 */
	private static final String DO_WORKAROUND = "DO_WORKAROUND";
	/**
	 * Becomes true once state has been saved, after which the no-argument onCreate closes the
	 * activity instead of continuing.
	 */
	private boolean inited = false;
	
    private View rootView;
    private View button;
    private ProgressBar progressbar;
    private SeekBar seekbar;

    /**
     * Message codes for the handler: 0 and 1 are ignored, 2 shows the progress bar and 3 hides it.
     */
    private final int HANDLER_MSG_WHAT_PLAY_STATUS = 0;
    private final int HANDLER_MSG_WHAT_PAUSE_STATUS = 1;
    private final int HANDLER_MSG_WHAT_SHOW_PROGRESSBAR = 2;
    private final int HANDLER_MSG_WHAT_HIDE_PROGRESSBAR = 3;
    
    /**
     * Created at the end of onCreate(Bundle), and onReady uses it without a null check.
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
			// Scales the 0–1 position to the seek bar's 0–100 range, e.g. 0.375 gives 37.5, which
			// rounds to 38.
			this.seekbar.setProgress(Math.round(100f * playbackPosition));
		}
	}

	@Override
	public void onCreate() {
        Log.d("[Player360Activity]", "[onCreate] Entering method");
        String videoURL = getIntent().getStringExtra("ARG_VIDEO_URL");
        Uri path = Uri.parse(videoURL);
        // The URL is preloaded again and autoplay, touch and looping are re-applied each time this
        // callback runs, before the inited check.
        super.preloadPath(path);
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
		// Sending through the handler means the progress bar is changed on the thread whose looper
		// the handler was created with in onCreate(Bundle).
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
     * The lint suppression is needed because the superclass's four-argument onCreate is called
     * instead of super.onCreate(Bundle).
     */
    @SuppressLint("MissingSuperCall")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("[Player360Activity]", "[onCreate] Entering method");
        // Inflated without a parent, because the view is handed to the superclass's onCreate
        // rather than passed to setContentView.
        this.rootView = LayoutInflater.from(this).inflate(R.layout.activity_player360, null);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        String videoURL = getIntent().getStringExtra("ARG_VIDEO_URL");
        Uri path = Uri.parse(videoURL);

        boolean isCardboard = getIntent().getBooleanExtra("ARG_IS_CARDBOARD", false);
        // A true extra selects VT_360_DOUBLE_3D_OVERUNDER; a false or missing extra selects
        // VT_360.
        PlayerType playerType = isCardboard ? PlayerType.VT_360_DOUBLE_3D_OVERUNDER : PlayerType.VT_360;
        super.onCreate(savedInstanceState, path, playerType, this.rootView);
        
        // Set listener for activity
        super.setPlayerActivityListener(this);
        
        // These views are looked up on rootView only after the superclass has been given it.
        this.button = this.rootView.findViewById(R.id.player360_button);
        this.button.setOnClickListener(this);
        this.progressbar = (ProgressBar) this.rootView.findViewById(R.id.player360_progressbar);
        this.seekbar = (SeekBar) this.rootView.findViewById(R.id.player360_seekbar);
        // The seek bar is only made visible outside cardboard mode; in cardboard mode its
        // visibility comes from the layout.
        if (!isCardboard)
            this.seekbar.setVisibility(View.VISIBLE);
		// A max of 100 lets the progress stand for percent of the video.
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
				// Only user drags seek the video, so the setProgress calls from
				// onPlaybackPositionChanged do not loop back as seeks; progress 38 becomes
				// position 0.38.
				if (fromUser) {
					Player360Activity.this.setPlaybackPosition(progress / 100f);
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
				// Play and pause status messages are accepted but do nothing.
				if ( HANDLER_MSG_WHAT_PLAY_STATUS == msg.what || HANDLER_MSG_WHAT_PAUSE_STATUS == msg.what) {
					return;
				} else if ( HANDLER_MSG_WHAT_SHOW_PROGRESSBAR == msg.what ) {
		            Player360Activity.this.progressbar.setVisibility(View.VISIBLE);
				} else if ( HANDLER_MSG_WHAT_HIDE_PROGRESSBAR == msg.what ) {
		            Player360Activity.this.progressbar.setVisibility(View.GONE);
				}
			}
		};
    }

	@Override
	public void onClick(View view) {
		// The button toggles playback; only when it starts playback does it also flip the
		// touch-event setting and turn the accelerometer on.
		if (isPlaying()) {
			pause();
		} else {
			play();
			this.setTouchEventsEnabled(! this.getTouchEventsEnabled()) ;
			this.setAccelerometerEventsEnabled(true);
		}
	}

	@Override
	public void onBackPressed() {
        Log.d("[Player360Activity]", "[onBackPressed] Entering method");
		// Rewinds to the start before closing.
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
        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
