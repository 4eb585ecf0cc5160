package interstellar.flight;

import android.content.Context;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * A ThreeDVisual is an aspect of a livewallpaper, that generally needs to be drawn every tick.
 * It provides the structure to create a visual that makes sense to the service.
 * 
 */

public abstract class ThreeDVisual {
	
	public static final int ROTATION_BASIC = 0;
	public static final int ROTATION_OBJECT = 1;
	float angleIncr, mangleIncr;
	int loopTime; // the target time per frame of animation
	/**
	 * Static, so all visuals share one delay; the context constructor resets it to zero.
	 */
	static long loopDelay = 0L; // the delay you want to place at the end of your drawVisual method
	float loopDelayIncr = 1.3f, loopDelayDec = .7f;
	long loopStartTime, loopEndTime; // the time the loop started and the time it ended
	
	boolean inited = false;
	Random rand; 
	protected Context context;
	protected SensorHandler sensorHandler;
	
	
	public ThreeDVisual() {
		// Seeded from the clock, so sequences differ between runs.
		rand = new Random(System.currentTimeMillis());
	}
	
	public ThreeDVisual(Context ctext) {
		this.context = ctext;
		rand = new Random(System.currentTimeMillis());
		loopDelay = 0L;
	}

	public void setContext (Context _context) {
		this.context = _context;
	}
	
	public void setSensorHandler (SensorHandler sh) {
		sensorHandler = sh;
	}
	public SensorHandler getSensorHandler() {
		return sensorHandler;
	}
	
	public abstract void drawVisual(GL10 gl);
	
	public abstract void surfaceCreated(GL10 gl, EGLConfig config);

	public abstract void surfaceChanged(GL10 gl, int width, int height);
	
	public abstract void initialize(String color);
	public abstract void garbageCollect ();


}
