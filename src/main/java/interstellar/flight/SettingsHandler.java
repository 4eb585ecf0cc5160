/*
 * Keeps the wallpaper's settings as static fields that the renderer reads, filled from a private
 * SharedPreferences file. valuesOnCreate opens that file, registers the caller's change listener
 * and loads the keys, while valuesOnChange reloads the same keys from the preferences handed to
 * it. Stored strings are parsed to int and passed through setters that each rerun
 * setDefaultValues, which swaps sentinel values (10, or 99 for bgtrance) for real defaults.
 * setSpeed also turns the speed level into frame increments and the GLThread sleep time, or passes
 * it to RadioWave in radio mode. The fields are static, so all instances share one set.
 */
package interstellar.flight;

import android.content.Context;
import android.content.SharedPreferences;

/**Setting handler that stores settings for the wallpaper
 * and reads the settings from the shared preferences
 */
class SettingsHandler {
    /**Name of the shared preferences file holding the wallpaper settings*/
    public static final String
    	PREFERENCES = "net.example.android.glwallpaperexample";
    /**
     * Read from the "gyroscope" boolean key, falling back to false when the key is absent.
     */
    public static boolean enableGyroscope = false;
    public static boolean enableVisualizer = true;
    /**Speed of the particle star in the wallpaper*/
    public static int speed = 8;
    /**Particle size of the stars*/
    public static int particleSize = 25000;
    /**Coloring of the particles*/
    public static int color = 10;
    /**Range of the trance of the stars*/
    public static int trance = 18;
    /**Range of distance of the stars from the center*/
    public static int distance = 100000;
    /**Shape of the flying object in space*/
    public static int shape = 0;
    /**
     * Ends up as 120 when the stored value is absent, because the sentinel 10 is replaced by 120.
     */
    public static int changeLimit = 120;
    /**Color setting used by the music visualizer*/
    public static int musiccolor = 71;
    /**For shifting between the radio and flight mode*/
    public static boolean radio = false;
    /**For changing the trance of the background instead of particles*/
    public static int bgtrance = 11;
    /**Background setting*/
    public static int background = 3;
    /*Shifting of particle animation towards left or right*/
    public static int shift = 100;
    public static int vertices = 3000;
    /**
     * Starts at 10, which setDefaultValues treats as the missing-value sentinel and turns into 0.
     */
    public static int core = 10;
    /*Per-frame motion increment, set from the speed setting*/
    public static float frameIncr = 500.0f;
    /*Per-frame motion increment used with music, set from the speed setting*/
    public static float musicFrameIncr = 500.0f;
    /**
     * Held here so it stays reachable while registered, since SharedPreferences keeps registered
     * listeners only weakly.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    Context context;

    static final String PREFERENCE_ALLOW = "PREFERENCE_ALLOW";
    static boolean musicAllowed = true;
    /**
     * The gyroscope and enableVisualizer keys hold booleans; the others read below hold numeric
     * strings parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    public static final String
	    PREFERENCE_SPEED = "speed",
	    PREFERENCE_particleSize = "particleSize",
	    PREFERENCE_color = "color",
	    PREFERENCE_trance = "trance",
	    PREFERENCE_distance = "distance",
	    PREFERENCE_shape = "shape",
	    PREFERENCE_shift = "shift",
	    PREFERENCE_musiccolor = "musiccolor",
	    PREFERENCE_changeLimit = "changeLimit",
	    PREFERENCE_bgtrance = "bgtrance",
	    PREFERENCE_background = "background",
	    PREFERENCE_gyroscope = "gyroscope",
	    PREFERENCE_enableVisualizer = "enableVisualizer",
	    PREFERENCE_radioWaves = "radioWaves",
	    PREFERENCE_core="core";

    /**
     * Only stores the listener and context; no preferences are read until valuesOnCreate runs.
     */
    SettingsHandler(SharedPreferences.OnSharedPreferenceChangeListener _listener, Context _context){
        listener = _listener;
        context = _context;
    }

    /**Replaces the placeholder values read from the preferences with the actual defaults*/
    public void setDefaultValues() {
        // Each check maps the sentinel that the load methods use for a missing key to the real
        // default; a stored value equal to the sentinel is treated the same, so a saved speed of
        // 10 becomes 8. Every field is rechecked on each call, not only the one just set.
        if (speed == 10)
            speed = 8;
        // Core's default 0 differs from its initializer 10, so core becomes 0 on the first setter
        // call even before any preference is read.
        if (core == 10)
        	core = 0;
        if (color == 10)
            color = 0;
        if (trance == 10)
            trance = 18;
        if (distance == 10)
            distance = 100000;
        if (shape == 10)
            shape = 0;
        if (particleSize == 10)
            particleSize = 25000;
        // bgtrance uses 99 as its sentinel instead of 10, matching the "99" fallback in the load
        // methods, so a stored 10 is kept as is.
        if (bgtrance==99)
            bgtrance=11;
        if (background==10)
            background=3;
        if (shift==10)
            shift=100;
        if (changeLimit==10)
            changeLimit=120;
        if (musiccolor==10)
            musiccolor=71;
    }

