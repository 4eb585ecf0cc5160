/*
 * Robolectric tests that open GLActivity and check what its renderers draw on a GL that records
 * every call, plus how it holds the wake lock, shows the touch overlay, follows settings,
 * registers the gyroscope and handles the radio stream. GLActivity, SetWallpaperActivity and
 * SettingsHandler keep this state in static fields, so reset clears them around every test. The
 * helpers build the usual steps: frames runs a renderer's surface callbacks and draws, gyroscope
 * gives the device a gyroscope, turn sends it readings, and touch brings up the overlay.
 */
package interstellar.flight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import gl.RecordingGL;

@RunWith(RobolectricTestRunner.class)
public class GLActivityTest {

	/**
	 * Runs both before and after each test because the renderers, music handler, player and
	 * settings are static and outlive any one activity; without it a renderer built by one test
	 * would still be set when the next test starts.
	 */
	@Before
	@After
	public void reset() {
		GLActivity.currentTVisualInter = GLActivity.currentTVisualRadio = null;
		GLActivity.rendererInter = GLActivity.rendererRadio = null;
		GLActivity.musicHandler = null;
		SetWallpaperActivity.mPlayer = null;
		SetWallpaperActivity.prepared = SetWallpaperActivity.startWhenPrepared = false;
		SettingsHandler.radio = false;
		SettingsHandler.musicAllowed = true;
		SettingsHandler.enableGyroscope = false;
	}

	/**
	 * Drives r as a GL surface would: create, size to 1080x1920, then n frames. It returns the
	 * recording GL so a test can count or inspect the calls made.
	 */
	private static GL10 frames(AstralRenderer r, int n) {
		GL10 gl = RecordingGL.create();
		r.onSurfaceCreated(gl, null);
		r.onSurfaceChanged(gl, 1080, 1920);
		for (int i = 0; i < n; i++) {
			r.onDrawFrame(gl);
		}
		return gl;
	}

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	private static ShadowSensorManager sensors() {
		return shadowOf((SensorManager) ctx().getSystemService(Context.SENSOR_SERVICE));
	}

