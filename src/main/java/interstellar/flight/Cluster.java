package interstellar.flight;

import java.util.Random;

/**
 * A star cluster: points (x, y, z) of one form around the origin, drawn as point sprites by the
 * renderers. ShapeCreaterIf holds one of each form; the renderers' up9 field has this type.
 */
public class Cluster {

	public static final int BALL = 0, SHELL = 1, DISC = 2, SPIRAL = 3, RING = 4, CUBE = 5, BAR = 6,
			HELIX = 7, CONE = 8, TUBE = 9, PAIR = 10, CROSS = 11, CLOUD = 12;

	float[] vertices;

	/**
	 * Lays out points stars of the given form within about radius of the origin. The same form
	 * always gives the same cluster, since the draws are seeded with the form.
	 */
	public Cluster(int form, int points, float radius) {
		Random rand = new Random(form);
		vertices = new float[points * 3];
		for (int i = 0; i < points; i++) {
			float u = rand.nextFloat();
			float angle = (float) (2 * Math.PI * rand.nextFloat());
			float x, y, z;
			switch (form) {
				case SHELL:
					float[] d = direction(rand);
					float s = radius * (0.95f + 0.05f * u);
					x = d[0] * s; y = d[1] * s; z = d[2] * s;
					break;
				case DISC:
					float r = radius * (float) Math.sqrt(u);
					x = r * (float) Math.cos(angle); y = r * (float) Math.sin(angle);
					z = radius * 0.05f * (float) rand.nextGaussian();
					break;
				case SPIRAL:
					// Two arms that wind one and a half turns from the centre to the rim
					float arm = (i % 2) * (float) Math.PI + u * 3 * (float) Math.PI;
					x = radius * u * (float) Math.cos(arm) + radius * 0.07f * (float) rand.nextGaussian();
					y = radius * u * (float) Math.sin(arm) + radius * 0.07f * (float) rand.nextGaussian();
					z = radius * 0.04f * (float) rand.nextGaussian();
					break;
				case RING:
					float tube = radius * 0.8f + radius * 0.12f * (float) rand.nextGaussian();
					x = tube * (float) Math.cos(angle); y = tube * (float) Math.sin(angle);
					z = radius * 0.12f * (float) rand.nextGaussian();
					break;
				case CUBE:
					x = radius * (2 * u - 1) * 0.7f;
					y = radius * (2 * rand.nextFloat() - 1) * 0.7f;
					z = radius * (2 * rand.nextFloat() - 1) * 0.7f;
					break;
				case BAR:
					x = radius * 0.5f * (float) rand.nextGaussian();
					y = radius * 0.12f * (float) rand.nextGaussian();
					z = radius * 0.12f * (float) rand.nextGaussian();
					break;
				case HELIX:
					// Two strands, half a turn apart, twisting twice along y
					float turn = (2 * u - 1) * 4 * (float) Math.PI + (i % 2) * (float) Math.PI;
					x = radius * 0.4f * (float) Math.cos(turn); z = radius * 0.4f * (float) Math.sin(turn);
					y = radius * (2 * u - 1);
					break;
				case CONE:
					float wide = radius * 0.6f * u * (float) Math.sqrt(rand.nextFloat());
					x = wide * (float) Math.cos(angle); z = wide * (float) Math.sin(angle);
					y = radius * (2 * u - 1);
					break;
				case TUBE:
					x = radius * 0.5f * (float) Math.cos(angle); z = radius * 0.5f * (float) Math.sin(angle);
					y = radius * (2 * u - 1);
					break;
				case PAIR:
					float[] e = direction(rand);
					float b = radius * 0.4f * (float) Math.cbrt(u);
					x = e[0] * b + ((i % 2) == 0 ? radius * 0.6f : -radius * 0.6f); y = e[1] * b; z = e[2] * b;
					break;
				case CROSS:
					// Three rods along the axes, one point on each in turn
					float along = radius * (2 * u - 1);
					float[] p = {radius * 0.05f * (float) rand.nextGaussian(), radius * 0.05f * (float) rand.nextGaussian(),
							radius * 0.05f * (float) rand.nextGaussian()};
					p[i % 3] = along;
					x = p[0]; y = p[1]; z = p[2];
					break;
				case CLOUD:
					x = radius * 0.35f * (float) rand.nextGaussian();
					y = radius * 0.35f * (float) rand.nextGaussian();
					z = radius * 0.35f * (float) rand.nextGaussian();
					break;
				default:
					// BALL: evenly filled sphere
					float[] f = direction(rand);
					float c = radius * (float) Math.cbrt(u);
					x = f[0] * c; y = f[1] * c; z = f[2] * c;
					break;
			}
			vertices[i * 3] = x;
			vertices[i * 3 + 1] = y;
			vertices[i * 3 + 2] = z;
		}
	}

	// A random unit vector, evenly spread over the sphere
	private static float[] direction(Random rand) {
		float z = 2 * rand.nextFloat() - 1;
		float angle = (float) (2 * Math.PI * rand.nextFloat());
		float r = (float) Math.sqrt(1 - z * z);
		return new float[] {r * (float) Math.cos(angle), r * (float) Math.sin(angle), z};
	}

	/**
	 * The points, three floats (x, y, z) each.
	 */
	public float[] getVertices() {
		return vertices;
	}
}
