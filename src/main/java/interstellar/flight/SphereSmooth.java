package interstellar.flight;

// SKELETON: to be filled (issue 3)
public class SphereSmooth {
	public SphereSmooth(int vertices, int kmax, float size, float radieAdjust) { }
	public void create(int type, int formula) { }
	public void createDetailedTexture(int type, int formula) { }
	public void createVeryDetailedTexture(int type, int formula) { }
	public float[] getVertices() { return new float[0]; }
	public float[] getTexels() { return new float[0]; }
}
