/*
 * Renders an endless flight through star-particle clusters, two textured background spheres and
 * rows of nebula planes on an OpenGL ES 1.x surface, optionally coloring them from music FFT data.
 * The constructor and initialize build the vertex, texel, index and color buffers once,
 * onSurfaceChanged stores the screen size and sprite scale, and drawLT then runs each frame to
 * move the camera, update colors and draw clusters, backgrounds and nebulas in that order. The
 * camera z walks from start down to end and jumps back, and the cluster looks and the second
 * nebula set repeat with a 32-cluster offset so the jump is hidden. Per-frame state such as the
 * camera position, alphas, speed bounds and color directions lives in fields shared by the draw
 * helpers, and many choices come from static SettingsHandler values.
 */
package interstellar.flight;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.opengl.GLU;
import android.view.Display;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Interstellar implements Drawer {
    Context context;
    /**
     * Set by aspectRatio when the display is wider than tall and forced true when alwaysLandscape
     * is set; drawLT rotates every cluster 90 degrees about z when it is true, and drawNebulas
     * swaps the x and y offsets of the nebula planes when it is false.
     */
    boolean landscape_X_Bigger = true;
    AudioManager audiomanager;

    boolean alwaysLandscape = false;

    /**
     * The constructor runs before this setter can be called, so the value first takes effect at
     * the next onSurfaceChanged, which reapplies it after aspectRatio.
     */
    protected void setAlwaysLandscape(boolean _alwaysLandscape) {
		alwaysLandscape = _alwaysLandscape;
	}

    /**
     * Static, so every instance shares it; increaseSpeed and decreaseSpeed scale it by float
     * factors and the compound assignment truncates the result back to a long, e.g. 30 * 0.83 =
     * 24.9 stored as 24.
     */
    static long loopDelay = 30;
    ThreeDVisual visualizerObject;
    boolean visualizer;
    /**
     * Static and replaced by each constructor with a new time-seeded generator, so all instances
     * draw from the most recently created one.
     */
    static Random rand;
    // Random swing of the camera path
    int yVar = 5000;
    /**
     * xVar and yVar are how far the camera swings past its center before turning; at each turn
     * drawLT picks a new width of swing / 3 plus RandomLibrary.Intervall(rand, 0, swing), so with
     * swing 16000 the fixed part is 5333.
     */
    int xVar = 5000, swing = 16000;
    /**
     * Added to the far clip distance in initialize: optimZLimit = clusterDistance * 5 + 600.
     * drawNebulas has a parameter with the same name that hides this field inside that method.
     */
    float zadjuster = 600;

    /**
     * Z spacing between consecutive clusters, set in initialize to SettingsHandler.distance *
     * 2.25, e.g. 1000 gives 2250; start, end, the culling limit, the fades and every nebula z
     * scale with it.
     */
    static int clusterDistance;
    /**
     * cx, cy, cz are the camera eye position moved in drawLT; xplace, yplace and zplace are
     * offsets added to every cluster position in initShapes.
     */
    float cx, cy, cz, xplace, yplace, zplace;
    protected double rms;
    int maxLength, distanceO;

    int averagesize;
    int totalsize;
    int theheight;
    int thewidth;
    /**
     * Average of the surface width and height divided by 1040, so an average of 1040 gives 1;
     * drawLT multiplies both point-sprite sizes by it.
     */
    float spriteCorrection;
    /**
     * Flat x, y, z float arrays read from ShapeCreaterIf; getShapeLength divides their lengths by
     * 3 for the point count, so each must match the vertex buffer filled from it.
     */
    float[] thepositions1;
    float[] thepositions2;
    float[] thepositions3;
    float[] thepositions4;
    float[] thepositions5;
    float[] thepositions6;
    float[] thepositions7;
    float[] thepositions8;
    float[] thepositions9;
    float[] thepositions10;
    float[] thepositions11;
    float[] thepositions12;
    float[] thepositions13;

    private int screenOrientation;
    private SensorHandler sensorHandler;

    /**
     * Passed to paintStarCluster; drawLT sets it to 66 for musiccolor 60 and 77 for musiccolor 71,
     * and any other setting keeps the last value.
     */
    int numberOfColors = 66;
    int smoothAdjuster = 3;
    Cluster up9;
    float angle1, mangle, angleIncr, mangleIncr;
    float xIncr = 20, yIncr = 20;
    int chooser1, chooser2;
    int adjvertNumber;
    int lower, upper;
    long loopStartTime, loopEndTime;
    int loopTime;
    /**
     * One direct float buffer per cluster shape, each sized for the largest shape; the number in a
     * name is not the thepositions index, e.g. LT2 holds thepositions1 and LT12 holds
     * thepositions9.
     */
    FloatBuffer vertexBufferLT2;
    FloatBuffer vertexBufferLT3;
    FloatBuffer vertexBufferLT4;
    FloatBuffer vertexBufferLT5;
    FloatBuffer vertexBufferLT6;
    FloatBuffer vertexBufferLT7;
    FloatBuffer vertexBufferLT8;
    FloatBuffer vertexBufferLT9;
    FloatBuffer vertexBufferLT11;
    FloatBuffer vertexBufferLT12;
    FloatBuffer vertexBufferLT13;
    FloatBuffer vertexBufferLT16;
    FloatBuffer vertexBufferLT18;
    FloatBuffer vertexBufferLT19;

    /**
     * Both are recomputed by setAlphas for each visible cluster just before drawStarCluster reads
     * them.
     */
    float alphaCore = 1.0f;
    float alphaHalo;

    /**
     * Picks the nebula plane size and the nebula distance.
     */
    boolean realViewing = false;

    /**
     * posStart is the common x and y offset of all clusters (-5500); rowsz (42) sets the z range
     * of the cluster loops in initShapes, changeColors and drawLT, which run one iteration per
     * clusterDistance.
     */
    int posStart, rowsz, rowsy, rowx;
    /**
     * Per-cluster picks made in initShapes, indexed by the cluster counter: randomizedpositions
     * selects the shape, colorMode the halo texture, colorCore the core texture, and musicColor
     * the value passed to paintStarCluster.
     */
    int[] randomizedpositions, colorMode, colorCore;
    int[] musicColor;
    float[] positionsN;
    /**
     * Row i holds the x, y, z translation of cluster i, filled once in initShapes and read by
     * drawLT for culling, fading and placement.
     */
    float[][] positionsForEachCluster;

    /**
     * Gates the color buffer, the color array and the visualizer color updates.
     */
    boolean vertexColors = true;

    float normalizedRms;
    float tranceMusic;

    /**
     * kmaxb and vertices2 are the resolution arguments for SphereSmooth, DiffShape and the index
     * builders; vertices2 also sizes colors1 at four floats per vertex.
     */
    int kmaxb = 20;
    int vertices2 = 400;

    /**
     * Direct copy of colors1; drawLT registers it as the color pointer and refills it from colors1
     * every frame.
     */
    private FloatBuffer colorBuffer;

    /**
     * Index data for the background spheres; each createSphereBackground call replaces
     * indiceBufferB and indicesb.
     */
    ShortBuffer indiceBuffer, indiceBufferB;
    short[] indicesb;

    /**
     * Texel buffer of the last sphere built by createSphereBackground; drawBackgrounds pairs it
     * with vertexBufferBS.
     */
    FloatBuffer textureBufferB;
    FloatBuffer textureBufferB2;
    FloatBuffer textureBufferLT;
    FloatBuffer vertexBufferBS;
    FloatBuffer vertexBufferBS2;

    /**
     * Stores the collaborators, creates the shared generator and the two color visualizers, and
     * reads the display orientation. No GL buffers are made here; initialize builds them and must
     * run before drawLT, which dereferences them.
     */
    public Interstellar(Context context, AudioManager _audiomanager, SensorHandler _sensorHandler, boolean visualizer, ThreeDVisual visualizerObject) {
        this.context = context;
        this.audiomanager = _audiomanager;
        this.sensorHandler = _sensorHandler;
        this.visualizer = visualizer;
        this.visualizerObject = visualizerObject;

        // Create random generator that can be used by color visualizers
        rand = new Random(System.currentTimeMillis());

        // Color visualizer for cosmos
        colorVisualizer = new ColorVisualizerCosmos(rand, 120, 5);
        // Color visualizer for the nebula colors
        colorVisualizerM = new ColorVisualizerMorphs(rand, 170, 65, 99, true);
        colorVisualizerM.setColorChangeHowOften(22);
        colorVisualizerM.setStaticColor(0);
        // Called only for its side effect on landscape_X_Bigger; the returned ratio is not kept
        // here.
        aspectRatio();
        if (alwaysLandscape == true) {
            landscape_X_Bigger = true;
        }
    }

    // Colors for ColorVisualizers
    float[] deepBass;
    float[] lightBass;
    float[] lightTreble;
    float[] mid;

    // Color visualizers
    ColorVisualizerCosmos colorVisualizer;
    ColorVisualizerMorphs colorVisualizerM;

    /**
     * Builds all geometry once. It derives the journey limits from the distance setting, copies
     * the 13 shape arrays into direct buffers, lays out the clusters, builds both background
     * spheres, the nebula plane and the color buffer. clusterDistance and start must be set before
     * initShapes, which reads both.
     */
    @Override
    public void initialize() {
        // Seed RGB triples in 0..1 used as nebula base colors without music; the
        // changeColorsNoMusic methods drift them every frame.
        deepBass = new float[3];
        deepBass[0] = 0.50f;
        deepBass[1] = 0.15f;
        deepBass[2] = 0.75f;

        lightBass = new float[3];
        lightBass[0] = 0.25f;
        lightBass[1] = 0.35f;
        lightBass[2] = 0.45f;

        lightTreble = new float[3];
        lightTreble[0] = 0.25f;
        lightTreble[1] = 0.95f;
        lightTreble[2] = 0.45f;

        mid = new float[3];
        mid[0] = 0.11f;
        mid[1] = 0.50f;
        mid[2] = 0.40f;


        // Integer cast after scaling, e.g. distance 1000 gives clusterDistance 2250 and
        // optimZLimit 2250 * 5 + 600 = 11850.
        clusterDistance = (int) (SettingsHandler.distance * 2.25f);

        optimZLimit = (int) ((clusterDistance * 5) + zadjuster);
        // The camera runs from start (-1.5 spacings) down to end (-33.5 spacings), 32 spacings in
        // all; with 2250 that is -3375 to -75375, journeyLength -72000 and alphaNormalizer 36000,
        // which is positive because journeyLength is negative.
        end = (int) ((-33.5) * clusterDistance);
        start = (int) ((-1.5) * clusterDistance);
        journeyLength = end - start;
        alphaNormalizer = -(journeyLength) / 2f;

        // The swing centers in drawLT are -2750 and -4125, which equal xplace + posStart and
        // yplace + posStart, so the camera sways around the column of clusters.
        cx = -2650.0f;
        cy = -9325.0f;

        // ShapeCreaterIf must have built these shapes before initialize runs.
        thepositions1 = ShapeCreaterIf.sp2.getVertices();
        thepositions2 = ShapeCreaterIf.sp3.getVertices();
        thepositions3 = ShapeCreaterIf.sp4.getVertices();
        thepositions4 = ShapeCreaterIf.sp5.getVertices();
        thepositions5 = ShapeCreaterIf.sp6.getVertices();
        thepositions6 = ShapeCreaterIf.sp7.getVertices();
        thepositions7 = ShapeCreaterIf.sp8.getVertices();
        thepositions8 = ShapeCreaterIf.sp9.getVertices();
        thepositions9 = ShapeCreaterIf.sp12.getVertices();
        thepositions10 = ShapeCreaterIf.sp13.getVertices();
        thepositions11 = ShapeCreaterIf.sp16.getVertices();
        thepositions12 = ShapeCreaterIf.sp18.getVertices();
        thepositions13 = ShapeCreaterIf.sp19.getVertices();

        // Largest float count of the 13 arrays; every vertex buffer below gets maxLength * 4
        // bytes, so any buffer can hold any shape, and getShapeLength limits how much of it is
        // drawn.
        maxLength = thepositions1.length;
        if (thepositions2.length > maxLength) {
            maxLength = thepositions2.length;
        }
        if (thepositions3.length > maxLength) {
            maxLength = thepositions3.length;
        }
        if (thepositions4.length > maxLength) {
            maxLength = thepositions4.length;
        }
        if (thepositions5.length > maxLength) {
            maxLength = thepositions5.length;
        }
        if (thepositions6.length > maxLength) {
            maxLength = thepositions6.length;
        }
        if (thepositions7.length > maxLength) {
            maxLength = thepositions7.length;
        }
        if (thepositions8.length > maxLength) {
            maxLength = thepositions8.length;
        }
        if (thepositions9.length > maxLength) {
            maxLength = thepositions9.length;
        }
        if (thepositions10.length > maxLength) {
            maxLength = thepositions10.length;
        }
        if (thepositions11.length > maxLength) {
            maxLength = thepositions11.length;
        }
        if (thepositions12.length > maxLength) {
            maxLength = thepositions12.length;
        }
        if (thepositions13.length > maxLength) {
            maxLength = thepositions13.length;
        }


        // GL pointer calls read direct buffers in native byte order; heap buffers or the default
        // big-endian order would give GL the wrong memory or bytes.
        ByteBuffer vbb2 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb2.order(ByteOrder.nativeOrder());
        ByteBuffer vbb3 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb3.order(ByteOrder.nativeOrder());
        ByteBuffer vbb4 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb4.order(ByteOrder.nativeOrder());
        ByteBuffer vbb5 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb5.order(ByteOrder.nativeOrder());
        ByteBuffer vbb6 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb6.order(ByteOrder.nativeOrder());
        ByteBuffer vbb7 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb7.order(ByteOrder.nativeOrder());
        ByteBuffer vbb8 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb8.order(ByteOrder.nativeOrder());
        ByteBuffer vbb9 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb9.order(ByteOrder.nativeOrder());
        ByteBuffer vbb12 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb12.order(ByteOrder.nativeOrder());
        ByteBuffer vbb13 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb13.order(ByteOrder.nativeOrder());
        ByteBuffer vbb16 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb16.order(ByteOrder.nativeOrder());

        ByteBuffer vbb18 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb18.order(ByteOrder.nativeOrder());

        ByteBuffer vbb19 = ByteBuffer.allocateDirect(maxLength * 4);
        vbb19.order(ByteOrder.nativeOrder());

        // put leaves the position after the last float; resetting it to 0 makes GL read from the
        // first vertex.
        vertexBufferLT2 = vbb2.asFloatBuffer();
        vertexBufferLT2.put(thepositions1);
        vertexBufferLT2.position(0);
        vertexBufferLT3 = vbb3.asFloatBuffer();
        vertexBufferLT3.put(thepositions2);
        vertexBufferLT3.position(0);
        vertexBufferLT4 = vbb4.asFloatBuffer();
        vertexBufferLT4.put(thepositions3);
        vertexBufferLT4.position(0);
        vertexBufferLT5 = vbb5.asFloatBuffer();
        vertexBufferLT5.put(thepositions4);
        vertexBufferLT5.position(0);
        vertexBufferLT6 = vbb6.asFloatBuffer();
        vertexBufferLT6.put(thepositions5);
        vertexBufferLT6.position(0);
        vertexBufferLT7 = vbb7.asFloatBuffer();
        vertexBufferLT7.put(thepositions6);
        vertexBufferLT7.position(0);
        vertexBufferLT8 = vbb8.asFloatBuffer();
        vertexBufferLT8.put(thepositions7);
        vertexBufferLT8.position(0);
        vertexBufferLT9 = vbb9.asFloatBuffer();
        vertexBufferLT9.put(thepositions8);
        vertexBufferLT9.position(0);

        vertexBufferLT12 = vbb12.asFloatBuffer();
        vertexBufferLT12.put(thepositions9);
        vertexBufferLT12.position(0);
        vertexBufferLT13 = vbb13.asFloatBuffer();
        vertexBufferLT13.put(thepositions10);
        vertexBufferLT13.position(0);
        vertexBufferLT16 = vbb16.asFloatBuffer();
        vertexBufferLT16.put(thepositions11);
        vertexBufferLT16.position(0);
        vertexBufferLT18 = vbb18.asFloatBuffer();
        vertexBufferLT18.put(thepositions12);
        vertexBufferLT18.position(0);
        vertexBufferLT19 = vbb19.asFloatBuffer();
        vertexBufferLT19.put(thepositions13);
        vertexBufferLT19.position(0);


        // Needs clusterDistance, start and rand, which are all set by this point.
        initShapes();

        // Makes the base background
        vertexBufferBS = createSphereBackground(4850, 0);
        // Each call replaces the shared textureBufferB, indiceBufferB and indicesb fields, so
        // after this second call they hold this sphere's texels and indices, which drawBackgrounds
        // pairs with vertexBufferBS from the first call.
        vertexBufferBS2 = createSphereBackground(4860, 84);

        // Also fills ds1 and the static nebula texel and index buffers used by drawNeb.
        vertexBufferNeb1 = makeNeb();
        // 4: rgba
        colors1 = new float[vertices2 * 4];
        // Make float buffer for colors
        ByteBuffer cbb = ByteBuffer.allocateDirect(colors1.length * 4);
        // vertices2 × 4 floats, one RGBA per vertex: 400 vertices give 1600 floats and 6400 bytes.
        // drawLT needs colorBuffer, so vertexColors must be true when this runs.
        cbb.order(ByteOrder.nativeOrder());
        if (vertexColors == true) {
            colorBuffer = cbb.asFloatBuffer();
            colorBuffer.put(colors1);
            colorBuffer.position(0);
        }
    }

    int optimZLimit;
    boolean dirX = true, dirY = true;
    int end, start;
    float journeyLength, alphaNormalizer;

    /**
     * Reads the default display size and returns the smaller side over the larger. For 1920 by
     * 1080 the ratio is 0.5625 and the flag is true; a square screen fails the w / h > 1 test,
     * giving ratio 1 and flag false.
     */
    private float aspectRatio() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float w = size.x;
        float h = size.y;
        float resultInv = 0;
        if (w / h > 1) {
            resultInv = h / w;
            landscape_X_Bigger = true;
        } else {
            resultInv = w / h;
            landscape_X_Bigger = false;
        }
        display.getSize(size);
        return resultInv;
    }


    FloatBuffer vertexBufferNeb1;

    static ShortBuffer indiceBufferNeb;
    short[] indicesNeb;
    static FloatBuffer textureBufferNeb;

    // Make neb without own class
    private FloatBuffer makeNeb() {
        float planeSizen;
        // realViewing selects the smaller plane size, 32 instead of 50; drawLT uses the same flag
        // to pick the nearer nebula distance.
        if (realViewing == true) {
            planeSizen = 32;
        } else {
            planeSizen = 50;
        }

        int type = 1;
        int formula = 12;
        float min = 0;
        float[] c1 = {1, min, min};
        float[] c2 = {min, 1, min};

        // Kept in the ds1 field; its vertices, texels and the tunnel indices built from the same
        // vertices2 and kmaxb make one plane.
        ds1 = new DiffShape(vertices2, kmaxb, planeSizen, 1.0, 1, false);
        ds1.create(type, formula, c1, c2, kmaxb, kmaxb);
        positionsN = ds1.getVertices();
        ByteBuffer vbbn = ByteBuffer.allocateDirect(positionsN.length * 4);
        vbbn.order(ByteOrder.nativeOrder());
        FloatBuffer vertexBufferNeb = vbbn.asFloatBuffer();
        vertexBufferNeb.put(positionsN);
        vertexBufferNeb.position(0);

        float[] texelsNeb1 = ds1.getTexels();
        ByteBuffer byteBufferNeb1 = ByteBuffer.allocateDirect(texelsNeb1.length * 4);
        byteBufferNeb1.order(ByteOrder.nativeOrder());
        // textureBufferNeb and indiceBufferNeb are static, so every instance shares them and a
        // later makeNeb call replaces them for all.
        textureBufferNeb = byteBufferNeb1.asFloatBuffer();
        textureBufferNeb.put(texelsNeb1);
        textureBufferNeb.position(0);

        // Indices for the nebula shape
        indicesNeb = TheLibrary.createIndicesTunnel(vertices2, kmaxb);
        // Two bytes per short index.
        ByteBuffer ibb = ByteBuffer.allocateDirect(indicesNeb.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        indiceBufferNeb = ibb.asShortBuffer();
        indiceBufferNeb.put(indicesNeb);
        indiceBufferNeb.position(0);
        return vertexBufferNeb;
    }

    // This is used as mental color program base for Neb
    float[] colors1;
    DiffShape ds1;

    // Fills the nebula color array, from the music when it plays
    private void handleMusicColors() {
        // Base is 0.2f
        tranceMusic = 0.2f;
        // ringShade, columnShade and flowing are passed unchanged to mentalColors in both
        // branches.
        int ringShade = 250;
        int columnShade = 200;
        boolean flowing = false;
        // Check if music is active, and check if it's allowed by user to be drawn
        if (audiomanager.isMusicActive() == true && SettingsHandler.musicAllowed == true && visualizer == true) {
            // With music the visualizer's own FFT-driven color triples are used; otherwise the
            // local triples drifted by changeColorsNoMusic. The trance argument is 0.2 * bgtrance
            // * 0.09091, e.g. bgtrance 5 gives about 0.091. Both branches write into colors1.
            colorVisualizerM.mentalColors(colorVisualizerM.deepBass, colorVisualizerM.lightBass, colorVisualizerM.mid, colorVisualizerM.lightTreble, kmaxb, kmaxb, 28, tranceMusic * SettingsHandler.bgtrance * 0.09091f, colors1, ringShade, columnShade, flowing);
        } else {
            // Slowly changing colors when no music is played
            colorVisualizerM.mentalColors(deepBass, lightBass, mid, lightTreble, kmaxb, kmaxb, 28, tranceMusic * SettingsHandler.bgtrance * 0.09091f, colors1, ringShade, columnShade, flowing);
        }
    }


    // Creating a general purpose method that can create
    // several Float buffers from a (static) float array, which is basically a plane
    // to be used in vertex buffering
    private FloatBuffer createPlane(int planes, float[] plane) {
        FloatBuffer vertexBuffer;
        // planes is a float count turned into bytes by * 4; if plane holds more floats than
        // planes, put throws BufferOverflowException.
        ByteBuffer byteBufferrp = ByteBuffer.allocateDirect(planes * 4);
        byteBufferrp.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBufferrp.asFloatBuffer();
        vertexBuffer.put(plane);
        vertexBuffer.position(0);
        return vertexBuffer;
    }

    /**
     * Binds the core texture for one cluster and sets a white color with alphaCore only when
     * color4f is true.
     */
    private void chooseCoreColor(GL10 gl, int ccounter) {
        if (color4f == true) {
            gl.glColor4f(1.0f, 1.0f, 1.0f, this.alphaCore);
        }

        // Setting 0 uses the cluster's random colorCore and settings 1 to 9 force one texture; a
        // value with no matching branch or case leaves the previously bound texture in place.
        if (SettingsHandler.core == 0) {
            switch (this.colorCore[ccounter]) {
                case 0:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[6]);
                    break;
                case 1:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[7]);
                    break;
                case 2:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[7]);
                    break;
                case 3:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[20]);
                    break;
                case 4:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[21]);
                    break;
                case 5:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[22]);
                    break;
                case 6:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[23]);
                    break;
                case 7:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[24]);
                    break;
                case 8:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[25]);
                    break;
                case 9:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[26]);
                    break;
                case 10:
                    gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[7]);
                    break;
            }
        } else if (SettingsHandler.core == 1) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[6]);
        } else if (SettingsHandler.core == 2) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[7]);
        } else if (SettingsHandler.core == 3) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[20]);
        } else if (SettingsHandler.core == 4) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[21]);
        } else if (SettingsHandler.core == 5) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[22]);
        } else if (SettingsHandler.core == 6) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[23]);
        } else if (SettingsHandler.core == 7) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[24]);
        } else if (SettingsHandler.core == 8) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[25]);
        } else if (SettingsHandler.core == 9) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[26]);
        }
    }


    // Creates Background sphere with textures.
    // Quality of the object can be adjusted with first 2 parameters: vertices and kmax.
    // Third parameter is size.
    private final FloatBuffer createSphereBackground(float adjust, int type) {
        // type 0 builds a plain sphere; any other value builds the detailed texture variant.
        // adjust is passed to SphereSmooth as the size.
        FloatBuffer vertexBufferX;
        // vertices2 and kmaxb set the mesh resolution and adjust is passed as the size.
        SphereSmooth BP = new SphereSmooth(vertices2, kmaxb, adjust, 6);

        // Type 0 builds the plain sphere; any other type, such as 84 from initialize, builds the
        // detailed texture variant.
        if (type == 0) {
            BP.create(type, 0);
        } else {
            BP.createVeryDetailedTexture(type, 0);
        }
        float[] positionsB = BP.getVertices();
        float[] texelsB = BP.getTexels();

        ByteBuffer byteBuffer11 = ByteBuffer.allocateDirect(positionsB.length * 4);
        byteBuffer11.order(ByteOrder.nativeOrder());
        vertexBufferX = byteBuffer11.asFloatBuffer();
        vertexBufferX.put(positionsB);
        vertexBufferX.position(0);

        // Reuses the local variable for the texel bytes and writes the result to the
        // textureBufferB field, not to a local.
        byteBuffer11 = ByteBuffer.allocateDirect(texelsB.length * 4);
        byteBuffer11.order(ByteOrder.nativeOrder());
        textureBufferB = byteBuffer11.asFloatBuffer();
        textureBufferB.put(texelsB);
        textureBufferB.position(0);

        // Indices depend only on vertices2 and kmaxb, so both background spheres get the same
        // index count.
        indicesb = TheLibrary.createIndices(vertices2, kmaxb);
        ByteBuffer ibb = ByteBuffer.allocateDirect(indicesb.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        indiceBufferB = ibb.asShortBuffer();
        indiceBufferB.put(indicesb);
        indiceBufferB.position(0);
        return vertexBufferX;
    }

    /**
     * Lays out one cluster per clusterDistance in z and gives each a random shape, halo, core and
     * music color. The loop runs rowsz times (42), filling indices 0 to 41 of arrays sized 43. Six
     * sets of picks are drawn up front and shared by clusters 32 indices apart, so the scene looks
     * the same after cz jumps from end back to start.
     */
    public void initShapes() {
        int numberShapes = 43;

        rowx = 0;
        rowsy = 0;
        rowsz = 42;

        // All clusters share x = xplace + posStart and y = yplace + posStart, i.e. -2750 and
        // -4125.
        posStart = -5500;
        cz = start;
        yplace = 1375.0f;
        xplace = 2750.0f;

        // zplace is -clusterDistance / 2 in integer math, e.g. -1125 for 2250.
        distanceO = clusterDistance / 100;
        zplace = -clusterDistance / 2;
        randomizedpositions = new int[numberShapes];
        colorMode = new int[numberShapes];
        colorCore = new int[numberShapes];
        musicColor = new int[numberShapes];

        positionsForEachCluster = new float[numberShapes][3];

        int counter11 = 0;
        int xi = posStart;
        int yi = posStart;
        // Intervall(rand, 0, n) / 10 uses integer division to turn a draw into a small index, e.g.
        // 87 becomes 8; the ranges 150, 100, 110 and 70 bound shape, halo, core and music picks.
        int shapeAtTheEnd1 = RandomLibrary.Intervall(rand, 0, 150) / 10;
        int shapeAtTheEnd2 = RandomLibrary.Intervall(rand, 0, 150) / 10;
        int shapeAtTheEnd3 = RandomLibrary.Intervall(rand, 0, 150) / 10;
        int shapeAtTheEnd4 = RandomLibrary.Intervall(rand, 0, 150) / 10;
        int shapeAtTheEnd5 = RandomLibrary.Intervall(rand, 0, 150) / 10;
        int shapeAtTheEnd6 = RandomLibrary.Intervall(rand, 0, 150) / 10;

        int colorMode1 = RandomLibrary.Intervall(rand, 0, 100) / 10;
        int colorMode2 = RandomLibrary.Intervall(rand, 0, 100) / 10;
        int colorMode3 = RandomLibrary.Intervall(rand, 0, 100) / 10;
        int colorMode4 = RandomLibrary.Intervall(rand, 0, 100) / 10;
        int colorMode5 = RandomLibrary.Intervall(rand, 0, 100) / 10;
        int colorMode6 = RandomLibrary.Intervall(rand, 0, 100) / 10;

        int colorCore1 = RandomLibrary.Intervall(rand, 0, 110) / 10;
        int colorCore2 = RandomLibrary.Intervall(rand, 0, 110) / 10;
        int colorCore3 = RandomLibrary.Intervall(rand, 0, 110) / 10;
        int colorCore4 = RandomLibrary.Intervall(rand, 0, 110) / 10;
        int colorCore5 = RandomLibrary.Intervall(rand, 0, 110) / 10;
        int colorCore6 = RandomLibrary.Intervall(rand, 0, 110) / 10;

        int musicColor1 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor2 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor3 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor4 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor5 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor6 = RandomLibrary.Intervall(rand, 0, 70) / 10;

        // The clusters at the start and at the end of the journey share their looks, so the loop wraps seamlessly
        for (int zi = -rowsz * clusterDistance; zi < 0; zi += clusterDistance) {
            // distanceO * 0 and clusterDistance * 0 add nothing; with spacing 2250 cluster 0 sits
            // at z -1125 - 94500 = -95625 and cluster 41 at -3375, which equals start.
            positionsForEachCluster[counter11][0] = xplace + xi
                    + distanceO * 0;
            positionsForEachCluster[counter11][1] = yplace + yi
                    + distanceO * 0;
            positionsForEachCluster[counter11][2] = zplace + zi - clusterDistance * 0;
            // Clusters 37 to 41 take the same picks as 5 to 9 and cluster 10 shares the first set.
            // At end the camera stands at cluster 9's z (-33.5 spacings) and sees 8, 7, 6, 5
            // ahead, the twins of 40, 39, 38, 37 seen from start, so the jump is invisible.
            if ((counter11 != 42) && (counter11 != 10)) {
                if ((counter11 != 41) && (counter11 != 9)) {
                    if ((counter11 != 40) && (counter11 != 8)) {
                        if ((counter11 != 39) && (counter11 != 7)) {
                            if ((counter11 != 38) && (counter11 != 6)) {
                                if ((counter11 != 37) && (counter11 != 5)) {
                                    randomizedpositions[counter11] = RandomLibrary.Intervall(rand, 0, 150) / 10;
                                    colorMode[counter11] = RandomLibrary.Intervall(rand, 0, 100) / 10;
                                    colorCore[counter11] = RandomLibrary.Intervall(rand, 0, 110) / 10;
                                    musicColor[counter11] = RandomLibrary.Intervall(rand, 0, 70) / 10;
                                } else {
                                    randomizedpositions[counter11] = shapeAtTheEnd6;
                                    colorMode[counter11] = colorMode6;
                                    colorCore[counter11] = colorCore6;
                                    musicColor[counter11] = musicColor6;
                                }
                            } else {
                                randomizedpositions[counter11] = shapeAtTheEnd5;
                                colorMode[counter11] = colorMode5;
                                colorCore[counter11] = colorCore5;
                                musicColor[counter11] = musicColor5;
                            }
                        } else {
                            randomizedpositions[counter11] = shapeAtTheEnd4;
                            colorMode[counter11] = colorMode4;
                            colorCore[counter11] = colorCore4;
                            musicColor[counter11] = musicColor4;
                        }
                    } else {
                        randomizedpositions[counter11] = shapeAtTheEnd3;
                        colorMode[counter11] = colorMode3;
                        colorCore[counter11] = colorCore3;
                        musicColor[counter11] = musicColor3;
                    }
                } else {
                    randomizedpositions[counter11] = shapeAtTheEnd2;
                    colorMode[counter11] = colorMode2;
                    colorCore[counter11] = colorCore2;
                    musicColor[counter11] = musicColor2;
                }
            } else {
                randomizedpositions[counter11] = shapeAtTheEnd1;
                colorMode[counter11] = colorMode1;
                colorCore[counter11] = colorCore1;
                musicColor[counter11] = musicColor1;
            }
            counter11++;
        }
    }

    /**
     * Re-rolls only musicColor using the same pairing as initShapes, keeping the jump from end to
     * start seamless while the colors change.
     */
    private void changeColors() {
        int counter11 = 0;
        int musicColor1 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor2 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor3 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor4 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor5 = RandomLibrary.Intervall(rand, 0, 70) / 10;
        int musicColor6 = RandomLibrary.Intervall(rand, 0, 70) / 10;

        for (int zi = -rowsz * clusterDistance; zi < 0; zi += clusterDistance) {
            if ((counter11 != 42) && (counter11 != 10)) {
                if ((counter11 != 41) && (counter11 != 9)) {
                    if ((counter11 != 40) && (counter11 != 8)) {
                        if ((counter11 != 39) && (counter11 != 7)) {
                            if ((counter11 != 38) && (counter11 != 6)) {
                                if ((counter11 != 37) && (counter11 != 5)) {
                                    musicColor[counter11] = RandomLibrary.Intervall(rand, 0, 70) / 10;
                                } else {
                                    musicColor[counter11] = musicColor6;
                                }
                            } else {
                                musicColor[counter11] = musicColor5;
                            }
                        } else {
                            musicColor[counter11] = musicColor4;
                        }
                    } else {
                        musicColor[counter11] = musicColor3;
                    }
                } else {
                    musicColor[counter11] = musicColor2;
                }
            } else {
                musicColor[counter11] = musicColor1;
            }
            counter11++;
        }
        // Clearing the flag makes drawLT call this once each time the color visualizer raises
        // change.
        colorVisualizer.change = false;
    }

    /**
     * Binds the halo texture for one cluster; unlike chooseCoreColor it always sets white with
     * alphaHalo, whatever color4f is.
     */
    private void alfaTextures4Halo(GL10 gl, int ccounter) {
        gl.glColor4f(1.0f, 1.0f, 1.0f, this.alphaHalo);

        // Setting 0 uses the cluster's random colorMode; other settings force one texture, and
        // values with no case, such as 8 or 10, keep the previously bound texture.
        switch (SettingsHandler.color) {
            case 0:
                switch (this.colorMode[ccounter]) {
                    case 0:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[0]);
                        break;
                    case 1:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[1]);
                        break;
                    case 2:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[2]);
                        break;
                    case 3:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[3]);
                        break;
                    case 4:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[12]);
                        break;
                    case 5:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[5]);
                        break;
                    case 6:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[12]);
                        break;
                    case 7:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[16]);
                        break;
                    case 8:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[28]);
                        break;
                    case 9:
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[28]);
                        break;
                }
                break;
            case 1:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[0]);
                break;
            case 2:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[1]);
                break;
            case 3:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[2]);
                break;
            case 4:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[3]);
                break;
            case 5:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[4]);
                break;
            case 6:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[5]);
                break;
            case 7:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[28]);
                break;
            case 9:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[12]);
                break;
            case 11:
                gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[16]);
                break;
        }
    }

    /**
     * Constant, linear and quadratic coefficients for GL_POINT_DISTANCE_ATTENUATION; OpenGL ES 1.1
     * divides the size by sqrt(a + b*d + c*d*d) and clamps to GL_POINT_SIZE_MAX, so at d = 100 the
     * sum is 2401 and the size shrinks by 49.
     */
    float[] spriteDistAtt = {1.0f, 19.0f, 0.05f};
    /**
     * Start values only; drawLT recomputes both every frame from particleSize and
     * spriteCorrection.
     */
    float coresize = 8.0f, halosize = 12.0f;

    /**
     * Draws one cluster twice from the vertex pointer the caller set: a smaller core pass, then a
     * larger halo pass with its own texture and alpha. Point size and GL_POINT_SIZE_MAX are reset
     * before each pass, because the max size clamps the attenuated size.
     */
    private void drawStarCluster(GL10 gl, int ccounter) {
        // Core of the particles first, then the halo around them
        chooseCoreColor(gl, ccounter);

        // GL_POINT_SIZE_MAX is set equal to the base size, so distance attenuation can shrink
        // sprites but never grow them past coresize.
        gl.glPointSize(coresize);
        ((GL11) gl).glPointParameterf(GL11.GL_POINT_SIZE_MAX, coresize);

        ((GL11) gl).glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION, spriteDistAtt, 0);
        if ((audiomanager.isMusicActive() == true) && (SettingsHandler.musicAllowed == true) && (visualizer == true)) {
            // Settings 60 and 71 pass the cluster's own musicColor with the flag true; any other
            // setting passes the settings value itself with the flag false.
            if ((SettingsHandler.musiccolor == 60) || (SettingsHandler.musiccolor == 71)) {
                colorVisualizer.paintStarCluster((GL11) gl, alphaCore, getShapeLength(randomizedpositions[ccounter]), musicColor[ccounter], numberOfColors, true);
            } else {
                colorVisualizer.paintStarCluster((GL11) gl, alphaCore, getShapeLength(randomizedpositions[ccounter]), SettingsHandler.musiccolor, numberOfColors, false);
            }
        } else {
            gl.glDrawArrays(GL10.GL_POINTS, 0, getShapeLength(randomizedpositions[ccounter]));
        }
        if ((audiomanager.isMusicActive() == true) && (SettingsHandler.musicAllowed == true) && (visualizer == true)) {
            // In music mode every halo uses textures[2] instead of the per-cluster halo texture.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[2]);
        } else {
            alfaTextures4Halo(gl, ccounter);
        }

        gl.glPointSize(halosize);
        ((GL11) gl).glPointParameterf(GL11.GL_POINT_SIZE_MAX, halosize);
        ((GL11) gl).glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION, spriteDistAtt, 0);
        if ((audiomanager.isMusicActive() == true) && (SettingsHandler.musicAllowed == true) && (visualizer == true)) {
            if ((SettingsHandler.musiccolor == 60) || (SettingsHandler.musiccolor == 71)) {
                colorVisualizer.paintStarCluster((GL11) gl, alphaHalo, getShapeLength(randomizedpositions[ccounter]), musicColor[ccounter], numberOfColors, true);
            } else {
                colorVisualizer.paintStarCluster((GL11) gl, alphaHalo, getShapeLength(randomizedpositions[ccounter]), SettingsHandler.musiccolor, numberOfColors, false);
            }
        } else {
            gl.glDrawArrays(GL10.GL_POINTS, 0, getShapeLength(randomizedpositions[ccounter]));
        }
        gl.glDisable(GL10.GL_ALPHA_TEST);
    }

    /**
     * Maps a shape index to its vertex buffer. The mapping must mirror getShapeLength, e.g. index
     * 12 gives LT16 here and thepositions11 there; indices 0 and 1 both give LT2. A shape setting
     * with no branch, such as 10, keeps the default.
     */
    private FloatBuffer chooseBuffer(int chooserX) {
        FloatBuffer positionsM = vertexBufferLT2; // index 15 has no case; GL rejects a null pointer
        if (SettingsHandler.shape == 0) {
            switch (chooserX) {
                case 0:
                    positionsM = vertexBufferLT2;
                    break;
                case 1:
                    positionsM = vertexBufferLT2;
                    break;
                case 2:
                    positionsM = vertexBufferLT3;
                    break;
                case 3:
                    positionsM = vertexBufferLT4;
                    break;
                case 4:
                    positionsM = vertexBufferLT5;
                    break;
                case 5:
                    positionsM = vertexBufferLT6;
                    break;
                case 6:
                    positionsM = vertexBufferLT7;
                    break;
                case 7:
                    positionsM = vertexBufferLT8;
                    break;
                case 8:
                    positionsM = vertexBufferLT9;
                    break;
                case 9:
                    positionsM = vertexBufferLT12;
                    break;
                case 10:
                    positionsM = vertexBufferLT13;
                    break;
                case 11:
                    positionsM = vertexBufferLT18;
                    break;
                case 12:
                    positionsM = vertexBufferLT16;
                    break;
                case 13:
                    positionsM = vertexBufferLT18;
                    break;
                case 14:
                    positionsM = vertexBufferLT19;
                    break;
            }
        } else if (SettingsHandler.shape == 1) {
            positionsM = vertexBufferLT2;
        } else if (SettingsHandler.shape == 2) {
            positionsM = vertexBufferLT3;
        } else if (SettingsHandler.shape == 3) {
            positionsM = vertexBufferLT4;
        } else if (SettingsHandler.shape == 4) {
            positionsM = vertexBufferLT5;
        } else if (SettingsHandler.shape == 5) {
            positionsM = vertexBufferLT6;
        } else if (SettingsHandler.shape == 6) {
            positionsM = vertexBufferLT7;
        } else if (SettingsHandler.shape == 7) {
            positionsM = vertexBufferLT8;
        } else if (SettingsHandler.shape == 8) {
            positionsM = vertexBufferLT9;
        } else if (SettingsHandler.shape == 9) {
            positionsM = vertexBufferLT12;
        } else if (SettingsHandler.shape == 11) {
            positionsM = vertexBufferLT13;
        } else if (SettingsHandler.shape == 12) {
            positionsM = vertexBufferLT16;
        } else if (SettingsHandler.shape == 13) {
            positionsM = vertexBufferLT18;
        } else if (SettingsHandler.shape == 14) {
            positionsM = vertexBufferLT19;
        }
        return positionsM;
    }

    /**
     * Returns the point count for a shape index as floats / 3. An index or setting with no case,
     * such as shape 10, leaves 0, so glDrawArrays draws nothing for that cluster.
     */
    private int getShapeLength(int chooserX) {
        int slength = 0;
        if (SettingsHandler.shape == 0) {
            switch (chooserX) {
                case 0:
                    slength = thepositions1.length / 3;
                    break;
                case 1:
                    slength = thepositions1.length / 3;
                    break;
                case 2:
                    slength = thepositions2.length / 3;
                    break;
                case 3:
                    slength = thepositions3.length / 3;
                    break;
                case 4:
                    slength = thepositions4.length / 3;
                    break;
                case 5:
                    slength = thepositions5.length / 3;
                    break;
                case 6:
                    slength = thepositions6.length / 3;
                    break;
                case 7:
                    slength = thepositions7.length / 3;
                    break;
                case 8:
                    slength = thepositions8.length / 3;
                    break;
                case 9:
                    slength = thepositions9.length / 3;
                    break;
                case 10:
                    slength = thepositions10.length / 3;
                    break;
                case 11:
                    slength = thepositions12.length / 3;
                    break;
                case 12:
                    slength = thepositions11.length / 3;
                    break;
                case 13:
                    slength = thepositions12.length / 3;
                    break;
                case 14:
                    slength = thepositions13.length / 3;
                    break;
            }
        } else if (SettingsHandler.shape == 1) {
            slength = thepositions1.length / 3;
        } else if (SettingsHandler.shape == 2) {
            slength = thepositions2.length / 3;
        } else if (SettingsHandler.shape == 3) {
            slength = thepositions3.length / 3;

        } else if (SettingsHandler.shape == 4) {
            slength = thepositions4.length / 3;
        } else if (SettingsHandler.shape == 5) {
            slength = thepositions5.length / 3;
        } else if (SettingsHandler.shape == 6) {
            slength = thepositions6.length / 3;
        } else if (SettingsHandler.shape == 7) {
            slength = thepositions7.length / 3;
        } else if (SettingsHandler.shape == 8) {
            slength = thepositions8.length / 3;
        } else if (SettingsHandler.shape == 9) {
            slength = thepositions9.length / 3;
        } else if (SettingsHandler.shape == 11) {
            slength = thepositions10.length / 3;
        } else if (SettingsHandler.shape == 12) {
            slength = thepositions11.length / 3;
        } else if (SettingsHandler.shape == 13) {
            slength = thepositions12.length / 3;
        } else if (SettingsHandler.shape == 14) {
            slength = thepositions13.length / 3;

        }
        return slength;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Height 0 would make width / height divide by zero in the perspective aspect.
        if (height == 0) {
            height = 1;
        }
        aspectRatio();
        // Force landscape
        if (alwaysLandscape == true) {
            landscape_X_Bigger = true;
        }

        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The far plane at optimZLimit matches the cluster culling distance; drawLT rebuilds this
        // projection every frame anyway.
        GLU.gluPerspective(gl, 45.0f, ((float) width / (float) height), 0.1f, optimZLimit);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        thewidth = width;
        theheight = height;
        // Size is adjusted to screen width if canvas is 1040
        totalsize = thewidth + theheight;
        averagesize = (thewidth + theheight) / 2;
        // For 1080 by 1920 the average is 1500, giving a sprite scale of about 1.442.
        spriteCorrection = averagesize / 1040f;
        // Get screen orientation (for sensors)
        screenOrientation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    /**
     * Multiplies the frame step by 1.2 and loopDelay by 0.83; frameIncr 100 becomes 120 and
     * loopDelay 30 becomes 24 after truncation.
     */
    protected void increaseSpeed() {
        SettingsHandler.frameIncr *= loopDelayIncr;
        loopDelay *= loopDelayDec;
    }

    protected void decreaseSpeed() {
        // A frame step of 0 would stay 0 under multiplication, so it is set to 1 first.
        if (SettingsHandler.frameIncr == 0) {
            SettingsHandler.frameIncr = 1;
        } else {
            SettingsHandler.frameIncr *= loopDelayDec;
        }

        // loopDelay grows only while under 100; 30 becomes 36.
        if (loopDelay < 100) {
            loopDelay *= loopDelayIncr;
        }
    }

    static int background = 0, shape = 0;


    /**
     * Set by drawLT just before drawBackgrounds to the opposite of vertexColors; when true, the
     * core and background passes set their own glColor4f alpha.
     */
    boolean color4f = false;
    /**
     * The two factors are close to inverses but not exact: 1.2 * 0.83 = 0.996, so a speed-up
     * followed by a slow-down does not restore the old values exactly.
     */
    float loopDelayIncr = 1.20f, loopDelayDec = 0.83f;

    static float galdist = -120000;
    static float bxdist = 6200;
    static float bydist = 6200;
    float[] positionspOrig = {0, 0, galdist};
    /**
     * Extra scale applied to the side offsets of some nebula planes only.
     */
    float nebIncrease = 1.5f;

    /**
     * Runs one frame: rebuilds the projection, updates colors from FFT data or drifts them, moves
     * the camera, draws visible clusters as point sprites, then the background spheres with a wide
     * projection and the nebula planes with a narrow one. Each pass changes the projection, so the
     * order of the blocks matters.
     */
    @Override
    public void drawLT(GL10 gl) {
        // Distance of the nebulas from the flight path
        float distanceToNebula;
        if (realViewing == true) {
            distanceToNebula = 150000;
        } else {
            distanceToNebula = 250000;
        }
        // angle1 spins the first background pass by 0.025 degrees per frame; mangle below spins
        // the second by 0.12.
        angle1 += 0.025;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();

        GLU.gluPerspective(gl, 45.0f, ((float) thewidth / (float) theheight), 0.1f, optimZLimit);
        gl.glMatrixMode(GL10.GL_MODELVIEW);

        gl.glEnable(GL10.GL_TEXTURE);

        // Enable blending to get transparent textures
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // Point sprites
        gl.glEnable(GL11.GL_POINT_SPRITE_OES);
        gl.glEnableClientState(GL11.GL_POINT_SIZE_ARRAY_BUFFER_BINDING_OES);
        // Aka enable point sprite coord replacement
        gl.glTexEnvf(GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, GL10.GL_TRUE);

        // The buffer is registered and refilled before handleMusicColors writes colors1 later in
        // this frame, so GL draws the colors computed in the previous frame.
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
        colorBuffer.put(colors1);
        colorBuffer.position(0);

        gl.glFrontFace(GL10.GL_CCW);

        int scounter11 = 0;

        // With particleSize 1 and scale 1.442 the halo is about 23.1 pixels and the core about
        // 15.1.
        halosize = SettingsHandler.particleSize * 16 * spriteCorrection;
        coresize = 10.5f * SettingsHandler.particleSize * spriteCorrection;

        // Get fft and use it to create colors for visualizer
        if ((audiomanager.isMusicActive() == true) && (SettingsHandler.musicAllowed == true) && (visualizer == true)) {
            // Creates colors from FFT array
            FFTData fftData = new FFTData(MusicHandlerRadio.mFFTBytes);
            // Both visualizers receive the same FFTData built from the static FFT bytes of
            // MusicHandlerRadio.
            colorVisualizer.renderBaseMidTreble(fftData);
            if (colorVisualizer.change == true) {
                changeColors();
            }

            // The nebula visualizer and colors1 are updated only when per-vertex colors are on.
            if (vertexColors == true) {
                colorVisualizerM.renderBaseMidTreble(fftData);
                colorVisualizerM.calculateBassMidTrebleColors(0);
                handleMusicColors();

            }
        } else {
            // Each of the four triples drifts with its own channel rates; handleMusicColors then
            // writes the drifted colors into colors1.
            changeColorsNoMusicDB(0.5f, 0.7f, 0.35f);
            changeColorsNoMusicLB(0.7f, 0.35f, 0.5f);
            changeColorsNoMusicM(0.35f, 0.5f, 0.7f);
            changeColorsNoMusicLT(0.42f, 0.59f, 0.48f);
            handleMusicColors();
        }

        // Moving background
        mangle += 0.12;
        // Resetting the modelview matrix here keeps the gyroscope rotation and the look-at from
        // piling up across frames.
        gl.glLoadIdentity();

        // Enable gyroscope if sensor exists in device
        // The activity hands the visual its newest handler; the wallpaper has no visual.
        if (visualizerObject != null) {
            // The handler is fetched from the visual every frame, so a replaced handler is picked
            // up; without a visual the one from the constructor stays.
            sensorHandler = visualizerObject.getSensorHandler();
        }
        if ((SettingsHandler.enableGyroscope == true) && (sensorHandler != null)) {
            sensorHandler.handleGyroscopeRotation(gl, screenOrientation, 0, 36, null);
        }

        // Move randomly on screen
        if (dirX) {
            // With xVar 5000, cx climbs 20 per frame from -2650 to 2250, turns, then falls toward
            // -7750 with a new random width; y works the same around -4125.
            if (cx < (xVar - 2750)) {
                cx = cx + xIncr;
            } else {
                dirX = false;
                xVar = swing / 3 + RandomLibrary.Intervall(rand, 0, swing);
            }
        } else {
            if (cx > (-2750 - xVar)) {
                cx = cx - xIncr;
            } else {
                dirX = true;
                xVar = swing / 3 + RandomLibrary.Intervall(rand, 0, swing);
            }
        }
        if (dirY) {
            if (cy < (yVar - 4125)) {
                cy = cy + yIncr;
            } else {
                dirY = false;
                yVar = swing / 3 + RandomLibrary.Intervall(rand, 0, swing);
            }
        } else {
            if (cy > (-4125 - yVar)) {
                cy = cy - yIncr;
            } else {
                dirY = true;
                yVar = swing / 3 + RandomLibrary.Intervall(rand, 0, swing);
            }
        }
        // When cz passes end it jumps to start in that frame without moving; otherwise it falls by
        // the music or normal frame step, e.g. 72000 units at 100 per frame take 720 frames.
        if (cz < end) {
            cz = start;
        } else if ((audiomanager.isMusicActive() == true) && (SettingsHandler.musicAllowed == true) && (visualizer == true)) {
            cz -= SettingsHandler.musicFrameIncr;
        } else {
            cz -= SettingsHandler.frameIncr;
        }

        // The target is 500 units further down z, so the camera always looks straight along -z
        // with y up while the swing moves it sideways.
        GLU.gluLookAt(gl, cx, cy, cz, cx, cy, cz - 500, 0, 1, 0);

        // Accelerate
        if ((audiomanager.isMusicActive() == true) && (SettingsHandler.musicAllowed == true) && (visualizer == true)) {
            // Do nothing
        } else {

            // Speed setting -1 lets accelerate drift the frame step up and down; music mode uses
            // musicFrameIncr and skips this.
            if (SettingsHandler.speed == -1) {
                accelerate();
            }
        }

        // Other musiccolor settings leave numberOfColors at its last value.
        if (SettingsHandler.musiccolor == 60) {
            numberOfColors = 66;
        } else if (SettingsHandler.musiccolor == 71) {
            numberOfColors = 77;
        }
        // The main loop for drawing the particles;
        // Alpha comes from world matrix (z axis)
        for (int zi = -rowsz * clusterDistance; zi < 0; zi += clusterDistance) {
            // Push and pop wrap each iteration even for skipped clusters, keeping the counter and
            // the matrix stack in step.
            gl.glPushMatrix();
            // Only clusters near enough to the camera are drawn
            if (((cz - positionsForEachCluster[scounter11][2]) < this.optimZLimit)
                    && ((cz - positionsForEachCluster[scounter11][2]) > -10000)) {
                // Reaching here means the cluster is less than optimZLimit ahead (cz - z is
                // positive ahead, since the camera looks toward -z) and less than 10000 behind;
                // e.g. cz -20000 and cluster z -30000 gives 10000 ahead, drawn when the limit is
                // 11850.
                float zForStar = positionsForEachCluster[scounter11][2];
                setAlphas(zForStar);
                gl.glTranslatef(positionsForEachCluster[scounter11][0],
                        positionsForEachCluster[scounter11][1],
                        zForStar);
                // The same randomizedpositions value must go to chooseBuffer here and to
                // getShapeLength in drawStarCluster, or the point count would not match the
                // buffer.
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, chooseBuffer(randomizedpositions[scounter11]));

                // Rotating 0 degrees leaves the matrix unchanged, so only the landscape case turns
                // the cluster.
                if (landscape_X_Bigger == true) {
                    gl.glRotatef(90, 0, 0, 1);
                } else {
                    gl.glRotatef(0, 0, 0, 1);
                }
                drawStarCluster(gl, scounter11);
            }
            scounter11++;
            gl.glPopMatrix();
        }

        gl.glPopMatrix();

        gl.glDisable(GL11.GL_POINT_SPRITE_OES);
        gl.glDisableClientState(GL11.GL_POINT_SIZE_ARRAY_BUFFER_BINDING_OES);

        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // ***** DRAW BACKGROUND ******
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Near 10 and far 1.088E7 give the background spheres a far wider depth range than the
        // cluster projection.
        GLU.gluPerspective(gl, 45.0f, (float) thewidth / (float) theheight, 10f, 1.088E7f);

        gl.glMatrixMode(GL10.GL_MODELVIEW);

        // With per-vertex colors on, the color array drives the background colors and color4f
        // stays false; otherwise the passes set their own alpha with glColor4f.
        if (vertexColors == true) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            color4f = false;
        } else {
            color4f = true;
        }
        // Draw spheres
        drawBackgrounds(gl);


        // Outside music mode the color array is switched off before the nebulas, so they take the
        // glColor4f alpha set per plane; in music mode it stays on through the nebulas and is
        // switched off afterwards.
        if ((audiomanager.isMusicActive() != true) || (SettingsHandler.musicAllowed != true) || (visualizer != true)) {
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }


        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // journeyLength is negative, so -journeyLength is a positive far plane, e.g. 72000, with a
        // narrower 25 degree view for the nebulas.
        GLU.gluPerspective(gl, 25.0f, (float) thewidth / (float) theheight, 1, -journeyLength);

        gl.glMatrixMode(GL10.GL_MODELVIEW);

        // The second set is shifted by -32 spacings, the full journey, so when cz jumps back to
        // start the first set stands where the second was seen.
        drawNebulas(gl, 0, distanceToNebula);
        // Second set of nebulas further along the journey
        drawNebulas(gl, clusterDistance * (-32), distanceToNebula);

        if ((audiomanager.isMusicActive() == true) && (SettingsHandler.musicAllowed == true) && (visualizer == true)) {
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE);
        gl.glDisable(GL10.GL_TEXTURE_2D);

        gl.glDisable(GL10.GL_BLEND);
    }

    // Incremental tools and maximum and minimum values
    int max = 4000, min = 400, halvmax = 1000, quartermax = 400;
    /**
     * Base ranges randomSpeed uses to pick new max and min bounds for the automatic speed drift.
     */
    final int maxConstant = 4000;
    final int minConstant = 400;
    /**
     * Base step sizes; the live speedIncr values are these times a random factor from randomSpeed.
     */
    float speedIncr1C = 8f, speedIncr2C = 4.0f, speedIncr3C = 2.0f;
    float speedIncr1 = speedIncr1C, speedIncr2 = speedIncr2C, speedIncr3 = speedIncr3C;
    // if already at maximum we change adjuster to minimum
    boolean dirSpeed = true;

    /**
     * Moves SettingsHandler.frameIncr one step toward max or min each frame and flips direction
     * with new random bounds when the bound is reached. The step depends on the band: above
     * halvmax it is speedIncr1, from quartermax to halvmax speedIncr2, below quartermax
     * speedIncr3.
     */
    private void accelerate() {
        // Check where we are and move towards target
        // up
        if (dirSpeed == true) {
            // If there is room to acceleration
            if (SettingsHandler.frameIncr < max) {
                // With max 4000, halvmax 1000 and quartermax 400, a frame step of 1200 rises by 8,
                // 700 by 4 and 300 by 2.
                if (SettingsHandler.frameIncr > halvmax) {
                    SettingsHandler.frameIncr = SettingsHandler.frameIncr + speedIncr1;
                } else if ((SettingsHandler.frameIncr <= halvmax)
                        && (SettingsHandler.frameIncr >= quartermax)) {
                    SettingsHandler.frameIncr = SettingsHandler.frameIncr + speedIncr2;
                } else if (SettingsHandler.frameIncr < quartermax) {
                    SettingsHandler.frameIncr = SettingsHandler.frameIncr + speedIncr3;
                }
            } else {
                // The other direction
                dirSpeed = false;
                randomSpeed();
            }
        } else {
            // Going down uses the same bands; the step stops when it falls to min or below, and
            // the flip frame does not move it.
            if (SettingsHandler.frameIncr > min) {
                if (SettingsHandler.frameIncr > halvmax) {
                    SettingsHandler.frameIncr = SettingsHandler.frameIncr - speedIncr1;
                } else if ((SettingsHandler.frameIncr <= halvmax)
                        && (SettingsHandler.frameIncr >= quartermax)) {
                    SettingsHandler.frameIncr = SettingsHandler.frameIncr - speedIncr2;
                } else if (SettingsHandler.frameIncr < quartermax) {
                    SettingsHandler.frameIncr = SettingsHandler.frameIncr - speedIncr3;
                }
            } else {
                dirSpeed = true;
                randomSpeed();
            }
        }
    }

    /**
     * The factor 0.5 + nextFloat lies in [0.5, 1.5), scaling all three steps alike. max becomes
     * 2000 plus a draw up to 4000 and min 200 plus a draw up to 400; halvmax is max / 2 and
     * quartermax is max / 10, e.g. 5000 gives 2500 and 500.
     */
    private void randomSpeed() {
        float speedAdjuster = 0.5f + rand.nextFloat();
        speedIncr1 = speedAdjuster * speedIncr1C;
        speedIncr2 = speedAdjuster * speedIncr2C;
        speedIncr3 = speedAdjuster * speedIncr3C;
        max = RandomLibrary.Intervall(rand, 0, maxConstant) + maxConstant / 2;
        min = RandomLibrary.Intervall(rand, 0, minConstant) + minConstant / 2;
        halvmax = max / 2;
        quartermax = max / 10;
    }

    /**
     * Draws the background sphere twice around the camera, spun by angle1 and mangle, with one
     * texture pair per background setting; settings without a branch, such as 0 or 4, draw no
     * background.
     */
    private void drawBackgrounds(GL10 gl) {
        int distance = 5500;
        // bgtrance 10 gives alpha 0.29; it is applied only when color4f is true.
        float backgroundAlpha = 0.029f * SettingsHandler.bgtrance;
        if (SettingsHandler.background == 3) {
            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            // The sphere follows the camera with a fixed 5500 x offset, so the flight never brings
            // it closer; it is tipped 90 degrees about x and then spun about y.
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);

            gl.glRotatef(angle1, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[14]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();

            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);

            gl.glRotatef(mangle, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[14]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();
        } else if (SettingsHandler.background == 1) {
            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);

            gl.glRotatef(angle1, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[60]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();

            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);

            gl.glRotatef(mangle, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[60]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();
        } else if (SettingsHandler.background == 2) {
            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);

            gl.glRotatef(angle1, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[61]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();

            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);

            gl.glRotatef(mangle, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[61]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();
        } else if (SettingsHandler.background == 5) {
            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);

            gl.glRotatef(angle1, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[62]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();

            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);

            gl.glRotatef(mangle, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[62]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();
        } else if (SettingsHandler.background == 6) {
            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);


            gl.glRotatef(angle1, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[63]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();

            if (color4f == true) {
                gl.glColor4f(1.0f, 1.0f, 1.0f, backgroundAlpha);
            }

            gl.glPushMatrix();
            gl.glTranslatef(cx + distance * 1, cy, cz);
            gl.glRotatef(90, 1, 0, 0);

            gl.glRotatef(mangle, 0, 1, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[14]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferBS);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);
            gl.glDrawElements(GL10.GL_TRIANGLES,
                    indicesb.length, GL10.GL_UNSIGNED_SHORT, indiceBufferB);

            gl.glPopMatrix();
        }
    }


    /**
     * Draws one nebula plane with the current matrix, color and bound texture; the caller sets
     * those first.
     */
    private void drawNeb(GL10 gl) {
        // Prevents defect (glitch) on screen edge in some devices
        int howMuchToDrawToAvoidDefect = 95;
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBufferNeb1);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
                textureBufferNeb);
        // Multiplying before dividing keeps integer math from truncating 95 / 100 to 0; 1200
        // indices would draw 1140.
        gl.glDrawElements(GL10.GL_TRIANGLES, indicesNeb.length * howMuchToDrawToAvoidDefect / 100,
                GL10.GL_UNSIGNED_SHORT, indiceBufferNeb);
    }

    // Nebula alpha fades with the distance from the camera
    private float getAlphasNeb(float zpos) {
        // alphaNormalizer is half the journey, e.g. 36000; a plane 18000 ahead gives 0.5 and a
        // plane behind the camera gives more than 1, clamped to full.
        float alphaConstant = (alphaNormalizer - ((cz) - (zpos))) / alphaNormalizer;
        if (alphaConstant > 1) {
            alphaConstant = 1;
        }
        if (alphaConstant < 0) {
            alphaConstant = 0;
        }

        return 0.015f * SettingsHandler.trance * alphaConstant;
    }

    // Draws the nebula planes along the flight path
    private void drawNebulas(GL10 gl, float zadjuster, float sidedist) {
        // Places the nebula planes at fixed multiples of clusterDistance from -3 to -32 plus the
        // zadjuster parameter, which hides the field of the same name. Each plane is offset
        // sideways by fractions of sidedist, with x and y swapped in portrait, faded by
        // getAlphasNeb, textured and drawn.
        float zpos;
        gl.glPushMatrix();
        // With spacing 2250 and zadjuster 0 the first plane sits at z -6750 and the last at
        // -72000.
        zpos = clusterDistance * (-3) + zadjuster;
        // 3
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.65f * this.nebIncrease,
                    -sidedist * 0.45f * this.nebIncrease, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.45f * this.nebIncrease,
                    sidedist * 0.65f * this.nebIncrease, zpos);
        }
        float alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[39]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-5) + zadjuster;
        // 5
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.53f, 0, zpos);
        } else {
            gl.glTranslatef(0, sidedist * 0.53f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[27]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = (clusterDistance * (-7)) + zadjuster;
        // 7
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.55f * this.nebIncrease, sidedist * 0.65f *
                            this.nebIncrease,
                    zpos);
        } else {
            gl.glTranslatef(sidedist * 0.65f * this.nebIncrease, sidedist * 0.55f *
                            this.nebIncrease,
                    zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[38]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-8) + zadjuster;
        // 8
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 0.36f, sidedist * 0.5f, zpos);
        } else {
            gl.glTranslatef(sidedist * 0.5f, -sidedist * 0.36f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[49]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-9) + zadjuster;
        // 9
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 0.75f, 0, zpos);
        } else {
            gl.glTranslatef(0, -sidedist * 0.75f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[53]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-10) + zadjuster;
        // 10
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.35f, 0.15f, zpos);
        } else {
            gl.glTranslatef(0.15f, sidedist * 0.35f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[28]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-12) + zadjuster;
        // 12
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 1.3f, 0.6f * sidedist, zpos);
        } else {
            gl.glTranslatef(0.6f * sidedist, 1.3f * sidedist, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[50]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-13) + zadjuster;
        // 13
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 0.75f * this.nebIncrease, -sidedist * 0.45f *
                    this.nebIncrease, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.45f * this.nebIncrease, -sidedist * 0.75f *
                    this.nebIncrease, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[41]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = (clusterDistance * (-13.5f)) + zadjuster;
        // 13.5
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(0.35f * sidedist, -sidedist * 0.114f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.114f, 0.35f * sidedist, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[54]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-15) + zadjuster;
        // 15
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 0.22f, -sidedist * 0.2f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.2f, -sidedist * 0.22f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[44]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-16) + zadjuster;
        // 16
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.59f, 0.78f, zpos);
        } else {
            gl.glTranslatef(0.78f, sidedist * 0.59f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[58]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-17) + zadjuster;
        // 17
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.25f, -sidedist * 0.25f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.25f, sidedist * 0.25f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[37]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-18.5f) + zadjuster;
        // 18.5
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.55f * this.nebIncrease, sidedist * 0.55f *
                    this.nebIncrease, zpos);
        } else {
            gl.glTranslatef(sidedist * 0.55f * this.nebIncrease, sidedist * 0.55f *
                    this.nebIncrease, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[41]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-20) + zadjuster;
        // 20
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 0.18f, sidedist * 0.28f, zpos);
        } else {
            gl.glTranslatef(sidedist * 0.28f, -sidedist * 0.18f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[45]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-21) + zadjuster;
        // 21
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.5f, -sidedist * 0.7f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.7f, sidedist * 0.5f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[40]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-22) + zadjuster;
        // 22
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 0.5f, -sidedist * 0.5f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.5f, -sidedist * 0.5f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[51]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-23) + zadjuster;
        // 23
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(0, -sidedist * 0.4f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.4f, 0, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[56]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-24) + zadjuster;
        // 24
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(0, -sidedist * 0.4f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.4f, 0, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[55]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-25) + zadjuster;
        // 25
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 1.6f, -sidedist * 1.6f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 1.6f, -sidedist * 1.6f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[46]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-27) + zadjuster;
        // 27
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * this.nebIncrease, sidedist * this.nebIncrease, zpos);
        } else {
            gl.glTranslatef(sidedist * this.nebIncrease, sidedist * this.nebIncrease, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[38]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-28) + zadjuster;
        // 28
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 0.6f, 0, zpos);
        } else {
            gl.glTranslatef(0, -sidedist * 0.6f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[52]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-29) + zadjuster;
        // 29
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.38f, -sidedist * 0.27f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.27f, sidedist * 0.38f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[47]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-30) + zadjuster;
        // 30
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 0.5f * this.nebIncrease, sidedist * 0.5f *
                    this.nebIncrease, zpos);
        } else {
            gl.glTranslatef(sidedist * 0.5f * this.nebIncrease, -sidedist * 0.5f *
                    this.nebIncrease, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[39]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-31) + zadjuster;
        // 31
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(sidedist * 0.28f, 0, zpos);
        } else {
            gl.glTranslatef(0, sidedist * 0.28f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[57]);
        drawNeb(gl);
        gl.glPopMatrix();

        gl.glPushMatrix();
        zpos = clusterDistance * (-32) + zadjuster;
        // 32
        if (landscape_X_Bigger == true) {
            gl.glTranslatef(-sidedist * 0.17f, -sidedist * 0.38f, zpos);
        } else {
            gl.glTranslatef(-sidedist * 0.38f, -sidedist * 0.17f, zpos);
        }
        alphasNeb = getAlphasNeb(zpos);
        gl.glColor4f(1.0f, 1.0f, 1.0f,
                alphasNeb);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[48]);
        drawNeb(gl);
        gl.glPopMatrix();
    }

    // Star cluster alpha fades out with the distance from the camera
    private void setAlphas(float zpos) {
        // With optimZLimit 11850, a cluster 5925 ahead gives 0.5; one behind the camera would
        // exceed 1 and is clamped.
        float alphaConstant = (float) ((optimZLimit - ((cz) - (zpos))) / (double) optimZLimit);
        if (alphaConstant > 1) {
            alphaConstant = 1;
        }
        if (alphaConstant < 0) {
            alphaConstant = 0;
        }
        // trance 10 at fade 1 gives halo alpha 0.28 and core alpha 0.9.
        this.alphaHalo = 0.028f * SettingsHandler.trance * alphaConstant;
        this.alphaCore = 0.09f * SettingsHandler.trance * alphaConstant;
        // Only the core is capped; at trance 20 the core would be 1.8 and becomes 1, while the
        // halo stays 0.56.
        if (this.alphaCore > 1) {
            this.alphaCore = 1;
        }
    }

    /**
     * Both branches store the given value in the static shape field, 10 included.
     */
    public static void setShape(int _shape) {
        if (_shape == 10) {
            shape = 10;
        } else {
            shape = _shape;
        }
    }


    /**
     * Base color step per frame; the dir flags hold whether each channel of each triple is rising,
     * and green starts falling in all four.
     */
    float colIncr1 = 0.018f;
    boolean dirR1 = true, dirG1 = false, dirB1 = true,

    dirR2 = true, dirG2 = false, dirB2 = true,

    dirR3 = true, dirG3 = false, dirB3 = true,

    dirR4 = true, dirG4 = false, dirB4 = true;

    /**
     * Moves each deepBass channel by its own step and reverses at the bounds; red's step is 0.018
     * * 0.5 = 0.009, so from 0.50 it rises until it would pass 1 - 0.009, then falls until it
     * reaches 0.009. The frame that flips a direction leaves that channel unchanged.
     */
    private void changeColorsNoMusicDB(float incR, float incG, float incB) {
        // Get how much increase should be base
        float colIncrR1 = colIncr1 * incR;
        float colIncrg1 = colIncr1 * incG;
        float colIncrb1 = colIncr1 * incB;
        // The bounds keep each channel within 0 to 1 because a step is taken only when it cannot
        // cross them.
        if (dirR1) {
            if (deepBass[0] < 1f - colIncrR1) {
                deepBass[0] += colIncrR1;
            } else {
                dirR1 = false;
            }
        } else {
            if (deepBass[0] > colIncrR1) {
                deepBass[0] -= colIncrR1;
            } else {
                dirR1 = true;
            }
        }
        if (dirG1) {
            if (deepBass[1] < 1f - colIncrg1) {
                deepBass[1] += colIncrg1;
            } else {
                dirG1 = false;
            }
        } else {
            if (deepBass[1] > colIncrg1) {
                deepBass[1] -= colIncrg1;
            } else {
                dirG1 = true;
            }
        }
        if (dirB1) {
            if (deepBass[2] < 1f - colIncrb1) {
                deepBass[2] += colIncrb1;
            } else {
                dirB1 = false;
            }
        } else {
            if (deepBass[2] > colIncrb1) {
                deepBass[2] -= colIncrb1;
            } else {
                dirB1 = true;
            }
        }
    }

    /**
     * Same ping-pong scheme for lightTreble with its own dirR4, dirG4 and dirB4 flags; drawLT
     * passes rates 0.42, 0.59 and 0.48.
     */
    private void changeColorsNoMusicLT(float incR, float incG, float incB) {
        // Get how much increase should be base
        float colIncrR1 = colIncr1 * incR;
        float colIncrg1 = colIncr1 * incG;
        float colIncrb1 = colIncr1 * incB;
        if (dirR4) {
            if (lightTreble[0] < 1f - colIncrR1) {
                lightTreble[0] += colIncrR1;
            } else {
                dirR4 = false;
            }
        } else {
            if (lightTreble[0] > colIncrR1) {
                lightTreble[0] -= colIncrR1;
            } else {
                dirR4 = true;
            }
        }
        if (dirG4) {
            if (lightTreble[1] < 1f - colIncrg1) {
                lightTreble[1] += colIncrg1;
            } else {
                dirG4 = false;
            }
        } else {
            if (lightTreble[1] > colIncrg1) {
                lightTreble[1] -= colIncrg1;
            } else {
                dirG4 = true;
            }
        }
        if (dirB4) {
            if (lightTreble[2] < 1f - colIncrb1) {
                lightTreble[2] += colIncrb1;
            } else {
                dirB4 = false;
            }
        } else {
            if (lightTreble[2] > colIncrb1) {
                lightTreble[2] -= colIncrb1;
            } else {
                dirB4 = true;
            }
        }
    }

    /**
     * Same ping-pong scheme for lightBass with the dirR2, dirG2 and dirB2 flags; drawLT passes
     * rates 0.7, 0.35 and 0.5.
     */
    private void changeColorsNoMusicLB(float incR, float incG, float incB) {
        // Get how much increase should be base
        float colIncrR1 = colIncr1 * incR;
        float colIncrg1 = colIncr1 * incG;
        float colIncrb1 = colIncr1 * incB;
        if (dirR2) {
            if (lightBass[0] < 1f - colIncrR1) {
                lightBass[0] += colIncrR1;
            } else {
                dirR2 = false;
            }
        } else {
            if (lightBass[0] > colIncrR1) {
                lightBass[0] -= colIncrR1;
            } else {
                dirR2 = true;
            }
        }
        if (dirG2) {
            if (lightBass[1] < 1f - colIncrg1) {
                lightBass[1] += colIncrg1;
            } else {
                dirG2 = false;
            }
        } else {
            if (lightBass[1] > colIncrg1) {
                lightBass[1] -= colIncrg1;
            } else {
                dirG2 = true;
            }
        }
        if (dirB2) {
            if (lightBass[2] < 1f - colIncrb1) {
                lightBass[2] += colIncrb1;
            } else {
                dirB2 = false;
            }
        } else {
            if (lightBass[2] > colIncrb1) {
                lightBass[2] -= colIncrb1;
            } else {
                dirB2 = true;
            }
        }
    }


    /**
     * Same ping-pong scheme for mid with the dirR3, dirG3 and dirB3 flags; drawLT passes rates
     * 0.35, 0.5 and 0.7, so its red steps by 0.0063 per frame.
     */
    private void changeColorsNoMusicM(float incR, float incG, float incB) {
        // Get how much increase should be base
        float colIncrR1 = colIncr1 * incR;
        float colIncrg1 = colIncr1 * incG;
        float colIncrb1 = colIncr1 * incB;
        if (dirR3) {
            if (mid[0] < 1f - colIncrR1) {
                mid[0] += colIncrR1;
            } else {
                dirR3 = false;
            }
        } else {
            if (mid[0] > colIncrR1) {
                mid[0] -= colIncrR1;
            } else {
                dirR3 = true;
            }
        }
        if (dirG3) {
            if (mid[1] < 1f - colIncrg1) {
                mid[1] += colIncrg1;
            } else {
                dirG3 = false;
            }
        } else {
            if (mid[1] > colIncrg1) {
                mid[1] -= colIncrg1;
            } else {
                dirG3 = true;
            }
        }
        if (dirB3) {
            if (mid[2] < 1f - colIncrb1) {
                mid[2] += colIncrb1;
            } else {
                dirB3 = false;
            }
        } else {
            if (mid[2] > colIncrb1) {
                mid[2] -= colIncrb1;
            } else {
                dirB3 = true;
            }
        }
    }

}
