package interstellar.flight;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A scene that draws itself with OpenGL ES: Interstellar and RadioWave.
 */
public interface Drawer {

	public void initialize();

	public void onSurfaceCreated(GL10 gl, EGLConfig config);

	public void onSurfaceChanged(GL10 gl, int width, int height);

	public void drawLT(GL10 gl);
}
