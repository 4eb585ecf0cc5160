package interstellar.flight;

import android.content.Context;

// SKELETON: to be filled (issue 7)
public class AppRaterTime {
	public static void app_launched(Context context) { }
}
