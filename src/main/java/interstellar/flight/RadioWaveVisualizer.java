package interstellar.flight;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// SKELETON: to be filled (issue 5)
public class RadioWaveVisualizer extends ThreeDVisual {
	public RadioWaveVisualizer(Context context, AudioManager am, SensorHandler sh) { }
	public void drawVisual(GL10 gl) { }
	public void surfaceCreated(GL10 gl, EGLConfig config) { }
	public void surfaceChanged(GL10 gl, int width, int height) { }
	public void initialize(String color) { }
	public void garbageCollect() { }
}
