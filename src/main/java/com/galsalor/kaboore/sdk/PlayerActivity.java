/*
 * Abstract Android activity that bridges app code to a native media player through JNI methods
 * whose names start with an underscore. Public setters clamp their arguments, forward them to the
 * native side and cache them in fields, and the getters return those cached copies.
 * changeStateCallbackMethod turns integer state codes into PlayerActivityState values, updates the
 * state field and notifies the registered listener. While a listener is set, a Handler and
 * Runnable pair reposts itself every 10 ms to push playback time and position during playback. A
 * separate MediaPlayer plays an auxiliary sound track that follows onPause and onResume.
 * Subclasses must call the four-argument onCreate and supply getKabooreAppToken.
 */
package com.galsalor.kaboore.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import cc.midevia.OFAndroid;

import com.galsalor.kaboore.sdk.remote.RemoteProxy;
import com.galsalor.kaboore.sdk.remote.Request;
import com.galsalor.kaboore.sdk.remote.Response;
import com.galsalor.kaboore.sdk.shader.Shader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public abstract class PlayerActivity extends PlayerBaseActivity {
	private static int _kabooreHardcodedCase = 0;
	/**
	 * Preference key whose presence marks that the bundled asset tree was already copied to
	 * external storage. Both loadResources and onResume check it, so the copy runs at most once
	 * unless the app's preferences are cleared.
	 */
	public static final String SHARED_PREFERENCE_KABOORE_RESOURCES_INSTALLED = "PlayerActivityResourcesNoJNI";
	/**
	 * Added to the timestamp stored in the license record by validateSDKLicense; when the sum
	 * falls below the current time, a revalidation message is logged.
	 */
	private static final long SDK_EXPIRATION_INTERVAL = 1471228928L;
	/**
	 * Static because the static _loadAssetsNoJNI reads it; loadResources and onResume both assign
	 * it before starting a copy.
	 */
	private static AssetManager assetsManager;
	/**
	 * Substituted by the show* methods when they receive a negative duration.
	 */
	public final static int SHORT_DURATION = 2;
	public final static int LONG_DURATION = 10;
	/**
	 * Relative folder and file names that setShader falls back to when a Shader has no vertex or
	 * fragment source; they are later prefixed with the kaboore data directory.
	 */
	private static final String INTERNAL_JNI_RESOURCES = "internal";
	private static final String INTERNAL_JNI_RESOURCE_VERTEX_SHADER = "kaboore_default.vert";
	private static final String INTERNAL_JNI_RESOURCE_FRAGMENT_SHADER = "kaboore_default.frag";

	/**
	 * Created in the four-argument onCreate; onPause, onResume and onStop forward to it, so those
	 * callbacks rely on onCreate having run first.
	 */
	private OFAndroid app;

	private RemoteProxy proxy;
	/**
	 * Key bytes for the DESede cipher used by encrypt and decrypt; DESede takes a 24-byte key.
	 */
	private byte[] password = new byte[24];
	/**
	 * Set in onCreate only when the passed view is one of six layout classes; any other view
	 * leaves it null.
	 */
	ViewGroup parentView;
	private Uri mediaUri;
	private PlayerType playerType;
	/**
	 * Last state reported through changeStateCallbackMethod, starting at ST_CREATE in onCreate. It
	 * drives the is* queries and decides whether the polling loop in MyHandler keeps running.
	 */
	private PlayerActivityState state;
	private PlayerActivityListener listener;
	private ProjectionType projectionType;
	/**
	 * Cached values; getters return these rather than asking the native side, so they hold
	 * whatever the setters last stored.
	 */
	private float duration, playbackTime, playbackPosition, playbackRate,
			volumen;
	private long totalFrames, currentFrame;
	private int width, height;
	private boolean loopEnabled, touchEventsEnabled, autoplay,
			accelerometerEventsEnabled;
	private float videoHorizontalPadding, videoVerticalPadding;
	/**
	 * Polling pair: MyRunnable posts an empty Message to MyHandler, which schedules the runnable
	 * again. onPause sets both to null, and handleMessage and recoverBugMissingHandler recreate
	 * them.
	 */
	private MyRunnable runnable = new MyRunnable();
	private MyHandler handler = new MyHandler();
	private boolean alignWithSensorOrientation;
	private float image2DScaleX, image2DScaleY;
	private float image2DAnchorPointX, image2DAnchorPointY;
	private float image2DTransparency;
	private float image2DRotation;
	private int fov;
	private float aspectRatio;
	private boolean maintainAspectRatio;
	private int errorCode;
	private String errorMessage;
	private float soundPosition;
	private float soundCoordinateX, soundCoordinateY, soundCoordinateZ;
	private float soundPlaybackRate, soundPlaybackPan;
	private boolean soundLoop;
	private Uri soundMediaUri;
	private float soundVolumen;
	private MediaPlayer soundPlayer;
	/**
	 * Sound state is kept apart from the video state; after onCreate only playSound, pauseSound
	 * and stopSound change it.
	 */
	private PlayerActivityState soundState;
	/**
	 * Upper bound for z in showButton3D; a z outside [0, maxZCoordinate] is replaced with this
	 * value minus one.
	 */
	private int maxZCoordinate;
	private int sdkVersion;
	private float soundDuration;
	private float transitionTimeout;
	/**
	 * Registered in onCreate only on one API level; it stays null otherwise.
	 */
	private SensorEventListener sensorListener;
	
	private float offsetAxisX;
	private float offsetAxisY;
	private float offsetAxisZ;
	private boolean showImage3DFaceToCamera;
	
	private boolean wasInitialized;
	/**
	 * Captured in onPause before the sound is paused, so onResume can restart the sound only if it
	 * had been playing.
	 */
	private boolean wasPlayingSound;
	private boolean wasPlayingVideo;

	/**
	 * Commands are sent to native as strings. toString returns each constant's own name, so play()
	 * passes "CMD_PLAY" to _sendPlayerCommand.
	 */
	private enum PlayerActivityCommands {
		CMD_PLAY, CMD_PAUSE, CMD_STOP, CMD_RELOAD;
		@Override
		public String toString() {
			return this == CMD_PLAY ? "CMD_PLAY" : this == CMD_PAUSE ? "CMD_PAUSE"
					: this == CMD_STOP ? "CMD_STOP"
							: this == CMD_RELOAD ? "CMD_RELOAD" : super.toString();
		}
	}

	private enum PlayerActivityState {
		ST_UNKNOWN, ST_CREATE, ST_LOADING, ST_READY, ST_PLAYING, ST_PAUSED, ST_FINISHED, ST_LOOPING, ST_ERROR;
		@Override
		public String toString() {
			return this == ST_UNKNOWN ? "ST_UNKNOWN" : this == ST_CREATE ? "ST_CREATE"
					: this == ST_LOADING ? "ST_LOADING"
							: this == ST_READY ? "ST_READY"
									: this == ST_PLAYING ? "ST_PLAYING"
											: this == ST_PAUSED ? "ST_PAUSED"
													: this == ST_FINISHED ? "ST_FINISHED"
															: this == ST_LOOPING ? "ST_LOOPING"
																	: this == ST_ERROR ? "ST_ERROR"
																			: super.toString();
		}

		/**
		 * Maps the integer codes from the native side to states. The order differs from the
		 * declaration: 6 is ST_LOOPING and 7 is ST_FINISHED, although ST_FINISHED is declared
		 * first, so ordinal() cannot replace this switch. Any code outside 0..8, such as 12, logs
		 * and yields ST_UNKNOWN.
		 */
		public static PlayerActivityState parseInt(int state) {
			PlayerActivityState _state;
			switch (state) {
			case 0:
				_state = ST_UNKNOWN;
				break;
			case 1:
				_state = ST_CREATE;
				break;
			case 2:
				_state = ST_LOADING;
				break;
			case 3:
				_state = ST_READY;
				break;
			case 4:
				_state = ST_PLAYING;
				break;
			case 5:
				_state = ST_PAUSED;
				break;
			case 6:
				_state = ST_LOOPING;
				break;
			case 7:
				_state = ST_FINISHED;
				break;
			case 8:
				_state = ST_ERROR;
				break;
			default:
				_state = ST_UNKNOWN;
				Log.d("[PlayerActivity::PlayerActivityState]", "[parseInt] unknon state: " + state);
				break;
			}
			return _state;
		}
	}

	/**
	 * One-time static install of the bundled assets, which can run before any player activity
	 * exists. It makes sure the parent of the app's external Downloads directory exists, copies
	 * the "kaboore" asset tree with _loadAssetsNoJNI, then writes the flag with a synchronous
	 * commit so later calls and onResume skip the copy.
	 */
	public static void loadResources(Context pContext) {
		SharedPreferences settings = pContext.getSharedPreferences(pContext.getPackageName(), 0);
		if (!settings.contains(SHARED_PREFERENCE_KABOORE_RESOURCES_INSTALLED)) {
			File folder = pContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
					.getAbsoluteFile().getParentFile();
			folder.mkdirs();
			assetsManager = pContext.getAssets();
			_loadAssetsNoJNI(pContext, "kaboore");
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREFERENCE_KABOORE_RESOURCES_INSTALLED, true);
			editor.commit();
		}
	}

	/**
	 * Joins the storage root from OFAndroid with the Downloads folder name and "kaboore"; a root R
	 * gives R/Download/kaboore, the same place _loadAssetsNoJNI copies the "kaboore" asset tree
	 * to.
	 */
	public static String getDataStorageDirectory(Context pContext) {
		return OFAndroid.getRealExternalStorageDirectory(pContext) + File.separator
				+ Environment.DIRECTORY_DOWNLOADS + File.separator + "kaboore";
	}

	public Uri getResourceUri(int resourceID) {
		Resources r = getResources();
		Uri url = Uri.parse("android.resource://"
				+ r.getResourcePackageName(resourceID) + '/' + r.getResourceTypeName(resourceID)
				+ '/' + r.getResourceEntryName(resourceID));
		return url;
	}

	public String getKabooreEntryPoint() {
		// Resolves the string resource named kaboore_entry_point at run time. getIdentifier
		// returns 0 when it is absent, and getString(0) then throws Resources.NotFoundException.
		// The value is the URL used by RemoteProxy and increaseViewScore.
		return getString(getResources().getIdentifier("kaboore_entry_point", "string", getPackageName()));
	}

	public RemoteProxy getKabooreProxy() {
		return proxy;
	}

	/**
	 * The base returns null; subclasses may override it. validateSDKLicense sends a secret key
	 * only when this is non-null.
	 */
	public String getKabooreSecretKey() {
		return null;
	}

	/**
	 * Control calls only send a command name to native; the state field is left alone here and
	 * changes only through changeStateCallbackMethod.
	 */
	public void play() {
		_sendPlayerCommand(PlayerActivityCommands.CMD_PLAY.toString());
	}

	public void pause() {
		_sendPlayerCommand(PlayerActivityCommands.CMD_PAUSE.toString());
	}

	public void stop() {
		_sendPlayerCommand(PlayerActivityCommands.CMD_STOP.toString());
	}

	public void reload() {
		_sendPlayerCommand(PlayerActivityCommands.CMD_RELOAD.toString());
	}

	/**
	 * These queries read the cached state field, so they reflect the most recent state callback
	 * rather than the live player.
	 */
	public boolean isLoading() {
		return PlayerActivityState.ST_LOADING == state;
	}

	public boolean isReady() {
		return PlayerActivityState.ST_READY == state;
	}

	public boolean isPlaying() {
		return PlayerActivityState.ST_PLAYING == state;
	}

	public boolean isPaused() {
		return PlayerActivityState.ST_PAUSED == state;
	}

	public boolean hasError() {
		return PlayerActivityState.ST_ERROR == state;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getError() {
		return errorMessage;
	}

	public Uri getPath() {
		return mediaUri;
	}

	/**
	 * A null uri only logs a warning. Otherwise, when the text before the first ":/" matches one
	 * of six PlayerType names, ignoring case, that name is sent to native as the player type. The
	 * URI is then resolved through prepareMediaSource, passed to _setPath and cached.
	 */
	public void setPath(Uri uri) {
		if (uri == null) {
			Log.w("[PlayerActivity]", "[preloadPath] uri can not be null]");
		} else {
			String stringPath = uri.toString();
			if (-1 != stringPath.indexOf(":/")) {
				String modeDefinitionString = stringPath
						.substring(0, stringPath.indexOf(":/"));
				String[] validModesDefinitions = { PlayerType.VT_360
						.toString(), PlayerType.VT_360_DOUBLE.toString(),
						PlayerType.VT_360_DOUBLE_3D_OVERUNDER.toString(),
						PlayerType.VT_360_DOUBLE_3D_SIDEBYSIDE.toString(),
						PlayerType.VT_FLAT.toString(),
						PlayerType.VT_FLAT_DOUBLE.toString() };
				for (String validModesDefinitionString : validModesDefinitions) {
					if (modeDefinitionString
							.equalsIgnoreCase(validModesDefinitionString)) {
						_setPlayerType(validModesDefinitionString);
						stringPath = stringPath.substring(stringPath
								.indexOf(":/") + (":/").length());
					}
				}
			}
			_setPath(prepareMediaSource(uri));
			this.mediaUri = uri;
		}

	}

	/**
	 * The path is resolved through prepareMediaSource before preloading, so relative paths point
	 * under the kaboore storage directory.
	 */
	public void preloadPath(Uri uri) {
		if (uri == null) {
			Log.w("[PlayerActivity]", "[preloadPath] uri can not be null]");
		} else {
			_preloadPath(prepareMediaSource(uri));
		}
	}

	/**
	 * Passes the plain uri.toString() without the resolution done in preloadPath; a null uri
	 * throws NullPointerException.
	 */
	public boolean isPathPreloaded(Uri uri) {
		return _isPathPreloaded(uri.toString());
	}

	private void releasePreloadPath(Uri uri) {
		if (uri == null) {
			Log.w("[PlayerActivity]", "[preloadPath] uri can not be null]");
		} else {
			_releasePreloadPath(uri.toString());
		}
	}

	public PlayerType getPlayerType() {
		return playerType;
	}

	public void setPlayerType(PlayerType playerType) {
		// Native is updated before the field. A null playerType throws NullPointerException before
		// either changes.
		_setPlayerType(playerType.toString());
		this.playerType = playerType;
	}

	public ProjectionType getProjectionType() {
		return projectionType;
	}

	public void setProjectionType(ProjectionType projectionType) {
		// Asks the current player type whether the projection is allowed; if not, it logs a
		// warning and leaves both the native and cached values unchanged.
		if (!(this.playerType.isValidProjection(projectionType))) {
			Log.w("[PlayerActivity]", "[setProjectionType] "
					+ projectionType.toString()
					+ " is not a valid type for player type "
					+ this.playerType.toString());
		} else {
			_setProjectionType(projectionType.toString());
			this.projectionType = projectionType;
		}
	}

	public float getDuration() {
		return duration;
	}

	public float getPlaybackTime() {
		return playbackTime;
	}

	public void setPlaybackTime(float playbackTime) {
		if (this.playbackPosition > this.duration) {
			Log.w("[PlayerActivity]",
					"[setPlaybackPosition] playback time must be lower than the duration "
							+ this.duration);
			playbackTime = this.duration;
		}
		_setPlaybackTime(playbackTime);
		this.playbackTime = playbackTime;
	}

	public float getPlaybackPosition() {
		return playbackPosition;
	}

	public void setPlaybackPosition(float playbackPosition) {
		// Clamps into [0, 1] before the native call and the cache: 1.4 becomes 1 and -0.2 becomes
		// 0.
		if (playbackPosition < 0 || playbackPosition > 1) {
			Log.w("[PlayerActivity]",
					"[setPlaybackPosition] playbackPosition  must be a value in the valid range [0..1]");
			if (playbackPosition < 0) {
				playbackPosition = 0;
			} else {
				playbackPosition = 1;
			}
		}
		_setplaybackPosition(playbackPosition);
		this.playbackPosition = playbackPosition;
	}

	public float getPlaybackRate() {
		return this.playbackRate;
	}

	public void setPlaybackRate(float playbackRate) {
		// A zero or negative rate is reset to 1, not clamped, so both 0 and -2 become 1.
		if (playbackRate <= 0) {
			Log.w("[PlayerActivity]",
					"[setPlaybackRate] playback rate  must be a positive value greater than zero");
			playbackRate = 1;
		}
		_setPlaybackRate(playbackRate);
		this.playbackRate = playbackRate;
	}

	public float getVolumen() {
		return volumen;
	}

	public void setVolumen(float volumen) {
		// Clamps into [0, 1], the same way as setPlaybackPosition.
		if (volumen < 0 || volumen > 1) {
			Log.w("[PlayerActivity]",
					"[setVolumen] volumen must be a value in the valid range [0..1]");
			if (volumen < 0) {
				volumen = 0;
			} else {
				volumen = 1;
			}
		}
		_setVolumen(volumen);
		this.volumen = volumen;
	}

	public boolean getLooped() {
		return loopEnabled;
	}

	public void setLooped(boolean loop) {
		_setLooped(loop);
		this.loopEnabled = loop;
	}

	public boolean getTouchEventsEnabled() {
		return touchEventsEnabled;
	}

	public void setTouchEventsEnabled(boolean enabled) {
		_setTouchEventsEnabled(enabled);
		this.touchEventsEnabled = enabled;
	}

	public boolean getAccelerometersEventsEnabled() {
		return accelerometerEventsEnabled;
	}

	public void setAccelerometerEventsEnabled(boolean accelerometerEventsEnabled) {
		_setAccelerometerEventsEnabled(accelerometerEventsEnabled);
		this.accelerometerEventsEnabled = accelerometerEventsEnabled;
	}

	public boolean getAutoPlay() {
		return autoplay;
	}

	public void setAutoPlay(boolean autoplay) {
		// Stored on the Java side only; nothing here forwards it to native.
		this.autoplay = autoplay;
	}

	public int getScreenWidth() {
		// The screen size is read from native on every call, not cached; the show* methods use it
		// to check 2D coordinates.
		return _getScreenWidth();
	}

	public int getScreenHeight() {
		return _getScreenHeight();
	}

	public int getCameraFov() {
		return fov;
	}

	public void setCameraFov(int fov) {
		// Clamps into [30, 150]: 10 becomes 30 and 170 becomes 150. Until this is called, the
		// cached fov is the 0 set in onCreate.
		if (fov < 30 || fov > 150) {
			Log.w("[PlayerActivity]",
					"[setCameraFov] fov must be a value in the valid range [30..150]");
			if (fov < 30) {
				fov = 30;
			}
			if (fov > 150) {
				fov = 150;
			}
		}
		_setCameraFov(fov);
		this.fov = fov;
	}

	public float getCameraAspectRatio() {
		return aspectRatio;
	}

	public void setCameraAspectRatio(float aspectRatio) {
		// Clamps into [0.1, 10]; 0.05 becomes 0.1. The cached value starts at 0 in onCreate.
		if (aspectRatio < 0.1f || aspectRatio > 10) {
			Log.w("[PlayerActivity]",
					"[setCameraAspectRatio] aspectRatio must be a value in the valid range [0.1 .. 10]");
			if (aspectRatio < 0.1f) {
				aspectRatio = 0.1f;
			}
			if (aspectRatio > 10f) {
				aspectRatio = 10f;
			}
		}
		_setCameraAspectRatio(aspectRatio);
		this.aspectRatio = aspectRatio;
	}

	public void centerCamera() {
		_centerCamera();
	}

	public boolean getMaintainVideoAspectRatio() {
		return maintainAspectRatio;
	}

	public void setMaintainVideoAspectRatio(boolean maintain) {
		// Forwards only when the value changes. Because the cache starts as false, a first call
		// with false never reaches native.
		if (this.maintainAspectRatio != maintain) {
			this.maintainAspectRatio = maintain;
			_setMaintainVideoAspectRatio(maintain);
		}
	}

	public float getVideoVerticalPadding() {
		return this.videoVerticalPadding;
	}

	public void setVideoVerticalPadding(float factorVerticalSize) {
		// Clamps into [0, 300]: 350 becomes 300 and -4 becomes 0.
		if (factorVerticalSize < 0 || factorVerticalSize > 300) {
			Log.w("[PlayerActivity]",
					"[setMaintainVideoAspectRatioFactor] Factor must be a value in the valid range [0 .. 300]");
			if (factorVerticalSize < 0) {
				factorVerticalSize = 0;
			}
			if (factorVerticalSize > 300) {
				factorVerticalSize = 300;
			}
		}
		_setVideoVerticalPadding(factorVerticalSize);
		this.videoVerticalPadding = factorVerticalSize;
	}

	public float getVideoHorizontalPadding() {
		return this.videoHorizontalPadding;
	}

	public void setVideoHorizontalPadding(float factorHorizontalSize) {
		// Same [0, 300] clamp as the vertical padding.
		if (factorHorizontalSize < 0 || factorHorizontalSize > 300) {
			Log.w("[PlayerActivity]",
					"[setMaintainVideoAspectRatioFactor] Factor must be a value in the valid range [0 .. 300]");
			if (factorHorizontalSize < 0) {
				factorHorizontalSize = 0;
			}
			if (factorHorizontalSize > 300) {
				factorHorizontalSize = 300;
			}
		}
		_setVideoHorizontalPadding(factorHorizontalSize);
		this.videoHorizontalPadding = factorHorizontalSize;
	}

	public long getTotalFrames() {
		return this.totalFrames;
	}

	public long getCurrentFrame() {
		return this.currentFrame;
	}

	public long getWidth() {
		return this.width;
	}

	public long getHeight() {
		return this.height;
	}

	public void showImage2D(String asset, int xCoord, int yCoord,
			float duration, float when) {
		// The public overloads delegate to the private eight-argument showImage2D with no effects;
		// this one passes 0 for width and height.
		showImage2D(asset, xCoord, yCoord, 0, 0, duration, when, null);
	}

	public void showImage2D(final String asset, final int xCoord,
			final int yCoord, int width, int height, final float duration,
			final float when) {
		showImage2D(asset, xCoord, yCoord, width, height, duration, when, null);
	}

	public void clearImages2D() {
		_clearImages2D();
	}

	/**
	 * Overridable hook; the base version returns false.
	 */
	public boolean onShowImage2D(String path, int index, float playbackTime,
			float alpha, float rotation, float scaleX, float scaleY) {
		return false;
	}

	public float getImage2DScaleX() {
		return image2DScaleX;
	}

	public float getImage2DScaleY() {
		return image2DScaleY;
	}

	public void setImage2DScale(float sx, float sy) {
		// The screen height is used only in the warning text. Scales below 0.1 are reset to 1, not
		// clamped, so (0.05, 2) becomes (1, 2). No upper limit is applied, and the fields are set
		// before the native call.
		int sh = getScreenHeight();
		if (sx < 0.1) {
			Log.w("[PlayerActivity]",
					"[setImage2DScale] Scale X values must be in range [0.."
							+ sh + "]");
			sx = 1;
		}
		if (sy < 0.1) {
			Log.w("[PlayerActivity]",
					"[setImage2DScale] Scale Y values must be in range [0.."
							+ sh + "]");
			sy = 1;
		}
		image2DScaleX = sx;
		image2DScaleY = sy;
		_setImage2DScale(sx, sy);
	}

	public float getImage2DAnchorPointX() {
		return image2DAnchorPointX;
	}

	public float getImage2DAnchorPointY() {
		return image2DAnchorPointY;
	}

	public void setImage2DAnchorPoint(float percentAnchorPointX,
			float percentAnchorPointY) {
		// Each axis is clamped into [0, 1] on its own: (1.5, -0.3) becomes (1, 0).
		if (percentAnchorPointX < 0 || percentAnchorPointX > 1) {
			Log.w("[PlayerActivity]",
					"[setImage2DAnchorPoint] Percentage anchor point  X values must be in range [0..1]");
			if (percentAnchorPointX < 0) {
				percentAnchorPointX = 0;
			}
			if (percentAnchorPointX > 1) {
				percentAnchorPointX = 1;
			}
		}
		if (percentAnchorPointY < 0 || percentAnchorPointY > 1) {
			Log.w("[PlayerActivity]",
					"[setImage2DAnchorPoint] Percentage anchor point  Y values must be in range [0..1]");
			if (percentAnchorPointY < 0) {
				percentAnchorPointY = 0;
			}
			if (percentAnchorPointY > 1) {
				percentAnchorPointY = 1;
			}
		}
		image2DAnchorPointX = percentAnchorPointX;
		image2DAnchorPointY = percentAnchorPointY;
		_setImage2DAnchorPoint(percentAnchorPointX, percentAnchorPointY);
	}

	public float getImage2DRotate() {
		return image2DRotation;
	}

	public void setImage2DRotate(float rotation) {
		image2DRotation = rotation;
		_setImage2DRotation(rotation);
	}

	public float getImage2DTransparency() {
		return image2DTransparency;
	}

	public void setImage2DTransparency(float transparency) {
		// Unlike the other setters, an out-of-range value is rejected entirely, so both the native
		// and cached transparency keep their previous values.
		if (transparency < 0 || transparency > 1) {
			Log.w("[PlayerActivity]",
					"[setImage2DTransparency] Transparency value must be in range [0..1]");
			return;
		}
		image2DTransparency = transparency;
		_setImage2DTransparency(transparency);
	}

	public float getTransitionTimeout() {
		return transitionTimeout;
	}

	public void setTransitionTimeout(float transitionTime) {
		// Values below 1 are raised to 1 before being sent to native: 0.5 becomes 1.
		if (transitionTime < 1) {
			Log.w("[PlayerActivity]",
					"[setTransitionTimeout] transicition timeout  v must be greater that 1");
			transitionTime = 1;
		}
		_setTransitionTimeout(transitionTime);
	}

	public Uri getSoundPath() {
		return this.soundMediaUri;
	}

	public void setSoundPath(Uri uri) {
		// A null uri only logs. Otherwise the player is stopped, given the resolved path, and
		// prepared synchronously with prepare(), which blocks the caller. Any exception is logged
		// and swallowed, and soundMediaUri is set even when preparation failed. The play, pause
		// and stop methods check only that field.
		if (uri == null) {
			Log.w("[PlayerActivity]", "[setSoundPath] uri can not be null]");
		} else {
			try {
				this.soundPlayer.stop();
				this.soundPlayer.setDataSource(prepareMediaSource(uri));
				this.soundPlayer.prepare();
			} catch (Exception ex) {
				Log.e("[PlayerActivity]",
						"[setSoundPath] Exception setting Uri data source", ex);
			}
			this.soundMediaUri = uri;
		}
	}

	public float getSoundVolumen() {
		return this.soundVolumen;
	}

	public void setSoundVolumen(float value) {
		// The same value goes to both channels, and no range check is done here.
		this.soundPlayer.setVolume(value, value);
		this.soundVolumen = value;
	}

	public float getSoundPlaybackPosition() {
		// MediaPlayer reports the position in milliseconds; it is only widened to float.
		return (1.0f * (soundPlayer.getCurrentPosition()));
	}

	public void setSoundPlaybackPosition(float position) {
		// Clamps against soundDuration and then truncates for seekTo: with soundDuration 5000,
		// 7000 becomes 5000 and -3 becomes 0.
		if (0 > position || this.soundDuration < position) {
			Log.w("[PlayerActivity]",
					"[setSoundPlaybackPosition] position must be in range[0 , "
							+ this.soundDuration + "]");
			if (position < 0) {
				position = 0;
			} else {
				position = this.soundDuration;
			}
		}
		this.soundPlayer.seekTo((int) position);
	}

	public float getSoundPlaybackDuration() {
		// MediaPlayer duration in milliseconds, read live rather than from the soundDuration
		// field.
		return (1.0f * (soundPlayer.getDuration()));
	}

	public void playSound() {
		// Only a non-null soundMediaUri is checked. The sound state is set after the MediaPlayer
		// call, so it is not reached if start throws.
		if (this.soundMediaUri == null) {
			Log.w("[PlayerActivity]",
					"[setSoundPath] uri can is null!.");
		} else {
			this.soundPlayer.start();
			this.soundState = PlayerActivityState.ST_PLAYING;
		}
	}

	public boolean isSoundPlaying() {
		return PlayerActivityState.ST_PLAYING == this.soundState;
	}

	public void pauseSound() {
		if (this.soundMediaUri == null) {
			Log.w("[PlayerActivity]",
					"[setSoundPath] uri can is null!.");
		} else {
			this.soundPlayer.pause();
			this.soundState = PlayerActivityState.ST_PAUSED;
		}
	}

	public boolean isSoundPaused() {
		return PlayerActivityState.ST_PAUSED == this.soundState;
	}

	/**
	 * Sound state becomes ST_READY after the stop, which is what isSoundReady reports.
	 */
	public void stopSound() {
		if (this.soundMediaUri == null) {
			Log.w("[PlayerActivity]",
					"[setSoundPath] uri can is null!.");
		} else {
			this.soundPlayer.stop();
			this.soundState = PlayerActivityState.ST_READY;
		}
	}

	public boolean isSoundReady() {
		return PlayerActivityState.ST_READY == this.soundState;
	}

	public boolean getSoundLoop() {
		return this.soundLoop;
	}

	public void setSoundLoop(boolean loop) {
		// Looping is applied to the MediaPlayer directly; the field only caches it for
		// getSoundLoop.
		this.soundPlayer.setLooping(loop);
		this.soundLoop = loop;
	}

	@Override
	public void onBackPressed() {
		// Video and sound are both stopped before the default back handling finishes the activity.
		stop();
		stopSound();
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		// Pending polling posts are removed and the pair is set to null, which ends the listener
		// loop until onResume rebuilds it. Whether sound was playing is saved before the pause so
		// onResume can restart it.
		super.onPause();
		if (handler != null){
			handler.removeCallbacks(runnable);
			handler = null;
			runnable = null;
		}
		app.pause();
		wasPlayingSound = this.soundPlayer.isPlaying();
		this.soundPlayer.pause();
	}

	@Override
	public void onResume() {
		// Setup runs in a fixed order. After a two-second blocking sleep it makes sure the sound
		// player exists, rebuilds the polling pair, keeps the screen on and reinstalls assets if
		// the flag is missing. Only then does it call super.onResume and app.resume, and finally
		// restart the sound if it was playing.
		Log.d("[PlayerActivity]", "[onResume] Entering method.");
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		Log.d("[PlayerActivity]", "[onResume] Ready to work.");
		
		// Covers the case where soundPlayer is still null when resuming; otherwise the existing
		// player is kept.
		this.soundPlayer = (this.soundPlayer == null ? new MediaPlayer()
				: this.soundPlayer);

		// Recreates the runnable and handler that onPause cleared and restarts polling if a
		// listener is set.
		recoverBugMissingHandler();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		assetsManager = this.getAssets();

		// Same install check as loadResources, so assets are copied even if the app never called
		// it.
		SharedPreferences settings = getSharedPreferences(getPackageName(), 0);
		if (!settings.contains(SHARED_PREFERENCE_KABOORE_RESOURCES_INSTALLED)) {
			_loadAssetsNoJNI(this, "kaboore");
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREFERENCE_KABOORE_RESOURCES_INSTALLED,
					true);
			editor.commit();
		}

		super.onResume();
		app.resume();
		if (this.wasPlayingSound){
			this.soundPlayer.start();
		}
		if (wasPlayingVideo){
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The native app is stopped after the framework's onStop.
		app.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Static teardown on OFAndroid, run after the activity's own onDestroy.
		OFAndroid.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys are offered to OFAndroid first; a true result marks the event as consumed and skips
		// the default handling.
		if (OFAndroid.keyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (OFAndroid.keyUp(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu selections are offered to OFAndroid first, as with key events.
		if (OFAndroid.menuItemSelected(item.getItemId()))
			return true;
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	public PlayerActivityListener getPlayerActivityListener() {
		return listener;
	}

	public void setPlayerActivityListener(PlayerActivityListener playerListener) {
		// Each call with a non-null listener posts the runnable again after 10 ms. Setting null
		// posts nothing, and handleMessage stops rescheduling once it finds the listener null.
		this.listener = playerListener;
		if (this.listener != null) {
			handler.postDelayed(runnable, 10);
		}
	}

	private class MyRunnable implements Runnable {
		@Override
		public void run() {
			// Sends an empty Message, skipping it when onPause has already cleared the handler.
			Message msg = new Message();
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created as a field initializer, so the no-argument Handler binds to the looper of the thread
	 * that constructs the activity.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Restores the pair if it was cleared, so the reschedule below has something to post.
			if (runnable == null) {
				runnable = new MyRunnable();
			}
			if (handler == null) {
				handler = this;
			}
			if (listener != null) {
				// In ST_CREATE or ST_LOADING it keeps polling without notifying. In ST_PLAYING it
				// reports the cached time and position, then reposts. Any other state, such as
				// ST_PAUSED, ends the loop until setPlayerActivityListener or
				// recoverBugMissingHandler posts again.
				if (PlayerActivityState.ST_CREATE == state
						|| PlayerActivityState.ST_LOADING == state) {
					handler.postDelayed(runnable, 10);
				} else {
					if (PlayerActivityState.ST_PLAYING == state) {
						listener.onPlaybackTimeChanged(playbackTime);
						listener.onPlaybackPositionChanged(playbackPosition);
						handler.postDelayed(runnable, 10);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Always throws, so subclasses must call the four-argument overload, which calls
		// super.onCreate itself.
		throw new RuntimeException(
				"Use onCreate(savedInstanceState, mediaUri, playerType,  parentView) method instead");
	}

	/**
	 * Resets every cached value to its default, then builds the RemoteProxy from the entry point
	 * and app token, and the OFAndroid app from the package name, player type name, resolved media
	 * path, a layout name and parentView. mediaUri and playerType must be non-null because their
	 * strings are used here. A view-count POST follows, and on exactly API 23 a rotation-vector
	 * listener is registered.
	 */
	protected void onCreate(Bundle savedInstanceState, Uri mediaUri,
			PlayerType playerType, View parentView) {
		super.onCreate(savedInstanceState);

		this.mediaUri = mediaUri;
		this.playerType = playerType;
		this.state = PlayerActivityState.ST_CREATE;
		this.projectionType = ProjectionType.PT_SPHERE;
		this.duration = 0;
		this.playbackTime = 0;
		this.playbackPosition = 0;
		this.playbackRate = 1.0f;
		this.totalFrames = 0;
		this.currentFrame = 0;
		this.volumen = 1.0f;
		this.width = 0;
		this.height = 0;
		this.loopEnabled = false;
		this.touchEventsEnabled = false;
		this.errorCode = 0;
		this.errorMessage = null;
		this.autoplay = true;
		this.videoHorizontalPadding = 0;
		this.videoVerticalPadding = 0;
		this.image2DScaleX = 1;
		this.image2DScaleY = 1;
		this.image2DRotation = 0;
		this.image2DAnchorPointX = 0;
		this.image2DAnchorPointY = 0;
		this.fov = 0;
		this.aspectRatio = 0;
		this.maintainAspectRatio = false;
		this.soundState = PlayerActivityState.ST_CREATE;
		this.soundMediaUri = null;
		this.soundPosition = 0;
		this.soundLoop = false;
		this.soundCoordinateX = 0;
		this.soundCoordinateY = 0;
		this.soundCoordinateZ = 0;
		this.soundPlaybackRate = 0;
		this.soundPlaybackPan = 0;
		// An existing player is reused; otherwise a new MediaPlayer is created.
		this.soundPlayer = (this.soundPlayer == null ? new MediaPlayer()
				: this.soundPlayer);
		this.wasInitialized = false;
		this.wasPlayingSound = false;
		this.wasPlayingVideo = false;
		this.alignWithSensorOrientation = false;

		// getKabooreAppToken is abstract, so the subclass's value is needed before the native app
		// is built.
		this.proxy = new RemoteProxy(this.getApplicationContext(),
				this.getKabooreEntryPoint(), this.getKabooreAppToken());

		this.sdkVersion = android.os.Build.VERSION.SDK_INT;

		this.app = new OFAndroid(getApplicationContext().getPackageName(),
				this, playerType.toString(), prepareMediaSource(mediaUri), "main_layout", parentView);

		// These casts only narrow the reference; a view of any other class leaves parentView null.
		if (parentView instanceof RelativeLayout) {
			this.parentView = (RelativeLayout) parentView;
		} else if (parentView instanceof LinearLayout) {
			this.parentView = (LinearLayout) parentView;
		} else if (parentView instanceof FrameLayout) {
			this.parentView = (FrameLayout) parentView;
		} else if (parentView instanceof TableLayout) {
			this.parentView = (TableLayout) parentView;
		} else if (parentView instanceof GridLayout) {
			this.parentView = (GridLayout) parentView;
		} else if (parentView instanceof TableRow) {
			this.parentView = (TableRow) parentView;
		}

		// The POST runs synchronously before onCreate finishes; every failure is swallowed inside
		// increaseViewScore.
		increaseViewScore(this.mediaUri);
		// Runs only when SDK_INT equals M. Inside it the SDK_INT < M test is always false, so
		// SENSOR_DELAY_GAME is always chosen.
		if (Build.VERSION_CODES.M == Build.VERSION.SDK_INT) {
			SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
			List<Sensor> ambientSensorList = sensorManager
					.getSensorList(Sensor.TYPE_ROTATION_VECTOR);
			if (ambientSensorList.size() > 0) {
				Sensor sensor = ambientSensorList.get(0);
				// The listener only logs a debug line when a rotation-vector event arrives.
				this.sensorListener = new SensorEventListener() {
					@Override
					public void onSensorChanged(SensorEvent event) {
						if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
							Log.d("asdf", "ÑAPA A LA CARGA");
						}
					}

					@Override
					public void onAccuracyChanged(Sensor arg0, int arg1) {
					}
				};
				sensorManager.registerListener(this.sensorListener, sensor,
						(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? SensorManager.SENSOR_DELAY_FASTEST
								: SensorManager.SENSOR_DELAY_GAME));
				Log.v("OF", "" + "accelerometer set up correctly");
			}
		}
	}

	/**
	 * The button callbacks only log a debug line.
	 */
	private void onClickDownButtonEvent(String id, int xCoord, int yCoord) {
		Log.d("[PlayerActivity]",
				"[onClickDownButtonEvent] TODO implement this!!!!");
	}

	private void onClickUpButtonEvent(String id, int xCoord, int yCoord) {
		Log.d("[PlayerActivity]",
				"[onClickUpButtonEvent] TODO implement this!!!!");
	}

	private void onFocusButtonEvent(String id, int xCoord, int yCoord) {
		Log.d("[PlayerActivity]",
				"[onFocusButtonEvent] TODO implement this!!!!");
	}

	private String prepareMediaSource(Uri uri) {
		// A null uri throws NullPointerException here.
		return this.prepareMediaSource(uri.toString());
	}

	// Relative local paths are resolved against the kaboore directory on external storage.
	private String prepareMediaSource(String path) {
		String result = path;
		// http:, https:, ftp: and android.resource: sources pass through unchanged; any other
		// scheme, such as content:, counts as relative and gets prefixed.
		boolean onlineSource = (path.startsWith("http:")
				|| path.startsWith("https:") || path.startsWith("ftp:") || path
				.startsWith("android.resource:"));
		// underPath is true when the path does not already start with the storage root, so a path
		// already under the root is left alone.
		boolean underPath = !(path
				.startsWith(OFAndroid.getRealExternalStorageDirectory(this)));
		if (!(onlineSource) && underPath) {
			// With root R, "videos/a.mp4" becomes R/kaboore/videos/a.mp4. This prefix has no
			// Download segment, unlike getDataStorageDirectory and setShader.
			result = OFAndroid.getRealExternalStorageDirectory(this)
					+ File.separator + "kaboore" + File.separator + path;
		}
		return result;
	}

	private String copyAndroidResourceToDataDir(String android_resource_path) {
		String output_path = null;

		try {
			int b_idx = android_resource_path.indexOf("://")
					+ ("://").length();
			int e_idx = android_resource_path.indexOf("/", b_idx);

			String packageName = android_resource_path
					.substring(b_idx, e_idx);
			b_idx = e_idx + ("/").length();
			// lastIndexOf means the type is everything between the package and the final slash.
			e_idx = (android_resource_path.lastIndexOf("/"));
			String domainName = android_resource_path
					.substring(b_idx, e_idx);
			b_idx = e_idx + ("/").length();
			String resourceName = android_resource_path.substring(b_idx);

			Resources r = this.getResources();
			int resourceID = r.getIdentifier(resourceName, domainName,
					packageName);

			Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(),
					resourceID);

			ByteArrayOutputStream bytes_bmp = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes_bmp);

			String fileName = android_resource_path.substring(android_resource_path.lastIndexOf(File.separator)+1);
			File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsoluteFile()
					+ "/.kaboore");
			folder.mkdirs();
			// The .nomedia marker tells the media scanner to skip the folder, so the copied images
			// stay out of galleries.
			File nomedia = new File(folder.getAbsolutePath() + "/.nomedia");
			if (!nomedia.exists()) {
				try {
					FileOutputStream fo = new FileOutputStream(nomedia);
					fo.write(0);
					fo.flush();
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			fileName = folder.getAbsolutePath() + "/" + fileName
					+ ".png";
			File file = new File(fileName);
			// An existing file is reused as is, so a changed resource with the same name is not
			// copied again.
			if (!file.exists()) {
				Log.d("[PlayerActivity]",
						"[copyAndroidResourceToDataDir] Copying android resource "
								+ android_resource_path + " to " + fileName);
				FileOutputStream fo = new FileOutputStream(fileName);
				bytes_bmp.writeTo(fo);
			}
			output_path = fileName;
		} catch (Exception ex) {
			Log.e("[PlayerActivity]",
					"[copyAndroidResourceToDataDir] Error copying android resource "
							+ android_resource_path, ex);
		}

		return output_path;
	}

	private void changeStateCallbackMethod(int state) {
		Log.d("[PlayerActivity]", "[changeStateCallbackMethod] state: " + state);
		// Called first so that each state change restarts polling when a listener is set.
		recoverBugMissingHandler();
		// With no listener set, nothing is dispatched and the state field is not updated, so the
		// is* queries keep their old value.
		if (listener != null) {
			PlayerActivityState _state = PlayerActivityState.parseInt(state);
			if (_state == PlayerActivityState.ST_CREATE) {
				listener.onCreate();
			} else if (_state == PlayerActivityState.ST_LOADING) {
				listener.onLoading();
			} else if (_state == PlayerActivityState.ST_READY) {
				listener.onReady();
			} else if (_state == PlayerActivityState.ST_PLAYING) {
				listener.onPlaying();
			} else if (_state == PlayerActivityState.ST_PAUSED) {
				listener.onPaused();
			} else if (_state == PlayerActivityState.ST_FINISHED) {
				listener.onFinish();
			} else if (_state == PlayerActivityState.ST_LOOPING) {
				listener.onLoop();
			} else if (_state == PlayerActivityState.ST_ERROR) {
				listener.onError();
			} else {
				Log.d("[PlayerActivity]",
						"[changeStateCallbackMethod] unknow state: " + state);
			}
			this.state = _state;
		}
	}

	/**
	 * Returns false only when the authorization request fails or throws, or when the stored
	 * package name does not match. An expired record only logs a message, and the result stays
	 * true.
	 */
	private boolean validateSDKLicense() {

		boolean status = true;
		String licenseKey = null;

		SharedPreferences settings = getSharedPreferences(getPackageName(), 0);
		if (settings.contains("KABOORE_SDK_LICENSE")) {
			licenseKey = settings.getString("KABOORE_SDK_LICENSE", null);
		}
		// With no cached record, it asks the remote proxy for authorization and, on success,
		// stores the encrypted text package + "_" + millis.
		if (licenseKey == null) {
			Log.w("[PlayerActivity]",
					"[validateSDKLicense] refreshing SDK license status from license.example");
			try {
				Request request = new Request();
				request.setAction("authorization");
				request.setPackage_name(getApplicationContext()
						.getPackageName());
				request.setApp_key(this.getKabooreAppToken());
				if (this.getKabooreSecretKey() != null) {
					request.setApp_secret_key(this.getKabooreSecretKey());
				}
				Response response = proxy.getSession(request);
				if (response.getStatus().isSuccess()) {
					SharedPreferences.Editor editor = settings.edit();
					String timestamp = "" + System.currentTimeMillis();
					licenseKey = getApplicationContext().getPackageName()
							+ "_" + timestamp;
					licenseKey = encrypt(licenseKey);
					editor.putString("KABOORE_SDK_LICENSE", licenseKey);
					editor.commit();
				} else {
					Log.d("[PlayerActivity]",
							"[validateSDKLicense] Error validating SDK -> "
									+ response.getStatus().getCode());
					status = false;
				}
			} catch (Exception ex) {
				Log.e("[PlayerActivity]",
						"[validateSDKLicense] Error processing request -> "
								+ ex.getLocalizedMessage());
				status = false;
			}
		} else {
			licenseKey = decrypt(licenseKey);
			// The split uses the last underscore, so packages that contain underscores survive:
			// "com.my_app_123" gives timestamp 123 and package "com.my_app".
			long expirationTS = Long.parseLong(licenseKey.substring(licenseKey
					.lastIndexOf("_") + 1));
			licenseKey = licenseKey
					.substring(0, licenseKey.lastIndexOf("_"));
			// The package is compared ignoring case.
			if (licenseKey.equalsIgnoreCase(getApplicationContext()
					.getPackageName())) {
				if ((SDK_EXPIRATION_INTERVAL + expirationTS) < System.currentTimeMillis()) {
					Log.d("[PlayerActivity]",
							"[validateSDKLicense] SDK more thana year old. Revalidating.");
				}
			} else {
				Log.e("[PlayerActivity]",
						"[validateSDKLicense] SDK '"
								+ licenseKey
								+ "'not registered for this package name '"
								+ getApplicationContext().getPackageName());
				status = false;
			}
		}

		return status;
	}

	/**
	 * The "DESede" transformation leaves mode and padding to the provider defaults. The ciphertext
	 * is Base64-encoded with DEFAULT flags, which adds line breaks. On any failure the input is
	 * returned unchanged.
	 */
	private String encrypt(String value) {
		SecretKeySpec skeySpec = new SecretKeySpec(this.password, "DESede");
		try {
			Cipher cipher = Cipher.getInstance("DESede");
			byte[] iv = { 0, 0, 0, 0, 0, 0, 0, 0 };
			IvParameterSpec ivspec = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(value.getBytes());
			value = Base64.encodeToString(encrypted, Base64.DEFAULT);
		} catch (Exception ex) {
			Log.e("[PlayerActivity]",
					"[encrypt] Error processing request -> "
							+ ex.getLocalizedMessage());
		}
		return value;
	}

	/**
	 * Reverses encrypt: Base64-decode, then decipher. On any failure the input string is returned
	 * unchanged.
	 */
	private String decrypt(String encryptedData) {
		SecretKeySpec skeySpec = new SecretKeySpec(this.password, "DESede");
		String decryptedData = encryptedData;
		try {
			Cipher cipher = Cipher.getInstance("DESede");
			byte[] iv = { 0, 0, 0, 0, 0, 0, 0, 0 };
			IvParameterSpec ivspec = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] encVal = cipher.doFinal(Base64.decode(
					encryptedData.getBytes(), Base64.DEFAULT));
			decryptedData = new String(encVal);
		} catch (Exception ex) {
			Log.e("[PlayerActivity]",
					"[decrypt] Error processing request -> "
							+ ex.getLocalizedMessage());
		}
		return decryptedData;
	}

	/**
	 * Recreates the polling pair after onPause has cleared it. Looper.prepare is called before
	 * building MyHandler because a Handler needs a looper on the calling thread, and it throws if
	 * one already exists. All exceptions are logged and swallowed, so callers continue.
	 */
	private void recoverBugMissingHandler() {
		try {
			if (runnable == null) {
				runnable = new MyRunnable();
			}
			if (handler == null) {
				Looper.prepare();
				handler = new MyHandler();
			}
			if (listener != null) {
				handler.postDelayed(runnable, 10);
			}
		} catch (Exception ex) {
			Log.e("[PlayerActivity]",
					"[recoverBugMissingHandler] " + ex.getLocalizedMessage());
		}
	}

	/**
	 * Recursively mirrors the asset tree at path into root/Download/path. An entry whose list() is
	 * empty is treated as a file and streamed in 1 KB chunks; otherwise its directory is created
	 * and the method recurses. For example, kaboore/internal/kaboore_default.vert ends up where
	 * setShader looks for its default.
	 */
	private static void _loadAssetsNoJNI(Context pContext, String path) {
		Log.d("[PlayerActivity]", "[loadAssets]  Created asset entry " + path);

		try {

			if (assetsManager != null) {
				assetsManager = pContext.getAssets();
			}

			String items[] = assetsManager.list(path);
			String dataDir = OFAndroid.getRealExternalStorageDirectory(pContext) + File.separator + Environment.DIRECTORY_DOWNLOADS;

			for (String item : items) {
				String entryPath = path + File.separator + item;
				String entryDataDirName = dataDir + File.separator + path + File.separator
						+ item;

				File entryDataDir = new File(entryDataDirName);

				String assetPath[] = assetsManager.list(entryPath);
				// An empty asset directory also lists as empty, so it is opened as a file; that
				// open fails and the error is only logged.
				if (assetPath.length == 0) {
					// An existing destination is kept, so updated assets are not copied again.
					if (!entryDataDir.exists()) {
						try {
							InputStream in = assetsManager.open(entryPath);
							OutputStream out = new FileOutputStream(
									entryDataDirName);

							// Transfer bytes from in to out
							byte[] buf = new byte[1024];
							int len;
							while ((len = in.read(buf)) != -1) {
								out.write(buf, 0, len);
							}
							out.flush();
							out.close();
							in.close();
							Log.d("[PlayerActivity]",
									"[_loadAssetsNoJNI]  Created asset entry "
											+ path + "/" + item + " ("
											+ entryDataDirName + ")");
						} catch (Exception ex) {
							Log.e("tag", ex.getMessage());
						}
					} else {
						Log.d("[PlayerActivity]",
								"[_loadAssetsNoJNI]  Found asset entry " + path
										+ "/" + item + " .");
					}
				} else {
					entryDataDir.mkdirs();
					_loadAssetsNoJNI(pContext, entryPath);
				}
			}
		} catch (IOException ex) {
			Log.e("[PlayerActivity]",
					"[_loadAssetsNoJNI] " + ex.getLocalizedMessage());
		}
	}

	/**
	 * The subclass token is used by RemoteProxy, the license request and the view-count POST.
	 */
	public abstract String getKabooreAppToken();

	private native void _loadAssets(AssetManager assets);

	/**
	 * Native entry points bound through JNI; each setter and show* method above forwards through
	 * one of them.
	 */
	private native void _sendPlayerCommand(String command);

	private native boolean _isPathPreloaded(String mediaPath);

	private native void _preloadPath(String mediaPath);

	private native void _releasePreloadPath(String mediaPath);

	private native void _setPath(String mediaPath);

	private native void _setPlayerType(String playerType);

	private native void _setProjectionType(String projectionType);

	private native void _setPlaybackTime(float playbackTime);

	private native void _setplaybackPosition(float playbackPosition);

	private native void _setPlaybackRate(float playbackRate);

	private native void _setVolumen(float volumen);

	private native void _setLooped(boolean looped);

	private native void _setTouchEventsEnabled(boolean enabled);

	private native void _setAccelerometerEventsEnabled(boolean enabled);

	private native int _getScreenWidth();

	private native int _getScreenHeight();

	private native void _setCameraFov(int degrees);

	private native void _setCameraAspectRatio(float ratio);

	private native void _centerCamera();

	private native void _setCameraAxisOffset(float x, float y, float z);
	
	private native void _setMaintainVideoAspectRatio(boolean keepRatio);

	private native void _setVideoVerticalPadding(float factor);

	private native void _setVideoHorizontalPadding(float factor);

	private native void _setImage2DAnchorPoint(float percentAnchorPointX,
			float percentAnchorPointY);

	private native void _clearImages2D();

	private native void _clearTexts2D();

	private native void _clearImages3D();

	private native void _clearTexts3D();

	private native void _clearButtons2D();

	private native void _clearButtons3D();

	private native void _setImage2DScale(float sx, float sy);

	private native void _setImage2DRotation(float rotation);

	private native void _setImage2DTransparency(float transparency);

	private native void _setTransitionTimeout(float transitionTime);

	private native void _setSoundPlayerCommand(String command);

	private native void _setSoundPosition(float x, float y, float z);

	private native void _setSoundPlaybackRate(float rate);

	private native void _setSoundLoop(boolean loop);

	private native void _setSoundPan(float pan);

	private native void _setSoundPlaybackPosition(float position);

	private native void _setSoundVolumen(float volumen);

	private native void _setSoundPath(String mediaPath);

	private native void _showImage2D(final String asset, final int xCoord,
			final int yCoord, int width, int height, final float duration,
			final float when);

	private native void _applyImage2DEffect(final int when,
			boolean alphaEffect, boolean rotateEffect, boolean scaleEffect,
			boolean translateEffect, float alpha, float rotation, float sx,
			float sy, float x, float y, float z);

	private native void _showImage3D(final String asset, final int xCoord,
			final int yCoord, final int zcoord, int width, int height,
			final float duration, final float when);

	private native void _showText2D(final String text, final int xCoord,
			final int yCoord, final float duration, final float when);

	private native void _showText3D(final String text, final int xCoord,
			final int yCoord, final int zcoord, final float duration,
			final float when);

	private native void _showButton2D(final String id, final String asset,
			final String assetOnFocus, final String assetOnClick,
			final int xCoord, final int yCoord, int width, int height,
			final float duration, final float when);

	private native void _showButton3D(final String id, final String asset,
			final String assetOnFocus, final String assetOnClick,
			final int xCoord, final int yCoord, final int zcoord, int width,
			int height, final float duration, final float when);

	private native void _setShader(Shader shader);

	private native void _clearShader(Shader shader);

	private native void _setAlignWithSensorOrientation(boolean status);

	private native void _setCameraDirection(float x, float y, float z);

	private native float[] _getCameraDirection();

	private native void _setCameraForcedRotation(float degree, float x, float y,
			float z);

	private native void _setCameraPosition(float x, float y, float z);

	private native float[] _getCameraForcedRotation();

	private native float[] _getCameraPosition();

	private class ShaderValue {

	}

	public boolean getAlignWithSensorOrientation() {
		return this.alignWithSensorOrientation;
	}

	/**
	 * Cached first, then forwarded to native.
	 */
	public void setAlignWithSensorOrientation(boolean status) {
		this.alignWithSensorOrientation = status;
		_setAlignWithSensorOrientation(status);
	}

	/**
	 * Cached per axis for the three getters below, then forwarded.
	 */
	public void setCameraAxisOffset(float x, float y, float z) {
		this.offsetAxisX = x;
		this.offsetAxisY = y;
		this.offsetAxisZ = z;
		_setCameraAxisOffset(x, y, z);
	}

	public float getAxisXOffset() {
		return this.offsetAxisX;
	}

	public float getAxisYOffset() {
		return this.offsetAxisY;
	}

	public float getAxisZOffset() {
		return this.offsetAxisZ;
	}

	/**
	 * Direction is not cached; getCameraDirection returns a fresh native array on every call.
	 */
	public void setCameraDirection(float x, float y, float z) {
		_setCameraDirection(x, y, z);
	}

	public float[] getCameraDirection() {
		return _getCameraDirection();
	}

	private void setCameraForcedRotation(float degree, float x, float y, float z) {
		_setCameraForcedRotation(degree, x, y, z);
	}

	private float[] getCameraForcedRotation() {
		return _getCameraForcedRotation();
	}

	private void setCameraPosition(float x, float y, float z) {
		_setCameraPosition(x, y, z);
	}

	private float[] getCameraPosition() {
		return _getCameraPosition();
	}

	/**
	 * The effects argument is not forwarded; this overload shows the image with zero width and
	 * height and no effects.
	 */
	private void showImage2D(String asset, int xCoord, int yCoord,
                             float duration, float when, List<EffectImage2D> effects) {
		showImage2D(asset, xCoord, yCoord, 0, 0, duration, when);
	}

	/**
	 * Out-of-range coordinates move to the screen centre: with sw 1080, x -5 becomes 540. A
	 * negative duration becomes SHORT_DURATION, which is 2, and a negative start time becomes 0. A
	 * null asset shows nothing and applies no effects.
	 */
	private void showImage2D(String asset, int xCoord, int yCoord,
                             int width, int height, float duration, float when,
                             List<EffectImage2D> effects) {
		int sw = getScreenWidth();
		int sh = getScreenHeight();
		if (xCoord < 0 || xCoord > sw) {
			Log.w("[PlayerActivity]",
					"[showImage] Coordinates X values must be in range [0.."
							+ sw + "]");
			xCoord = sw / 2;
		}
		if (yCoord < 0 || yCoord > sh) {
			Log.w("[PlayerActivity]",
					"[showImage] Coordinates Y values must be in range [0.."
							+ sh + "]");
			yCoord = sh / 2;
		}
		if (duration < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] Duration must be greater than  0");
			duration = SHORT_DURATION;
		}
		if (when < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] When must be greater than  0");
			when = 0;
		}
		if (asset != null) {
			_showImage2D(prepareMediaSource(asset), xCoord, yCoord, width,
					height, duration, when);
			if (effects != null) {
				// Sorts the caller's list in place by ascending start time, so effects are sent to
				// native in time order.
				Collections.sort(effects, new Comparator<EffectImage2D>() {
					@Override
					public int compare(EffectImage2D lhs, EffectImage2D rhs) {
						return (lhs.getWhen() < rhs.getWhen() ? -1
								: (lhs.getWhen() == rhs.getWhen() ? 0 : 1));
					}
				});
				// Empty effects are skipped, and z is always sent as 0.
				for (EffectImage2D effect : effects) {
					if (!effect.isEmpty()) {
						_applyImage2DEffect(effect.getWhen(), effect.isAlphaEffect(), effect.isRotateEffect(), effect.isScaleEffect() ,effect.isTranslateEffect(),
								effect.getAlpha(), effect.getRotation(),
								effect.getSx(), effect.getSy(), effect.getX(),
								effect.getY(), 0);
					}
				}
			}
		}
	}

	private void showImage3D(String asset, int xCoord, int yCoord, int zCoord,
                             float duration, float when) {
		showImage3D(asset, xCoord, yCoord, zCoord, 0, 0, duration, when);
	}

	/**
	 * 3D placement checks only duration and start time; x, y and z are passed through unchecked.
	 */
	private void showImage3D(String asset, int xCoord, int yCoord, int zCoord,
                             int width, int height, float duration, float when) {
		if (duration < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] Duration must be greater than  0");
			duration = SHORT_DURATION;
		}
		if (when < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] When must be greater than  0");
			when = 0;
		}
		if (asset != null) {
			_showImage3D(prepareMediaSource(asset), xCoord, yCoord, zCoord,
					width, height, duration, when);
		}
	}

	private void clearImages3D() {
		_clearImages3D();
	}

	/**
	 * Same checks as the 2D image, but there is no null check on text; it goes to native as given.
	 */
	private void showText2D(String text, int xCoord, int yCoord,
                            float duration, float when) {
		int sw = getScreenWidth();
		int sh = getScreenHeight();
		if (xCoord < 0 || xCoord > sw) {
			Log.w("[PlayerActivity]",
					"[showImage] Coordinates X values must be in range [0.."
							+ sw + "]");
			xCoord = sw / 2;
		}
		if (yCoord < 0 || yCoord > sh) {
			Log.w("[PlayerActivity]",
					"[showImage] Coordinates Y values must be in range [0.."
							+ sh + "]");
			yCoord = sh / 2;
		}
		if (duration < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] Duration must be greater than  0");
			duration = SHORT_DURATION;
		}

		if (when < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] When must be greater than  0");
			when = 0;
		}

		_showText2D(text, xCoord, yCoord, duration, when);
	}

	private void clearTexts2D() {
		_clearTexts2D();
	}

	/**
	 * Only duration and start time are checked, using the same defaults as the other show*
	 * methods.
	 */
	private void showText3D(String text, int xCoord, int yCoord, int zCoord,
                            float durattion, float when) {
		if (durattion < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] Duration must be greater than  0");
			durattion = SHORT_DURATION;
		}

		if (when < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] When must be greater than  0");
			when = 0;
		}

		_showText3D(text, xCoord, yCoord, zCoord, durattion, when);
	}

	private void clearTexts3D() {
		_clearTexts3D();
	}

	private void showButton2D(String id, String bitmapDefault,
                              String bitmapOnFocus, String bitmapOnClick, int xCoord,
                              int yCoord, float duration, float when) {
		showButton2D(id, bitmapDefault, bitmapOnFocus, bitmapOnClick, xCoord,
				yCoord, 0, 0, duration, when);
	}

	/**
	 * Coordinates and timing are corrected as in showImage2D. Missing focus or click bitmaps fall
	 * back to the default bitmap. A null default bitmap means no button is shown.
	 */
	private void showButton2D(String id, String bitmapDefault,
                              String bitmapOnFocus, String bitmapOnClick, int xCoord,
                              int yCoord, int width, int height, float duration, float when) {
		int sw = getScreenWidth();
		int sh = getScreenHeight();
		if (xCoord < 0 || xCoord > sw) {
			Log.w("[PlayerActivity]",
					"[showImage] Coordinates X values must be in range [0.."
							+ sw + "]");
			xCoord = sw / 2;
		}
		if (yCoord < 0 || yCoord > sh) {
			Log.w("[PlayerActivity]",
					"[showImage] Coordinates Y values must be in range [0.."
							+ sh + "]");
			yCoord = sh / 2;
		}
		if (duration < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] Duration must be greater than  0");
			duration = SHORT_DURATION;
		}

		if (when < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] When must be greater than  0");
			when = 0;
		}

		if (bitmapDefault != null) {
			String _bitmapDefault = prepareMediaSource(bitmapDefault);
			String _bitmapOnFocus = (bitmapOnFocus != null) ? prepareMediaSource(bitmapOnFocus)
					: _bitmapDefault;
			String _bitmapOnClick = (bitmapOnClick != null) ? prepareMediaSource(bitmapOnClick)
					: _bitmapDefault;

			_showButton2D(id, _bitmapDefault, _bitmapOnFocus, _bitmapOnClick,
					xCoord, yCoord, width, height, duration, when);
		}
	}

	private void clearButtons2D() {
		_clearButtons2D();
	}

	private void showButton3D(String id, String bitmapDefault,
                              String bitmapOnFocus, String bitmapOnClick, int xCoord,
                              int yCoord, int zCoord, float duration, float when) {
		showButton3D(id, bitmapDefault, bitmapOnFocus, bitmapOnClick, xCoord,
				yCoord, zCoord, 0, 0, duration, when);
	}

	/**
	 * Adds a z check against maxZCoordinate: with a maximum of 10, z 12 becomes 9.
	 */
	private void showButton3D(String id, String bitmapDefault,
                              String bitmapOnFocus, String bitmapOnClick, int xCoord,
                              int yCoord, int zCoord, int width, int height, float duration,
                              float when) {
		int sw = getScreenWidth();
		int sh = getScreenHeight();
		if (xCoord < 0 || xCoord > sw) {
			Log.w("[PlayerActivity]",
					"[showImage] Coordinates X values must be in range [0.."
							+ sw + "]");
			xCoord = sw / 2;
		}
		if (yCoord < 0 || yCoord > sh) {
			Log.w("[PlayerActivity]",
					"[showImage] Coordinates Y values must be in range [0.."
							+ sh + "]");
			yCoord = sh / 2;
		}
		if (zCoord < 0 || zCoord > this.maxZCoordinate) {
			Log.w("[PlayerActivity]",
					"[showImage] Coordinates Y values must be in range [0.."
							+ this.maxZCoordinate + "]");
			zCoord = this.maxZCoordinate - 1;
		}
		if (duration < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] Duration must be greater than  0");
			duration = SHORT_DURATION;
		}

		if (when < 0) {
			Log.w("[PlayerActivity]",
					"[showImage] When must be greater than  0");
			when = 0;
		}

		if (bitmapDefault != null) {
			String _bitmapDefault = prepareMediaSource(bitmapDefault);
			String _bitmapOnFocus = (bitmapOnFocus != null) ? prepareMediaSource(bitmapOnFocus)
					: _bitmapDefault;
			String _bitmapOnClick = (bitmapOnClick != null) ? prepareMediaSource(bitmapOnClick)
					: _bitmapDefault;

			_showButton3D(id, _bitmapDefault, _bitmapOnFocus, _bitmapOnClick,
					xCoord, yCoord, zCoord, width, height, duration, when);
		}
	}

	private void clearButtons3D() {
		_clearButtons3D();
	}

	/**
	 * Fills in the default internal shader names when either source is missing, then prefixes both
	 * with root/Download/kaboore. The passed Shader object is changed, so calling this twice with
	 * the same object prefixes its paths twice.
	 */
	private void setShader(Shader shader) {

		if (shader.getVertexShader() == null) {
			Log.d("[PlayerActivity]",
					"[applyShader] apply default vertex shader");
			shader.setVertexShader(INTERNAL_JNI_RESOURCES + File.separator
					+ INTERNAL_JNI_RESOURCE_VERTEX_SHADER);
		}
		if (shader.getFragmentShader() == null) {
			Log.d("[PlayerActivity]",
					"[applyShader] apply default vertex shader");
			shader.setFragmentShader(INTERNAL_JNI_RESOURCES + File.separator
					+ INTERNAL_JNI_RESOURCE_FRAGMENT_SHADER);
		}

		shader.setVertexShader(OFAndroid.getRealExternalStorageDirectory(this)
				+ File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator
				+ "kaboore" + File.separator + shader.getVertexShader());
		shader.setFragmentShader(OFAndroid
				.getRealExternalStorageDirectory(this)
				+ File.separator
				+ Environment.DIRECTORY_DOWNLOADS
				+ File.separator
				+ "kaboore"
				+ File.separator
				+ shader.getFragmentShader());

		_setShader(shader);
	}

	public void clearShader(Shader shader) {
		// Passed to native without the path rewriting done in setShader.
		_clearShader(shader);
	}

	private void setSoundPosition(float x, float y, float z) {
		// Forwarded to native first, then cached.
		_setSoundPosition(x, y, z);
		this.soundCoordinateX = x;
		this.soundCoordinateY = y;
		this.soundCoordinateZ = z;
	}
	
	/**
	 * Fills a JSON template with the app token and package name, sends it as the form field
	 * p_request in a POST to the entry point, and ignores the response. Every exception is
	 * swallowed, and a null mediaUri skips the request.
	 */
	private void increaseViewScore(final Uri mediaUri){

		if (mediaUri != null) {
			try {
				String url = getKabooreEntryPoint();
				String msg = "{\"action\":\"viewed\",\"app_key\":\"$SDK_LICENSE$\",\"lang\":\"en\",\"package_name\":\"$PACKAGE_NAME$\",\"video_id\":$VIDEO_ID$}";
				msg = msg.replace("$SDK_LICENSE$", getKabooreAppToken());
				msg = msg.replace("$PACKAGE_NAME$", getApplicationContext()
						.getPackageName()).replace("$VIDEO_ID$", "" + 0);

				List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
				NameValuePair nvpair = new BasicNameValuePair("p_request", msg);
				paramPairs.add(nvpair);

				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						paramPairs);

				entity.setContentEncoding("UTF-8");

				entity.setContentType("application/json");
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.addHeader("Content-type",
						"application/x-www-form-urlencoded");
				httpPost.setEntity(entity);
				httpclient.execute(httpPost);

			} catch (Exception e) {
			}
		}
	}

}
