/*
 * Shows the splash layout, starts two background tasks that retrieve videos and notifications, and
 * after 3000 ms opens HomeActivity in its place, unless the splash is closed first. The timer is
 * not tied to the tasks, so the home screen opens after three seconds whether or not they have
 * finished. Two private helpers are also defined: one checks Google Play services and one builds a
 * black bitmap for the glow image view.
 */
package com.evvatro.Mockingjay2UKPremier;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.evvatro.Mockingjay2UKPremier.model.RetrieveNotificationsTask;
import com.evvatro.Mockingjay2UKPremier.model.RetrieveVideosTask;

/**
 * Shows the splash screen, starts loading videos and notifications, then opens the home screen
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * How long the splash is shown before HomeActivity is started, in milliseconds.
     */
    private final int SPLASH_MILLIS = 3000;
    private static final int RESULT = 1;
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private ImageView glow;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        glow = (ImageView) findViewById(R.id.glow);

        // Both tasks are started with a null first argument and this activity, and they run
        // alongside the delay timer.
        new RetrieveVideosTask(null, this).execute();
        new RetrieveNotificationsTask(null, this).execute();

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable error shows the error
     * dialog, while any other error logs the device as unsupported and finishes the activity; both
     * error cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("HungerGamesPremier", "This device is not supported.");
                SplashActivity.this.finish();
            }
            return false;
        }
        return true;
    }

    private Bitmap getARGBImage() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap result = BitmapFactory.decodeResource(this.getResources(), R.drawable.glow);
        // Fills the whole decoded bitmap with black before it is shown in the glow view and
        // returned.
        result.eraseColor(Color.BLACK);
        glow.setImageBitmap(result);
        return result;
    }
}
