package interstellar.flight;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wrapper for Interstellar. Used together with the GLWallpaperService
 * framework to render the wallpaper.
 */
public class InterstellarWallpaper implements GLWallpaperService.Renderer,
		Wallpaper {
	
	private Context context;
	Interstellar interstellar;

	/**
	 * Constructor for the InterstellarWallpaper
	 * 
	 * @param context
	 *            the main context for getting the resource
	 */
	public InterstellarWallpaper(Context context, AudioManager _audiomanager, SensorHandler _sensorHandler) {
		this.context = context;
		interstellar = new Interstellar(context, _audiomanager, _sensorHandler, false, null);
		// Initialized in the constructor, so Interstellar is ready before the first surface
		// callback.
		initialize();
	}
	
	private final void initialize() {
		interstellar.initialize();
	}

	/**
	 * Called every time the surface changes (device rotates, gets resized etc.);
	 * forwards the new size to Interstellar.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		interstellar.onSurfaceChanged(gl, width, height);
	}

	/**
	 * Loads no textures, unlike InterstellarVisualizer, which loads them in surfaceCreated.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void release() {
		// There is nothing to do here at the moment.
	}

	/**
	 * Unlike InterstellarVisualizer, there is no frame pacing here.
	 */
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		interstellar.drawLT(gl);
	}

}
