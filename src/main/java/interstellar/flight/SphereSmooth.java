package interstellar.flight;

/**
 * The textured background sphere. Its vertices lie in rings of kmax around the y axis, from the
 * pole at -y to the pole at +y, so TheLibrary.createIndices(vertices, kmax) joins each ring to the
 * next. Two texels a vertex.
 */
public class SphereSmooth {

	int vertices, kmax;
	float radius;
	float[] positions, texels;

	/**
	 * The radius is size times radieAdjust, so the renderers' camera, 5500 units from the centre,
	 * sits inside it and sees it all around.
	 */
	public SphereSmooth(int vertices, int kmax, float size, float radieAdjust) {
		this.vertices = vertices;
		this.kmax = kmax;
		radius = size * radieAdjust;
	}

	/** The texture once around and once from pole to pole. */
	public void create(int type, int formula) {
		build(type, formula, 1);
	}

	/** The texture twice around and twice from pole to pole. */
	public void createDetailedTexture(int type, int formula) {
		build(type, formula, 2);
	}

	/** The texture four times around and four times from pole to pole. */
	public void createVeryDetailedTexture(int type, int formula) {
		build(type, formula, 4);
	}

	/**
	 * type turns the sphere that many degrees about its axis; formula stretches it along the axis
	 * by half the radius a step, so 0 is round. The texture runs out and back around each ring, so
	 * the ring's closing column shows no seam.
	 */
	private void build(int type, int formula, int repeats) {
		int rings = (vertices + kmax - 1) / kmax;
		float stretch = 1 + formula * 0.5f;
		positions = new float[vertices * 3];
		texels = new float[vertices * 2];
		for (int i = 0; i < vertices; i++) {
			int ring = i / kmax;
			int k = i % kmax;
			float v = rings > 1 ? ring / (float) (rings - 1) : 0;
			double polar = Math.PI * v;
			double around = 2 * Math.PI * k / kmax + Math.toRadians(type);
			positions[i * 3] = radius * (float) (Math.sin(polar) * Math.cos(around));
			positions[i * 3 + 1] = -radius * stretch * (float) Math.cos(polar);
			positions[i * 3 + 2] = radius * (float) (Math.sin(polar) * Math.sin(around));
			float u = 2f * Math.min(k, kmax - k) / kmax;
			texels[i * 2] = u * repeats;
			texels[i * 2 + 1] = v * repeats;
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
