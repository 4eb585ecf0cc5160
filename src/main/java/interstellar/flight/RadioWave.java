/*
 * Renders a flight along a column of 42 star clusters drawn as textured point sprites, moving the
 * camera down the negative z axis each frame and wrapping it back to the start. initialize must
 * run first: it derives the depth limits from SettingsHandler.distance, fills one direct vertex
 * buffer per star shape, builds the sphere texel buffer and calls initShapes to place the clusters
 * and draw their random shape, color and core choices. onSurfaceChanged stores the viewport size
 * that drawLT needs for its projection and sprite scaling. drawLT then steers the camera, fades
 * each cluster by its distance through setAlphas, and draws near ones with per-batch shifting
 * colors and farther ones with a uniform halo, each followed by a core pass from chooseCoreColor.
 * While music plays and the visualizer flag is set, the FFT level from MusicHandlerRadio also
 * scales the alphas.
 */
package interstellar.flight;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLU;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class RadioWave implements Drawer {	
	
	/**
	 * Delay value scaled by increaseSpeed and decreaseSpeed; being a long, each multiplication by
	 * a float truncates, so 30 * 0.83 = 24.9 becomes 24.
	 */
	static long loopDelay = 30;
	
	static Random rand;
	
	static FloatBuffer vertexBufferLTp, vertexBufferLTp2, vertexBufferLTp3, vertexBufferLTp4, vertexBufferLTp5;
	static FloatBuffer vertexBufferBS, vertexBufferBS2;
	/**
	 * One direct vertex buffer per star shape, each sized for the longest shape. chooseBuffer
	 * picks one per cluster and getShapeLength supplies the matching point count, which keeps the
	 * zero padding at the tail from being drawn.
	 */
	static FloatBuffer vertexBufferLT2, vertexBufferLT3, vertexBufferLT4, vertexBufferLT5, vertexBufferLT6,
				vertexBufferLT7, vertexBufferLT8, vertexBufferLT9, vertexBufferLT11, vertexBufferLT12, 
				vertexBufferLT13, vertexBufferLT16, vertexBufferLT18, vertexBufferLT19;
	
	/**
	 * textureBufferB holds the sphere texels from createFakeTexture and is installed as the
	 * texture coordinate array in drawLT.
	 */
	static FloatBuffer textureBufferLT, textureBufferB, textureBufferB2, textureBufferp;

	int adjvertNumber;
	
	/**
	 * Spacing along z between clusters, two thirds of SettingsHandler.distance; every depth limit
	 * below is a multiple of it.
	 */
	static int clusterDistance; 
	/**
	 * Camera z runs from start down to end and then wraps; both are negative, e.g. clusterDistance
	 * 2000 gives start -3000 and end -67000.
	 */
	int end, start;
	/**
	 * Distance bands ahead of the camera: closer than optimZLimit draws shifting colors, up to
	 * optimZLimitHoriz draws plain halos. optimZLimitHoriz is also the far plane in drawLT and the
	 * distance at which alpha reaches zero.
	 */
	int optimZLimit, optimZLimitHoriz;
	
	/**
	 * Recomputed by setAlphas before each cluster is drawn; the halo and core passes read them.
	 */
	float alphaHalo, alphaCore = 1.0f;
	
	static int colorVariation = 0;
	static int background = 0;
	static int shape = 0;
	/**
	 * The halo pass in shiftingColors draws this many points per glDrawArrays call, setting one
	 * color per batch.
	 */
	int mod = 2;
	
	float zadjuster = 600;
	int upper, lower, averagesize, totalsize;
	
	/**
	 * Point sizes in pixels; drawLT overwrites both every frame from SettingsHandler.particleSize
	 * and spriteCorrection.
	 */
	float coresize = 8.0f, halosize = 12.0f;
	float spriteCorrection;
	
	/**
	 * When true, chooseCoreColor resets the color to white with alphaCore, so the core texture
	 * keeps its own colors and only fades.
	 */
	boolean color4f = true;
	
	int smoothAdjuster = 3;
	
	/**
	 * Constant, linear and quadratic terms for GL_POINT_DISTANCE_ATTENUATION: GL scales the point
	 * size by 1/sqrt(1 + 19d + 0.05d²), so at eye distance 100 the factor is 1/sqrt(2401) = 1/49.
	 */
	float[] spriteDistAtt = {1.0f, 19.0f, 0.05f};
	
	/**
	 * FFT level scaled by 0.007 in renderMagnitudeTotal; setAlphas multiplies it in only while
	 * music is active.
	 */
	float normalizedRms; 
				
	//translation factors
	float xplace, yplace, zplace;
	float angle1;
	float angleIncr;
	int distanceO;
	
	/**
	 * Per-cluster core choice, read by chooseCoreColor when SettingsHandler.core is 0.
	 */
	int[] colorCore;
	
	/**
	 * rowsz is the number of clusters; the per-cluster arrays get one extra slot.
	 */
	int rowx, rowsy, rowsz;
	int numberOfQuadVertices;
	
	/**
	 * Per-cluster halo color mode, used by shiftingColors when SettingsHandler.shift is 100 or
	 * more.
	 */
	int shiftMode[];
	int colorMode[];
	
	/**
	 * Direction of the current camera sweep on each axis; drawLT flips it when a bound is reached.
	 */
	boolean dirX = true;
	boolean dirY = true;
	/**
	 * Factors for increaseSpeed and decreaseSpeed: increasing grows frameIncr and shrinks
	 * loopDelay, decreasing does the opposite.
	 */
	float loopDelayIncr = 1.2f;
	float loopDelayDec = 0.83f;
	float loopDelayIncr2, loopDelayDec2;
	
	float mangle, mangle2;
	float mangleIncr;
	
	/**
	 * Units the camera moves along -z per frame; setSpeed sets it from a preset table.
	 */
	static float frameIncr = 150.0f;

	/**
	 * Camera position: x and y wander around the cluster column at (-2750, -4125) and z runs from
	 * start down to end.
	 */
	float cz, cx, cy;
	/**
	 * galdist is the depth of the five background quads; bxdist and bydist space their centers on
	 * a grid.
	 */
	static float galdist = -120000f;
	static float nebdist = -20000f;

	static float bxdist = 6200f;
	static float bydist = 6200f;

	/**
	 * Centers of five quads at depth galdist, placed on a grid of bxdist by bydist steps;
	 * planeInits expands each into four corners.
	 */
	float[] positionspOrig = {3*bxdist, 4 * bydist, galdist};
	float[] positionspOrig2 = {-3*bxdist, 5 * bydist, galdist};
	float[] positionspOrig3 = {-4*bxdist, -3*bydist, galdist};
	float[] positionspOrig4= {4*bxdist, -4*bydist, galdist};
	float[] positionspOrig5= {-3*bxdist, -5*bydist, galdist};
	
	/**
	 * Expanded quad corners, 12 floats per center, produced by planeInits.
	 */
	static float[] positionsp;
	static float[] positionsp2;
	static float[] positionsp3;
	static float[] positionsp4;
	static float[] positionsp5;
	
	/**
	 * Per-cluster shape index fed to chooseBuffer and getShapeLength when SettingsHandler.shape is
	 * 0.
	 */
	int[] randomizedpositions;
	
	/**
	 * Color phase counters shared by all clusters; every shiftingColors call advances them, so the
	 * palette also shifts from one cluster to the next within a single frame.
	 */
	int counter1 = 0;
	int counter2 = 0;
	int counter3 = 0;

	int ttcounter = 0;
	int tcounter = 0;
	
	int counter10 = 0;

	/**
	 * swing bounds the random overshoot drawn for each camera sweep; xVar and yVar hold the
	 * current one.
	 */
	int swing = 5000;
	int yVar = 5000;
	int xVar = 5000;
	
	/**
	 * Camera x and y step per frame.
	 */
	float xIncr = 20.0f;
	float yIncr = 20.0f;
	
	static ShortBuffer indiceBufferB, indiceBufferp;
	short[] indicesb, indicesp;
	
	long loopEndTime, loopStartTime;
	int loopTime;
	
	/**
	 * Raw xyz arrays of the 13 shapes, kept so getShapeLength can derive point counts as length /
	 * 3.
	 */
	float[] thepositions1, thepositions2, thepositions3, thepositions4, thepositions5, thepositions6, thepositions7,
			thepositions8, thepositions9, thepositions10, thepositions11, thepositions12, thepositions13;
	
	Cluster up9;
	
	Context context;
	
	AudioManager audiomanager;
	
	private SensorHandler sensorHandler;
	
	ThreeDVisual visualizerObject;
	boolean visualizer;
	
	public RadioWave(Context cont, AudioManager audman, SensorHandler _sensorHandler, boolean visualizer, ThreeDVisual visualizerObject) {
		super();
		context = cont;
		audiomanager = audman;
		sensorHandler = _sensorHandler;
		
		this.visualizer = visualizer;
		this.visualizerObject = visualizerObject;
		
		// rand is static, so constructing another instance reseeds the generator shared with
		// initShapes and drawLT.
		rand = new Random(System.currentTimeMillis());
		audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}	
	
	@Override
	public void initialize() {
		// Example: SettingsHandler.distance 3000 gives clusterDistance 2000, optimZLimit 4000,
		// optimZLimitHoriz 6000, start -3000 and end -67000.
		clusterDistance = SettingsHandler.distance*2/3;
		int planes = 12;
		optimZLimit = clusterDistance*2;
		optimZLimitHoriz = clusterDistance*3;
		end = - (int)(33.5*clusterDistance);
		start = - (int)(1.5*clusterDistance);
		// start equals the depth of the nearest cluster (-clusterDistance/2 - clusterDistance), so
		// the flight begins level with it.
		cz = start;
		cx = -2650;
		cy = -4325;

		short planeSizeg = 3600;

		
		loopDelayIncr2 = 1.2f;
		loopDelayDec2 = 0.8f;
		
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
		
		// Longest shape array; each vertex buffer below is allocated for this many floats at 4
		// bytes each, so shorter shapes leave zeros at the tail.
		maxLength = thepositions1.length;
		if (thepositions2.length > maxLength) maxLength = thepositions2.length; 
		if (thepositions3.length > maxLength) maxLength = thepositions3.length; 
		if (thepositions4.length > maxLength) maxLength = thepositions4.length; 
		if (thepositions5.length > maxLength) maxLength = thepositions5.length; 
		if (thepositions6.length > maxLength) maxLength = thepositions6.length; 
		if (thepositions7.length > maxLength) maxLength = thepositions7.length; 
		if (thepositions8.length > maxLength) maxLength = thepositions8.length; 
		if (thepositions9.length > maxLength) maxLength = thepositions9.length;
		if (thepositions10.length > maxLength) maxLength = thepositions10.length;
		if (thepositions11.length > maxLength) maxLength = thepositions11.length; 
		if (thepositions12.length > maxLength) maxLength = thepositions12.length;
		if (thepositions13.length > maxLength) maxLength = thepositions13.length;
		
		//position vertex buffers
		ByteBuffer byteBufferr2 = ByteBuffer.allocateDirect(maxLength*4);
		// Native byte order lets GL read the floats directly, and position(0) after put rewinds
		// the buffer so glVertexPointer starts at the first vertex; the same steps repeat for
		// every buffer below.
		byteBufferr2.order(ByteOrder.nativeOrder());
		vertexBufferLT2 = byteBufferr2.asFloatBuffer(); 
		vertexBufferLT2.put(thepositions1);
		vertexBufferLT2.position(0);
		
		ByteBuffer byteBufferr3 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr3.order(ByteOrder.nativeOrder());
		vertexBufferLT3 = byteBufferr3.asFloatBuffer(); 
		vertexBufferLT3.put(thepositions2);
		vertexBufferLT3.position(0);
		
		ByteBuffer byteBufferr4 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr4.order(ByteOrder.nativeOrder());
		vertexBufferLT4 = byteBufferr4.asFloatBuffer(); 
		vertexBufferLT4.put(thepositions3);
		vertexBufferLT4.position(0);
		
		ByteBuffer byteBufferr5 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr5.order(ByteOrder.nativeOrder());
		vertexBufferLT5 = byteBufferr5.asFloatBuffer(); 
		vertexBufferLT5.put(thepositions4);
		vertexBufferLT5.position(0);
		
		ByteBuffer byteBufferr6 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr6.order(ByteOrder.nativeOrder());
		vertexBufferLT6 = byteBufferr6.asFloatBuffer(); 
		vertexBufferLT6.put(thepositions5);
		vertexBufferLT6.position(0);
		
		ByteBuffer byteBufferr7 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr7.order(ByteOrder.nativeOrder());
		vertexBufferLT7 = byteBufferr7.asFloatBuffer(); 
		vertexBufferLT7.put(thepositions6);
		vertexBufferLT7.position(0);
		
		ByteBuffer byteBufferr8 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr8.order(ByteOrder.nativeOrder());
		vertexBufferLT8 = byteBufferr8.asFloatBuffer(); 
		vertexBufferLT8.put(thepositions7);
		vertexBufferLT8.position(0);
		
		ByteBuffer byteBufferr9 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr9.order(ByteOrder.nativeOrder());
		vertexBufferLT9 = byteBufferr9.asFloatBuffer(); 
		vertexBufferLT9.put(thepositions8);
		vertexBufferLT9.position(0);
		
		ByteBuffer byteBufferr12 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr12.order(ByteOrder.nativeOrder());
		vertexBufferLT12 = byteBufferr12.asFloatBuffer(); 
		vertexBufferLT12.put(thepositions9);
		vertexBufferLT12.position(0);

		ByteBuffer byteBufferr13 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr13.order(ByteOrder.nativeOrder());
		vertexBufferLT13 = byteBufferr13.asFloatBuffer(); 
		vertexBufferLT13.put(thepositions10);
		vertexBufferLT13.position(0);
		
		ByteBuffer byteBufferr16 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr16.order(ByteOrder.nativeOrder());
		vertexBufferLT16 = byteBufferr16.asFloatBuffer(); 
		vertexBufferLT16.put(thepositions11);
		vertexBufferLT16.position(0);
		
		ByteBuffer byteBufferr18 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr18.order(ByteOrder.nativeOrder());
		vertexBufferLT18 = byteBufferr18.asFloatBuffer(); 
		vertexBufferLT18.put(thepositions12);
		vertexBufferLT18.position(0);
		
		ByteBuffer byteBufferr19 = ByteBuffer.allocateDirect(maxLength*4);
		byteBufferr19.order(ByteOrder.nativeOrder());
		vertexBufferLT19 = byteBufferr19.asFloatBuffer(); 
		vertexBufferLT19.put(thepositions13);
		vertexBufferLT19.position(0);
		
		/**
		 * Index buffer
		 */
		indicesp = TheLibrary.createQuadIndices(4);							
		ByteBuffer ibp = ByteBuffer.allocateDirect(indicesp.length * 2);
		ibp.order(ByteOrder.nativeOrder());
		indiceBufferp = ibp.asShortBuffer();
		indiceBufferp.put(indicesp);
		indiceBufferp.position(0);
		
		/**
		 * texel buffer
		 */
		float[] texelsp = TheLibrary.createQuadTexels(4);
		ByteBuffer byteBufferp = ByteBuffer.allocateDirect(texelsp.length * 4);
		byteBufferp.order(ByteOrder.nativeOrder());
		textureBufferp = byteBufferp.asFloatBuffer();
		textureBufferp.put(texelsp);
		textureBufferp.position(0);
		
		// Each center becomes one 12-float quad 7200 units wide, extending size 3600 to each side.
		positionsp = planeInits(planeSizeg, positionspOrig);
		positionsp2 = planeInits(planeSizeg, positionspOrig2);
		positionsp3 = planeInits(planeSizeg, positionspOrig3);
		positionsp4 = planeInits(planeSizeg, positionspOrig4);
		positionsp5 = planeInits(planeSizeg, positionspOrig5);

		// 12 is the float count of one quad, exactly what planeInits returns for a single center.
		vertexBufferLTp = createPlane(planes, positionsp);
		vertexBufferLTp2 = createPlane(planes, positionsp2);
		vertexBufferLTp3 = createPlane(planes, positionsp3);
		vertexBufferLTp4 = createPlane(planes, positionsp4);
		vertexBufferLTp5 = createPlane(planes, positionsp5);


		// Builds the sphere texel buffer that drawLT uses as its texture coordinate array.
		createFakeTexture(850, 0);
		
		// Cluster placement reads clusterDistance, so it has to follow the assignment at the top
		// of this method.
		initShapes();
	}

	/**
	 * For each xyz center, writes four corners at the same z in the order (-,+), (-,-), (+,-),
	 * (+,+) of size; center (18600, 24800, -120000) with size 3600 starts with (15000, 28400,
	 * -120000). Also stores the output length in numberOfQuadVertices.
	 */
	private float[] planeInits(short size, float[] positions) {
		int pcounter = 0;
		numberOfQuadVertices = positions.length*4;
		float positionsQuad[] = new float[numberOfQuadVertices];
		for (int i = 0; i < numberOfQuadVertices; i += 12) {
			  positionsQuad[i] = positions[pcounter] - size;
			  positionsQuad[i+1] = positions[pcounter+1] + size;
			  positionsQuad[i+2] = positions[pcounter+2];
			  positionsQuad[i+3] = positions[pcounter] - size;
			  positionsQuad[i+4] = positions[pcounter+1] - size;
			  positionsQuad[i+5] = positions[pcounter+2];
			  positionsQuad[i+6] = positions[pcounter] + size;
			  positionsQuad[i+7] = positions[pcounter+1] - size;
			  positionsQuad[i+8] = positions[pcounter+2];
			  positionsQuad[i+9] = positions[pcounter] + size;
			  positionsQuad[i+10] = positions[pcounter+1] + size;
			  positionsQuad[i+11] = positions[pcounter+2];
			  pcounter += 3;
		}
		return positionsQuad;
	}

	/**
	 * Copies plane into a direct native-order buffer of planes floats; put throws
	 * BufferOverflowException if plane holds more than planes floats.
	 */
	private FloatBuffer createPlane(int planes, float[] plane) {
		ByteBuffer byteBufferrp = ByteBuffer.allocateDirect(planes * 4);
		byteBufferrp.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = byteBufferrp.asFloatBuffer();
		vertexBuffer.put(plane);
		vertexBuffer.position(0);
		return vertexBuffer;
	}
	
	/**
	 * possible inputs from -1 to 12
	 */
 public static void setSpeed(int _speed){

	 // Higher settings raise the per-frame z step and lower GLThread.sleepTime; -1 gives step 900
	 // with no sleep, between settings 9 and 10. Setting 2 moves 150 units per frame with
	 // sleepTime 60. Values with no case leave both unchanged.
	 switch(_speed){
	 case -1:
		 frameIncr = 900.0f;
		 GLThread.sleepTime = 0;
		 break;			 
	 case 0:
		 frameIncr = 20.0f;
		 GLThread.sleepTime = 100;
		 break;
	 case 1:
		 frameIncr = 70.0f;
		 GLThread.sleepTime = 80;
		 break;
	 case 2:
		 frameIncr = 150.0f;
		 GLThread.sleepTime = 60;
		 break;
	 case 3:
		 frameIncr = 300.0f;
		 GLThread.sleepTime = 55;
		 break;
	 case 4:
		 frameIncr = 300.0f;
		 GLThread.sleepTime = 50;
		 break;
	 case 5: 
		 frameIncr = 300.0f;
		 GLThread.sleepTime = 40;
		 break;
	 case 6:
		 frameIncr = 300.0f;
		 GLThread.sleepTime = 20;
		 break;
	 case 7: 
		 frameIncr = 500.0f;
		 GLThread.sleepTime = 0;
		 break;
	 case 8: 
		 frameIncr = 650.0f;
		 GLThread.sleepTime = 0;
		 break;
	 case 9:
		 frameIncr = 800.0f;
		 GLThread.sleepTime = 0;
		 break;
		 
	 case 10:
		 frameIncr = 1000.0f;
		 GLThread.sleepTime = 0;
		 break;
		 
	 case 11:
		 frameIncr = 2000.0f;
		 GLThread.sleepTime = 0;
		 break;
		 
	 case 12:
		 frameIncr = 4000.0f;
		 GLThread.sleepTime = 0;
		 break;
	 }
 }
 
 /**
  * Stores the color variation, mapping 10 to 7; any other value is kept as given.
  */
 public static void setColor(int _colorVariation)
 {
	 if(_colorVariation == 10) {
		 colorVariation = 7;
	 }
	 else {
		 colorVariation = _colorVariation;
	 }
 }
 
 /**
  * Writes the shared trance level that setAlphas uses as its brightness multiplier.
  */
 public static void setTrance(int _trance)
 {
	 SettingsHandler.trance = _trance;	
 }
	/**
	 * Builds a SphereSmooth at the given scale; type 0 uses create and any other type
	 * createDetailedTexture. Its texels are copied into textureBufferB for drawLT.
	 */
	private final void createFakeTexture(float adjust, int type){
		int formula = 0;
		int vertices2 = 10;
		int kmaxb = 2;
		float radieAdjust=6;
		
		SphereSmooth BP = new SphereSmooth(vertices2, kmaxb, adjust, radieAdjust);

		if(type == 0){
			BP.create(type, formula);
		}else{
			BP.createDetailedTexture(type, formula);
		}
		float[] positionsB = BP.getVertices();
		float[] texelsB = BP.getTexels();
		

		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(positionsB.length*4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBufferX = byteBuffer.asFloatBuffer();
		vertexBufferX.put(positionsB);
		vertexBufferX.position(0);

		byteBuffer = ByteBuffer.allocateDirect(texelsB.length*4);
		byteBuffer.order(ByteOrder.nativeOrder());
		textureBufferB = byteBuffer.asFloatBuffer();
		textureBufferB.put(texelsB);
		textureBufferB.position(0);
		
	}
	
	/**
	 * Offset added to xplace and yplace for the whole cluster column.
	 */
	int posStart;
	
	/**
	 * xyz translation of each cluster, filled by initShapes and read every frame by drawLT.
	 */
	float[][] positionsForEachCluster;
	int chooser1, chooser2;
	int maxLength;
	
	/**
	 * Create the positions and translations of star shapes
	 */
	public void initShapes(){
	    
		// This local counter indexes the per-cluster arrays and hides the field of the same name.
		int tcounter = 0;
		// Every cluster shares one x and y: xplace + posStart = -2750 and yplace + posStart =
		// -4125, the point the camera wanders around.
		rowx = 0; rowsy = 0; rowsz = 42; posStart = -5500;
		// zplace shifts every cluster by half a spacing; with clusterDistance 2000 the nearest
		// sits at -3000 and the farthest at -85000.
		yplace = 1375;xplace = 2750;distanceO = clusterDistance/100; zplace = -clusterDistance/2;
		
		int xi = posStart;
		int yi = posStart;
		
		randomizedpositions = new int[rowsz+1];
		colorMode = new int[rowsz+1];
		shiftMode = new int[rowsz+1];
		colorCore = new int[rowsz+1];
		
		positionsForEachCluster = new float[rowsz+1][3];
		
		// Six shared draws: each index pair tested below, 32 apart, receives the same shape, color
		// mode, shift mode and core, so the pattern repeats along the column.
		int star1 = RandomLibrary.Intervall(rand, 0, 150) / 10;
		int star2 = RandomLibrary.Intervall(rand, 0, 150) / 10;
		int star3 = RandomLibrary.Intervall(rand, 0, 150) / 10;
		int star4 = RandomLibrary.Intervall(rand, 0, 150) / 10;
		int star5 = RandomLibrary.Intervall(rand, 0, 150) / 10;
		int star6 = RandomLibrary.Intervall(rand, 0, 150) / 10;
		
		int colora = RandomLibrary.Intervall(rand, 0, 30) / 10;
		int colorb = RandomLibrary.Intervall(rand, 0, 30) / 10;
		int colorc = RandomLibrary.Intervall(rand, 0, 30) / 10;
		int colord = RandomLibrary.Intervall(rand, 0, 30) / 10;
		int colore = RandomLibrary.Intervall(rand, 0, 30) / 10;
		int colorf = RandomLibrary.Intervall(rand, 0, 30) / 10;
		
		int shifta = RandomLibrary.Intervall(rand, 0, 60) / 10;
		int shiftb = RandomLibrary.Intervall(rand, 0, 60) / 10;
		int shiftc = RandomLibrary.Intervall(rand, 0, 60) / 10;
		int shiftd = RandomLibrary.Intervall(rand, 0, 60) / 10;
		int shifte = RandomLibrary.Intervall(rand, 0, 60) / 10;
		int shiftf = RandomLibrary.Intervall(rand, 0, 60) / 10;
		
		int corea = RandomLibrary.Intervall(rand, 0, 110) / 10;
		int coreb = RandomLibrary.Intervall(rand, 0, 110) / 10;
		int corec = RandomLibrary.Intervall(rand, 0, 110) / 10;
		int cored = RandomLibrary.Intervall(rand, 0, 110) / 10;
		int coree = RandomLibrary.Intervall(rand, 0, 110) / 10;
		int coref = RandomLibrary.Intervall(rand, 0, 110) / 10;
		
		// Runs rowsz times, from the farthest cluster at index 0 to the nearest; drawLT walks the
		// same range in the same order, so its scounter matches tcounter here.
		for(int zi = -rowsz*clusterDistance; zi < 0; zi += clusterDistance){
			positionsForEachCluster[tcounter][0] = xplace + xi;
			positionsForEachCluster[tcounter][1] = yplace + yi;
			positionsForEachCluster[tcounter][2] = zplace + zi;
			
			if((tcounter == 42) || (tcounter == 10))
			{
				randomizedpositions[tcounter] = star1;
				colorMode[tcounter] = colora;
				shiftMode[tcounter] = shifta;
				colorCore[tcounter] = corea;
			}
			else if ((tcounter == 41) || (tcounter == 9))
			{
				randomizedpositions[tcounter] = star2;
				colorMode[tcounter] = colorb;
				shiftMode[tcounter] = shiftb;
				colorCore[tcounter] = coreb;
			}
			else if ((tcounter == 40) || (tcounter == 8))
			{
				randomizedpositions[tcounter] = star3;
				colorMode[tcounter] = colorc;
				shiftMode[tcounter] = shiftc;
				colorCore[tcounter] = corec;
			}
			else if ((tcounter == 39) || (tcounter == 7))
			{
				randomizedpositions[tcounter] = star4;
				colorMode[tcounter] = colord;
				shiftMode[tcounter] = shiftd;
				colorCore[tcounter] = cored;
			}
			else if ((tcounter == 38) || (tcounter == 6))
			{
				randomizedpositions[tcounter] = star5;
				colorMode[tcounter] = colore;
				shiftMode[tcounter] = shifte;
				colorCore[tcounter] = coree;
			}
			else if((tcounter == 37) || (tcounter == 5))
			{
				randomizedpositions[tcounter] = star6;
				colorMode[tcounter] = colorf;
				shiftMode[tcounter] = shiftf;
				colorCore[tcounter] = coref;
			}
			else 
			{
				// Indices outside the tested pairs draw their own independent values.
				randomizedpositions[tcounter] = RandomLibrary.Intervall(rand, 0, 150) / 10;
				colorMode[tcounter] = RandomLibrary.Intervall(rand, 0, 30) / 10;
				shiftMode[tcounter] = RandomLibrary.Intervall(rand, 0, 60) / 10;
				colorCore[tcounter] = RandomLibrary.Intervall(rand, 0, 110) / 10;
			}
			tcounter++;
		}
	}
	

	
	/*
	 * Effects for our galaxies
	 */
	private void shiftingColors(GL11 gl, int ccounter) {
		
		// Halo pass: texture 11 at halosize, with the points drawn mod at a time so each batch
		// gets its own color from the counters offset by i.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[11]);
			
			// POINT_SIZE_MIN equals the point size, and with a constant term of 1 attenuation can
			// only shrink points, so halos stay at halosize.
			gl.glPointSize(halosize);
		    gl.glPointParameterf(GL11.GL_POINT_SIZE_MIN, halosize);
		    gl.glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION,
		        spriteDistAtt, 0);

		    int polyLength = getShapeLength(randomizedpositions[ccounter]);
		    // Offsets of one third and two thirds of the shape let mode 4 phase red, green and
		    // blue apart along the points.
		    int polyLengthPart = polyLength/3;
		    int polyLengthPart2 = 2*polyLength/3;
		    
			for(int i = 0; i < polyLength; i+=mod){
				//shifting colors
				if (SettingsHandler.shift < 100) {
					
					// A global shift below 100 picks the mode for every cluster; a value with no
					// case sets no color, so the batch keeps the previous color.
					switch(SettingsHandler.shift) {
					case 0:
						// Each channel cycles over 500 steps of 0.002, from 0 to 0.998.
						gl.glColor4f((counter3 + i)%500 * 0.002f, (counter2 + i)%500 * 0.002f, (counter1 + i)%500 * 0.002f, alphaHalo);
		
						break;
		
					// Red fixed at about 0.957 and blue near 0, while green climbs from 72/255 to
					// about 217/255 as the counter cycles over 250 steps.
					case 1:
						//orange to yellow
						float t2 = 0.0039215684f*(72.0f + (counter1 + i)%250*146*0.004f);
						gl.glColor4f(0.9568627f, t2, 0.0039215684f, alphaHalo);
						break;
		
					case 2:
						// Red cycles from 0 to 0.99 over 100 steps; green and blue stay at 0.09 or
						// below.
						gl.glColor4f(((counter1+i)%100)*0.01f, ((counter2+i)%10)*0.01f, ((counter3+i)%10)*0.01f, alphaHalo);		
						break;
		
					case 3:
						//grey scale
						gl.glColor4f(((counter1 + i)%250*0.004f),((counter1 + i)%250*0.004f),((counter1 + i)%250*0.004f), alphaHalo);
						break;
		
					case 4:
						// The same 250-step ramp on all three channels, shifted per channel by a
						// third of the shape.
						gl.glColor4f(((counter1 + i)%250*0.004f),((counter1 + i + polyLengthPart)%250*0.004f),((counter1 + i + polyLengthPart2)%250*0.004f), alphaHalo);
						break;
		
					case 5:
						gl.glColor4f(((counter2 + i)%250*0.004f),((counter1 + i)%250*0.004f),((counter3 + i)%250*0.004f), alphaHalo);
						break;
						
					default:
						break;
					}					
								
				}else {
					// Per-cluster path: this color is replaced by the switch unless shiftMode
					// holds a value with no case.
					gl.glColor4f(((counter2 + i)%250*0.004f),((counter1 + i)%250*0.004f),((counter3 + i)%250*0.004f), alphaHalo);
					
					switch(shiftMode[ccounter]) {
					case 0:
						gl.glColor4f((counter3 + i)%500 * 0.002f, (counter2 + i)%500 * 0.002f, (counter1 + i)%500 * 0.002f, alphaHalo);
		
						break;
		
					case 1:
						//orange to yellow
						float t2 = 0.0039215684f*(72.0f + (counter1 + i)%250*146*0.004f);
						gl.glColor4f(0.9568627f, t2, 0.0039215684f, alphaHalo);
						break;
		
					case 2:
						gl.glColor4f(((counter1+i)%100)*0.01f, ((counter2+i)%10)*0.01f, ((counter3+i)%10)*0.01f, alphaHalo);		
						break;
		
					case 3:
						//grey scale
						gl.glColor4f(((counter1 + i)%250*0.004f),((counter1 + i)%250*0.004f),((counter1 + i)%250*0.004f), alphaHalo);
						break;
		
					case 4:
						gl.glColor4f(((counter1 + i)%250*0.004f),((counter1 + i + polyLengthPart)%250*0.004f),((counter1 + i + polyLengthPart2)%250*0.004f), alphaHalo);
						break;
		
					case 5:
						gl.glColor4f(((counter2 + i)%250*0.004f),((counter1 + i)%250*0.004f),((counter3 + i)%250*0.004f), alphaHalo);
						break;
						
					default:
						break;
					}					
				}

				// Draws points i and i+1 with the color just set.
				gl.glDrawArrays(GL10.GL_POINTS, i, mod);
	
			}
			
			// Core pass: every point of the shape is drawn again at coresize with the core
			// texture, over the halos.
			chooseCoreColor(gl, ccounter);
			
			gl.glPointSize(coresize);
		    gl.glPointParameterf(GL11.GL_POINT_SIZE_MIN, coresize);
			gl.glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION,
		        spriteDistAtt, 0);
			gl.glDrawArrays(GL10.GL_POINTS, 0, getShapeLength(randomizedpositions[ccounter]));

		        gl.glDisable(GL10.GL_ALPHA_TEST);
			
			// The counters advance twice per call, so counter1, counter2 and counter3 gain 2, 4
			// and 6; counter10 steps once every 90 calls.
			ttcounter++;
			counter1++;
			counter2+=2;
			counter3+=3;
			
	        counter1++;
			counter2 += 2;
			counter3 += 3;

			if(ttcounter%90 == 0) {
				counter10++;
			}
	}

	/**
	 * Far-band variant: a single white halo draw faded only by alphaHalo, followed by the same
	 * core pass as shiftingColors.
	 */
	private void sameColors(GL11 gl, int ccounter) {
		
		gl.glColor4f(1f, 1f, 1f, alphaHalo);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[11]);
			
			gl.glPointSize(halosize);
		    gl.glPointParameterf(GL11.GL_POINT_SIZE_MIN, halosize);
		    gl.glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION,
		        spriteDistAtt, 0);
		    gl.glDrawArrays(GL10.GL_POINTS, 0, getShapeLength(randomizedpositions[ccounter]));
			
			chooseCoreColor(gl, ccounter);
			
			gl.glPointSize(coresize);
		    gl.glPointParameterf(GL11.GL_POINT_SIZE_MIN, coresize);
			gl.glPointParameterfv(GL11.GL_POINT_DISTANCE_ATTENUATION,
		        spriteDistAtt, 0);
			gl.glDrawArrays(GL10.GL_POINTS, 0, getShapeLength(randomizedpositions[ccounter]));
		        gl.glDisable(GL10.GL_ALPHA_TEST);
			
	}

	private void chooseCoreColor(GL10 gl, int ccounter) {
		if(color4f) gl.glColor4f(1f, 1f, 1f, alphaCore);
		// core 0 uses each cluster's random choice, where 1, 2 and 10 share texture 7; 1 to 9
		// force one texture for all clusters. Any other value binds nothing, so the halo texture
		// 11 bound by the caller stays in place.
		if(SettingsHandler.core == 0) {
			switch(colorCore[ccounter]) {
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
		} else if(SettingsHandler.core == 1) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[6]);
		} else if(SettingsHandler.core == 2) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[7]);
		} else if(SettingsHandler.core == 3) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[20]);
		} else if(SettingsHandler.core == 4) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[21]);
		} else if(SettingsHandler.core == 5) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[22]);
		} else if(SettingsHandler.core == 6) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[23]);
		} else if(SettingsHandler.core == 7) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[24]);
		} else if(SettingsHandler.core == 8) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[25]);
		} else if(SettingsHandler.core == 9) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, ShapeCreaterIf.textures[26]);
		
		}
		
	}
	
	private FloatBuffer chooseBuffer(int chooserX){
		FloatBuffer positionsM = vertexBufferLT2; // index 15 has no case; GL rejects a null pointer
		// shape 0 lets each cluster's random index choose; 1 to 9 and 11 to 14 force one buffer
		// for all. Cases 11 and 13 both give LT18, and shape 10 has no branch, so it keeps LT2.
		if(SettingsHandler.shape == 0) {
			switch(chooserX) {
			case 0: positionsM = vertexBufferLT2; break;
			case 1: positionsM = vertexBufferLT2; break;
			case 2: positionsM = vertexBufferLT3; break;
			case 3: positionsM = vertexBufferLT4; break;
			case 4: positionsM = vertexBufferLT5; break;
			case 5: positionsM = vertexBufferLT6; break;
			case 6: positionsM = vertexBufferLT7; break;
			case 7: positionsM = vertexBufferLT8; break;
			case 8: positionsM = vertexBufferLT9; break;
			case 9: positionsM = vertexBufferLT12; break;
			case 10: positionsM = vertexBufferLT13; break;
			case 11: positionsM = vertexBufferLT18; break;
			case 12: positionsM = vertexBufferLT16; break;
			case 13: positionsM = vertexBufferLT18; break;
			case 14: positionsM = vertexBufferLT19; break;
			}
		} else if(SettingsHandler.shape == 1) {
			positionsM = vertexBufferLT2;
		} else if(SettingsHandler.shape == 2) {
			positionsM = vertexBufferLT3;
		} else if(SettingsHandler.shape == 3) {
			positionsM = vertexBufferLT4;
		} else if(SettingsHandler.shape == 4) {
			positionsM = vertexBufferLT5;
		} else if(SettingsHandler.shape == 5) {
			positionsM = vertexBufferLT6;
		} else if(SettingsHandler.shape == 6) {
			positionsM = vertexBufferLT7;
		} else if(SettingsHandler.shape == 7) {
			positionsM = vertexBufferLT8;
		} else if(SettingsHandler.shape == 8) {
			positionsM = vertexBufferLT9;
		} else if(SettingsHandler.shape == 9) {
			positionsM = vertexBufferLT12;
		} 
		
		else if(SettingsHandler.shape == 11) {
			positionsM = vertexBufferLT13;
		}
		
		else if(SettingsHandler.shape == 12) {
			positionsM = vertexBufferLT16;
		} else if(SettingsHandler.shape == 13) {
			positionsM = vertexBufferLT18;
		} else if(SettingsHandler.shape == 14) {
			positionsM = vertexBufferLT19;
		}
		
		return positionsM;
	}
	
	/**
	 * Has to mirror chooseBuffer case for case so the count matches the bound buffer. Counts are
	 * floats / 3, one point per xyz. A shape with no branch, such as 10, or an index with no case
	 * returns 0 and that cluster draws nothing.
	 */
	private int getShapeLength(int chooserX){
		int slength = 0;
		
		if(SettingsHandler.shape == 0) {
			switch(chooserX) {
			case 0: slength = (thepositions1.length/3); break;
			case 1: slength = (thepositions1.length/3); break;
			case 2: slength = (thepositions2.length/3); break;
			case 3: slength = (thepositions3.length/3); break;
			case 4: slength = (thepositions4.length/3); break;
			case 5: slength = (thepositions5.length/3); break;
			case 6: slength = (thepositions6.length/3); break;
			case 7: slength = (thepositions7.length/3); break;
			case 8: slength = (thepositions8.length/3); break;
			case 9: slength = (thepositions9.length/3); break;
			case 10: slength = (thepositions10.length/3); break;
			case 11: slength = (thepositions12.length/3); break;
			case 12: slength = (thepositions11.length/3); break;
			case 13: slength = (thepositions12.length/3); break;
			case 14: slength = (thepositions13.length/3); break;
			}
		} else if(SettingsHandler.shape == 1) {
			slength = (thepositions1.length/3);
		} else if(SettingsHandler.shape == 2) {
			slength = (thepositions2.length/3);
		} else if(SettingsHandler.shape == 3) {
			slength = (thepositions3.length/3);
		} else if(SettingsHandler.shape == 4) {
			slength = (thepositions4.length/3);
		} else if(SettingsHandler.shape == 5) {
			slength = (thepositions5.length/3);
		} else if(SettingsHandler.shape == 6) {
			slength = (thepositions6.length/3);
		} else if(SettingsHandler.shape == 7) {
			slength = (thepositions7.length/3);
		} else if(SettingsHandler.shape == 8) {
			slength = (thepositions8.length/3);
		} else if(SettingsHandler.shape == 9) {
			slength = (thepositions9.length/3);
		} 
		
		else if(SettingsHandler.shape == 11) {
			slength = (thepositions10.length/3);
		} else if(SettingsHandler.shape == 12) {
			slength = (thepositions11.length/3);
		}else if(SettingsHandler.shape == 13) {
			slength = (thepositions12.length/3);
		}else if(SettingsHandler.shape == 14) {
			slength = (thepositions13.length/3);
		}
		
		return slength;
	}
	
	/**
	 * cz - zpos is how far the cluster lies ahead of the camera; alpha falls linearly from 1 at
	 * the camera to 0 at optimZLimitHoriz and is clamped to 0..1, so clusters behind the camera
	 * get 1. Example: limit 6000, cz -3000 and zpos -6000 give 0.5; with trance 10 and no music
	 * alphaHalo is 10 * 0.06 * 0.5 = 0.3.
	 */
	private void setAlphas(float zpos){
		float alphaConstant;
		alphaConstant = (float) ((double) (optimZLimitHoriz-( cz - zpos))/((double)optimZLimitHoriz));
		if(alphaConstant > 1) {
			alphaConstant = 1;
		}
		if(alphaConstant < 0) {
			alphaConstant = 0;
		}
		// With music the trance factor 0.06667 is further scaled by the current FFT level, so
		// brightness follows the audio.
		if(audiomanager.isMusicActive() && SettingsHandler.musicAllowed && visualizer){
			alphaHalo = SettingsHandler.trance * 0.06667f * alphaConstant * normalizedRms;
			alphaCore =  SettingsHandler.trance * 0.06667f * alphaConstant * normalizedRms;
		} else {
			alphaHalo = SettingsHandler.trance * 0.06f * alphaConstant;
			alphaCore =  SettingsHandler.trance * 0.06f * alphaConstant;
		}
	}

	/**
	 * using visualizer, finding a good average
	**/
	protected double rms;
	/**
	 * Example: an rms of 100 gives normalizedRms 0.7.
	 */
	public void renderMagnitudeTotal(FFTData data) {
		renderMagnitudeTotalSuper(data);
		normalizedRms = ((float)rms)*0.007f;
	}	
	
	public void renderMagnitudeTotalSuper(FFTData data) {
				
		int mDivisions = 2;
		// Bytes are read as interleaved real and imaginary pairs; an odd final byte is dropped by
		// the integer division.
		int length = data.bytes.length/mDivisions;
		
	    float magnitudeForAll = 0.f;
	    
		for(int i = 0;i < length; i++){	
			byte rfk = data.bytes[mDivisions*i];
			byte ifk = data.bytes[mDivisions*i+1];
	        float magnitude = (rfk*rfk + ifk*ifk);
	        magnitudeForAll += magnitude;                      
		}

		// Square root of the summed squares, not divided by the pair count, so longer FFT arrays
		// give larger values for the same per-bin level; each signed byte pair adds at most 128² +
		// 128² = 32768.
		rms = Math.sqrt(magnitudeForAll);
	}
	/**
	 * speeds up rendering
	 */
	protected void increaseSpeed() {
		// loopDelay is a long, so the compound assignment truncates, e.g. 30 becomes 24.
		frameIncr *= loopDelayIncr;
		loopDelay *= loopDelayDec;
	}

	
	/**
	 * slows down rendering
	 */
	protected void decreaseSpeed() {
		// A zero step is reset to 1 so later multiplications can grow it again; loopDelay grows
		// only while under 100, e.g. 30 becomes 36.
		if(frameIncr == 0) frameIncr = 1;
		else frameIncr *= loopDelayDec;
		if(loopDelay < 100) {
			loopDelay *= loopDelayIncr;
		}	
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (height == 0) { 						//Prevent A Divide By Zero By
			height = 1; 						//Making Height Equal One 

		}

		gl.glViewport(0, 0, width, height); 	//Reset The Current Viewport

		gl.glMatrixMode(GL10.GL_PROJECTION); 	//Select The Projection Matrix

		gl.glLoadIdentity(); 					//Reset The Projection Matrix
	    // This projection lasts only until the next drawLT, which reloads it with near plane 1.0
	    // and far plane optimZLimitHoriz.
	    GLU.gluPerspective(gl, 45.0f, (float)width / (float)height, 0.1f,optimZLimit);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW); 	//Select The Modelview Matrix

		gl.glLoadIdentity(); 					//Reset The ModalView Matrix
		
		// drawLT divides by theheight and scales sprites by spriteCorrection, so this method has
		// to run before the first frame. A 1080 x 1920 surface averages 1500, giving
		// spriteCorrection about 1.44.
		thewidth = width;
		theheight = height;
		totalsize = thewidth+theheight;
	    averagesize = (thewidth+theheight)/2;
		spriteCorrection = averagesize/1040.f;
	    
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The rotation is handed to the gyroscope handler each frame in drawLT.
		screenOrientation = wm.getDefaultDisplay().getRotation();
		
	}

	int thewidth, theheight;
	
	private int screenOrientation;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void drawLT(GL10 gl){
		gl.glMatrixMode(GL10.GL_PROJECTION); 	//Select The Projection Matrix

		gl.glLoadIdentity(); 					//Reset The Projection Matrix
	    // The far plane at optimZLimitHoriz clips clusters at the distance where setAlphas has
	    // faded them to zero.
	    GLU.gluPerspective(gl, 45.0f, (float)thewidth / (float)theheight, 1.0f,optimZLimitHoriz);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW); 	//Select The Modelview Matrix
				
		gl.glEnable(GL10.GL_TEXTURE);
		gl.glEnable(GL10.GL_BLEND);
	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	      
	    // Point sprites with COORD_REPLACE give each point the whole bound texture rather than
	    // coordinates from the texture array.
	    gl.glEnable(GL11.GL_POINT_SPRITE_OES);
		gl.glEnableClientState(GL11.GL_POINT_SIZE_ARRAY_OES);
        gl.glTexEnvf(GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, GL10.GL_TRUE);

        
		angle1 += 0.013;
		mangle-=0.06;
		mangle2-=0.07;

		if(audiomanager.isMusicActive() && SettingsHandler.musicAllowed && visualizer){

	    	// The FFT is sampled only while music plays. Otherwise normalizedRms keeps its last
	    	// value, but setAlphas then ignores it.
	    	FFTData fftData = new FFTData(MusicHandlerRadio.mFFTBytes);
		    renderMagnitudeTotal(fftData);
		}
		
		  gl.glFrontFace(GL10.GL_CW);
	      
		 // Example: particleSize 1 and spriteCorrection 1.44 give a halo of about 17.3 and a core
		 // of about 7.2 pixels.
		 halosize = 12*SettingsHandler.particleSize*spriteCorrection;
		 coresize = 5*SettingsHandler.particleSize*spriteCorrection;

	    int scounter = 0;
		
		mangle -=0.04;
		
	    // Identity first, then the gyroscope rotation, then gluLookAt, so the device rotation is
	    // applied on top of the camera view.
	    gl.glLoadIdentity();
	    
	    // The activity hands the visual its newest handler; the wallpaper has no visual.
	    if(visualizerObject != null) {
	    	sensorHandler = visualizerObject.getSensorHandler();
	    }
	    if(SettingsHandler.enableGyroscope && sensorHandler != null) {
	    sensorHandler.handleGyroscopeRotation(gl, screenOrientation, 0, 36, null);
	    }
	    
	    /*
		 * Moving the observer from one place to another
		 */
		
		if(dirX){ 
			// x swings between -2750 - xVar and xVar - 2750 in 20-unit steps, drawing a new bound
			// with Intervall(0, swing) at each turn; y does the same around -4125.
			if(cx < xVar-2750) {  
				cx += xIncr;
			} else {
				dirX = false;
				xVar = RandomLibrary.Intervall(rand, 0, swing);
			}
		}else {
			if(cx > -2750-xVar)  {
				cx -= xIncr;
			} else {
				dirX = true;
				xVar = RandomLibrary.Intervall(rand, 0, swing);
			}
		}
		

		if(dirY){
			if(cy < yVar-4125)  {
				cy += yIncr;
			} else {
				dirY = false;
				yVar = RandomLibrary.Intervall(rand, 0, swing);
			}
		}else {
			if(cy > -4125-yVar)  {
				cy -= yIncr;
			} else {
				dirY = true;
				yVar = RandomLibrary.Intervall(rand, 0, swing);
			}
		}
		

		// Once past end the camera jumps back to start; with start -3000, end -67000 and frameIncr
		// 150 one pass takes about 427 frames.
		if(cz < end)  {
			cz = start;
		}else {
			cz -= frameIncr;
		}

		
		// Looks 500 units straight down -z from the camera, with y up.
		GLU.gluLookAt(gl, cx, cy, cz, cx, cy, cz -500, 0, 1, 0);
				
	    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBufferB);

	    // Same range and order as initShapes, so scounter indexes the cluster created at this
	    // step.
	    for(int zi = -rowsz*clusterDistance; zi < 0; zi += clusterDistance) {
			gl.glPushMatrix();
				// Distance d = cz - z picks the pass: -10000 < d < optimZLimit draws shifting
				// colors, optimZLimit <= d < optimZLimitHoriz plain halos, anything else nothing;
				// with clusterDistance 2000 the bands are below 4000 and 4000 to 6000.
				float zForStar = positionsForEachCluster[scounter][2];
				setAlphas(zForStar);
				gl.glTranslatef(positionsForEachCluster[scounter][0], positionsForEachCluster[scounter][1], zForStar);
				/*
				 * Near starclusters get shifting colors, farther ones plain halos
				 */
				if(cz-positionsForEachCluster[scounter][2] < optimZLimit && cz-positionsForEachCluster[scounter][2]> -10000){
					// Both passes draw from this pointer by index, so it is set before the pass is
					// called.
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, chooseBuffer(randomizedpositions[scounter]));
					shiftingColors((GL11) gl, scounter);
					
				}else if(cz-positionsForEachCluster[scounter][2] < optimZLimitHoriz && cz-positionsForEachCluster[scounter][2] >= optimZLimit){
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, chooseBuffer(randomizedpositions[scounter]));
					sameColors((GL11) gl, scounter);

				}
				
				scounter++;
			gl.glPopMatrix();
		}
		
	    // Turns off the state enabled at the start of the frame so later drawing does not inherit
	    // it.
	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    gl.glDisable(GL10.GL_TEXTURE);
	    gl.glDisable(GL10.GL_TEXTURE_2D);
	    gl.glDisable(GL10.GL_BLEND);
	    gl.glDisable(GL10.GL_DEPTH_TEST);
	    gl.glDisable(GL10.GL_ALPHA_TEST);
	    
		
	}
}
