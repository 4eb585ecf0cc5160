package interstellar.flight;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * An interface so that my renderer and my proxy can talk together.
 * 
 */

public interface Visualizer {
	
	/**
	 * Same signatures as the abstract methods of ThreeDVisual.
	 */
	public abstract void drawVisual(GL10 gl);
	
	public abstract void surfaceCreated(GL10 gl, EGLConfig config);

	public abstract void surfaceChanged(GL10 gl, int width, int height);

}
