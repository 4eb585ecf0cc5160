package interstellar.flight;

import android.content.pm.PackageManager;
import android.hardware.SensorManager;

import javax.microedition.khronos.opengles.GL10;

// SKELETON: to be filled (issue 5)
public class SensorHandler {
	public SensorHandler(PackageManager pm, SensorManager sm) { }
	public void registerSensorListeners() { }
	public void unRegisterSensorListeners() { }
	public void destroyThis() { }
	public void handleGyroscopeRotation(GL10 gl, int screenRotation, int a, int b, float[] c) { }
}
