package interstellar.flight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** One of four dialogs that offer the full version, shown when the settings screen opens. */
public class FullVpromoter {
	private static final String APP_NAME_FULL = "interstellar.flightf";

	/**
	 * Shows promo number chooser (0 to 3). text is the message to show, or null for the promo's
	 * own. store picks the link as LiveWallpaperSettings.appstore does: 0 Google Play, 1 Samsung
	 * Apps, 2 Amazon; any other value opens nothing.
	 */
	public static void showFullvDialog(final Activity activity, String text, int chooser, final int store) {
		new AlertDialog.Builder(activity)
			.setTitle(activity.getResources().getStringArray(R.array.fullv_titles)[chooser])
			.setMessage(text != null ? text : activity.getResources().getStringArray(R.array.fullv_messages)[chooser])
			.setPositiveButton(R.string.fullv_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String link = null;
					if (store == 0) {
						link = "market://details?id=" + APP_NAME_FULL;
					} else if (store == 1) {
						link = "samsungapps://ProductDetail/" + APP_NAME_FULL;
					} else if (store == 2) {
						link = "http://www.amazon.com/gp/mas/dl/android?p=" + APP_NAME_FULL;
					}
					if (link != null) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
					}
				}
			})
			.setNegativeButton(R.string.not_now, null)
			.show();
	}
}
