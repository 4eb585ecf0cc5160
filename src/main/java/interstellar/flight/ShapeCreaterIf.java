package interstellar.flight;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

// SKELETON: to be filled (issue 3)
public class ShapeCreaterIf {
	public static int[] textures = new int[64];
	public static Shape sp2 = new Shape(), sp3 = new Shape(), sp4 = new Shape(), sp5 = new Shape(),
			sp6 = new Shape(), sp7 = new Shape(), sp8 = new Shape(), sp9 = new Shape(), sp12 = new Shape(),
			sp13 = new Shape(), sp16 = new Shape(), sp18 = new Shape(), sp19 = new Shape();
	static ShapeCreaterIf creator = new ShapeCreaterIf();
	public static ShapeCreaterIf getCreator() { return creator; }
	public void loadGLTexture(GL10 gl, Context context) { }
	public static class Shape { public float[] getVertices() { return new float[3]; } }
}
