package interstellar.flight;

import android.media.audiofx.Visualizer;

// SKELETON: to be filled (issue 4)
public class MusicHandlerRadio {
	public static byte[] mFFTBytes = new byte[0];
	public static Visualizer mVisualizer;
	public MusicHandlerRadio() { }
}