    /**
     * Each setter stores the raw value and then normalizes it through setDefaultValues, so callers
     * may pass the sentinel directly.
     */
    public void setmusiccolor(int _musiccolor) {
        musiccolor = _musiccolor;
        setDefaultValues();
    }
    public void setchangeLimit(int _changeLimit) {
        changeLimit = _changeLimit;
        setDefaultValues();
    }
    public void setCore(int _core) {
    	core = _core;
    	setDefaultValues();
    }
    public void setShape(int _shape) {
        shape = _shape;
        setDefaultValues();
    }
    public void setshift(int _shift) {
        shift = _shift;
        setDefaultValues();
    }
    public void setdistance(int _distance) {
        distance = _distance;
        setDefaultValues();
    }
    public void setBackground(int _background) {
        background = _background;
        setDefaultValues();
    }
    public void setbgtrance(int _bgtrance) {
        bgtrance = _bgtrance;
        setDefaultValues();
    }
    public void setTrance(int _trance) {
        trance = _trance;
        setDefaultValues();
    }
    public void setColor(int _color) {
        color = _color;
        setDefaultValues();
    }
    public void setSpeed(int _speed) {
        speed = _speed;
        setDefaultValues();
        // Speed is normalized before this branch, so a missing speed reaches setFlightSpeed as 8,
        // not 10.
        if(!radio)
        	setFlightSpeed(speed);
        else
        	RadioWave.setSpeed(speed);
    }
    /*Maps a speed level to frame increments and the render thread's sleep time*/
    public static void setFlightSpeed(int _speed) {
        // Levels run from slow (small increment, sleepTime 100) to fast (large increment,
        // sleepTime 0); for example, 8 gives frameIncr 700 and sleepTime 0. Levels outside the
        // cases, such as 10 or 14, leave the previous values untouched.
        switch (_speed) {
        	// Level -1 is the only case where musicFrameIncr (500) differs from frameIncr (900).
        	case -1:
        		frameIncr = 900.0f;
        		musicFrameIncr = 500.0f;
        		GLThread.sleepTime = 10;
        		break;
            case 0:
                frameIncr = 20.0f;
                musicFrameIncr = 20.0f;
                GLThread.sleepTime = 100;
                break;
            case 1:
                frameIncr = 70.0f;
                musicFrameIncr = 70.0f;
                GLThread.sleepTime = 100;
                break;
            case 2:
                frameIncr = 150.0f;
                musicFrameIncr = 150.0f;
                GLThread.sleepTime = 100;
                break;
            case 3:
                frameIncr = 300.0f;
                musicFrameIncr = 300.0f;
                GLThread.sleepTime = 100;
                break;
            case 4:
                frameIncr = 300.0f;
                musicFrameIncr = 300.0f;
                GLThread.sleepTime = 60;
                break;
            case 5:
                frameIncr = 300.0f;
                musicFrameIncr = 300.0f;
                GLThread.sleepTime = 30;
                break;
            case 6:
                frameIncr = 400.0f;
                musicFrameIncr = 400.0f;
                GLThread.sleepTime = 20;
                break;
            case 7:
                frameIncr = 500.0f;
                musicFrameIncr = 500.0f;
                GLThread.sleepTime = 10;
                break;
            case 8:
                frameIncr = 700.0f;
                musicFrameIncr = 700.0f;
                GLThread.sleepTime = 0;
                break;
            case 9:
                frameIncr = 1000.0f;
                musicFrameIncr = 1000.0f;
                GLThread.sleepTime = 0;
                break;
            // There is no case 10 because setSpeed has already turned 10 into 8; a direct call
            // with 10 changes nothing.
            case 11:
                frameIncr = 1500.0f;
                musicFrameIncr = 1500.0f;
                GLThread.sleepTime = 0;
                break;
            case 12:
                frameIncr = 2000.0f;
                musicFrameIncr = 2000.0f;
                GLThread.sleepTime = 0;
                break;
            case 13:
                frameIncr = 4000.0f;
                musicFrameIncr = 4000.0f;
                GLThread.sleepTime = 0;
                break;
        }
    }

    public void setparticleSize(int _particleSize) {
        particleSize = _particleSize;
        setDefaultValues();
    }

