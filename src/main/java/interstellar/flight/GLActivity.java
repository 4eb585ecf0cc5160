/*
 * Shows a full-screen OpenGL visualizer with a hidden player and settings overlay drawn over it.
 * onCreate takes a screen wake lock, resumes the shared music player and calls proceed. proceed
 * reads the settings, builds the sensor handler, the static visualizers and renderers, the GL view
 * and the overlay. onStart then builds a fresh view through rebuildView, so the renderer always
 * matches the current radio setting. The visualizers and renderers are static and are created only
 * while null, so later instances reuse them. A touch shows the overlay and a posted Runnable hides
 * it again 5 seconds later, while onResume and onPause turn the sensor listeners on and off.
 */
package interstellar.flight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class GLActivity extends Activity implements OnKeyListener,
		OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Display height in pixels, returned by calculateSize; every size and margin in buildPlayerGUI
	 * is an integer fraction of it.
	 */
	int mCanvasHeight;
	/**
	 * Display width in pixels, set as a side effect of calculateSize; in this class it only sizes
	 * the settings button.
	 */
	int mCanvasWidth;
	
	//ImageButtons which gets added to the Activity  
	private ImageButton aImageButtonPlay;
	private ImageButton aImageButtonNext;
	private ImageButton aImageButtonPrev;
	private ImageButton aImageButtonPlayList;
	private Button settingsButton;
	
	//Objects
	SettingsHandler settingsHandler;
	/**
	 * Static, so it outlives the activity; proceed creates it only once, and only when music is
	 * allowed.
	 */
	static MusicHandlerRadio musicHandler;
	GLSurfaceView glSurfaceView;
	private SensorHandler sensorHandler;
	/**
	 * Shared by every instance of the activity; proceed creates each visualizer only while it is
	 * null, and onResume initializes each only while its inited flag is false.
	 */
	static ThreeDVisual currentTVisualInter;
	static ThreeDVisual currentTVisualRadio;
	static AudioManager audiomanager;
	/**
	 * One renderer per visualizer, kept static so each newly built GLSurfaceView receives the
	 * existing renderer instead of a new one.
	 */
	static AstralRenderer rendererInter;
	static AstralRenderer rendererRadio;
	
	//Layout
	private RelativeLayout relativelayout;
	
	//State of ImageButtons
	private static boolean istouched = true;
	private static boolean isstopped = false;
	
	//Handler to get rid of gui after 5 seconds
	private Handler mHandler = new Handler();
	
	//OpenGL settings
	static boolean openGLTwo = false;
	static int factor = 10;
	
	/**
	 * Held while the activity is started (acquired in onCreate and onRestart, released in onStop),
	 * so the screen stays bright only while the visualizer can be seen.
	 */
	protected PowerManager.WakeLock mWakeLock;
  
	/**
	 * Opened on the file named by SettingsHandler.PREFERENCES, the same name the settings screen
	 * gives its preference manager.
	 */
	SharedPreferences settings;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE); 
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		// Not counted, so the release in onDestroy after the one in onStop does no harm.
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
		settings = getSharedPreferences(SettingsHandler.PREFERENCES, Context.MODE_PRIVATE);
		
		// Restarts the shared player only when it exists, music is allowed and it is not already
		// playing. onBackPressed pauses it rather than stopping it, so start() can resume it here.
		// A stream still preparing is started by its prepared callback.
		if (SetWallpaperActivity.mPlayer != null && SettingsHandler.musicAllowed && !SetWallpaperActivity.mPlayer.isPlaying()) {
			if (SetWallpaperActivity.prepared) {
				SetWallpaperActivity.mPlayer.start();
			} else {
				SetWallpaperActivity.startWhenPrepared = true;
			}
		}
		
		proceed();
	}
	
	
	private void proceed(){
		// valuesOnCreate runs before the static flags musicAllowed, radio and enableGyroscope are
		// read below and in the later lifecycle calls.
		settingsHandler = new SettingsHandler(this, this);
		settingsHandler.valuesOnCreate();
		
		// Must run before buildPlayerGUI, which divides mCanvasHeight for every size; it also
		// fills mCanvasWidth.
		mCanvasHeight = calculateSize();
		
		if (SettingsHandler.musicAllowed && musicHandler == null) {
			musicHandler = new MusicHandlerRadio();
		}
		
		audiomanager = (AudioManager) this.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		
		// This handler is passed to both visualizers only when they are first created; rebuildView
		// later makes a new one for the current mode.
		sensorHandler = new SensorHandler(this.getPackageManager(),
				(SensorManager) getSystemService(Context.SENSOR_SERVICE));

		// The static visualizers outlive this activity, so they get the application's context.
		if(currentTVisualInter == null){
			currentTVisualInter = new InterstellarVisualizer(getApplicationContext(), audiomanager,sensorHandler);
		}
		
		if(currentTVisualRadio == null){
			currentTVisualRadio = new RadioWaveVisualizer(getApplicationContext(), audiomanager,sensorHandler);
		}

		// Create a GLSurfaceView
		glSurfaceView = new GLSurfaceView(this);
		// Touch events on the GL view drive the overlay's show and hide timer through onTouch.
		glSurfaceView.setOnTouchListener(this);
		glSurfaceView.setOnKeyListener(this);
		
		if(rendererInter == null){
			rendererInter = new AstralRenderer(currentTVisualInter);
		}
		
		if(rendererRadio == null){
			rendererRadio = new AstralRenderer(currentTVisualRadio);
		}
		
		// A GLSurfaceView accepts setRenderer only once, so the radio choice is fixed for this
		// view. A changed setting shows only when a new view is built, as rebuildView() does.
		if (SettingsHandler.radio) {
			glSurfaceView.setRenderer(rendererRadio);
		} else {
			glSurfaceView.setRenderer(rendererInter);
		}
		// setContentView replaces the whole content, so the overlay has to be added after it with
		// addContentView to sit above the GL view.
		setContentView(glSurfaceView);

		RelativeLayout.LayoutParams layoutparams = buildPlayerGUI();
		addContentView(relativelayout, layoutparams);
		
		// Bound only after buildPlayerGUI, because that call creates settingsButton.
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						LiveWallpaperSettings.class);
				startActivity(i);
			}
		});
	}
	
	/**
	 * Returns the display height and stores the width in the field. Example: a 1080x1920 display
	 * sets mCanvasWidth = 1080 and returns 1920.
	 */
	private int calculateSize(){
		// Display.getSize reports the usable display size in pixels.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		mCanvasWidth = size.x;
		return size.y;
	}
	
	/*
	 * Is called when the user changes the settings during runtime
	 * @see
	 * android.content.SharedPreferences.OnSharedPreferenceChangeListener#
	 * onSharedPreferenceChanged
	 * (android.content.SharedPreferences, java.lang.String)
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
		settingsHandler.valuesOnChange(sharedPreferences);
	}

	/*
	 * Creates the buttons and ads them to the Relativelayout The calculations
	 * are needed to show the gui in all resolutions
	 */
	private RelativeLayout.LayoutParams buildPlayerGUI() {
		// All sizes use integer division of the height: for 1920 the buttons are at least 87 px
		// (1920/22), the header is 128 (1920/15), the footer block 640 (1920/3) and the button row
		// 240 (1920/8).
		int buttonSize = mCanvasHeight/22;
		// Relativ Layout to contain all layouts
		relativelayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Starts hidden; only onTouch makes it visible.
		relativelayout.setVisibility(View.GONE);

		relativelayout.setBackgroundColor(Color.TRANSPARENT);

		// Header LinearLayout
		LinearLayout llHeader = new LinearLayout(this);
		llHeader.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams llllHeaderparms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llHeader.setLayoutParams(llllHeaderparms);
		llHeader.setBackgroundResource(R.drawable.dark_grey_patch);
		// This LinearLayout lays on top of first one
		LinearLayout llImageButtonBack = new LinearLayout(this);
		int llImageButtonBackheight = mCanvasHeight / 15;
		LinearLayout.LayoutParams llImageButtonBackparms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, llImageButtonBackheight);
		llImageButtonBack.setLayoutParams(llImageButtonBackparms);

		// Margin from left
		LinearLayout.LayoutParams llllHeaderViewsparms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llllHeaderViewsparms.leftMargin = mCanvasHeight / 80;
		LinearLayout llTextView = new LinearLayout(this);
		LinearLayout.LayoutParams llTextViewparms = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, llImageButtonBackheight);
		llTextView.setLayoutParams(llTextViewparms);
		llTextView.setGravity(Gravity.CENTER);

		// Add two Views to one View
		llHeader.addView(llImageButtonBack);
		llHeader.addView(llTextView);
		RelativeLayout.LayoutParams llHeaderparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llHeaderparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		llHeader.setBackgroundColor(Color.TRANSPARENT);

		// Add the view to the top of the overall View or Screen
		relativelayout.addView(llHeader, llHeaderparams);
		// LinearLayout to hold the Footer Layouts
		LinearLayout llFooterAll = new LinearLayout(this);
		int llFooterheightAll = mCanvasHeight / 3;
		llFooterAll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llFooterAllparms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, llFooterheightAll);
		llFooterAll.setLayoutParams(llFooterAllparms);
		// First Footer Layout
		LinearLayout llFooter = new LinearLayout(this);
		int llFooterheight = mCanvasHeight / 8;
		LinearLayout.LayoutParams llFooterparms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, llFooterheight);
		llFooter.setLayoutParams(llFooterparms);
		llFooter.setBackgroundResource(R.drawable.bg);
		llFooter.setBackgroundColor(0);

		// ImageButtonPrev
		LinearLayout.LayoutParams margingparmsPrev = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		margingparmsPrev.leftMargin = mCanvasHeight / 100;

		aImageButtonPrev = new ImageButton(this);
		aImageButtonPrev.setMinimumHeight(buttonSize);
		aImageButtonPrev.setMinimumWidth(buttonSize);
		aImageButtonPrev.setBackgroundResource(R.drawable.btn_previous);
		llFooter.addView(aImageButtonPrev, margingparmsPrev);
		// The four media buttons are added to the row but stay invisible; the overlay shows only
		// the settings button.
		aImageButtonPrev.setVisibility(View.INVISIBLE);

		// ImageButtonPlay
		LinearLayout.LayoutParams margingparmsPlay = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		margingparmsPlay.leftMargin = mCanvasHeight / 50;
		aImageButtonPlay = new ImageButton(this);
		aImageButtonPlay.setMinimumHeight(buttonSize);
		aImageButtonPlay.setMinimumWidth(buttonSize);
		llFooter.addView(aImageButtonPlay, margingparmsPlay);
		aImageButtonPlay.setVisibility(View.INVISIBLE);

		aImageButtonPlay.setBackgroundResource(R.drawable.btn_play);

		// ImageButtonNext
		aImageButtonNext = new ImageButton(this);
		aImageButtonNext.setMinimumHeight(buttonSize); 
		aImageButtonNext.setMinimumWidth(buttonSize);
		aImageButtonNext.setBackgroundResource(R.drawable.btn_next);
		// Reuses the play button's LayoutParams object, so the next button gets the same left
		// margin of height/50, e.g. 38 px for 1920.
		llFooter.addView(aImageButtonNext, margingparmsPlay);
		aImageButtonNext.setVisibility(View.INVISIBLE);

		// ImageButtonPlayList
		LinearLayout.LayoutParams margingparmsPlayList = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		margingparmsPlayList.leftMargin = mCanvasHeight / 50;
		margingparmsPlayList.rightMargin = mCanvasHeight / 100;
		aImageButtonPlayList = new ImageButton(this);
		aImageButtonPlayList.setMinimumHeight(buttonSize);
		aImageButtonPlayList.setMinimumWidth(buttonSize);
		aImageButtonPlayList.setBackgroundResource(R.drawable.btn_playlist);
		llFooter.addView(aImageButtonPlayList, margingparmsPlayList);
		aImageButtonPlayList.setVisibility(View.INVISIBLE);

		llFooter.setGravity(Gravity.CENTER);

		// Second Footer Layout
		settingsButton = new Button(this);
		// Half the display width and a twelfth of its height: 540 by 160 on a 1080x1920 display.
		settingsButton.setText("Settings");
		settingsButton.setWidth(mCanvasWidth / 2);
		settingsButton.setHeight(mCanvasHeight / 12);
		LinearLayout llFooter1 = new LinearLayout(this);
		int llFooter1height = mCanvasHeight / 10;
		LinearLayout.LayoutParams llFooter1parms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, llFooter1height);
		llFooter1.setLayoutParams(llFooter1parms);
		LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parms2.leftMargin = mCanvasHeight / 100;
		parms2.rightMargin = mCanvasHeight / 100;

		llFooter1.setGravity(Gravity.CENTER);

		// Add Footers to FooterParent View
		LinearLayout.LayoutParams llFooterAllparms1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same params object is given to both footer rows, so each gets a top margin of
		// height/50 and a bottom margin of height/20, e.g. 38 and 96 on a 1920 display.
		llFooterAllparms1.topMargin = mCanvasHeight / 50;
		llFooterAllparms1.bottomMargin = mCanvasHeight / 20;
		llFooterAll.addView(llFooter, llFooterAllparms1);
		llFooterAll.addView(llFooter1, llFooterAllparms1);
		llFooterAll.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams llFooterparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llFooterparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llFooterparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Added last to the vertical container, so the settings button sits below both footer
		// rows.
		llFooterAll.addView(settingsButton);
		relativelayout.addView(llFooterAll, llFooterparams);
		return layoutparams;

	}

	protected void onRestart() {
		super.onRestart();
		// Takes the lock back after onStop released it, because onCreate does not run again when a
		// stopped activity returns.
		mWakeLock.acquire();
	}

	protected void onStart() {
		super.onStart();
		// Runs on every start, the first included, so the view and overlay built in proceed are
		// replaced at once; this is where a changed radio setting reaches a new GLSurfaceView.
		rebuildView();
	}

	private void rebuildView() {
		
		// Create a GLSurfaceView
		glSurfaceView = new GLSurfaceView(this);
		glSurfaceView.setOnTouchListener(this);
		glSurfaceView.setOnKeyListener(this);

		if(rendererInter == null){
			rendererInter = new AstralRenderer(currentTVisualInter);
		}
		
		if(rendererRadio == null){
			rendererRadio = new AstralRenderer(currentTVisualRadio);
		}
		
		if (SettingsHandler.radio) {
			glSurfaceView.setRenderer(rendererRadio);
		} else {
			glSurfaceView.setRenderer(rendererInter);
		}
		setContentView(glSurfaceView);

		RelativeLayout.LayoutParams layoutparams = buildPlayerGUI();
		addContentView(relativelayout, layoutparams);

		// Replaces the handler made in proceed; only the visualizer for the current mode receives
		// the new one.
		sensorHandler = new SensorHandler(this.getPackageManager(),
				(SensorManager) getSystemService(Context.SENSOR_SERVICE));
		
		if (SettingsHandler.radio) {
			currentTVisualRadio.setSensorHandler(sensorHandler);
		} else {
			currentTVisualInter.setSensorHandler(sensorHandler);
		}
		
		// Bound again because buildPlayerGUI has just created a new settingsButton.
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						LiveWallpaperSettings.class);
				startActivity(i);
			}
		});
	}

	protected void onStop() {
		super.onStop();
		mWakeLock.release();
	}

	protected void onResume() {
		super.onResume();
		Thread.yield();
		
		// The inited checks make each static visualizer initialize once in its lifetime rather
		// than on every resume.
		if(currentTVisualRadio != null && !currentTVisualRadio.inited){
			currentTVisualRadio.initialize("t");
		}
		
		if(currentTVisualInter != null && !currentTVisualInter.inited){
			currentTVisualInter.initialize("t");
		}
		
		// Removing before posting leaves a single pending hide, so the overlay stays the full 5
		// seconds measured from this resume.
		mHandler.removeCallbacks(mUpdateLayoutVisibility);
		mHandler.postDelayed(mUpdateLayoutVisibility, 5000);

		// Checked on every resume, so a gyroscope setting switched off while the screen was away
		// unregisters the listeners.
		if (sensorHandler != null) {
			if (SettingsHandler.enableGyroscope) {
				sensorHandler.registerSensorListeners();
			} else {
				sensorHandler.unRegisterSensorListeners();
			}
		}
	}
	
	

	protected void onPause() {
		super.onPause();
		Thread.yield();
		if (sensorHandler != null) {
			// Listeners stay off while paused; onResume registers them again if the gyroscope
			// setting allows it.
			sensorHandler.unRegisterSensorListeners();
		}
		
	}

	protected void onPostResume() {
		super.onPostResume();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 999 disables the static Visualizer held by MusicHandlerRadio.
		if (resultCode == 999) {
			MusicHandlerRadio.mVisualizer.setEnabled(false);
		}
	}

	

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Returning false leaves every key event to the default handling.
		return false;
	}

	public boolean onTouch(View view, MotionEvent event) {
		// Only a touch on a hidden overlay restarts the 5-second timer, so touches while it shows
		// do not extend it; returning false leaves the event unconsumed.
		if (relativelayout.getVisibility() == View.GONE) {
			relativelayout.setVisibility(RelativeLayout.VISIBLE);
			mHandler.removeCallbacks(mUpdateLayoutVisibility);
			mHandler.postDelayed(mUpdateLayoutVisibility, 5000);
		}
		return false;
	}
	
	// Hides the player GUI
	private Runnable mUpdateLayoutVisibility = new Runnable() {
		public void run() {
			if (relativelayout != null) {
				relativelayout.setVisibility(View.GONE);
			}
		}
	};

	public void onDestroy() {
		super.onDestroy();
		if (sensorHandler != null) {
			// Frees this instance's sensor handler before the wake lock is released.
			sensorHandler.destroyThis();
		}
		mWakeLock.release();
	}
	
	public void onBackPressed() {
		if (SetWallpaperActivity.mPlayer != null && SettingsHandler.musicAllowed) {
			if(SetWallpaperActivity.mPlayer.isPlaying()){
				SetWallpaperActivity.mPlayer.pause();
			}
		}
		// Cleared so a stream that is still preparing does not start playing after the screen has
		// closed.
		SetWallpaperActivity.startWhenPrepared = false;
		finish();
	}
}
