package interstellar.flight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/** A dialog that offers to share the app, shown by the settings screen after the user rated it. */
public class ShareDialog {
	/**
	 * Shows the dialog; Share opens the same chooser as the settings screen's Share entry.
	 * text is the message to show, or null for the usual one.
	 */
	public static void showShareDialog(final Activity activity, String text) {
		new AlertDialog.Builder(activity)
			.setTitle(R.string.share_title)
			.setMessage(text != null ? text : activity.getString(R.string.share_message))
			.setPositiveButton(R.string.share_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Interstellar Flights in Cosmos");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=interstellar.flight");
					activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}
			})
			.setNegativeButton(R.string.not_now, null)
			.show();
	}
}
