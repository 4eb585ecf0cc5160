/*
 * Robolectric tests that feed Visualizer FFT captures through MusicHandlerRadio's static
 * visualizer and check the colours Interstellar and RadioWave draw their points in. Before each
 * test music is marked active and a MusicHandlerRadio is built; after it the visualizer is
 * released, the bytes emptied and the changeLimit and musiccolor settings restored. pointColours
 * draws one frame and pairs each point draw with the last colour set before it.
 */
package interstellar.flight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVisualizer;

import gl.RecordingGL;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	Context context = RuntimeEnvironment.getApplication();
	AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

	@Before
	public void playMusic() {
		shadowOf(audio).setIsMusicActive(true);
		new MusicHandlerRadio();
	}

	@After
	public void reset() {
		shadowOf(audio).setIsMusicActive(false);
		MusicHandlerRadio.mVisualizer.release();
		MusicHandlerRadio.mVisualizer = null;
		MusicHandlerRadio.mFFTBytes = new byte[0];
		SettingsHandler.changeLimit = 120;
		SettingsHandler.musiccolor = 71;
	}

	/** Feeds a 1024-byte capture whose bins from first up to end have magnitude 127 */
	static void capture(int first, int end) {
		ShadowVisualizer v = shadowOf(MusicHandlerRadio.mVisualizer);
		v.setSource(new ShadowVisualizer.VisualizerSource() {
			public int getFft(byte[] fft) {
				for (int k = first; k < end; k++) {
					fft[2 * k] = 127;
				}
				return 0;
			}
		});
		v.triggerDataCapture();
	}

	Interstellar flight() {
		Interstellar lt = new Interstellar(context, audio, null, true, null);
		// A fixed seed, set before initialize, makes the colour rolls the same on every run.
		Interstellar.rand = new Random(5);
		lt.initialize();
		return lt;
	}

	/** Draws one frame and gives the colours (r, g, b) the clusters' points were drawn in */
	static List<float[]> pointColours(Drawer d) {
		GL10 gl = RecordingGL.create();
		d.onSurfaceChanged(gl, 1080, 1920);
		d.drawLT(gl);
		List<float[]> found = new ArrayList<float[]>();
		Object[] colour = null;
		// colour keeps the last glColor4f, so each GL_POINTS draw is recorded with the colour in
		// force when it was made.
		for (RecordingGL.Call c : RecordingGL.of(gl).calls) {
			if (c.name.equals("glColor4f")) {
				colour = c.args;
			} else if (c.name.equals("glDrawArrays") && c.args[0].equals(GL10.GL_POINTS)) {
				found.add(new float[] {(Float) colour[0], (Float) colour[1], (Float) colour[2], (Float) colour[3]});
			}
		}
		return found;
	}

	static float brightest(List<float[]> colours) {
		float max = 0;
		for (float[] c : colours) {
			max = Math.max(max, Math.max(c[0], Math.max(c[1], c[2])));
		}
		return max;
	}

	static float sum(float[] a) {
		float s = 0;
		for (float f : a) {
			s += f;
		}
		return s;
	}

	@Test
	public void interstellarColoursFollowCapture() {
		Interstellar lt = flight();
		// Before any capture the frame draws, its points dark
		List<float[]> before = pointColours(lt);
		assertFalse(before.isEmpty());
		assertTrue(brightest(before) <= 0.3f);

		// capture(1, 1) fills no bin: a full 1024-byte capture arrives, yet the points stay dark.
		capture(1, 1);
		assertEquals(1024, MusicHandlerRadio.mFFTBytes.length);
		assertTrue(brightest(pointColours(lt)) <= 0.3f);
		float[] quietNebula = lt.colors1.clone();
		// Bins 1 to 5 at full magnitude brighten the points and, by the sum of colors1, the
		// nebulas.
		capture(1, 6);
		assertTrue(brightest(pointColours(lt)) > 0.9f);
		assertTrue(sum(lt.colors1) > sum(quietNebula));
	}

	@Test
	public void radioWaveAlphaFollowsCapture() {
		RadioWave rw = new RadioWave(context, audio, null, true, null);
		rw.initialize();
		List<float[]> before = pointColours(rw);
		assertFalse(before.isEmpty());
		assertEquals(0, maxAlpha(before), 0);
		// Every bin from 1 to 511 at full magnitude raises the points' alpha above 0.5.
		capture(1, 512);
		assertTrue(maxAlpha(pointColours(rw)) > 0.5f);
	}

	static float maxAlpha(List<float[]> colours) {
		float max = 0;
		for (float[] c : colours) {
			max = Math.max(max, c[3]);
		}
		return max;
	}

	@Test
	public void coloursRolledAnewAfterChangeLimit() {
		// With a limit of 3 the first two frames keep the rolled colours, the third rolls new ones
		// and clears change.
		SettingsHandler.changeLimit = 3;
		Interstellar lt = flight();
		int[] first = lt.musicColor.clone();
		pointColours(lt);
		pointColours(lt);
		assertArrayEquals(first, lt.musicColor);
		pointColours(lt);
		assertFalse(java.util.Arrays.equals(first, lt.musicColor));
		assertFalse(lt.colorVisualizer.change);
	}

	@Test
	public void settingOrOwnColourAndBands() {
		Interstellar lt = flight();
		capture(1, 6);
		// musiccolor 3 draws every point pure green; 71 lets the points take more than one colour.
		SettingsHandler.musiccolor = 3;
		for (float[] c : pointColours(lt)) {
			assertTrue(c[0] == 0 && c[1] > 0.9f && c[2] == 0);
		}
		SettingsHandler.musiccolor = 71;
		java.util.Set<String> distinct = new java.util.HashSet<String>();
		for (float[] c : pointColours(lt)) {
			distinct.add(c[0] + " " + c[1] + " " + c[2]);
		}
		assertTrue(distinct.size() > 1);
		// Treble and mid are no bass: the points stay dark
		capture(6, 512);
		assertTrue(brightest(pointColours(lt)) <= 0.3f);
	}
}
