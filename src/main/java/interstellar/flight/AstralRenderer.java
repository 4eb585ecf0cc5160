/*
 * Passes GLSurfaceView's callbacks straight to a ThreeDVisual: surface creation, size changes and
 * each frame call the matching visual method, so the visual keeps all the GL state.
 */
package interstellar.flight;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GLSurfaceView's renderer: hands each GL callback to its visual.
 */
public class AstralRenderer implements GLSurfaceView.Renderer {

	/**
	 * Given by the constructor; every callback uses it, so it must not be null.
	 */
	ThreeDVisual visual;

	public AstralRenderer(ThreeDVisual visual) {
		this.visual = visual;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		visual.surfaceCreated(gl, config);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		visual.surfaceChanged(gl, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		visual.drawVisual(gl);
	}
}
