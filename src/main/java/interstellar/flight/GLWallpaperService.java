package interstellar.flight;

import android.service.wallpaper.WallpaperService;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// SKELETON: to be filled (issue 6)
public class GLWallpaperService extends WallpaperService {
	public Engine onCreateEngine() { return new Engine(); }
	public interface Renderer {
		public void onSurfaceCreated(GL10 gl, EGLConfig config);
		public void onSurfaceChanged(GL10 gl, int width, int height);
		public void onDrawFrame(GL10 gl);
	}
}
