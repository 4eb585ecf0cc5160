package interstellar.flight;

// SKELETON: to be filled (issue 3)
public class DiffShape {
	public DiffShape(int vertices, int kmax, float planeSize, double scale, int variant, boolean flag) { }
	public void create(int type, int formula, float[] c1, float[] c2, int a, int b) { }
	public float[] getVertices() { return new float[0]; }
	public float[] getTexels() { return new float[0]; }
}
