package interstellar.flight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the star cluster forms that Interstellar and RadioWave draw, and loads the textures they
 * bind. The forms are made when the class loads, so they exist before any renderer initializes.
 */
public class ShapeCreaterIf {

	/** Reach of a cluster form from its centre. */
	static final float RADIUS = 3000f;

	// Each form has its own number of points (an even number, as RadioWave colours them in pairs);
	// the renderers size their buffers by the largest.
	public static Cluster sp2 = new Cluster(Cluster.BALL, 1000, RADIUS);
	public static Cluster sp3 = new Cluster(Cluster.SHELL, 880, RADIUS);
	public static Cluster sp4 = new Cluster(Cluster.DISC, 1120, RADIUS);
	public static Cluster sp5 = new Cluster(Cluster.SPIRAL, 1200, RADIUS);
	public static Cluster sp6 = new Cluster(Cluster.RING, 760, RADIUS);
	public static Cluster sp7 = new Cluster(Cluster.CUBE, 960, RADIUS);
	public static Cluster sp8 = new Cluster(Cluster.BAR, 640, RADIUS);
	public static Cluster sp9 = new Cluster(Cluster.HELIX, 840, RADIUS);
	public static Cluster sp12 = new Cluster(Cluster.CONE, 920, RADIUS);
	public static Cluster sp13 = new Cluster(Cluster.TUBE, 720, RADIUS);
	public static Cluster sp16 = new Cluster(Cluster.PAIR, 1040, RADIUS);
	public static Cluster sp18 = new Cluster(Cluster.CROSS, 900, RADIUS);
	public static Cluster sp19 = new Cluster(Cluster.CLOUD, 1280, RADIUS);

	/** GL texture names by slot; the renderers bind textures[slot]. */
	public static int[] textures = new int[64];

	/**
	 * The slots the renderers bind and the image loaded into each: halo sprites, core sprites,
	 * background spheres (sky) and nebulas.
	 */
	static final int[] SLOTS = {0, 1, 2, 3, 4, 5, 6, 7, 11, 12, 14, 16, 20, 21, 22, 23, 24, 25, 26, 27, 28,
			37, 38, 39, 40, 41, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 60, 61, 62, 63};
	static final int[] IMAGES = {R.drawable.halo_0, R.drawable.halo_1, R.drawable.halo_2, R.drawable.halo_3,
			R.drawable.halo_4, R.drawable.halo_5, R.drawable.core_6, R.drawable.core_7, R.drawable.halo_11,
			R.drawable.halo_12, R.drawable.sky_14, R.drawable.halo_16, R.drawable.core_20, R.drawable.core_21,
			R.drawable.core_22, R.drawable.core_23, R.drawable.core_24, R.drawable.core_25, R.drawable.core_26,
			R.drawable.neb_27, R.drawable.halo_28, R.drawable.neb_37, R.drawable.neb_38, R.drawable.neb_39,
			R.drawable.neb_40, R.drawable.neb_41, R.drawable.neb_44, R.drawable.neb_45, R.drawable.neb_46,
			R.drawable.neb_47, R.drawable.neb_48, R.drawable.neb_49, R.drawable.neb_50, R.drawable.neb_51,
			R.drawable.neb_52, R.drawable.neb_53, R.drawable.neb_54, R.drawable.neb_55, R.drawable.neb_56,
			R.drawable.neb_57, R.drawable.neb_58, R.drawable.sky_60, R.drawable.sky_61, R.drawable.sky_62,
			R.drawable.sky_63};

	static ShapeCreaterIf creator = new ShapeCreaterIf();

	/**
	 * The one creator that the visualizers and the wallpaper share.
	 */
	public static ShapeCreaterIf getCreator() {
		return creator;
	}

	/**
	 * Makes a GL texture name for every slot of textures and uploads each slot's image through gl.
	 * Textures die with their surface, so this runs on every surface creation.
	 */
	public void loadGLTexture(GL10 gl, Context context) {
		gl.glGenTextures(textures.length, textures, 0);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		for (int i = 0; i < SLOTS.length; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), IMAGES[i], options);
			// ARGB_8888 pixels lie in memory as RGBA bytes, the layout GL_RGBA reads
			ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
			pixels.order(ByteOrder.nativeOrder());
			bitmap.copyPixelsToBuffer(pixels);
			pixels.position(0);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[SLOTS[i]]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
					GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
			bitmap.recycle();
		}
	}
}
