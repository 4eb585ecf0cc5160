package interstellar.flight;

import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Render thread of the live wallpaper. It makes the EGL display, context and window surface on
 * the engine's SurfaceHolder while the surface exists and draws the renderer frame after frame
 * while it is not paused. Without a surface, while paused or when EGL fails, it waits.
 */
public class GLThread extends Thread {

	/**Pause in ms after each frame, set from the speed setting*/
	public static long sleepTime = 0;

	private final GLWallpaperService.Renderer renderer;
	private SurfaceHolder holder;
	// Guarded by this; the thread starts paused, until the wallpaper becomes visible
	private boolean paused = true, done, hasSurface, sizeChanged, eglFailed;
	private int width, height;

	private EGL10 egl;
	private EGLDisplay display;
	private EGLConfig config;
	private EGLContext context;
	private EGLSurface surface;
	private GL10 gl;

	GLThread(GLWallpaperService.Renderer renderer) {
		super("GLThread");
		this.renderer = renderer;
	}

	public void run() {
		try {
			while (true) {
				boolean created = false, changed = false;
				int w, h;
				synchronized (this) {
					while (true) {
						// The window surface must go before surfaceDestroyed returns.
						if (!hasSurface && display != null) {
							finishEgl();
							notifyAll();
						}
						if (done) {
							return;
						}
						if (!paused && hasSurface && !eglFailed) {
							break;
						}
						wait();
					}
					if (display == null) {
						if (!startEgl()) {
							// Waits for the next surface instead of trying again every frame.
							Log.w("GLThread", "no EGL context on this surface");
							finishEgl();
							eglFailed = true;
							continue;
						}
						created = true;
						sizeChanged = true;
					}
					changed = sizeChanged;
					sizeChanged = false;
					w = width;
					h = height;
				}
				if (created) {
					renderer.onSurfaceCreated(gl, config);
				}
				if (changed) {
					renderer.onSurfaceChanged(gl, w, h);
				}
				renderer.onDrawFrame(gl);
				egl.eglSwapBuffers(display, surface);
				if (sleepTime > 0) {
					Thread.sleep(sleepTime);
				}
			}
		} catch (InterruptedException e) {
			// Ends the thread.
		} finally {
			synchronized (this) {
				finishEgl();
				notifyAll();
			}
		}
	}

	/** Makes display, context and window surface current; false when EGL cannot give them */
	private boolean startEgl() {
		try {
			egl = (EGL10) EGLContext.getEGL();
		} catch (LinkageError e) {
			// A host without the native EGL library (Robolectric) cannot even load it.
			return false;
		}
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
			return false;
		}
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		if (!egl.eglChooseConfig(display, new int[] {EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE},
				configs, 1, count) || count[0] == 0) {
			return false;
		}
		config = configs[0];
		context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
		if (context == EGL10.EGL_NO_CONTEXT) {
			return false;
		}
		surface = egl.eglCreateWindowSurface(display, config, holder, null);
		if (surface == EGL10.EGL_NO_SURFACE
				|| !egl.eglMakeCurrent(display, surface, surface, context)) {
			return false;
		}
		gl = (GL10) context.getGL();
		return true;
	}

	private void finishEgl() {
		if (display == null) {
			return;
		}
		if (display != EGL10.EGL_NO_DISPLAY) {
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_CONTEXT);
			if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
				egl.eglDestroySurface(display, surface);
			}
			if (context != null && context != EGL10.EGL_NO_CONTEXT) {
				egl.eglDestroyContext(display, context);
			}
			egl.eglTerminate(display);
		}
		display = null;
		context = null;
		surface = null;
		gl = null;
	}

	public synchronized void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		hasSurface = true;
		eglFailed = false;
		notifyAll();
	}

	/** Returns when the thread no longer draws on the surface */
	public synchronized void surfaceDestroyed() {
		hasSurface = false;
		notifyAll();
		while (display != null && isAlive()) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public synchronized void onWindowResize(int w, int h) {
		width = w;
		height = h;
		sizeChanged = true;
		notifyAll();
	}

	public synchronized void onPause() {
		paused = true;
		notifyAll();
	}

	public synchronized void onResume() {
		paused = false;
		notifyAll();
	}

	/** Ends the thread and waits until it has given up EGL */
	public void requestExitAndWait() {
		synchronized (this) {
			done = true;
			notifyAll();
		}
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
