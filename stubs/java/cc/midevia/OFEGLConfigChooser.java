/*
 * Stand-in for openFrameworks' EGL config chooser, which is not in this project: it takes the
 * first config that has at least the asked-for sizes, on GLES version 2.
 */
package cc.midevia;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class OFEGLConfigChooser implements GLSurfaceView.EGLConfigChooser {

	private final int[] attributes;

	OFEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
		attributes = new int[] { EGL10.EGL_RED_SIZE, r, EGL10.EGL_GREEN_SIZE, g,
				EGL10.EGL_BLUE_SIZE, b, EGL10.EGL_ALPHA_SIZE, a,
				EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
				EGL10.EGL_NONE };
	}

	static int getGLESVersion() {
		return 2;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		egl.eglChooseConfig(display, attributes, configs, 1, count);
		return count[0] > 0 ? configs[0] : null;
	}
}
