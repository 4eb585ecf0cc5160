package interstellar.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gl.RecordingGL;

/**
 * Both renderers initialize and draw frames through the GL stand-in with every shape, halo
 * colour, core colour and background setting, binding only textures that loadGLTexture made and
 * filled, and drawing no vertex past the end of the vertex buffer set for the draw.
 */
@RunWith(RobolectricTestRunner.class)
public class RendererTest {

	private static final int[] SHAPES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14};
	private int shape, color, core, background, distance;

	@Before
	public void save() {
		shape = SettingsHandler.shape;
		color = SettingsHandler.color;
		core = SettingsHandler.core;
		background = SettingsHandler.background;
		distance = SettingsHandler.distance;
	}

	@After
	public void restore() {
		SettingsHandler.shape = shape;
		SettingsHandler.color = color;
		SettingsHandler.core = core;
		SettingsHandler.background = background;
		SettingsHandler.distance = distance;
	}

	@Test
	public void interstellarDrawsEverySetting() {
		sweep(true);
	}

	@Test
	public void radioWaveDrawsEverySetting() {
		sweep(false);
	}

	/**
	 * Steps through the settings together (halo colour 0-11, core 0-9, background 0-6 cycle
	 * beside the shapes); in every setting each frame gives all clusters one per-cluster pick, so
	 * the picks 0-15 (shape), 0-10 (halo), 0-11 (core) and 0-6 (shift) all come in turn.
	 */
	private void sweep(boolean flight) {
		Context context = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		SettingsHandler.distance = 1000;
		for (int i = 0; i < SHAPES.length; i++) {
			SettingsHandler.shape = SHAPES[i];
			SettingsHandler.color = i % 12;
			SettingsHandler.core = i % 10;
			SettingsHandler.background = i % 7;
			Interstellar interstellar = flight ? new Interstellar(context, audio, null, false, null) : null;
			RadioWave radio = flight ? null : new RadioWave(context, audio, null, false, null);
			Drawer drawer = flight ? interstellar : radio;
			drawer.initialize();

			GL10 gl = RecordingGL.create();
			// As the visualizers and the wallpaper do on surface creation
			ShapeCreaterIf.getCreator().loadGLTexture(gl, context);
			drawer.onSurfaceCreated(gl, null);
			drawer.onSurfaceChanged(gl, 1920, 1080);
			int loaded = RecordingGL.of(gl).calls.size();
			for (int f = 0; f < 16; f++) {
				if (flight) {
					Arrays.fill(interstellar.randomizedpositions, f);
					Arrays.fill(interstellar.colorMode, f % 11);
					Arrays.fill(interstellar.colorCore, f % 12);
				} else {
					Arrays.fill(radio.randomizedpositions, f);
					Arrays.fill(radio.shiftMode, f % 7);
					Arrays.fill(radio.colorCore, f % 12);
				}
				drawer.drawLT(gl);
			}
			check(RecordingGL.of(gl), loaded, flight, "setting " + i);
		}
	}

	private static void check(RecordingGL recorder, int loaded, boolean flight, String where) {
		Set<Integer> filled = new HashSet<Integer>();
		int bound = 0, points = 0, elements = 0, reach = 0;
		FloatBuffer vertices = null;
		for (int c = 0; c < recorder.calls.size(); c++) {
			RecordingGL.Call call = recorder.calls.get(c);
			Object[] a = call.args;
			if (call.name.equals("glBindTexture")) {
				bound = (Integer) a[1];
				if (c >= loaded) {
					assertTrue(where + ": binds texture " + bound + " that loadGLTexture did not fill",
							recorder.textureNames.contains(bound) && filled.contains(bound));
				}
			} else if (call.name.equals("glTexImage2D") && c < loaded) {
				assertNotNull(where + ": no pixels", a[8]);
				filled.add(bound);
			} else if (call.name.equals("glVertexPointer")) {
				assertNotNull(where + ": null vertex pointer", a[3]);
				drewAll(vertices, reach, where);
				vertices = (FloatBuffer) a[3];
				reach = 0;
			} else if (call.name.equals("glDrawArrays")) {
				int end = (Integer) a[1] + (Integer) a[2];
				assertTrue(where + ": draws point " + end + " of " + vertices.limit() / 3,
						end <= vertices.limit() / 3);
				points += (Integer) a[2];
				reach = Math.max(reach, end);
			} else if (call.name.equals("glDrawElements")) {
				int count = (Integer) a[1];
				ShortBuffer indices = (ShortBuffer) a[3];
				assertTrue(where + ": more indices drawn than given", count <= indices.limit());
				for (int j = 0; j < count; j++) {
					int index = indices.get(j) & 0xffff;
					assertTrue(where + ": index " + index + " past " + vertices.limit() / 3 + " vertices",
							index < vertices.limit() / 3);
				}
				elements += count;
			}
		}
		drewAll(vertices, reach, where);
		assertTrue(where + ": no texture filled", filled.size() >= 45);
		assertTrue(where + ": no stars drawn", points > 0);
		// Interstellar always draws its nebulas, so its meshes are checked in every setting
		assertTrue(where + ": no mesh drawn", !flight || elements > 0);
	}

	/**
	 * The point draws from one vertex pointer end at the last point put into its buffer (the rest
	 * of the buffer is zero padding): a cluster is neither cut short nor padded with points at 0.
	 */
	private static void drewAll(FloatBuffer vertices, int reach, String where) {
		if (reach == 0) {
			return;
		}
		int floats = vertices.limit();
		while (floats > 0 && vertices.get(floats - 1) == 0) {
			floats--;
		}
		assertEquals(where + ": points drawn from the buffer", (floats + 2) / 3, reach);
	}
}
