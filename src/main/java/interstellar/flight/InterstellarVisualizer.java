/*
 * Adapts Interstellar to the ThreeDVisual calls made by AstralRenderer: surface changes and
 * drawing go to the Interstellar instance, textures load through the shape creator when the
 * surface is created, and each frame is padded with a sleep so frames come at a steady pace.
 */
package interstellar.flight;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class InterstellarVisualizer extends ThreeDVisual {
	
	Interstellar interstellar;
	ShapeCreaterIf sc;

	public InterstellarVisualizer(Context context, AudioManager _audiomanager, SensorHandler _sensorHandler) {
		this.context = context;
		interstellar = new Interstellar(context, _audiomanager, _sensorHandler, true, this);
		sc = ShapeCreaterIf.getCreator();
	}
	
	public void initialize(String args) {
		interstellar.initialize();
		inited = true;
	}
	
	public void surfaceChanged(GL10 gl, int width, int height) {
		interstellar.onSurfaceChanged(gl, width, height);
	}

	public void drawVisual(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);	
		
		loopStartTime = System.currentTimeMillis();
		
			interstellar.drawLT(gl);

        loopEndTime = System.currentTimeMillis();
        loopTime = (int) (loopEndTime - loopStartTime);
        
        // Pads short frames only: if loopDelay were 33 and drawing took 12 ms, the thread sleeps
        // 21 ms; a frame that already took loopDelay or longer is not delayed.
        if (loopTime < loopDelay) {
            try {
            	Thread.sleep(loopDelay - loopTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
	}
	
	public void surfaceCreated(GL10 gl, EGLConfig config) {
		sc.loadGLTexture(gl, context);
	}

	public void garbageCollect() {
		// Nothing to do here at the moment.
	}

}
