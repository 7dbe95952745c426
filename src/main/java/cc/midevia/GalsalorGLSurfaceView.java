/*
 * Sets up a GL surface view that draws through a single OFAndroidWindow renderer, asks for a
 * version 2 context only when OFEGLConfigChooser reports version 2, and tells OFAndroid when the
 * surface is destroyed.
 */
package cc.midevia;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

class GalsalorGLSurfaceView extends GLSurfaceView {

	/**
	 * Field initializers run after super() returns but before the constructor body, so the
	 * renderer already exists when setRenderer receives it.
	 */
	private OFAndroidWindow mRenderer = new OFAndroidWindow(getWidth(),
			getHeight());

	public GalsalorGLSurfaceView(Context context) {
		super(context);

		if (OFEGLConfigChooser.getGLESVersion() == 2) {
			setEGLContextClientVersion(2);
		}

		// We don't support transparency for now
		getHolder().setFormat(PixelFormat.OPAQUE);
		OFEGLConfigChooser configChooser = new OFEGLConfigChooser(5, 6, 5, 0,
				16, 0);
		setEGLConfigChooser(configChooser);
		// GLSurfaceView requires the context version and config chooser to be set before
		// setRenderer, and throws if they come after it.
		setRenderer(mRenderer);
	}

	public GalsalorGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (OFEGLConfigChooser.getGLESVersion() == 2) {
			setEGLContextClientVersion(2);
		}
		
		// We don't support transparency for now
		getHolder().setFormat(PixelFormat.OPAQUE);
		OFEGLConfigChooser configChooser = new OFEGLConfigChooser(5, 6, 5, 0,
				16, 0);
		setEGLConfigChooser(configChooser);
		setRenderer(mRenderer);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		OFAndroid.onSurfaceDestroyed();
	}

	boolean isSetup() {
		return mRenderer.isSetup();
	}
}
