package interstellar.flight;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// SKELETON: to be filled (issue 6)
public class RadioWaveWallpaper implements GLWallpaperService.Renderer, Wallpaper {
	public RadioWaveWallpaper(Context context, AudioManager am, SensorHandler sh) { }
	public void onSurfaceCreated(GL10 gl, EGLConfig config) { }
	public void onSurfaceChanged(GL10 gl, int width, int height) { }
	public void onDrawFrame(GL10 gl) { }
	public void release() { }
}
