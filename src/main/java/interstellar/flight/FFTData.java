package interstellar.flight;

/**
 * One FFT capture of the sound being played.
 */
public class FFTData {

	public byte[] bytes;

	public FFTData(byte[] bytes) {
		this.bytes = bytes;
	}
}
