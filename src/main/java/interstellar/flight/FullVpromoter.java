package interstellar.flight;

import android.app.Activity;

// SKELETON: to be filled (issue 7)
public class FullVpromoter {
	public static void showFullvDialog(Activity activity, String text, int chooser, int store) { }
}
