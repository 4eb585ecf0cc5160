/*
 * Finds the main activity through the package's launch intent instead of naming it, builds it with
 * that intent, runs pending main-looper work, then prints the visible content tree depth-first and
 * checks that the banner exists.
 */
package interstellar.flight;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app in its host, Robolectric: launches the activity of the launcher intent and prints
 * what the main screen shows. The radio stream is pointed at this machine and the device is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String link = "http://127.0.0.1:8148/";
		context.getSharedPreferences(SettingsHandler.PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("radioLink", link).commit();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo());
		// Offline, so that the banner's link falls back to the developer page without a lookup.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);

		// Null when the manifest declares no launcher activity, which the assertion below turns
		// into a clear failure.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity", launch);
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		// Runs work posted during setup so the printed tree is the settled one.
		shadowOf(activity.getMainLooper()).idle();

		System.out.println("Screen: " + activity.getTitle() + " (" + main.getSimpleName() + ")");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		assertNotNull(activity.findViewById(R.id.banner));
	}

	/**
	 * Prints one line per view, indented two more spaces per level; a GONE view and all its
	 * children are left out.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		// App resource ids lie above 0x7f000000, so only the app's own ids are printed by name,
		// e.g. " #banner".
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		// Text views show their text in quotes, but only when it is not empty.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
