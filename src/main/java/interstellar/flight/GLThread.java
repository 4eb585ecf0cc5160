package interstellar.flight;

// SKELETON: to be filled (issue 6)
public class GLThread extends Thread {
	public static long sleepTime = 0;
}
