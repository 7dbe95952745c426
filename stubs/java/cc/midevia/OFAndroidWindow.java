/*
 * Stand-in for openFrameworks' GL renderer, which is not in this project: it draws nothing and
 * counts as set up once its surface exists.
 */
package cc.midevia;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class OFAndroidWindow implements GLSurfaceView.Renderer {

	private boolean setup = false;

	OFAndroidWindow(int width, int height) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		setup = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}

	boolean isSetup() {
		return setup;
	}
}
