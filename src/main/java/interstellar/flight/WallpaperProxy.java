/*
 * Serves as the GL renderer for the wallpaper service, forwarding each frame and resize to one of
 * two wallpaper renderers chosen on every call from the static SettingsHandler.radio flag, so the
 * scene can switch between frames. Surface creation is not forwarded: it loads textures through
 * the shape creator and sets the GL state both renderers share.
 */
package interstellar.flight;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperProxy implements GLWallpaperService.Renderer, Wallpaper {

	private Context context;
	ShapeCreaterIf sc;
	InterstellarWallpaper irenderer;
	RadioWaveWallpaper radioRenderer;
	
	public WallpaperProxy(Context c, InterstellarWallpaper r, 
			RadioWaveWallpaper rr, ShapeCreaterIf scr) {
		context=c;
		irenderer = r;
		radioRenderer = rr;
		sc = scr;
	}

	 public void onDrawFrame(GL10 gl) {
		    // Clearing buffers and resetting the matrix here means neither delegate has to do it
		    // before drawing.
		    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		    gl.glLoadIdentity();
		    if (SettingsHandler.radio) {
		    	radioRenderer.onDrawFrame(gl);
		    }
		    else {
			    irenderer.onDrawFrame(gl);
		    }
	 }

	 public void onSurfaceChanged(GL10 gl, int width, int height) {
		    if (SettingsHandler.radio) {
		    	radioRenderer.onSurfaceChanged(gl, width, height);
		    }
		    else {
			    irenderer.onSurfaceChanged(gl, width, height);
		    }
	 }

	 public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		    sc.loadGLTexture(gl, context);
	
		    gl.glEnable(GL10.GL_TEXTURE_2D);            //Enable Texture Mapping
		    gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);   //Black Background
		    gl.glClearDepthf(1.0f);                 //Depth Buffer Setup
		    // With depth testing off, overlap is decided by draw order alone.
		    gl.glDisable(GL10.GL_DEPTH_TEST); 
		    gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);  //Set Perspective Calculations to Most Accurate
	  }
	
	  public void release() {
	  }

}
