package interstellar.flight;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Visualizer used by the activity in radio mode. It draws RadioWave and pads each frame to last
 * at least loopDelay ms.
 */
public class RadioWaveVisualizer extends ThreeDVisual {

	RadioWave wave;
	ShapeCreaterIf sc;

	public RadioWaveVisualizer(Context context, AudioManager _audiomanager, SensorHandler _sensorHandler) {
		this.context = context;
		// Passes true and itself; RadioWaveWallpaper passes false and null.
		wave = new RadioWave(context, _audiomanager, _sensorHandler, true, this);
		sc = ShapeCreaterIf.getCreator();
	}

	public void initialize(String args) {
		wave.initialize();
		inited = true;
	}

	public void surfaceChanged(GL10 gl, int width, int height) {
		wave.onSurfaceChanged(gl, width, height);
	}

	public void drawVisual(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		loopStartTime = System.currentTimeMillis();

		wave.drawLT(gl);

		loopEndTime = System.currentTimeMillis();
		loopTime = (int) (loopEndTime - loopStartTime);

		// Slower frames are not delayed. An interrupt is only logged, and the frame ends early.
		if (loopTime < loopDelay) {
			try {
				Thread.sleep(loopDelay - loopTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void surfaceCreated(GL10 gl, EGLConfig config) {
		// RadioWave binds the textures of ShapeCreaterIf.
		sc.loadGLTexture(gl, context);
	}

	public void garbageCollect() {
		// Nothing to do here at the moment.
	}

}
