package interstellar.flight;

import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import javax.microedition.khronos.opengles.GL10;

/**
 * Reads the gyroscope and turns the view by the device's turn. A device without a gyroscope
 * registers nothing and turns nothing.
 */
public class SensorHandler implements SensorEventListener {

	// Nanoseconds to seconds
	private static final float NS2S = 1.0f / 1000000000.0f;

	/**
	 * Turn of the device in degrees about its own x, y and z axes, summed from the gyroscope's
	 * speeds.
	 */
	float[] angles = new float[3];
	// Time of the last reading in ns; 0 until the first reading after registering.
	private long timestamp;

	private SensorManager sensorManager;
	private Sensor gyroscope;

	public SensorHandler(PackageManager pm, SensorManager sm) {
		sensorManager = sm;
		if (pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
			gyroscope = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		}
	}

	/**
	 * Starts listening to the gyroscope. The view starts straight from the device's pose now.
	 */
	public void registerSensorListeners() {
		if (gyroscope != null) {
			angles[0] = angles[1] = angles[2] = 0;
			timestamp = 0;
			sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unRegisterSensorListeners() {
		if (gyroscope != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void destroyThis() {
		unRegisterSensorListeners();
		gyroscope = null;
		sensorManager = null;
	}

	/**
	 * Adds the turn since the last reading: speed in rad/s times the time between the readings.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (timestamp != 0) {
			float dT = (event.timestamp - timestamp) * NS2S;
			for (int i = 0; i < 3; i++) {
				angles[i] += (float) Math.toDegrees(event.values[i] * dT);
			}
		}
		timestamp = event.timestamp;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Turns the view by the device's turn, in the axes of the display's rotation
	 * (Surface.ROTATION_0 to ROTATION_270). mode is ThreeDVisual.ROTATION_BASIC, which turns the
	 * view about the eye, or ROTATION_OBJECT, which turns it about the point center. The turn on
	 * each axis is held within maxAngle degrees either way, so turning back moves the view at once.
	 */
	public void handleGyroscopeRotation(GL10 gl, int screenRotation, int mode, int maxAngle, float[] center) {
		if (gyroscope == null) {
			return;
		}
		for (int i = 0; i < 3; i++) {
			angles[i] = Math.max(-maxAngle, Math.min(maxAngle, angles[i]));
		}
		// The device's x and y seen in the display's axes
		float x = angles[0], y = angles[1];
		switch (screenRotation) {
			case Surface.ROTATION_90:
				x = angles[1];
				y = -angles[0];
				break;
			case Surface.ROTATION_180:
				x = -angles[0];
				y = -angles[1];
				break;
			case Surface.ROTATION_270:
				x = -angles[1];
				y = angles[0];
				break;
		}
		if (mode == ThreeDVisual.ROTATION_OBJECT) {
			gl.glTranslatef(center[0], center[1], center[2]);
		}
		// The view turns against the device, so the scene stays put as the device turns.
		gl.glRotatef(-x, 1, 0, 0);
		gl.glRotatef(-y, 0, 1, 0);
		gl.glRotatef(-angles[2], 0, 0, 1);
		if (mode == ThreeDVisual.ROTATION_OBJECT) {
			gl.glTranslatef(-center[0], -center[1], -center[2]);
		}
	}
}
