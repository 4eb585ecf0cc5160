/*
 * Starts the wallpaper service's engine and checks settings loading, the GL thread's pausing,
 * resuming and ending across visibility and surface events, settings reaching the service, and
 * which renderer the proxy draws. reset runs both before and after each test: it stops any GL
 * thread left running and restores the SettingsHandler statics the engine reads. eglAttempts
 * counts the GLThread log lines, and awaitAttempts polls until that count is reached and the
 * thread is waiting again.
 */
package interstellar.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import gl.RecordingGL;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric's EGL cannot be loaded (see GLThread.startEgl), so the GL thread shows its work by
 * its attempts to make EGL on the surface (logged), and the drawing is shown by calling the
 * engine's renderer with the GL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Kept so that reset can stop this engine's thread even when a test fails.
	 */
	private GLWallpaperService.GLEngine engine;

	@Before
	@After
	public void reset() {
		if (engine != null && engine.glThread != null) {
			// requestExitAndWait returns only after the thread has ended, so no thread carries
			// over into the next test.
			engine.glThread.requestExitAndWait();
		}
		SettingsHandler.radio = false;
		SettingsHandler.speed = 8;
		SettingsHandler.trance = 18;
		SettingsHandler.setFlightSpeed(8);
	}

	private GLWallpaperService.GLEngine startEngine() {
		// setupService creates the service, so its settings are read before the engine is made.
		MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
		engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
		return engine;
	}

	private static int eglAttempts() {
		return ShadowLog.getLogsForTag("GLThread").size();
	}

	/** Waits at most 5 s for the GL thread to have tried EGL that often and to wait again */
	private void awaitAttempts(int n) throws InterruptedException {
		// 500 polls of 10 ms give the 5 s limit; WAITING shows the thread has gone back to waiting
		// after its attempt.
		for (int i = 0; i < 500 && (eglAttempts() < n
				|| engine.glThread.getState() != Thread.State.WAITING); i++) {
			Thread.sleep(10);
		}
		// An exact count, so an extra attempt fails as well as a missing one.
		assertEquals(n, eglAttempts());
		assertEquals(Thread.State.WAITING, engine.glThread.getState());
	}

	@Test
	public void serviceReadsSettingsAndMakesEngineWithItsRenderer() {
		RuntimeEnvironment.getApplication().getSharedPreferences(SettingsHandler.PREFERENCES,
				Context.MODE_PRIVATE).edit().putString("speed", "3").commit();
		WallpaperProxy proxy = (WallpaperProxy) startEngine().renderer;
		assertEquals(3, SettingsHandler.speed);
		// Speed 3 here and speed 2 in a later test both give a sleep time of 100.
		assertEquals(100, GLThread.sleepTime);
		assertTrue(proxy.irenderer instanceof InterstellarWallpaper);
		assertTrue(proxy.radioRenderer instanceof RadioWaveWallpaper);
		assertSame(ShapeCreaterIf.getCreator(), proxy.sc);
	}

	@Test
	public void visibilityPausesAndResumesTheThreadAndDestroyEndsIt() throws Exception {
		startEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 320, 480);
		// Hidden: the thread waits and does not touch EGL.
		awaitAttempts(0);
		// Checking again after 100 ms shows the waiting thread made no late attempt.
		Thread.sleep(100);
		assertEquals(0, eglAttempts());

		engine.onVisibilityChanged(true);
		awaitAttempts(1);
		Thread.sleep(100);
		assertEquals(1, eglAttempts());

		// A new surface while hidden is not drawn on until the wallpaper is visible again.
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		// The surface is replaced while hidden; the count must stay at 1 until visibility returns.
		engine.onSurfaceCreated(holder);
		Thread.sleep(100);
		assertEquals(1, eglAttempts());
		engine.onVisibilityChanged(true);
		awaitAttempts(2);

		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		// Checked right after onDestroy, so the thread must have ended by the time onDestroy
		// returns.
		assertFalse(engine.glThread.isAlive());
	}

	@Test
	public void settingsChangedInLiveWallpaperSettingsReachTheService() {
		startEngine();
		assertEquals(8, SettingsHandler.speed);
		LiveWallpaperSettings settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		// The assertions follow the commit at once, so the service must receive the changed values
		// without any looper step.
		settings.getPreferenceManager().getSharedPreferences().edit().putString("speed", "2")
				.putString("trance", "5").commit();
		assertEquals(2, SettingsHandler.speed);
		assertEquals(5, SettingsHandler.trance);
		assertEquals(100, GLThread.sleepTime);
	}

	@Test
	public void proxyDrawsFlightOrRadioWavesAsSettingsSay() {
		WallpaperProxy proxy = (WallpaperProxy) startEngine().renderer;
		GL10 gl = RecordingGL.create();
		proxy.onSurfaceCreated(gl, null);
		proxy.onSurfaceChanged(gl, 320, 480);
		// cz of each renderer before a frame; only the renderer in use should move it.
		float flight = proxy.irenderer.interstellar.cz, radio = proxy.radioRenderer.wave.cz;
		proxy.onDrawFrame(gl);
		assertNotEquals(flight, proxy.irenderer.interstellar.cz, 0f);
		assertEquals(radio, proxy.radioRenderer.wave.cz, 0f);

		SettingsHandler.radio = true;
		// The surface is changed again after switching to radio, before the next frame.
		proxy.onSurfaceChanged(gl, 320, 480);
		flight = proxy.irenderer.interstellar.cz;
		proxy.onDrawFrame(gl);
		assertNotEquals(radio, proxy.radioRenderer.wave.cz, 0f);
		assertEquals(flight, proxy.irenderer.interstellar.cz, 0f);
		// Counts every glClear made through this one recorder during the test.
		assertEquals(4, RecordingGL.of(gl).calls("glClear").size());
	}
}
