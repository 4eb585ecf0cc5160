/*
 * Runs the live wallpaper: on creation it builds a SettingsHandler with this service as the
 * listener and loads the settings, and every later preference change is passed to that handler.
 * Each engine builds one SensorHandler and a WallpaperProxy that holds the flight renderer, the
 * radio-wave renderer and the shape creator, and it ties sensor listening to visibility.
 */
package interstellar.flight;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * The live wallpaper. It reads the settings, follows their changes, and its engine draws the
 * flight or the radio waves, as SettingsHandler.radio says.
 */
public class MyWallpaperService extends GLWallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	SettingsHandler settingsHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		settingsHandler = new SettingsHandler(this, this);
		settingsHandler.valuesOnCreate();
	}

	@Override
	public Engine onCreateEngine() {
		return new MyEngine();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		settingsHandler.valuesOnChange(sharedPreferences);
	}

	@Override
	public void onDestroy() {
		// Stops change callbacks from reaching a destroyed service.
		getSharedPreferences(SettingsHandler.PREFERENCES, Context.MODE_PRIVATE)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	class MyEngine extends GLEngine {
		private SensorHandler sensorHandler;

		MyEngine() {
			AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			sensorHandler = new SensorHandler(getPackageManager(),
					(SensorManager) getSystemService(Context.SENSOR_SERVICE));
			Context c = MyWallpaperService.this;
			// Both renderers are built now and share one AudioManager and one SensorHandler, so
			// the proxy can draw either of them.
			setRenderer(new WallpaperProxy(c, new InterstellarWallpaper(c, audiomanager, sensorHandler),
					new RadioWaveWallpaper(c, audiomanager, sensorHandler), ShapeCreaterIf.getCreator()));
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// As in GLActivity: sensors listen only while visible and the gyroscope setting is on.
			if (visible && SettingsHandler.enableGyroscope) {
				sensorHandler.registerSensorListeners();
			} else {
				sensorHandler.unRegisterSensorListeners();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Runs after super.onDestroy has stopped the GL thread, and then shuts down the sensor
			// handler.
			sensorHandler.destroyThis();
		}
	}
}
