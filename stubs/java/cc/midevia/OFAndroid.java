/*
 * Stand-in for openFrameworks' Android glue, which is not in this project. It shows the player's
 * parent view with a GalsalorGLSurfaceView behind its controls, loads the native player stand-in
 * (stubs/native/kaboore_player.c), sets the player up on the first resume, with the display's size
 * as the screen it draws on, so that it reports its states, and answers the lifecycle, key and menu
 * calls that the SDK forwards.
 */
package cc.midevia;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class OFAndroid {

	private final Activity activity;
	private boolean setUp = false;

	public OFAndroid(String packageName, Activity activity, String playerType, String path,
			String layoutName, View parentView) {
		System.loadLibrary("kaboore_player");
		this.activity = activity;
		if (parentView instanceof ViewGroup) {
			((ViewGroup) parentView).addView(new GalsalorGLSurfaceView(activity), 0);
		}
		activity.setContentView(parentView);
	}

	private static native void setup(Activity activity, int width, int height);

	public void resume() {
		if (!setUp) {
			setUp = true;
			DisplayMetrics display = activity.getResources().getDisplayMetrics();
			setup(activity, display.widthPixels, display.heightPixels);
		}
	}

	public void pause() {
	}

	public void stop() {
	}

	public static void onDestroy() {
	}

	public static void onSurfaceDestroyed() {
	}

	public static boolean keyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public static boolean keyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public static boolean menuItemSelected(int id) {
		return false;
	}

	public static String getRealExternalStorageDirectory(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