	/** Gives the device a gyroscope and turns the gyroscope setting on. */
	private static Sensor gyroscope() {
		shadowOf(ctx().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		sensors().addSensor(s);
		prefs().edit().putBoolean(SettingsHandler.PREFERENCE_gyroscope, true).commit();
		return s;
	}

	private static SharedPreferences prefs() {
		return ctx().getSharedPreferences(SettingsHandler.PREFERENCES, 0);
	}

	private static float eyeZ(GL10 gl) {
		// gluLookAt's matrix is the last one multiplied; its translation is minus the eye.
		List<RecordingGL.Call> m = RecordingGL.of(gl).calls("glMultMatrixf");
		// Element 14 of a column-major 4x4 matrix is the z of its translation, so negating it
		// gives the eye's z in the last frame.
		return -((float[]) m.get(m.size() - 1).args[0])[14];
	}

	/**
	 * The first reading after registering only stores its timestamp; a turn is added from the
	 * second reading on, as speed times the time between them.
	 */
	private static void turn(Sensor s, long ns, float x) {
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s)
				.setTimestamp(ns).setValues(new float[] {x, 0, 0}).build());
	}

	/**
	 * Touches the activity's first content child at (5, 5) and returns the second child, which the
	 * tests treat as the overlay that holds the Settings button.
	 */
	private static View touch(GLActivity a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		long t = SystemClock.uptimeMillis();
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		return content.getChildAt(1);
	}

	@Test
	public void opensAndDrawsInFlightAndRadioMode() {
		Robolectric.buildActivity(GLActivity.class).setup();
		// Each frame clears once and multiplies one matrix, the view from gluLookAt.
		GL10 gl = frames(GLActivity.rendererInter, 2);
		assertEquals(2, RecordingGL.of(gl).calls("glClear").size());
		assertEquals(2, RecordingGL.of(gl).calls("glMultMatrixf").size());
		assertEquals(GL10.GL_CCW, RecordingGL.of(gl).calls("glFrontFace").get(0).args[0]);

		// Clears the static renderers so the next activity builds fresh ones, this time in radio
		// mode.
		reset();
		SettingsHandler.radio = true;
		Robolectric.buildActivity(GLActivity.class).setup();
		gl = frames(GLActivity.rendererRadio, 2);
		assertEquals(2, RecordingGL.of(gl).calls("glClear").size());
		assertEquals(2, RecordingGL.of(gl).calls("glMultMatrixf").size());
		// RadioWave winds its faces clockwise, Interstellar counter-clockwise.
		assertEquals(GL10.GL_CW, RecordingGL.of(gl).calls("glFrontFace").get(0).args[0]);
	}

	@Test
	public void screenStaysBrightOnlyWhileStarted() {
		ActivityController<GLActivity> c = Robolectric.buildActivity(GLActivity.class).setup();
		// The lock the activity took on setup, the latest one acquired.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Home: stopped, not destroyed.
		c.pause().stop();
		assertFalse(lock.isHeld());
		c.restart().resume();
		assertTrue(lock.isHeld());
		c.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}

	@Test
	public void touchShowsOverlayForFiveSeconds() {
		GLActivity a = Robolectric.buildActivity(GLActivity.class).setup().get();
		// A touch while the hide that onResume posts is pending still gets its full five seconds.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		View overlay = touch(a);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// 4999 ms after the touch the overlay still shows and 1 ms more hides it, so the hide
		// comes exactly 5000 ms after the touch, not at the earlier time onResume set.
		ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void settingsButtonOpensSettings() {
		GLActivity a = Robolectric.buildActivity(GLActivity.class).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		touch(a).findViewsWithText(found, "Settings", View.FIND_VIEWS_WITH_TEXT);
		((Button) found.get(0)).performClick();
		assertEquals(LiveWallpaperSettings.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changedSettingReachesRenderer() {
		// Speed 0 flies 20 units a frame, speed 9 flies 1000.
		prefs().edit().putString(SettingsHandler.PREFERENCE_SPEED, "0").commit();
		Robolectric.buildActivity(GLActivity.class).setup();
		GL10 gl = frames(GLActivity.rendererInter, 1);
		float z = eyeZ(gl);
		GLActivity.rendererInter.onDrawFrame(gl);
		// The eye moves toward negative z, so the old z minus the new z is the distance flown in
		// one frame.
		assertEquals(20, z - eyeZ(gl), 0.01);
		z = eyeZ(gl);
		// The setting changes between frames with no restart, and the very next frame flies at the
		// new speed.
		prefs().edit().putString(SettingsHandler.PREFERENCE_SPEED, "9").commit();
		GLActivity.rendererInter.onDrawFrame(gl);
		assertEquals(1000, z - eyeZ(gl), 0.01);
	}

	@Test
	public void sensorListenersFollowGyroscopeSetting() {
		gyroscope();
		ActivityController<GLActivity> c = Robolectric.buildActivity(GLActivity.class).setup();
		// With the device's gyroscope and the setting both on, setup registers exactly one
		// listener.
		assertEquals(1, sensors().getListeners().size());
		c.pause();
		assertTrue(sensors().getListeners().isEmpty());
		// The setting is turned off while paused, so resuming registers nothing.
		prefs().edit().putBoolean(SettingsHandler.PREFERENCE_gyroscope, false).commit();
		c.resume();
		assertTrue(sensors().getListeners().isEmpty());
	}

	@Test
	public void noGyroscopeRegistersAndTurnsNothing() {
		// The setting is on but the device lacks the gyroscope feature, so SensorHandler holds no
		// sensor, registers nothing and returns from handleGyroscopeRotation before any GL call;
		// the null center is never read.
		prefs().edit().putBoolean(SettingsHandler.PREFERENCE_gyroscope, true).commit();
		Robolectric.buildActivity(GLActivity.class).setup();
		assertTrue(sensors().getListeners().isEmpty());
		GL10 gl = RecordingGL.create();
		new SensorHandler(ctx().getPackageManager(), (SensorManager) ctx().getSystemService(Context.SENSOR_SERVICE))
				.handleGyroscopeRotation(gl, Surface.ROTATION_0, ThreeDVisual.ROTATION_BASIC, 36, null);
		assertTrue(RecordingGL.of(gl).calls.isEmpty());
	}

	@Test
	public void gyroscopeReadingTurnsDrawnView() {
		Sensor s = gyroscope();
		Robolectric.buildActivity(GLActivity.class).setup();
		// 0.5 rad/s about the device's x axis for 0.1 s is 2.86 degrees.
		turn(s, 1000000000L, 0.5f);
		turn(s, 1100000000L, 0.5f);
		GL10 gl = frames(GLActivity.rendererInter, 1);
		RecordingGL.Call r = RecordingGL.of(gl).calls("glRotatef").get(0);
		// dT is 1.1 s - 1.0 s = 0.1 s, and 0.5 rad/s x 0.1 s = 0.05 rad = 2.8647888 degrees; the
		// first glRotatef turns about x by minus that.
		assertArrayEquals(new Object[] {-2.8647888f, 1f, 0f, 0f}, r.args);
	}

	@Test
	public void turnFollowsDisplayRotationWithinMaxAngle() {
		Sensor s = gyroscope();
		SensorHandler h = new SensorHandler(ctx().getPackageManager(),
				(SensorManager) ctx().getSystemService(Context.SENSOR_SERVICE));
		h.registerSensorListeners();
		// 57 degrees about the device's x axis, held to 36, then 5.7 back.
		turn(s, 1000000000L, 1);
		turn(s, 2000000000L, 1);
		GL10 gl = RecordingGL.create();
		// At ROTATION_90 the angle, held to 36, becomes y = -36, so the second glRotatef turns
		// about the y axis by 36.
		h.handleGyroscopeRotation(gl, Surface.ROTATION_90, ThreeDVisual.ROTATION_BASIC, 36, null);
		// Another second at -0.1 rad/s takes 5.7295780 degrees off the held 36, leaving 30.270422;
		// the hold is stored in angles, so turning back starts from 36.
		turn(s, 3000000000L, -0.1f);
		h.handleGyroscopeRotation(gl, Surface.ROTATION_270, ThreeDVisual.ROTATION_BASIC, 36, null);
		List<RecordingGL.Call> r = RecordingGL.of(gl).calls("glRotatef");
		// In landscape the device's x axis is the display's y axis.
		assertArrayEquals(new Object[] {36f, 0f, 1f, 0f}, r.get(1).args);
		// Each call makes three glRotatef calls, so index 4 is the y turn of the second call; at
		// ROTATION_270 y is +angles[0], giving -30.270422.
		assertArrayEquals(new Object[] {-30.270422f, 0f, 1f, 0f}, r.get(4).args);
	}

	@Test
	public void backPausesRadioStream() throws Exception {
		// Registers media info for "stream" so setDataSource accepts it, then the player is put in
		// PAUSED and marked prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("stream"), new ShadowMediaPlayer.MediaInfo());
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource("stream");
		shadowOf(mp).setState(ShadowMediaPlayer.State.PAUSED);
		SetWallpaperActivity.mPlayer = mp;
		SetWallpaperActivity.prepared = true;
		// Opening the screen resumes the paused stream, Back pauses it again.
		GLActivity a = Robolectric.buildActivity(GLActivity.class).setup().get();
		assertTrue(mp.isPlaying());
		a.onBackPressed();
		assertFalse(mp.isPlaying());
		assertTrue(a.isFinishing());
	}
}
