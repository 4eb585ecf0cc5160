package interstellar.flight;

/**
 * The nebula mesh: a textured disc made of rings of kmax vertices, from a ring at the centre out
 * to the rim, laid out for TheLibrary.createIndicesTunnel(vertices, kmax), which closes every
 * ring. Two texels a vertex; the renderer colours the vertices itself.
 */
public class DiffShape {

	int vertices, kmax;
	float radius;
	double depth;
	int turns;
	boolean flip;
	float[] positions, texels;

	/**
	 * planeSize is the disc's radius in thousands of units. A raised disc (create's type) stands
	 * depth fifths of the radius high at its centre. The texture swirls turns times around from
	 * the centre to the rim, and flip mirrors it.
	 */
	public DiffShape(int vertices, int kmax, float planeSize, double depth, int turns, boolean flip) {
		this.vertices = vertices;
		this.kmax = kmax;
		this.radius = planeSize * 1000f;
		this.depth = depth;
		this.turns = turns;
		this.flip = flip;
	}

	/**
	 * Builds the disc in the plane of c1 and c2. type 0 keeps it flat; any other type raises it
	 * toward c1 x c2. formula picks the rim's form: that many lobes, 0 is round. The disc takes
	 * rows rings with columns steps for a whole turn; rings past rows stay on the rim.
	 */
	public void create(int type, int formula, float[] c1, float[] c2, int columns, int rows) {
		float[] n = {c1[1] * c2[2] - c1[2] * c2[1], c1[2] * c2[0] - c1[0] * c2[2], c1[0] * c2[1] - c1[1] * c2[0]};
		float length = (float) Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
		if (length > 0) {
			n[0] /= length; n[1] /= length; n[2] /= length;
		}
		positions = new float[vertices * 3];
		texels = new float[vertices * 2];
		for (int i = 0; i < vertices; i++) {
			int ring = i / kmax;
			double around = 2 * Math.PI * (i % kmax) / columns;
			float s = rows > 1 ? Math.min(ring, rows - 1) / (float) (rows - 1) : 1;
			float r = radius * s * (1 + 0.25f * (float) Math.sin(formula * around)) / 1.25f;
			float h = type == 0 ? 0 : (float) (depth * radius * (1 - s * s) / 5);
			float x = r * (float) Math.cos(around);
			float y = r * (float) Math.sin(around);
			for (int j = 0; j < 3; j++) {
				positions[i * 3 + j] = x * c1[j] + y * c2[j] + h * n[j];
			}
			double swirl = around + 2 * Math.PI * turns * s;
			float v = 0.5f + 0.5f * s * (float) Math.sin(swirl);
			texels[i * 2] = 0.5f + 0.5f * s * (float) Math.cos(swirl);
			texels[i * 2 + 1] = flip ? 1 - v : v;
		}
	}

	/** x, y, z for each vertex. */
	public float[] getVertices() {
		return positions;
	}

	/** u, v for each vertex. */
	public float[] getTexels() {
		return texels;
	}
}
