package interstellar.flight;

import java.util.Random;

/**
 * Colors of the nebulas while music plays: four colors, one a band, that morph over the mesh.
 */
public class ColorVisualizerMorphs extends ColorVisualizer {

	public float[] deepBass = new float[3], lightBass = new float[3], mid = new float[3], lightTreble = new float[3];
	/** Brightness in percent at level 0 and at level 1 */
	int darkest, brightest;
	/** Whether the four base colors are rolled at random every howOften calculations */
	boolean randomColors;
	int howOften = 1, calculations;
	/** Base colors (0-6) of deepBass, lightBass, mid and lightTreble */
	int[] hues = {0, 1, 2, 3};
	int phase;

	public ColorVisualizerMorphs(Random rand, int fullLevel, int darkest, int brightest, boolean randomColors) {
		super(rand, fullLevel);
		this.darkest = darkest;
		this.brightest = brightest;
		this.randomColors = randomColors;
	}

	public void setColorChangeHowOften(int often) {
		howOften = often;
	}

	/**
	 * The four colors become base color color and the three after it; they stay so unless
	 * colors are rolled at random.
	 */
	public void setStaticColor(int color) {
		for (int i = 0; i < 4; i++) {
			hues[i] = (color + i) % 7;
		}
	}

	/**
	 * Sets deepBass from the bass, lightBass from bass and mid, mid from the mid and lightTreble
	 * from the treble: each its base color, hueOffset base colors further, at the brightness of
	 * its level.
	 */
	public void calculateBassMidTrebleColors(int hueOffset) {
		calculations++;
		if (randomColors && calculations >= howOften) {
			calculations = 0;
			for (int i = 0; i < 4; i++) {
				hues[i] = rand.nextInt(7);
			}
		}
		setColor(deepBass, hues[0] + hueOffset, bassLevel);
		setColor(lightBass, hues[1] + hueOffset, (bassLevel + midLevel) / 2);
		setColor(mid, hues[2] + hueOffset, midLevel);
		setColor(lightTreble, hues[3] + hueOffset, trebleLevel);
	}

	private void setColor(float[] color, int hue, float level) {
		float bright = (darkest + (brightest - darkest) * level) / 100f;
		for (int i = 0; i < 3; i++) {
			color[i] = BASE_COLORS[hue % 7][i] * bright;
		}
	}

	/**
	 * Fills colors, four floats a vertex, for rings rings of perRing vertices. Along a ring the
	 * color runs from c1 through c2, c3 and c4 back to c1 in steps vertices, each ring starting
	 * one vertex further. Every other ring is darker by ringShade and every other column by
	 * columnShade thousandths. The alpha is trance. With flowing the colors move on one vertex
	 * each call.
	 */
	public void mentalColors(float[] c1, float[] c2, float[] c3, float[] c4, int rings, int perRing,
			int steps, float trance, float[] colors, int ringShade, int columnShade, boolean flowing) {
		float[][] cs = {c1, c2, c3, c4};
		if (flowing) {
			phase++;
		}
		int v = 0;
		for (int r = 0; r < rings; r++) {
			for (int j = 0; j < perRing; j++) {
				float place = ((r + j + phase) % steps) * 4f / steps;
				int k = (int) place;
				float f = place - k;
				float shade = (1 - (r % 2) * ringShade / 1000f) * (1 - (j % 2) * columnShade / 1000f);
				for (int i = 0; i < 3; i++) {
					colors[v + i] = (cs[k][i] * (1 - f) + cs[(k + 1) % 4][i] * f) * shade;
				}
				colors[v + 3] = trance;
				v += 4;
			}
		}
	}
}
