/*
 * Callbacks a player reports to: lifecycle and playback state changes, plus time and position
 * updates as floats.
 */
package com.galsalor.kaboore.sdk;

public interface PlayerActivityListener {

	void onCreate();

	void onFinish();

	void onReady();
	
	void onError();

	void onPlaying();

	void onPaused();

	void onLoop();
	
	void onInitialize();

	void onPlaybackTimeChanged(float time);

	void onPlaybackPositionChanged(float position);
	
	void onLoading();
}
