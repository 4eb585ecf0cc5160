/*
 * Main screen of a live wallpaper app. It picks a layout by screen size, loads a web banner image,
 * starts buffering a network audio stream, and routes button and menu clicks to the wallpaper
 * picker, the visualizer, store pages, sharing and web links. onCreate loads the preferences
 * before startPlayer reads the stream address from them, and sets the content view before the
 * banner view is looked up. A worker thread fills URL_BANNER with a fetched link or an error
 * marker, and the banner click reads it on the UI thread. The MediaPlayer and its prepared flags
 * are static, so they outlive this activity and other classes in the package can read them.
 */
package interstellar.flight;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class SetWallpaperActivity extends Activity {
	/**
	 * Package id appended to each store link that getfullVers opens.
	 */
	private static final String APP_NAME_FULL="interstellar.flightf";
	private static final String APP_NAME_PROMOTE="example.wallpapers.ascenttotranscendence";
	static final String slideURL = "market://search?q=Interstellar flight";
	static final String slideDeveloper="market://search?q=Example Developer";
	/**
	 * When true, sharing, rating and the developer link use the market search URLs instead of the
	 * details and developer pages; nothing in this class sets it.
	 */
	static boolean slideMe=false;
	static final String APP_PNAME = "interstellar.flight";  
	private InterstitialAd interstitial;
	String MY_INTERSTITIAL_UNIT_ID="YOUR_INTERSTITIAL_UNIT_ID";
	SharedPreferences settings;
	/**
	 * Static, so startPlayer reuses one player across activity instances instead of creating a new
	 * one each time.
	 */
	static MediaPlayer mPlayer; 
	// Whether mPlayer is prepared, and whether a visualizer opened while it was still preparing.
	static boolean prepared, startWhenPrepared;
	boolean show = false;
	/**
	 * Default stream address, used only when the preference "radioLink" is absent.
	 */
	private final String radioLink="http://203.0.113.10:8148/";
	/**
	 * Volatile because runFetchString writes it on a worker thread while bannerPromote reads it on
	 * the UI thread.
	 */
	private volatile String URL_BANNER=null;
	private final String fetchBANNERURL="http://www.wallpaper-studio.example/latestapp.txt";
	private ImageView banner;
	private final String URL_IMG_BANNER="http://www.wallpaper-studio.example/appbannerTest.jpg";
	private AQuery aQuery;
	private final String URL_YOUTUBE="https://www.youtube.com/user/ExampleChannel/videos";
	private final String URL_TWITTER="https://twitter.com/ExampleDeveloper";
	private final String URL_GPLUS="https://plus.google.com/u/0/communities/000000000000000000000";
	private final String URL_HOMEPAGE="http://www.wallpaper-studio.example/";
	private final String URL_MOREAPP="https://play.google.com/store/apps/developer?id=Example%20Developer";
	private final String URL_VIDEO="https://www.youtube.com/user/ExampleChannel/videos";
	private final String URL_FB="https://www.facebook.com/pages/Example-Developer/000000000000000";
	static final int colorBlack = Color.BLACK;
	static final int colorWhite = Color.WHITE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);
		// AppBrain is set up here so that onBackPressed can later show its interstitial.
		AppBrain.init(this);
		admobInit();
		AppRaterTime.app_launched(this);

		// Must come before startPlayer, which reads the stream address from these preferences.
		settings = getSharedPreferences
			(SettingsHandler.PREFERENCES,Context.MODE_PRIVATE);		
		// Defaults to true when the preference was never stored; onRequestPermissionsResult
		// overwrites it.
		SettingsHandler.musicAllowed = settings.getBoolean(SettingsHandler.PREFERENCE_ALLOW,true);
		// Sets the content view, which has to happen before findViewById below or the banner
		// lookup finds no view.
		adjustScreenLayout();
		aQuery = new AQuery (this);
		banner=(ImageView)findViewById(R.id.banner);	
		// The two true flags passed to AQuery enable its memory and file caches, and pbrLoadImage
		// is shown while the image loads.
		setInternetImage (banner,URL_IMG_BANNER);

			// This assigns URL_BANNER (fetched text or one of two error markers); the fetch runs on
			// its own thread, and until it ends URL_BANNER is null.
			fetchStringOnline();
			startPlayer();

	}
	// Creates a MediaPlayer with a subtitle controller set through reflection (API 19+)
	MediaPlayer getMediaPlayer(Context context) {
        MediaPlayer mediaplayer = new MediaPlayer();
        // SubtitleController and its nested types are hidden framework classes from API 19, so
        // they are reached only through reflection.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class<?> cMediaTimeProvider = Class.forName( "android.media.MediaTimeProvider" );
                Class<?> cSubtitleController = Class.forName( "android.media.SubtitleController" );
                Class<?> iSubtitleControllerAnchor = Class.forName( "android.media.SubtitleController$Anchor" );
                Class<?> iSubtitleControllerListener = Class.forName( "android.media.SubtitleController$Listener" );

                Constructor constructor = cSubtitleController.getConstructor(new Class[]{Context.class, cMediaTimeProvider, iSubtitleControllerListener});

                // Built with no time provider and no listener; only the controller object itself
                // is needed for the anchor call.
                Object subtitleInstance = constructor.newInstance(context, null, null);

                Field f = cSubtitleController.getDeclaredField("mHandler");

                f.setAccessible(true);
                try {
                    // The Handler binds to the calling thread's looper, so this must run on a
                    // thread that has one, as onCreate does.
                    f.set(subtitleInstance, new Handler());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    // On an access failure the player is returned without a subtitle anchor.
                    return mediaplayer;
                } finally {
                    // Runs on both paths, restoring the field's access check after the write.
                    f.setAccessible(false);
                }

                Method setsubtitleanchor = mediaplayer.getClass().getMethod("setSubtitleAnchor", cSubtitleController,
                        iSubtitleControllerAnchor);

                setsubtitleanchor.invoke(mediaplayer, subtitleInstance, null);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return mediaplayer;
    }
	public void startPlayer() {
				if (mPlayer== null){
			mPlayer=getMediaPlayer(this);
		}
		
		try {

			if (mPlayer != null) {
				// reset puts a used player back into the idle state, which setDataSource requires;
				// without it a second call would throw IllegalStateException.
				mPlayer.reset();
				// Cleared until onPrepared fires, so readers never treat the previous stream as
				// ready.
				prepared = false;
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// A stored "radioLink" preference overrides the built-in address.
				mPlayer.setDataSource(settings.getString("radioLink", radioLink));
				// prepareAsync() returns at once, so the screen does not wait for the stream. The
				// player is only prepared here; it starts when ready only if a visualizer asked.
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						prepared = true;
						if (startWhenPrepared) {
							startWhenPrepared = false;
							mp.start();
						}
					}
				});
				mPlayer.prepareAsync();
			} 
		}  catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void admobInit() {

		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_INTERSTITIAL_UNIT_ID);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		// Set the ad listener.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
			}
		});


	}
	final int MY_REQUEST_CODE = 200;
	boolean proceed = false;
	/**
	 * Returns true when the visualizer opens at once, and false when a permission request was sent
	 * and the launch waits for onRequestPermissionsResult.
	 */
	boolean checkPermissions() {
           String[] PERMISSIONS = { android.Manifest.permission.RECORD_AUDIO};
		   if (!hasPermissions( this, PERMISSIONS )) {
					   requestPermissions(
							   new String[]{android.Manifest.permission.RECORD_AUDIO},
							   MY_REQUEST_CODE );
		} else {
			launchVisualizer();
			return true;
		}
		return false;
	}
	boolean hasPermissions(Activity context,String... permissions) {
		// Below API 23, or with a null context or array, this returns true, since such permissions
		// are granted at install; an empty list also returns true.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case MY_REQUEST_CODE:{
				boolean clickedaccept=false;
				// An empty grantResults array, as when the request is interrupted, counts as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					clickedaccept=true;}
				SharedPreferences.Editor editor = settings.edit();
				if (clickedaccept){ // record audio permission granted, remember it
					proceed = true; SettingsHandler.musicAllowed = true;
					// commit writes synchronously, so the choice is stored before the visualizer
					// opens.
					editor.putBoolean(SettingsHandler.PREFERENCE_ALLOW, true); editor.commit();
				} else { // permission denied, remember it
					proceed = false; SettingsHandler.musicAllowed = false;
				editor.putBoolean(SettingsHandler.PREFERENCE_ALLOW, false); editor.commit();
				}
				break;
		}
		}
		// Reached after the switch for any request code and either answer; the stored musicAllowed
		// flag records which answer was given.
		launchVisualizer();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_myActionIcon:
			getfullVers();
			return true;
		case R.id.menu_moreWallpaper:
			moreApp();
			return true;
		case R.id.menu_videos:
			goInternet( URL_VIDEO );
			return true;
		case R.id.menu_share:
			shareIt();
			return true;
		case R.id.menu_rate:
			rateThisApp();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override 
	public void onDestroy(){
		super.onDestroy();
	}
	;
	
	@Override
	public void onBackPressed(){
		// The AppBrain interstitial is requested before finish closes this screen.
		AppBrain.getAds().showInterstitial(this);
		finish();
	}
	private void setWallpaper(){
		Intent intent = new Intent();
		// API 16 added the action that opens the preview of one given wallpaper.
		if (Build.VERSION.SDK_INT >= 16){
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

			// Preselects MyWallpaperService so the user lands on this app's wallpaper.
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaperService.class));

		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);

			// The older chooser lists every live wallpaper, so a toast names which one to pick.
			Toast.makeText(SetWallpaperActivity.this, "Choose \"Interstellar flight\" ", Toast.LENGTH_LONG).show();
		}
		startActivity(intent);
	}
	private void getfullVers(){
		// appstore selects the link: 1 opens a samsungapps URL, 0 opens a market URL, and 2 opens
		// a web URL; any other value opens nothing.
		if (LiveWallpaperSettings.appstore==1){
				startActivity(new Intent(Intent.ACTION_VIEW, 
			Uri.parse("samsungapps://ProductDetail/" + APP_NAME_FULL )));	
	} else
		if (LiveWallpaperSettings.appstore==0){
		startActivity(new Intent(Intent.ACTION_VIEW, 
			Uri.parse("market://details?id=" + APP_NAME_FULL )));
	} else if (LiveWallpaperSettings.appstore==2) {
		startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://www.amazon.com/gp/mas/dl/android?p=" + APP_NAME_FULL)));

		}
		}
	private void launchVisualizer(){
		Intent intent = new Intent(this, GLActivity.class);
		startActivity(intent);
	}
	/**
	 * The dialog is built in code with a black background and a 480-pixel text width; it offers
	 * the upgrade or the free visualizer.
	 */
	private void launchDialog(){
		final Dialog dialog = new Dialog(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
layout.setBackgroundColor(colorBlack);
		TextView dialogText = new TextView(this);
		dialogText.setTextColor(Color.WHITE);
		dialogText.setBackgroundColor(colorBlack);
		dialogText.setWidth(480);
		dialogText.setPadding(4, 0, 4, 10);
		
				
		dialog.setTitle("Free or full version");
		dialogText.setText("The free version streams and visualizes music from Lick 88 FM. " +
                "The full version is not limited to this, so you can visualize all your music if you upgrade. " +
                "You also get music visualization in the Live wallpaper then." +
			"Do you want to upgrade or proceed with free version?");

		layout.addView(dialogText);
		Button buttonYES = new Button(this);
		buttonYES.setTextColor(colorBlack);
		buttonYES.setText("Upgrade");
		
		buttonYES.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					getfullVers();
					dialog.dismiss();
				}
			});
		
		layout.addView(buttonYES);
		
		Button buttonNO = new Button(this);
		buttonNO.setText("Free version");
		buttonNO.setTextColor(colorBlack);
		buttonNO.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					dialog.dismiss();
                    // The free path continues into checkPermissions, which opens the visualizer
                    // now or after the permission answer.
                    checkPermissions();
				}
			});
		
		layout.addView(buttonNO);
		
		dialog.setContentView(layout);	
		dialog.show();
	}
	/**
	 * Tells the user that the visualizer reacts to music from another player; Proceed opens the
	 * visualizer and then dismisses the dialog.
	 */
	private void launchMusicInfoDialog(){
		final Dialog dialog = new Dialog(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
layout.setBackgroundColor(colorBlack);
		TextView dialogText = new TextView(this);
		dialogText.setTextColor(Color.WHITE);
		dialogText.setBackgroundColor(colorBlack);
		dialogText.setWidth(480);
		dialogText.setPadding(4,0,4,10);
		dialog.setTitle("Music info");
		dialogText.setText("The visualizer will start when you click Proceed, but it needs some music. " +
			"So play music with any player, like Winamp or Spotify.  The visualizer will then sync with the music. Youtube is not supported.");

		layout.addView(dialogText);
		Button buttonYES = new Button(this);
		buttonYES.setTextColor(colorBlack);
		buttonYES.setText("Proceed");
		
		buttonYES.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					launchVisualizer();
					dialog.dismiss();
				}
			});
		
		layout.addView(buttonYES);

		dialog.setContentView(layout);	
		dialog.show();
	}

	private void shareIt() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, 
			"Travel through the star fields,nebulas and supernovas of the universe");
		if (slideMe) {
			sharingIntent.putExtra(Intent.EXTRA_TEXT, 
			slideURL);
		} else {
			sharingIntent.putExtra(Intent.EXTRA_TEXT, 
				"market://details?id=" +  APP_PNAME);
		}


		startActivity(Intent.createChooser(sharingIntent, "Share via"));
		// The thank-you toast shows as soon as the chooser starts, whether or not anything is
		// shared.
		toastTHANKMSG();
	}

	private void emailIntent(){
		Intent intent = new Intent(Intent.ACTION_SEND);  
		intent.setType("message/rfc822");  
		intent.putExtra(Intent.EXTRA_SUBJECT, "interstellar.flight Free Live wallpaper");  
		intent.putExtra(Intent.EXTRA_TEXT, "Hi, I would like to tell you"); 
		// EXTRA_EMAIL takes an array of addresses rather than a single string.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@wallpaper-studio.example"});
		startActivity(Intent.createChooser(intent, "Choose an Email client"));
	}
	private void goInternet( final String string ){
		startActivity(new Intent( Intent.ACTION_VIEW,
			Uri.parse( string )	) );
	}
	private void setInternetImage( final ImageView image,final String image_url ) {
		aQuery.id( image ).progress(R.id.pbrLoadImage).image( image_url, true, true);
	}
	private void rateThisApp(){
		if (slideMe) {
			goInternet(slideURL);
		} else {
			goInternet( "market://details?id=" + APP_PNAME);	
		}
		toastTHANKMSG();
	}
	private void bannerPromote(){
		// A link not fetched yet, both error markers and any link that is not a web or store link
		// fall back to the developer page.
		if (URL_BANNER==null||URL_BANNER.equals("NetworkERROR")||URL_BANNER.equals("StringERROR")
				||!isStoreOrWebLink(URL_BANNER)){ 
			moreApp();
		} else {
			goInternet(URL_BANNER);
		}
	}
	private boolean isStoreOrWebLink(final String link){
		// Trimming first lets a link with surrounding spaces parse; text without a scheme, such as
		// "abc", yields null and is rejected.
		String scheme = Uri.parse(link.trim()).getScheme();
		if (scheme == null) {
			return false;
		}
		// Locale.US keeps lowercasing the same in every locale, so "HTTPS" always becomes "https"
		// and matches.
		scheme = scheme.toLowerCase(Locale.US);
		return scheme.equals("http") || scheme.equals("https")
			|| scheme.equals("market") || scheme.equals("samsungapps");
	}
	private void moreApp(){
		if (slideMe) {
			goInternet(slideDeveloper);
		} else {
			goInternet(URL_MOREAPP);
		}
	}
	private void fetchStringOnline(){
		//check connection state
		ConnectivityManager cm = (ConnectivityManager)
			this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the check treats that
		// like a disconnected network.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()){
			// The download runs on a thread of its own, so onCreate does not wait for the network.
			new Thread(runFetchString).start();
		} else {
			// Marker set at once without a thread, so bannerPromote falls back to the developer
			// page.
			URL_BANNER="NetworkERROR";
		}
	}
	private final Runnable runFetchString = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection con = null;
			try {
				URL url = new URL(fetchBANNERURL);
				con = (HttpURLConnection) url.openConnection();
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));


				String text = "";
				String nextLine;
				while ((nextLine = reader.readLine()) != null) {
					text += nextLine;
				}
				// Assigned only after the whole body is read, so a reader never sees a partial
				// link.
				URL_BANNER = text;

			} catch (Exception e) {
				// Any failure while connecting or reading leaves this marker instead of a link.
				URL_BANNER = "StringERROR";
			} finally {
				if (con != null) {
					// Runs on both success and failure, releasing the connection.
					con.disconnect();
				}
			}

		}
	};
	private void adjustScreenLayout(){
		// Every test masks out the same size bits, so at most one branch matches; a size outside
		// these four sets no layout here.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			== Configuration.SCREENLAYOUT_SIZE_SMALL) {
			setContentView(R.layout.main_small);
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			== Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			setContentView(R.layout.main_normal);
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			== Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setContentView(R.layout.main_large);
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			== Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setContentView(R.layout.main_extralarge);
		}
	}
	private void toastTHANKMSG(){
		Toast.makeText(getApplicationContext(), "Thank you for your continued support", Toast.LENGTH_SHORT).show();
	}
	// click handlers referenced from the layouts below
	public void setWP_Click(View view){
		// setWP_Click and fullVer_Click both open the wallpaper picker and differ only in
		// SettingsHandler.radio, false here and true there; vis_Click and video_Click pair the
		// same way for the dialog.
		setWallpaper();
		// The flag is set after the call, but the picker starts only once this handler returns, so
		// the flag is already set by then.
		SettingsHandler.radio=false;
	}
	public void vis_Click(View view){
		launchDialog();
		SettingsHandler.radio=false;
	}
	public void fullVer_Click(View view){
		setWallpaper();
		SettingsHandler.radio = true;
	}
	public void moreApp_Click(View view){
		moreApp();
	}
	public void video_Click(View view ){
		// The dialog's buttons act only after this handler returns, so they see radio already set
		// to true.
		launchDialog();
        SettingsHandler.radio=true;

	}
	public void rate_Click(View view ){
		rateThisApp();
	}
	public void share_Click(View view ){
		shareIt();
	}
	public void banner_Click(View view ){
		bannerPromote();
	}
	public void gplus_Click(View view ){
		goInternet(URL_GPLUS);
	}
	public void youtube_Click(View view ){
		goInternet(URL_YOUTUBE);
	}
	public void email_Click(View view ){
		emailIntent();
	}
	public void twitter_Click(View view ){
		goInternet(URL_TWITTER);
	}
	public void fb_Click(View view ){
		goInternet(URL_FB);
	}
	public void browser_Click(View view ){
		goInternet(URL_HOMEPAGE);
	}


}
