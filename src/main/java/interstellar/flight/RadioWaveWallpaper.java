package interstellar.flight;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wrapper for RadioWave, as InterstellarWallpaper is for Interstellar. Used together with the
 * GLWallpaperService framework to render the wallpaper in radio mode.
 */
public class RadioWaveWallpaper implements GLWallpaperService.Renderer, Wallpaper {

	private Context context;
	RadioWave wave;

	public RadioWaveWallpaper(Context context, AudioManager _audiomanager, SensorHandler _sensorHandler) {
		this.context = context;
		wave = new RadioWave(context, _audiomanager, _sensorHandler, false, null);
		// Initialized in the constructor, so RadioWave is ready before the first surface callback.
		wave.initialize();
	}

	/** Forwards the new size to RadioWave */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		wave.onSurfaceChanged(gl, width, height);
	}

	/** Textures are loaded by WallpaperProxy */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void release() {
	}

	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		wave.drawLT(gl);
	}
}
