package interstellar.flight;

import android.media.audiofx.Visualizer;

/**
 * Captures the FFT of the sound being played (the output mix) and keeps the newest capture for
 * the renderers.
 */
public class MusicHandlerRadio {

	/** Newest FFT capture, read every frame; empty until the first capture arrives */
	public static byte[] mFFTBytes = new byte[0];
	/** The capture; GLActivity switches it off */
	public static Visualizer mVisualizer;

	public MusicHandlerRadio() {
		mVisualizer = new Visualizer(0);
		mVisualizer.setCaptureSize(1024);
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
			}

			public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
				mFFTBytes = fft;
			}
		}, Visualizer.getMaxCaptureRate(), false, true);
		mVisualizer.setEnabled(true);
	}
}
