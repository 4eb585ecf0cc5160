/*
 * Lets a wallpaper engine draw a Renderer with OpenGL ES on its own render thread. Each GLEngine
 * starts one GLThread when it is created and forwards the wallpaper lifecycle to it: visibility
 * resumes or pauses drawing, and the surface callbacks hand over the holder and the size.
 * Destroying the engine stops the thread before a Wallpaper renderer is released.
 */
package interstellar.flight;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wallpaper service whose engine draws a Renderer with OpenGL ES on the wallpaper's surface,
 * on a GLThread that runs while the wallpaper is visible.
 */
public abstract class GLWallpaperService extends WallpaperService {

	public class GLEngine extends Engine {
		GLThread glThread;
		Renderer renderer;

		/** Must be set before the engine is created */
		public void setRenderer(Renderer renderer) {
			this.renderer = renderer;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// The renderer must already be set here, since the thread keeps the one it is given.
			glThread = new GLThread(renderer);
			glThread.start();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				glThread.onResume();
			} else {
				glThread.onPause();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			glThread.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			glThread.onWindowResize(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Comes before super, because surfaceDestroyed blocks until the thread has given up
			// its EGL surface.
			glThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Waits for the thread to end, so release never runs while a frame is being drawn.
			glThread.requestExitAndWait();
			if (renderer instanceof Wallpaper) {
				((Wallpaper) renderer).release();
			}
		}
	}

	public interface Renderer {
		public void onSurfaceCreated(GL10 gl, EGLConfig config);
		public void onSurfaceChanged(GL10 gl, int width, int height);
		public void onDrawFrame(GL10 gl);
	}
}
