package interstellar.flight;

/**
 * A renderer of the live wallpaper that holds resources to give back when its engine ends.
 */
public interface Wallpaper {

	public void release();
}
