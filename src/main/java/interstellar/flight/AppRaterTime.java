package interstellar.flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the launches of the main screen and asks the user to rate the app once it has been
 * launched often enough over enough days. The answer is remembered in its own preferences file.
 */
public class AppRaterTime {
	static final String PREFS = "apprater";
	static final String DONT_SHOW = "dontshowagain";
	static final String LAUNCH_COUNT = "launch_count";
	static final String FIRST_LAUNCH = "date_firstlaunch";
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;

	/** Call on every launch; shows the rating dialog once both limits are reached. */
	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// After Rate or No thanks the user is never asked again.
		if (prefs.getBoolean(DONT_SHOW, false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		editor.putLong(LAUNCH_COUNT, launchCount);
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong(FIRST_LAUNCH, firstLaunch);
		}
		editor.commit();
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, prefs);
		}
	}

	/** Rate opens the store page, No thanks stops asking, Later starts the count anew. */
	static void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
			.setTitle(R.string.rate_title)
			.setMessage(R.string.rate_message)
			.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean(DONT_SHOW, true).commit();
					// The settings screen offers to share the app next time it opens.
					LiveWallpaperSettings.rated = true;
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SetWallpaperActivity.slideMe
						? SetWallpaperActivity.slideURL : "market://details?id=" + SetWallpaperActivity.APP_PNAME)));
				}
			})
			.setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().remove(LAUNCH_COUNT).remove(FIRST_LAUNCH).commit();
				}
			})
			.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean(DONT_SHOW, true).commit();
				}
			})
			.show();
	}
}