    /** Initializes preferences set by the user and registers the change listener*/
    void valuesOnCreate(){
        // Must run before the renderer reads settings, since until then the static fields hold
        // only their initializers.
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Registered before any value is read, using the listener given to the constructor;
        // nothing here unregisters it.
        prefs.registerOnSharedPreferenceChangeListener(listener);
        // A missing key falls back to the string "10", the sentinel that setDefaultValues
        // replaces, so a fresh install gets speed 8.
        speed = Integer.parseInt(prefs.getString(PREFERENCE_SPEED, "10"));
        trance = Integer.parseInt(prefs.getString(PREFERENCE_trance, "10"));
        color = Integer.parseInt(prefs.getString(PREFERENCE_color, "10"));
        enableGyroscope = prefs.getBoolean(PREFERENCE_gyroscope, false);
        enableVisualizer = prefs.getBoolean(PREFERENCE_enableVisualizer, true);
        // These values go through locals and reach their fields only through their setters, while
        // speed, trance, color and background are written to the fields directly and normalized by
        // the setter calls below.
        int _distance = Integer.parseInt(prefs.getString(PREFERENCE_distance, "10"));
        background = Integer.parseInt(prefs.getString(PREFERENCE_background, "10"));
        int _shape = Integer.parseInt(prefs.getString(PREFERENCE_shape, "10"));
        int _particleSize = Integer.parseInt(prefs.getString(PREFERENCE_particleSize, "10"));
        int _bgtrance = Integer.parseInt(prefs.getString(PREFERENCE_bgtrance, "99"));
        int _shift = Integer.parseInt(prefs.getString(PREFERENCE_shift, "10"));
        int _core = Integer.parseInt(prefs.getString(PREFERENCE_core, "10"));
        int _changeLimit = Integer.parseInt(prefs.getString(PREFERENCE_changeLimit, "10"));
        int _musiccolor = Integer.parseInt(prefs.getString(PREFERENCE_musiccolor, "10"));
        // setSpeed runs first, so the frame increments and sleep time come from the loaded speed;
        // its setDefaultValues call also normalizes color, trance and background, which were
        // assigned directly above.
        setSpeed(speed);
        setColor(color);
        setTrance(trance);
        setdistance(_distance);
        setparticleSize(_particleSize);
        setbgtrance(_bgtrance);
        setBackground(background);
        setshift(_shift);
        setShape(_shape);
        setCore(_core);
        setchangeLimit(_changeLimit);
        setmusiccolor(_musiccolor);
    }

    /** Recurring method to change the parameters on Shared Preference Changes*/
    void valuesOnChange(SharedPreferences prefs){
        // Reads the same keys as valuesOnCreate from the preferences passed in but registers
        // nothing, so it can run on each change callback.
        enableGyroscope = prefs.getBoolean(PREFERENCE_gyroscope, false);
        enableVisualizer = prefs.getBoolean(PREFERENCE_enableVisualizer, true);
        speed = Integer.parseInt(prefs.getString(PREFERENCE_SPEED, "10"));
        trance = Integer.parseInt(prefs.getString(PREFERENCE_trance, "10"));
        color = Integer.parseInt(prefs.getString(PREFERENCE_color, "10"));
        int _distance = Integer.parseInt(prefs.getString(PREFERENCE_distance, "10"));
        int _particleSize = Integer.parseInt(prefs.getString(PREFERENCE_particleSize, "10"));
        int _bgtrance = Integer.parseInt(prefs.getString(PREFERENCE_bgtrance, "99"));
        int _shift = Integer.parseInt(prefs.getString(PREFERENCE_shift, "10"));
        int _shape = Integer.parseInt(prefs.getString(PREFERENCE_shape, "10"));
        int _core = Integer.parseInt(prefs.getString(PREFERENCE_core, "10"));
        int _changeLimit = Integer.parseInt(prefs.getString(PREFERENCE_changeLimit, "10"));
        background = Integer.parseInt(prefs.getString(PREFERENCE_background, "10"));
        int _musiccolor = Integer.parseInt(prefs.getString(PREFERENCE_musiccolor, "10"));
        // Every setting is reapplied, not only the changed key; the speed branch again depends on
        // the value of radio at the time of the call.
        setSpeed(speed);
        setTrance(trance);
        setColor(color);
        setdistance(_distance);
        setparticleSize(_particleSize);
        setbgtrance(_bgtrance);
        setBackground(background);
        setShape(_shape);
        setshift(_shift);
        setCore(_core);
        setchangeLimit(_changeLimit);
        // After this last setter every loaded field has passed through setDefaultValues, so no
        // sentinel value remains.
        setmusiccolor(_musiccolor);
    }
}
