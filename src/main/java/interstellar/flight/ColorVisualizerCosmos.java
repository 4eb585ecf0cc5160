package interstellar.flight;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

// SKELETON: to be filled (issue 4)
public class ColorVisualizerCosmos {
	public boolean change = false;
	public ColorVisualizerCosmos(Random rand, int a, int b) { }
	public void renderBaseMidTreble(FFTData data) { }
	public void paintStarCluster(GL11 gl, float alpha, int count, int colour, int numberOfColors, boolean own) { }
}
