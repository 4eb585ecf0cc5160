package interstellar.flight;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Colors of the star clusters while music plays.
 */
public class ColorVisualizerCosmos extends ColorVisualizer {

	/**
	 * Raised every SettingsHandler.changeLimit captures; the renderer then rolls its cluster
	 * colors anew and clears it.
	 */
	public boolean change = false;
	/** Steps on the color wheel that a full mid turns a cluster's own color */
	int hueShift;
	int captures;

	public ColorVisualizerCosmos(Random rand, int fullLevel, int hueShift) {
		super(rand, fullLevel);
		this.hueShift = hueShift;
	}

	@Override
	public void renderBaseMidTreble(FFTData data) {
		super.renderBaseMidTreble(data);
		captures++;
		if (captures >= SettingsHandler.changeLimit) {
			captures = 0;
			change = true;
		}
	}

	/**
	 * Draws count points from the vertex pointer in one color. With own, colour is the cluster's
	 * own music color: its place on a wheel of numberOfColors hues through the base colors,
	 * turned on by the mid. Otherwise it is the base color the musiccolor setting names. The
	 * bass sets the brightness, the treble makes it flicker at random, alpha is the alpha. The
	 * color array stays off, because the renderer's color pointer belongs to the nebulas.
	 */
	public void paintStarCluster(GL11 gl, float alpha, int count, int colour, int numberOfColors, boolean own) {
		float[] c;
		if (own) {
			int step = (colour * numberOfColors / 7 + Math.round(midLevel * hueShift)) % numberOfColors;
			float place = step * 7f / numberOfColors;
			int k = (int) place;
			float f = place - k;
			float[] from = BASE_COLORS[k], to = BASE_COLORS[(k + 1) % 7];
			c = new float[3];
			for (int i = 0; i < 3; i++) {
				c[i] = from[i] * (1 - f) + to[i] * f;
			}
		} else {
			c = BASE_COLORS[colour % 7];
		}
		float bright = 0.3f + 0.7f * bassLevel - 0.3f * trebleLevel * rand.nextFloat();
		gl.glColor4f(c[0] * bright, c[1] * bright, c[2] * bright, alpha);
		gl.glDrawArrays(GL10.GL_POINTS, 0, count);
	}
}
