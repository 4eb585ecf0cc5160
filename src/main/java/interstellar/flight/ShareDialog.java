package interstellar.flight;

import android.app.Activity;

// SKELETON: to be filled (issue 7)
public class ShareDialog {
	public static void showShareDialog(Activity activity, String text) { }
}
