package interstellar.flight;

import java.util.Random;

/**
 * Random draws shared by the renderers and screens.
 */
public class RandomLibrary {

	/**
	 * A whole number from min to max, both included.
	 */
	public static int Intervall(Random rand, int min, int max) {
		return min + rand.nextInt(max - min + 1);
	}
}
