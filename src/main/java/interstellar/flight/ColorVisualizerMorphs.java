package interstellar.flight;

import java.util.Random;

// SKELETON: to be filled (issue 4)
public class ColorVisualizerMorphs {
	public float[] deepBass = new float[3], lightBass = new float[3], mid = new float[3], lightTreble = new float[3];
	public ColorVisualizerMorphs(Random rand, int a, int b, int c, boolean d) { }
	public void setColorChangeHowOften(int often) { }
	public void setStaticColor(int color) { }
	public void renderBaseMidTreble(FFTData data) { }
	public void calculateBassMidTrebleColors(int mode) { }
	public void mentalColors(float[] deepBass, float[] lightBass, float[] mid, float[] lightTreble, int kmax, int kmax2,
			int steps, float trance, float[] colors, int differenceColor, int anotherd, boolean flag) { }
}
