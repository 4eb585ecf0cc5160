/*
 * Runs the app's screens under Robolectric and checks what each button, menu item, banner and
 * dialog starts, reading every started intent back through sent(). setUp stores a radio link and
 * registers it with the media player shadow. It makes the device offline and puts static flags on
 * SettingsHandler, SetWallpaperActivity and LiveWallpaperSettings back to known values, because
 * those statics outlive any one activity. buttons() and click() find dialog buttons by their text.
 * press() clicks an alert button and drains the main looper. A test that needs the network, a
 * granted permission or a slow stream changes that setup before opening a screen.
 */
package interstellar.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Radio link written to preferences in setUp; the same string is registered as a data source
	 * with ShadowMediaPlayer, so the shadow player knows the stream the app asks for.
	 */
	static final String LINK = "http://127.0.0.1:8148/";
	/**
	 * Expected targets as sent() renders them: the developer page, the store page of this package,
	 * and the store page of the package with the extra "f".
	 */
	static final String MORE = "https://play.google.com/store/apps/developer?id=Example%20Developer";
	static final String RATE = "market://details?id=interstellar.flight";
	static final String FULL = "market://details?id=interstellar.flightf";
	/**
	 * Both fields are set afresh before each test; prefs is the same file SettingsHandler reads,
	 * chosen by its PREFERENCES name.
	 */
	Context app;
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences(SettingsHandler.PREFERENCES, Context.MODE_PRIVATE);
		// commit() writes synchronously, so the link is stored before any activity built
		// afterwards reads it.
		prefs.edit().putString("radioLink", LINK).commit();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LINK), new ShadowMediaPlayer.MediaInfo());
		// Offline: the banner link fetch falls back without touching the network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The statics keep whatever an earlier test left, so each is reset here: no player, radio
		// off, music allowed, not rated, and appstore 0.
		SetWallpaperActivity.mPlayer = null;
		SettingsHandler.radio = false;
		SettingsHandler.musicAllowed = true;
		LiveWallpaperSettings.rated = false;
		LiveWallpaperSettings.appstore = 0;
	}

	/**
	 * setup() takes the activity through create, start, resume and visible; each call builds a new
	 * activity.
	 */
	SetWallpaperActivity main() {
		return Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
	}

	/** The activity started last, as "action link": the data, or for a chooser its inner intent's text or address. */
	static String sent(Activity a) {
		// getNextStartedActivity removes the intent it returns, so successive calls walk through
		// the started intents and give null once none are left.
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null) {
			return null;
		}
		if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
			i = i.getParcelableExtra(Intent.EXTRA_INTENT);
			String[] to = i.getStringArrayExtra(Intent.EXTRA_EMAIL);
			return i.getAction() + " " + (to != null ? to[0] : i.getStringExtra(Intent.EXTRA_TEXT));
		}
		// An explicit intent is rendered by its short class name alone, e.g. ".GLActivity".
		if (i.getComponent() != null) {
			return i.getComponent().getShortClassName();
		}
		// The live wallpaper picker intent names its service in an extra, giving
		// ".MyWallpaperService"; without that extra the data string is used, which prints as
		// "null" when there is none.
		ComponentName c = i.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		return i.getAction() + " " + (c != null ? c.getShortClassName() : i.getDataString());
	}

	/**
	 * Depth-first walk that adds every Button to found in layout order and returns that same list.
	 */
	static List<Button> buttons(View v, List<Button> found) {
		if (v instanceof Button) {
			found.add((Button) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				buttons(((ViewGroup) v).getChildAt(i), found);
			}
		}
		return found;
	}

	static void click(Dialog d, String text) {
		for (Button b : buttons(d.getWindow().getDecorView(), new ArrayList<Button>())) {
			// getText() is a CharSequence, so contentEquals compares the characters; only the
			// first matching button is clicked, and no match fails the test with the missing text.
			if (text.contentEquals(b.getText())) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static void press(AlertDialog d, int which) {
		// AlertDialog hands a button click to its listener through a handler message, so the main
		// looper is idled for the listener to run before the caller checks the result.
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainScreenOpensAtEachScreenSize() {
		// Each qualifier applies to activities built after it; bannerDp holds the expected height
		// in dp of the banner's parent for each size.
		String[] sizes = {"small", "normal", "large", "xlarge"};
		int[] bannerDp = {50, 80, 120, 160};
		for (int s = 0; s < sizes.length; s++) {
			RuntimeEnvironment.setQualifiers(sizes[s]);
			SetWallpaperActivity a = main();
			View banner = a.findViewById(R.id.banner);
			assertNotNull(sizes[s], banner);
			assertNotNull(sizes[s], a.findViewById(R.id.pbrLoadImage));
			// The pixel height is the dp value times the density, rounded; at a density of 1.5,
			// "large" would need round(120 × 1.5) = 180 px.
			assertEquals(sizes[s], Math.round(bannerDp[s] * a.getResources().getDisplayMetrics().density),
					((View) banner.getParent()).getLayoutParams().height);
			List<Button> all = buttons(a.findViewById(android.R.id.content), new ArrayList<Button>());
			// Thirteen is the number of button ids the next test clicks.
			assertEquals(sizes[s], 13, all.size());
			for (Button b : all) {
				assertTrue(b.getText().length() > 0 && b.hasOnClickListeners());
			}
		}
	}

	@Test
	public void buttonsMenuAndBannerSendTheirIntents() {
		SetWallpaperActivity a = main();
		// Rows are the view id, the expected sent() result and, for the four wallpaper and
		// visualizer buttons only, the value SettingsHandler.radio must take.
		Object[][] expected = {
				{R.id.btnSetWallpaper, "android.service.wallpaper.CHANGE_LIVE_WALLPAPER .MyWallpaperService", false},
				{R.id.btnRadioWallpaper, "android.service.wallpaper.CHANGE_LIVE_WALLPAPER .MyWallpaperService", true},
				{R.id.btnVisualizer, null, false},
				{R.id.btnRadioVisualizer, null, true},
				{R.id.btnMoreApps, "android.intent.action.VIEW " + MORE},
				{R.id.btnRate, "android.intent.action.VIEW " + RATE},
				{R.id.btnShare, "android.intent.action.SEND " + RATE},
				{R.id.btnEmail, "android.intent.action.SEND support@wallpaper-studio.example"},
				{R.id.btnHomepage, "android.intent.action.VIEW http://www.wallpaper-studio.example/"},
				{R.id.btnYoutube, "android.intent.action.VIEW https://www.youtube.com/user/ExampleChannel/videos"},
				{R.id.btnTwitter, "android.intent.action.VIEW https://twitter.com/ExampleDeveloper"},
				{R.id.btnFacebook, "android.intent.action.VIEW https://www.facebook.com/pages/Example-Developer/000000000000000"},
				{R.id.btnGplus, "android.intent.action.VIEW https://plus.google.com/u/0/communities/000000000000000000000"},
				// The fetch failed (offline), so the banner leads to the developer page.
				{R.id.banner, "android.intent.action.VIEW " + MORE},
		};
		for (Object[] e : expected) {
			// The dialog count before the click lets the check below tell whether this click
			// opened a dialog.
			int shown = ShadowDialog.getShownDialogs().size();
			assertTrue(a.findViewById((Integer) e[0]).performClick());
			// The resource entry name, e.g. "btnRate", labels a failing row.
			assertEquals(a.getResources().getResourceEntryName((Integer) e[0]), e[1], sent(a));
			if (e.length > 2) {
				assertEquals(e[2], SettingsHandler.radio);
				// The visualizer buttons open the free-or-full dialog instead.
				assertEquals(e[1] == null ? shown + 1 : shown, ShadowDialog.getShownDialogs().size());
			}
		}
		// A PopupMenu serves only to obtain an empty Menu for onCreateOptionsMenu to fill; no
		// anchor view is needed for that.
		Menu menu = new PopupMenu(a, null).getMenu();
		assertTrue(a.onCreateOptionsMenu(menu));
		// Expected results in menu item order; the size check below fails if the menu gains or
		// loses an item.
		String[] menuExpected = {"android.intent.action.VIEW " + FULL, "android.intent.action.VIEW " + MORE,
				"android.intent.action.VIEW https://www.youtube.com/user/ExampleChannel/videos",
				"android.intent.action.SEND " + RATE, "android.intent.action.VIEW " + RATE};
		assertEquals(menuExpected.length, menu.size());
		for (int i = 0; i < menu.size(); i++) {
			assertTrue(menu.getItem(i).getTitle().length() > 0);
			assertTrue(a.onOptionsItemSelected(menu.getItem(i)));
			assertEquals(menu.getItem(i).getTitle().toString(), menuExpected[i], sent(a));
		}
	}

	@Test
	public void bannerLinkArrivesWhileTheScreenIsOpen() throws Exception {
		// Online on Wi-Fi this time, so the app does fetch the banner link.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		// A proxy on this machine answers the link's request once it is let go.
		final ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// letGo holds the answer to the link request until the test has checked the screen without
		// it; answered ends the accept loop once that answer is sent.
		final CountDownLatch letGo = new CountDownLatch(1);
		final AtomicBoolean answered = new AtomicBoolean();
		Thread server = new Thread(new Runnable() {
			public void run() {
				// Requests for any other path are read and closed without a reply, and the loop
				// waits for the next one.
				while (!answered.get()) {
					try (Socket s = proxy.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						String request = in.readLine();
						// Reads header lines up to the blank line that ends them.
						while (!in.readLine().isEmpty()) {
						}
						if (request.contains("/latestapp.txt")) {
							// If the test never counts down, the reply is still sent after 5 s.
							letGo.await(5, TimeUnit.SECONDS);
							answered.set(true);
							// An HTTP/1.0 reply with no headers: the body is FULL, and closing the
							// socket marks its end.
							s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".concat(FULL).getBytes());
						}
					} catch (Exception e) {
						// Any failure, including accept() throwing once the proxy is closed in the
						// finally block, ends the thread.
						return;
					}
				}
			}
		});
		server.start();
		// Java's URL connections read these properties, so an http request for the link goes to
		// the local server whatever host it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
		try {
			SetWallpaperActivity a = main();
			// The screen opened before the link came, and the banner leads to the developer page meanwhile.
			assertFalse(answered.get());
			a.findViewById(R.id.banner).performClick();
			assertEquals("android.intent.action.VIEW " + MORE, sent(a));
			letGo.countDown();
			// Waits up to 5 s for the reply to be written.
			server.join(5000);
			String link = null;
			// The link reaches the screen some time after the reply, so the banner is clicked
			// every 100 ms, for at most 50 tries (5 s), until it leads to FULL.
			for (int i = 0; i < 50 && !("android.intent.action.VIEW " + FULL).equals(link); i++) {
				Thread.sleep(100);
				a.findViewById(R.id.banner).performClick();
				link = sent(a);
			}
			assertEquals("android.intent.action.VIEW " + FULL, link);
		} finally {
			// Cleared even on failure so no later test sends its requests through a proxy that no
			// longer exists.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxy.close();
		}
	}

	@Test
	public void visualizerDialogLeadsToStoreOrThroughPermissionToVisualizer() {
		SetWallpaperActivity a = main();
		a.findViewById(R.id.btnVisualizer).performClick();
		click(ShadowDialog.getLatestDialog(), "Upgrade");
		assertEquals("android.intent.action.VIEW " + FULL, sent(a));
		// An empty result array is what Android delivers when the request is cancelled; only the
		// granted answer is expected to allow music.
		int[][] answers = {{PackageManager.PERMISSION_DENIED}, {}, {PackageManager.PERMISSION_GRANTED}};
		boolean[] allowed = {false, false, true};
		for (int i = 0; i < answers.length; i++) {
			// A fresh screen each time: the answer is delivered straight to onRequestPermissionsResult.
			a = main();
			a.findViewById(R.id.btnVisualizer).performClick();
			click(ShadowDialog.getLatestDialog(), "Free version");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			String req = sent(a);
			// The message carries the round number and the request, to show which answer failed.
			assertTrue(i + " " + req, req.startsWith(PackageManager.ACTION_REQUEST_PERMISSIONS));
			assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
			a.onRequestPermissionsResult(a.MY_REQUEST_CODE, new String[]{Manifest.permission.RECORD_AUDIO}, answers[i]);
			// The visualizer opens whatever the answer; only the stored choice differs.
			assertEquals(".GLActivity", sent(a));
			// The default is the opposite of the expected value, so the check fails if the
			// preference was never written.
			assertEquals(allowed[i], prefs.getBoolean("PREFERENCE_ALLOW", !allowed[i]));
			assertEquals(allowed[i], SettingsHandler.musicAllowed);
		}
		// The remembered choice is read when the screen opens again.
		SettingsHandler.musicAllowed = false;
		// Opening a new screen reads PREFERENCE_ALLOW, which the last round stored as true, back
		// into musicAllowed.
		assertTrue(main().settings.getBoolean("PREFERENCE_ALLOW", false));
		assertTrue(SettingsHandler.musicAllowed);
		// With the permission held, Free version opens the visualizer without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The last permission request is kept so that an identical one at the end proves no new
		// request was made.
		Object asked = shadowOf(a).getLastRequestedPermission();
		a.findViewById(R.id.btnRadioVisualizer).performClick();
		click(ShadowDialog.getLatestDialog(), "Free version");
		assertEquals(".GLActivity", sent(a));
		assertTrue(asked == shadowOf(a).getLastRequestedPermission());
	}

	@Test
	public void radioStreamIsPreparedFromTheSetLink() {
		// The stream takes a second to prepare; the main screen does not wait for it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LINK), new ShadowMediaPlayer.MediaInfo(1000, 1000));
		main();
		ShadowMediaPlayer player = shadowOf(SetWallpaperActivity.mPlayer);
		assertEquals(DataSource.toDataSource(LINK), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
		// A visualizer opened meanwhile plays the stream once it is ready.
		Robolectric.buildActivity(GLActivity.class).setup();
		assertFalse(SetWallpaperActivity.mPlayer.isPlaying());
		// Advancing the main looper by one second lets the preparation finish, and the player then
		// starts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(SetWallpaperActivity.mPlayer.isPlaying());
	}

	@Test
	public void settingsScreenShowsStoresAndLinks() {
		LiveWallpaperSettings s = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		// The full version promo shows on opening and leads to the store.
		AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(promo.isShowing());
		press(promo, DialogInterface.BUTTON_POSITIVE);
		assertEquals("android.intent.action.VIEW " + FULL, sent(s));
		// Every setting key the screen must hold; a key that resolves to a list needs numeric
		// values, and any other key must be a checkbox.
		String[] keys = {"speed", "particleSize", "color", "trance", "distance", "shape", "shift", "musiccolor",
				"changeLimit", "bgtrance", "background", "core", "gyroscope", "enableVisualizer"};
		for (String key : keys) {
			Preference p = s.findPreference(key);
			assertNotNull(key, p);
			if (p instanceof ListPreference) {
				// SettingsHandler parses every stored value as a whole number.
				for (CharSequence v : ((ListPreference) p).getEntryValues()) {
					// parseInt throws NumberFormatException on a non-numeric value, which fails
					// the test.
					Integer.parseInt(v.toString());
				}
				// Each label needs a value, so both arrays must be the same length.
				assertEquals(key, ((ListPreference) p).getEntries().length, ((ListPreference) p).getEntryValues().length);
			} else {
				assertTrue(key, p instanceof CheckBoxPreference);
			}
		}
		ListPreference speed = (ListPreference) s.findPreference("speed");
		speed.performClick(s.getPreferenceScreen());
		// Picking an entry; the list dialog's own dismissal is posted to its window, so it is done here.
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the first entry of the speed list.
		list.getListView().performItemClick(null, 0, 0);
		list.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// The first speed entry's value must now be stored under "speed".
		assertEquals("-1", prefs.getString("speed", null));
		String[][] links = {{"Full", "android.intent.action.VIEW " + FULL}, {"Rate", "android.intent.action.VIEW " + RATE},
				{"Share", "android.intent.action.SEND https://play.google.com/store/apps/details?id=interstellar.flight"}};
		for (String[] l : links) {
			s.findPreference(l[0]).performClick(s.getPreferenceScreen());
			assertEquals(l[0], l[1], sent(s));
		}
		// Back must finish the settings screen.
		s.onBackPressed();
		assertTrue(s.isFinishing());
		// After rating, the share dialog shows in place of the promo, once.
		LiveWallpaperSettings.rated = true;
		s = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
		// Opening the screen consumes the rated flag, so the share dialog appears only once.
		assertFalse(LiveWallpaperSettings.rated);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(links[2][1], sent(s));
	}

	@Test
	public void raterAsksAfterEnoughLaunchesAndDaysNotBefore() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences rater = a.getSharedPreferences(AppRaterTime.PREFS, Context.MODE_PRIVATE);
		// DAYS_UNTIL_PROMPT days in milliseconds (86,400,000 per day); the 24L keeps the product
		// in long arithmetic so it cannot overflow an int.
		long days = AppRaterTime.DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000;
		for (int i = 0; i < AppRaterTime.LAUNCHES_UNTIL_PROMPT; i++) {
			// LAUNCHES_UNTIL_PROMPT launches are recorded, but the first-launch time is now, so no
			// dialog may appear yet.
			AppRaterTime.app_launched(a);
		}
		// Enough launches, but all of them today.
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		// Backdating the first launch by the full number of days makes the next launch prompt.
		rater.edit().putLong(AppRaterTime.FIRST_LAUNCH, System.currentTimeMillis() - days).commit();
		AppRaterTime.app_launched(a);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Later starts the count anew.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		AppRaterTime.app_launched(a);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Stored as two short of the threshold: the next launch brings it to one short with no
		// dialog, and the one after reaches the threshold and prompts.
		rater.edit().putLong(AppRaterTime.LAUNCH_COUNT, AppRaterTime.LAUNCHES_UNTIL_PROMPT - 2)
				.putLong(AppRaterTime.FIRST_LAUNCH, System.currentTimeMillis() - days).commit();
		AppRaterTime.app_launched(a);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AppRaterTime.app_launched(a);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// Rate opens the store page and is never asked again.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("android.intent.action.VIEW " + RATE, sent(a));
		assertTrue(LiveWallpaperSettings.rated);
		AppRaterTime.app_launched(a);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
