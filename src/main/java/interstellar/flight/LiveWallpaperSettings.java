/*
 * Settings screen whose values go to the preferences file named by SettingsHandler.PREFERENCES.
 * onCreate loads the screen from R.xml.settings and binds the Full, Rate and Share entries to
 * store, rating and share intents. It also starts loading an interstitial ad and shows either a
 * share dialog or a promotion dialog. Pressing back shows an interstitial from one of two ad
 * libraries and then closes the screen.
 */
package interstellar.flight;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Settings screen built from the preferences xml, with store, rate and
 * share entries.
 */
public class LiveWallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	
	private static final String APP_NAME_FULL = "interstellar.flightf";
	private static final String APP_NAME_PROMOTE = "mobile.visuals.ascenttotranscendence";
	String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"; 
	
	/**
	 * For displaying the correct url according to the version
	 */
	public static int appstore = 0;
	
	static int adCounter = 0;
	public static boolean rated = false;
	
	private InterstitialAd interstitial;
	
	boolean show = false;
	
	private Random rand;
	/**
	 * Starts at 4 in each new instance, so the first getChooser call rejects only the value 4.
	 */
	private int oldFullvAd = 4;
	private int currentFullvAd;
	
	private void admobInit() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_INTERSTITIAL_UNIT_ID);

		AdRequest adRequest = new AdRequest.Builder().build();
		// Loading runs in the background; onBackPressed shows this ad only if loading has finished
		// by then.
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

		});

	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Appbrain
		AppBrain.initApp(this);

		// Must run before addPreferencesFromResource so the entries read and write the shared file
		// rather than the default one.
		getPreferenceManager().setSharedPreferencesName(
				SettingsHandler.PREFERENCES);
		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		rand = new Random(System.currentTimeMillis());
		admobInit();
		
		// findPreference returns null for a key that is absent from settings.xml, so each key used
		// here must exist there or setting the listener throws.
		Preference customPref2 = findPreference("Full");
		customPref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				// Depending on what version Android, Samsung or Amazon
				// goes to the right store
				if (appstore == 1) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("samsungapps://ProductDetail/"
									+ APP_NAME_FULL)));
				} else if (appstore == 0) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + APP_NAME_FULL)));
				} else if (appstore == 2) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
									+ APP_NAME_FULL)));
				}
				return true;
			}

		});

		Preference customPref3 = findPreference("Rate");
		customPref3
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						rate();
						return true;
					}

				});
		
		Preference customPref4 = findPreference("Share");
		customPref4
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						shareIt();
						return true;
					}

				});
		
		showFullvAd();
	}

	public void showFullvAd(){
		// A set rated flag swaps the promotion dialog for the share dialog once, then clears
		// itself.
		if(rated){
			ShareDialog.showShareDialog(this, null);
			rated = false;
		}else{
			currentFullvAd = getChooser(oldFullvAd);
			FullVpromoter.showFullvDialog(this, null, currentFullvAd, 0);
			oldFullvAd = currentFullvAd;
		}
		
	}

	private int getChooser(int chooserCompare){
		// Draws again, recursively, until the value differs from chooserCompare, so the promotion
		// index passed in is never returned; each draw is independent, so the recursion depth is
		// random.
		int chooserX = RandomLibrary.Intervall(rand, 0, 30)/10;
		int theChooser;
		if(chooserX != chooserCompare){
			theChooser = chooserX;	
		}else{
			theChooser = getChooser(chooserCompare);
		}
		return theChooser;
	}
	
	private void shareIt() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Interstellar Flights in Cosmos");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=interstellar.flight");
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
		rated = false;
	}
	
	private void rate() {
		// slideMe selects a store search link instead of the direct details link.
		if (SetWallpaperActivity.slideMe) {
			goInternet("market://search?q=Interstellar flight");
		} else {
			goInternet("market://details?id=interstellar.flight");
		}
		toastTHANKMSG();
	}
	
	private void goInternet(String to) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(to));
		startActivity(marketIntent);
	}
	
	/*
	 * A Toast with a thank-you message.
	 */
	private void toastTHANKMSG() {
		Toast.makeText(getApplicationContext(),
				"Thank you for your continued support", Toast.LENGTH_LONG)
				.show();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the long-lived preferences object stops calling
		// back into this closed screen.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	public void onBackPressed() {
	    // A loaded interstitial is preferred, with AppBrain's as the fallback; the screen finishes
	    // in either case.
	    if (interstitial.isLoaded()) {
	        interstitial.show();
	    } else { 
	    	// Appbrain
	    	AppBrain.getAds().showInterstitial(this);
	    }
		finish();
	}
}
