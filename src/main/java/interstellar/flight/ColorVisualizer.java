package interstellar.flight;

import java.util.Random;

/**
 * Base of the color visualizers: splits an FFT capture into bass, mid and treble levels and
 * holds the seven base colors that both visualizers pick from.
 */
public class ColorVisualizer {

	/** Red, orange, yellow, green, cyan, blue and violet, as r, g, b from 0 to 1. */
	static final float[][] BASE_COLORS = {
			{1, 0, 0}, {1, 0.5f, 0}, {1, 1, 0}, {0, 1, 0}, {0, 1, 1}, {0, 0, 1}, {0.6f, 0, 1}};

	Random rand;
	/** Mean bin magnitude of a band that gives level 1 */
	int fullLevel;
	/** Levels of the last capture, from 0 (silent) to 1 (fullLevel or louder) */
	float bassLevel, midLevel, trebleLevel;

	ColorVisualizer(Random rand, int fullLevel) {
		this.rand = rand;
		this.fullLevel = fullLevel;
	}

	/**
	 * Reads the capture as Visualizer.getFft gives it: bytes 2k and 2k + 1 are the real and
	 * imaginary parts of bin k (bin 0 holds the two real end bins and is skipped). n bytes span 0
	 * to half the sampling rate in n / 2 bins; taking 44.1 kHz, bass runs to 250 Hz, mid to 4 kHz
	 * and treble above. An empty capture gives level 0 in every band.
	 */
	public void renderBaseMidTreble(FFTData data) {
		int bins = data.bytes.length / 2;
		int bassEnd = 1 + bins * 250 / 22050;
		int midEnd = 1 + bins * 4000 / 22050;
		bassLevel = level(data.bytes, 1, bassEnd);
		midLevel = level(data.bytes, bassEnd, midEnd);
		trebleLevel = level(data.bytes, midEnd, bins);
	}

	// Mean magnitude of the bins from first up to end, over fullLevel, at most 1
	private float level(byte[] bytes, int first, int end) {
		if (end <= first) {
			return 0;
		}
		float sum = 0;
		for (int k = first; k < end; k++) {
			sum += (float) Math.hypot(bytes[2 * k], bytes[2 * k + 1]);
		}
		return Math.min(1, sum / (end - first) / fullLevel);
	}
}
