/*
 * Simulates and draws a libGDX live-wallpaper scene in which particles are pulled toward touch
 * points and wrap around the screen edges. readPreferences loads speed, colours, particle count
 * and blend factor into static fields. resize reseeds the particles, builds a ParticleRope path
 * from PathData, and sets up the camera and meshes. Each render frame adds inverse-square pulls
 * from the touchPoints slots to each particle, uploads the vertices, draws the particles and then
 * a tinted background quad, and sleeps to cap the frame rate. Touch callbacks unproject screen
 * positions into those slots, record drawn paths and detect double taps. create must run first
 * because it allocates touchPool and touchPoints, and render also needs the camera, path and
 * viewport that only resize builds.
 */
package evderix.particlelwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.a;

import custompreferences.simplecolorpicker.ColorDialogPreference;

import evderix.particlelwp.capture.ScreenshotCapture;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Random;

public final class ParticleWallpaperRenderer extends BaseWallpaperListener implements ApplicationListener, InputProcessor
{
	/**
	 * When true, render moves each background corner between its base colour and that colour plus
	 * its colorDelta, along a triangle wave.
	 */
	static boolean cycleColors;
	/**
	 * Per-channel differences from computeColorDelta, applied to the four corners in order and
	 * indexed like the colour arrays, alpha first.
	 */
	static int[] colorDelta0;
	static int[] colorDelta1;
	static int[] colorDelta2;
	static int[] colorDelta3;
	static int blendDstFactor;
	/**
	 * Target milliseconds per frame, set as 1000 / framerate using integer division, so 25 gives
	 * 40 and 30 gives 33.
	 */
	static double frameDelayMs;
	/**
	 * Packed colour float written as the third value of every particle vertex.
	 */
	static float foregroundBits;
	/**
	 * Scale for the touch force in this frame, frameTimeMs / particleSpeed; 33 ms at speed 20
	 * gives 1.65, so a larger speed setting gives weaker acceleration.
	 */
	static float frameMultiplier;
	static int presetColor1, presetColor2, presetColor3, presetColor4,
		presetColor5, presetColor6, presetColor7, presetColor8;
	/**
	 * Position on the colour-cycle wave, from 0 to 1; 1 means base colour plus the full delta, 0
	 * means the base colour.
	 */
	static float colorFraction;
	static int defaultFrameRate = 30;
	/**
	 * Number of particles simulated and drawn; it must stay within the 50000 slots of the particle
	 * arrays.
	 */
	static int particleCount = 500;
	static int defaultParticleSize = 5;
	static int foregroundColor = 0x8C209AFF;
	static int backgroundColor = 0xFF000000;
	static int pointSize = 1;
	static int colorComponentCount = 4;
	/**
	 * Corner colours as four 0..255 values stored alpha first; the first four colour the
	 * background corners in render.
	 */
	static float[] colorFirst = new float[4];
	static float[] colorSecond = new float[4];
	static float[] colorThird = new float[4];
	static float[] colorFourth = new float[4];
	static float[] colorFifth = new float[4];
	static float[] colorSixth = new float[4];
	static float[] colorSeventh = new float[4];
	static float[] colorEighth = new float[4];
	static int attractMode = 1;
	static int altBlendMode = 0;
	static boolean particleCountChanged = false;
	static boolean autoMove = false;
	static boolean touchEnabled = true;
	static boolean tapEnabled = true;
	static boolean doubleTapEnabled = true;
	static int particleSpeed = 20;
	static boolean roundParticles = false;
	static int screenMode = 1;
	static boolean gravitySensor = false;
	static float zeroAngle = 0f;
	/**
	 * Fixed capacity of 50000 particles; resize seeds all of them so that a later, larger
	 * particleCount finds them already placed.
	 */
	static float[] particleVelX = new float[50000];
	static float[] particleVelY = new float[50000];
	static float[] particleX = new float[50000];
	static float[] particleY = new float[50000];
	static float[] backgroundRgba = new float[4];
	static float[] foregroundRgba = new float[4];
	/**
	 * Duration of the last frame in whole milliseconds, set from the libGDX delta time.
	 */
	static int frameTimeMs = 0;

	com.badlogic.gdx.math.a_2 pathHelper;

	private OrthographicCamera camera;

	private PointF currentPoint;
	private boolean trackingPath = false;
	private boolean drawPath = false;
	final int maxTouchPoints = 10;
	private int pathIndex = 0;

	private Vector3 touchVector = new Vector3();
	private Vector3 pathTarget = new Vector3();
	private int touchDownX;
	private int touchDownY;

	private int touchIndex;
	private int particleIndex;

	private float forceX, forceY;
	float deltaX = 0f, deltaY = 0f;
	float forceScale = 0f;

	private ParticleRope pathGenerator;

	private float cycleTimer = 0f;

	private int cyclePosition = 0;
	private int cycleOffset;

	private int cycleInverse;

	private float autoMoveTime = 0f;

	private boolean paused = false;
	/**
	 * Three floats per particle (x, y, packed colour) for 50000 particles.
	 */
	private float[] vertexBuffer = new float[150000];

	/**
	 * Null for the custom colour scheme; render draws the background quad only when this holds
	 * more than one part.
	 */
	private String[] presetColourParts;
	private long frameStartMs;
	private double frameElapsedMs;

	private Mesh triangleMesh;
	private Mesh centerMesh;
	private Mesh particleMesh;
	private Mesh backgroundMesh;
	private Rectangle viewport;

	/**
	 * saveScreenshot posts its notifier only when this handler and the context have both been set.
	 */
	public final void setHandler(Handler handler) {
		this.uiHandler = handler;
	}
	private Handler uiHandler;

	Context context;
	public final void setContext(Context context) {
		this.context = context;
	}
	/**
	 * Folder and file name of the last screenshot, filled in before the notifier is posted.
	 */
	String saveFolder = "";
	String saveFileName = "";
	/**
	 * Picks the next free number in the folder and saves there: if it holds radiantparticles3.png
	 * and radiantparticles7.png, the new file is radiantparticles8.png. An empty folder gives
	 * radiantparticles1.png.
	 */
	public final void saveScreenshot() {
		FileHandle savePath = Gdx.files.external("Pictures/radiantparticles/");
		FileHandle[] existing = savePath.list();
		int highestNumber = 0;
		// find the highest number already used in the folder
		for (int i = 0; i < existing.length; i++) {
			existing[i].isDirectory();
			// Strips the prefix and every character that is neither a letter nor a digit, so
			// "radiantparticles12" gives "12"; a leftover letter makes the parse fail, and that
			// file then counts as 0.
			String num = existing[i].nameWithoutExtension().replace("radiantparticles", "").replaceAll("[^\\p{L}\\p{N}]", "");
			int n=0;
			try {n = Integer.valueOf(num);} catch (NumberFormatException e) {}
			if (n >= highestNumber) highestNumber = n;
		}
		String newFileName = "radiantparticles"+(highestNumber+1)+".png";
		FileHandle file = Gdx.files.external(savePath.path() + "/" + newFileName);
		saveFolder = savePath.path().toString();
		saveFileName = newFileName.toString();
		if (ScreenshotCapture.saveScreenshot(file) && uiHandler != null && context != null)
		{
			uiHandler.post(new ScreenshotNotifier(this));
		}
	}
	private long touchStartMs = 0;
	private long touchDurationMs = 0;
	private float pathLength;
	private PointF lastPoint;
	private PointF anchorPoint;
	/**
	 * Returns every slot except slot 0 to the pool, so afterwards only slot 0 still pulls
	 * particles in render.
	 */
	public final void releaseTouchPoints()
	{
		for (int i = 1; i < touchPoints.length; i++)
		{
			if (touchPoints[i] != null) {
				touchPool.free(touchPoints[i]);
				touchPoints[i] = null;
			}
		}
	}

	/**
	 * Starting at 1 makes the first resize with a real size differ from the stored size, so it
	 * always rebuilds.
	 */
	private int surfaceWidth = 1, surfaceHeight = 1;
	final double degreesToRadians = Math.PI / 180;
	final Matrix4 transform = new Matrix4();
	/**
	 * Slots indexed by pointer id; render sums slots from 0 up to the first null, so an empty slot
	 * hides all slots above it.
	 */
	private Tally[] touchPoints;
	@Override
	public final boolean touchDown(int x, int y) {
		onTouchDown(x,y);
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		if (touchEnabled) {
			touchVector.set(x,y,0);
			camera.unproject(touchVector);
			if (touchPoints[pointer] == null) {
				Tally t = (Tally) touchPool.obtain();
				t.pointer = pointer;
				t.x = (int) touchVector.x;
				t.y = (int) touchVector.y;
				touchPoints[t.pointer] = t;
			} else {
				touchPoints[pointer].pointer = pointer;
				touchPoints[pointer].x = (int) touchVector.x;
				touchPoints[pointer].y = (int) touchVector.y;
			}
			touchDurationMs = System.currentTimeMillis() - touchStartMs;


			// Adds up the distance dragged and records a control point once it passes 100: moves
			// of 60 then 50 reach 110, add the second position and reset the sum to 0.
			if (trackingPath)
			{
				currentPoint = new PointF();
				currentPoint.set(touchVector.x, touchVector.y);
				pathLength += Math.sqrt(Math.pow(currentPoint.x - lastPoint.x, 2) + Math.pow(currentPoint.y - lastPoint.y, 2));
				// record a path point every 100 units of travelled distance
				if (pathLength > 100) {
					pathLength = 0;
					pathGenerator.addPoint((int) touchVector.x, (int) touchVector.y);

					anchorPoint.set(touchVector.x, touchVector.y);

					touchStartMs = System.currentTimeMillis();
				}
				lastPoint = new PointF(touchVector.x, touchVector.y);
			}


		}
		return false;
	}



	@Override
	public final boolean touchUp(int x, int y) {
		onTouchUp(x,y);
		return false;
	}



	@Override
	public final void pause() {
	}

	@Override
	public final void onTouchDragged(int x, int y) {
		if (touchEnabled) {
			touchVector.set(x,y,0);
			camera.unproject(touchVector);
			if (touchPoints[0] == null) {
				Tally t = (Tally) touchPool.obtain();
				t.pointer = 0;
				t.x = (int) touchVector.x;
				t.y = (int) touchVector.y;
				touchPoints[t.pointer] = t;
			} else {
				touchPoints[0].pointer = 0;
				touchPoints[0].x = (int) touchVector.x;
				touchPoints[0].y = (int) touchVector.y;
			}
			touchDurationMs = System.currentTimeMillis() - touchStartMs;


			if (trackingPath)
			{
				currentPoint = new PointF();
				currentPoint.set(touchVector.x, touchVector.y);
				pathLength += Math.sqrt(Math.pow(currentPoint.x - lastPoint.x, 2) + Math.pow(currentPoint.y - lastPoint.y, 2));
				if (pathLength > 100) {
					pathLength = 0;
					pathGenerator.addPoint((int) touchVector.x, (int) touchVector.y);

					anchorPoint.set(touchVector.x, touchVector.y);

					touchStartMs = System.currentTimeMillis();
				}
				lastPoint = new PointF(touchVector.x, touchVector.y);
			}


		}
	}

	@Override
	public final void resume() {}
	/**
	 * True between touch down and touch up; auto-motion stops stepping while it is set.
	 */
	private boolean touchActive = false;
	private boolean doubleTapFlag = false;
	/**
	 * Half-width of the square in which a second tap must land to count as a double tap.
	 */
	private int doubleTapDistance = 100;
	private long lastTapMs = 0,
		previousTapMs = 0;
	private boolean waitingFirstTap = true;

	/**
	 * Records the press time, starts a fresh ParticleRope when a path is being tracked, moves slot
	 * 0 to the press when taps are enabled, then runs the double-tap logic.
	 */
	@Override
	public final void onTouchDown(int x, int y) {
		touchActive = true;


		touchStartMs = System.currentTimeMillis();


		pathIndex = 0;



		if (trackingPath) {
			pathGenerator = new ParticleRope(surfaceWidth, surfaceHeight);
			pathGenerator.start();
		}

		if (tapEnabled) {
			touchVector.set(x,y,0);
			camera.unproject(touchVector);
			if (touchPoints[0] == null) {
				Tally t = (Tally) touchPool.obtain();
				t.pointer = 0;
				t.x = (int) touchVector.x;
				t.y = (int) touchVector.y;
				touchPoints[t.pointer] = t;
			} else {
				touchPoints[0].pointer = 0;
				touchPoints[0].x = (int) touchVector.x;
				touchPoints[0].y = (int) touchVector.y;
			}
		}

		// a second tap within 850 ms near the first one toggles the attraction
		if (doubleTapEnabled) {
			// While waitingFirstTap is true, the next press counts as a first tap. Example: a tap
			// at (100,100) at t=0 and another at (130,90) at t=500 is inside 850 ms and inside the
			// square, so doubleTapFlag flips. A second tap at t=900 just starts over.
			if (System.currentTimeMillis() - lastTapMs > 850 && !waitingFirstTap)
				waitingFirstTap = true;
			if (waitingFirstTap)
			{
				lastTapMs = System.currentTimeMillis();
				waitingFirstTap = false;
				touchDownX = x;
				touchDownY = y;
			}
			else
			{
				previousTapMs = lastTapMs;
				lastTapMs = System.currentTimeMillis();
				// Two presses with the same millisecond timestamp do not count as a double tap.
				if (lastTapMs > previousTapMs)
				{
					if (lastTapMs - previousTapMs > 850)
					{
						waitingFirstTap = true;
					}
					else
					{
						if (!isInsideRect(x,y,touchDownX,touchDownY, doubleTapDistance))
						{
							waitingFirstTap = true;
						}
						else
						{
							// While doubleTapFlag is set, render adds no touch force, so particles
							// coast and slow under damping.
							doubleTapFlag = !doubleTapFlag;
							waitingFirstTap = true;
						}
					}
				}
				else
				{
					waitingFirstTap = true;
				}
			}
			// After the state machine, a press that leaves it waiting for a first tap becomes the
			// anchor for the distance check.
			if (waitingFirstTap)
			{
				touchDownX = x;
				touchDownY = y;
			}
		}
	}

	private float pathInterval = 1.0f;

	@Override
	public final void onTouchUp(int x, int y) {
		touchActive = false;

		if (trackingPath && pathGenerator.building){
			touchVector.set(x,y,0);
			camera.unproject(touchVector);
			if (touchPoints[0] == null) {
				Tally t = (Tally) touchPool.obtain();
				t.pointer = 0;
				t.x = (int) touchVector.x;
				t.y = (int) touchVector.y;
				touchPoints[t.pointer] = t;
			} else {
				touchPoints[0].pointer = 0;
				touchPoints[0].x = (int) touchVector.x;
				touchPoints[0].y = (int) touchVector.y;
			}
			pathGenerator.finish();
			pathGenerator.buildMeshes();
			// dump the recorded path, normalised to the surface size, as float literals
			OutputStream stream = Gdx.files.external("pathsgdxplainspaces.txt").write();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
			try {
				for (int i = 1; i < pathGenerator.controlPath.getPoints().size() - 1; i++) {
					writer.write(String.valueOf(pathGenerator.controlPath.getPoints().get(i).x / surfaceWidth));
					writer.write('f');
					writer.write(',');
					writer.write(' ');
					writer.write(String.valueOf(pathGenerator.controlPath.getPoints().get(i).y / surfaceHeight));
					writer.write('f');
					writer.write(',');
					writer.write(' ');
					writer.write(String.valueOf(pathGenerator.controlPath.getPoints().get(i).z));
					writer.write('f');
					writer.write(',');
					writer.write(' ');
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A release more than 100 pixels from the press cancels any pending double tap.
		if (!isInsideRect(x,y,touchDownX,touchDownY,100))
		{
			waitingFirstTap = true;
		}
	}

	/**
	 * Tests a square of half-width radius around the centre, with x bounds exclusive and the y
	 * range half-open; centre (100,100), radius 100 accepts x in (0,200) and y in [0,200). top is
	 * given the larger y, so the test uses y < top and y >= bottom.
	 */
	private static boolean isInsideRect(int x, int y, int centerX, int centerY, int radius) {
		Rect rect = new Rect();
		rect.set(centerX-radius,centerY+radius,centerX+radius,centerY-radius);
		if (x > rect.left && x < rect.right
			&& y < rect.top && y >= rect.bottom)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	@Override
	public final void onTap(int x, int y) {
		if (tapEnabled) {
			touchVector.set(x,y,0);
			camera.unproject(touchVector);
			if (touchPoints[0] == null) {
				Tally t = (Tally) touchPool.obtain();
				t.pointer = 0;
				t.x = (int) touchVector.x;
				t.y = (int) touchVector.y;
				touchPoints[t.pointer] = t;
			} else {
				touchPoints[0].pointer = 0;
				touchPoints[0].x = (int) touchVector.x;
				touchPoints[0].y = (int) touchVector.y;
			}

		}
	}

	/**
	 * Pool of Tally slot objects, taken when a slot is empty and returned by releaseTouchPoints.
	 */
	private Pool touchPool;
	private a touchList;

	// interleaved x, y, packed colour for each active particle
	private float[] buildVertexData() {
		int index = 0;
		for (int i = 0; i < particleCount; i++) {
			vertexBuffer[index] = particleX[i];
			vertexBuffer[index + 1] = particleY[i];
			vertexBuffer[index + 2] = foregroundBits;
			index += 3;
		}
		return vertexBuffer;
	}

	@Override
	public final void create() {
		touchPool = new ParticlePool(this);
		touchList = new a();
		touchPoints = new Tally[16];
		Tally touchDown = new Tally();
		new Tally();
		new Tally();
		new Tally();
		touchDown.pointer = 0;
		touchDown.x = 0;
		touchDown.y = 0;

		touchPoints[0] = touchDown;
		Random r = new Random();

		vertexBuffer = new float[150000];
		for (int i = 0; i < 50000; i++) {
			particleX[i] = r.nextInt(768);
			particleY[i] = r.nextInt(1024);
			particleVelX[i] = 0;
			particleVelY[i] = 0;
		}
		currentPoint = new PointF();
		anchorPoint = new PointF();
		lastPoint = new PointF();





		Gdx.input.setInputProcessor(this);



		if (triangleMesh  == null) {
			triangleMesh = new Mesh(3, 3, new VertexAttribute(
												 0, 3, "a_position"));

			triangleMesh.setVertices(new float[] {
								200, 200, 0,
								400, 400, 0,
								600, 200, 0
							});
			triangleMesh.setIndices(new short[] {0,1,2});
		}



		// Mesh sized for the full 50000-particle capacity; resize replaces it once the surface
		// size is known.
		particleMesh = new Mesh(50000,
									  0,
									  new VertexAttribute(
										  0,
										  2,
										  "a_position"),
									  new VertexAttribute(5,
											 4,
											 "a_color")
									 );
		particleMesh.setVertices(buildVertexData());


		if (centerMesh == null) {
			centerMesh = new Mesh(3, 3, new VertexAttribute(
												 0, 1, "a_position"));

			centerMesh.setVertices(new float[] {
								400, 700, 0
							});
			centerMesh.setIndices(new short[] {0});
		}
	}

	public boolean visible = true;
	@Override
	public final void resize(int width, int height)
	{
		pathIndex = 0;

		Gdx.graphics.getHeight();
		// A zero dimension returns before the camera, path or meshes are built at that size.
		if (width == 0 || height == 0) return;

		if (!(width != surfaceWidth
				|| height != surfaceHeight
				|| particleCountChanged
		      ))
		{
			return;
		}
		else
		{
		  particleCountChanged = false;
		}
		Random rand = new Random();
		pathHelper = new com.badlogic.gdx.math.a_2();


		pathGenerator = new ParticleRope(width, height);
		pathGenerator.start();
		// Passes the new size as arguments, because surfaceWidth and surfaceHeight still hold the
		// old size at this point.
		addPathPoints(width, height);



		pathGenerator.finish();
		// Auto-motion starts from a random point on the path instead of always the first one.
		pathIndex = rand.nextInt(pathGenerator.points.length - 1);





		if (drawPath) pathGenerator.buildMeshes();



		// Seconds between auto-motion steps in render.
		pathInterval = pathGenerator.stiffness;

		camera = new OrthographicCamera(width, height);


		surfaceWidth = width;
		surfaceHeight = height;


		// Centring the camera on half the surface makes world coordinates run from 0 to width and
		// 0 to height, the same range that touches unproject into and particles wrap within.
		camera.position.set(surfaceWidth / 2, surfaceHeight / 2, 0);



		viewport = new Rectangle(
			surfaceWidth,
			surfaceHeight);


		vertexBuffer = null;
		vertexBuffer = new float[150000];
		for (int i = 0; i < 50000; i++) {
			// Reseeds every particle across the real surface with zero velocity.
			particleX[i] = rand.nextInt(surfaceWidth);
			particleY[i] = rand.nextInt(surfaceHeight);
			particleVelX[i] = 0;
			particleVelY[i] = 0;
		}


		// Frees the old mesh's buffers before it is replaced.
		if (particleMesh != null)
		particleMesh.dispose();



		particleMesh = new Mesh(50000,
									  150000,
									  new VertexAttribute(
										  0,
										  2,
										  "a_position"),
									  new VertexAttribute(5,
											 4,
											 "a_color")
									 );
		particleMesh.setVertices(buildVertexData());



		// Created only once; render overwrites its corner colours every frame.
		if (backgroundMesh  == null) {
			backgroundMesh = new Mesh(4, 4, new VertexAttribute(
													 0, 3, "a_position"),
											 new VertexAttribute(5, 4, "a_color"));
			backgroundMesh.setVertices(new float[] {
								   0, 0, 0, Color.toFloatBits(0,0,0,255),
								   surfaceWidth, 0, 0, Color.toFloatBits(0,0,0,255),
								   surfaceWidth, surfaceHeight, 0, Color.toFloatBits(0,0,0,255),
								   0, surfaceHeight, 0, Color.toFloatBits(0,0,0,255)
							   });


			// Order 0,1,3,2 draws the quad as a triangle strip: bottom-left, bottom-right,
			// top-left, top-right.
			backgroundMesh.setIndices(new short[] {0,1,3,2});
		}
	}

	@Override
	public final void render()
	{
		GL10 gl = Gdx.graphics.getGL10();
		frameStartMs = System.currentTimeMillis();
		Gdx.gl.glClearColor(backgroundRgba[1], backgroundRgba[2], backgroundRgba[3], 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);





		// While paused, the frame only clears the screen and sleeps 33 ms, with no simulation.
		if (paused)
		{
			try {
				Thread.sleep(33);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			return;
		}
		float fraction = Gdx.graphics.getDeltaTime();

		frameTimeMs = (int) (fraction * 1000);

		// follow the generated path while nobody touches the screen
		if (autoMove && !touchActive) {
			cycleTimer += fraction;
			autoMoveTime += fraction;

			if (cycleTimer >= pathInterval)
			{
				if(!pathGenerator.building)
				{
					if (autoMoveTime > 0 && autoMoveTime < 24)
					{
						pathTarget = pathGenerator.points[pathIndex];
						touchPoints[0].x = (int) pathTarget.x;
						touchPoints[0].y = (int)pathTarget.y;
						touchPoints[0].pointer = 0;
						pathIndex++;
						pathIndex = pathIndex % pathGenerator.points.length;
					}
					else if (autoMoveTime > 0
							 )
					{
						autoMoveTime = -3;
					}
				}
				// With an interval of 1.0 and a timer of 1.05 this leaves -0.05, so the next step
				// comes after another 1.05 s.
				cycleTimer = pathInterval - cycleTimer;
			}
		}








		for (particleIndex = 0; particleIndex < particleCount; particleIndex++)
		{
			touchIndex = 0;
			forceX = 0;
			forceY = 0;

			// sum the inverse-square attraction of every active touch point
			while (touchPoints[touchIndex] != null)
			{
				try {
					deltaX = touchPoints[touchIndex].x - particleX[particleIndex];
					deltaY = touchPoints[touchIndex].y - particleY[particleIndex];
				}
				catch (Exception e)
				{
				}
				// Scale is 50 over the squared distance, so the pull along the delta has size 50 /
				// distance. At distance 10 the scale is 0.5 and the force is 5; at distance 100 it
				// is 0.5. A particle right on the touch point has no direction to go, so no force.
				forceScale = (deltaX == 0 && deltaY == 0) ? 0 : (50.f / (deltaX * deltaX + deltaY * deltaY));

				forceX += forceScale * deltaX;
				forceY += forceScale * deltaY;
				touchIndex++;
			}

			frameMultiplier = (float)frameTimeMs / particleSpeed;

			if (!doubleTapFlag)
			{
				particleVelX[particleIndex] += forceX * frameMultiplier;
				particleVelY[particleIndex] += forceY * frameMultiplier;
			}
			// Position moves by the full velocity each frame, and velocity then loses 4 percent; a
			// velocity of 10 becomes 9.6 and then 9.216.
			particleX[particleIndex] += particleVelX[particleIndex];
			particleY[particleIndex] += particleVelY[particleIndex];
			particleVelX[particleIndex] *= 0.96;
			particleVelY[particleIndex] *= 0.96;


			// wrap around the screen edges
			if (particleX[particleIndex] > surfaceWidth)
			particleX[particleIndex] -= surfaceWidth;
			else if (particleX[particleIndex] < 0)
			particleX[particleIndex] += surfaceWidth;

			if (particleY[particleIndex] > surfaceHeight)
			particleY[particleIndex] -= surfaceHeight;
			else if (particleY[particleIndex] < 0)
			particleY[particleIndex] += surfaceHeight;


		}

		particleMesh.setVertices(buildVertexData());

		if (cycleColors)
		{
			// The compound assignment truncates to int, so 33 ms adds 3 and frames under 10 ms add
			// nothing. Modulo 511 keeps the position in 0..510, and |255 - position| runs 255 down
			// to 0 and back. Position 100 gives offset 155 and a fraction of about 0.61 of each
			// delta.
			cyclePosition += (frameTimeMs / 10f);
			cyclePosition = cyclePosition % 511;

			cycleOffset = Math.abs(255 - cyclePosition);
			colorFraction = cycleOffset / 255f;
			cycleInverse = 255 - cycleOffset;


			// Colour arrays are stored alpha first (index 0, then r, g, b). Color.toFloatBits receives
			// them as [1], [2], [3], [0].
			backgroundMesh.setVertices(new float[] {
								 0, 0, 0, Color.toFloatBits((int)(colorFirst[1] + colorFraction * colorDelta0[1]),(int)(colorFirst[2] + colorFraction * colorDelta0[2]),	(int)(colorFirst[3] + colorFraction * colorDelta0[3]), (int)(colorFirst[0] + colorFraction * colorDelta0[0])),
								 surfaceWidth, 0, 0, Color.toFloatBits((int)(colorSecond[1] + colorFraction * colorDelta1[1]),(int)(colorSecond[2] + colorFraction * colorDelta1[2]),	(int)(colorSecond[3] + colorFraction * colorDelta1[3]), (int)(colorSecond[0] + colorFraction * colorDelta1[0])),
								 surfaceWidth, surfaceHeight, 0, Color.toFloatBits((int)(colorThird[1] + colorFraction * colorDelta2[1]),(int)(colorThird[2] + colorFraction * colorDelta2[2]),		(int)(colorThird[3] + colorFraction * colorDelta2[3]), (int)(colorThird[0] + colorFraction * colorDelta2[0])),
								 0, surfaceHeight, 0, Color.toFloatBits((int)(colorFourth[1] + colorFraction * colorDelta3[1]),(int)(colorFourth[2] + colorFraction * colorDelta3[2]),	(int)(colorFourth[3] + colorFraction * colorDelta3[3]), (int)(colorFourth[0] + colorFraction * colorDelta3[0]))
							 });
		}
		else
		{

			// Without cycling, each corner shows its base preset colour.
			backgroundMesh.setVertices(new float[] {
								 0, 0, 0, Color.toFloatBits((int)(colorFirst[1]),(int)(colorFirst[2]),					(int)(colorFirst[3]),	(int)(colorFirst[0])),
								 surfaceWidth, 0, 0, Color.toFloatBits(		  (int)(colorSecond[1]),(int)(colorSecond[2]),		(int)(colorSecond[3]), (int)(colorSecond[0])),
								 surfaceWidth, surfaceHeight, 0, Color.toFloatBits(		  (int)(colorThird[1]),(int)(colorThird[2]), 		(int)(colorThird[3]),  (int)(colorThird[0])),
								 0, surfaceHeight, 0, Color.toFloatBits(		  (int)(colorFourth[1]),(int)(colorFourth[2]),		(int)(colorFourth[3]), (int)(colorFourth[0]))
							 });
		}



		gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);




		// Loads the camera's projection and view matrices into the fixed-function pipeline.
		camera.update();
		GL10 gl2 = Gdx.gl10;
		gl2.glMatrixMode(GL10.GL_PROJECTION);
		gl2.glLoadMatrixf(camera.projection.val, 0);
		gl2.glMatrixMode(GL10.GL_MODELVIEW);
		gl2.glLoadMatrixf(camera.view.val, 0);

		gl.glEnable(GL10.GL_BLEND);

		gl.glPointSize(pointSize);

		if (roundParticles)
		{
			gl.glEnable(GL10.GL_POINT_SMOOTH);
		}
		else
		{
			gl.glDisable(GL10.GL_POINT_SMOOTH);
		}
		// Particles blend by source alpha, with the destination factor chosen in the preferences.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, blendDstFactor);
		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,blendDstFactor);
		

		// Primitive type 0 is GL_POINTS, so each particle is drawn as one point of pointSize.
		particleMesh.render(0, particleCount);


		// The background is drawn over the particles and multiplied by what is already there: mode
		// 1 gives twice quad times screen, and the default gives quad times screen plus screen.
		if (altBlendMode == 1)
		{
			gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
		}
		else
		{
			gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ONE);
		}



		if (presetColourParts != null && presetColourParts.length > 1)
		{

			backgroundMesh.render(GL10.GL_TRIANGLE_STRIP, 4);

		}


		// Draws the auto-motion path over the scene when drawPath is set.
		if (autoMove && !pathGenerator.building && drawPath)
		{
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, blendDstFactor);

			pathGenerator.pointsMesh.render(GL10.GL_LINE_STRIP, pathGenerator.vertexCount);
			pathGenerator.pointsMesh.render(0, pathGenerator.vertexCount);
			pathGenerator.linesMesh.render(0, pathGenerator.pointCount + 2);
		}

		// Caps the frame rate: with a 40 ms budget and 12 ms of work, the thread sleeps 28 ms.
		frameElapsedMs = System.currentTimeMillis() - frameStartMs;


		// cap the frame rate
		if (frameElapsedMs < frameDelayMs)
		{
			try {
				Thread.sleep((long) (frameDelayMs - frameElapsedMs));
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}


	}





	/**
	 * Each PathData triple is a normalised x, y and weight; only x and y are used, scaled to the
	 * given size.
	 */
	private void addPathPoints(int surfaceWidth, int surfaceHeight) {
		// entries are normalised x, y, weight triples
		float[] temp = new PathData().getPoints();

		for (int i = 0; i < temp.length; i+=3)
		{
			pathGenerator.addPoint((int)(temp[i] *  surfaceWidth), (int)(temp[i+1] *  surfaceHeight));
		}
	}
	public final void applyPreferences(SharedPreferences sharedPref)
	{

		readPreferences(sharedPref);
	}



	/**
	 * Reads either the custom colours or a preset string, then frame rate, particle count, touch
	 * options and the blend factor. The foreground colour is packed at the end for both cases. The
	 * count comparison sets particleCountChanged so that the next resize reseeds the particles
	 * even at the same size.
	 */
	public final void readPreferences(SharedPreferences sharedPref) {


		particleSpeed = Integer.parseInt(sharedPref.getString("particleSpeed", "20"));

		backgroundColor = sharedPref.getInt("backgroundcolor", 0xFF000000);
		if (sharedPref.getString("presetColour", "custom").equals("custom"))
		{
			foregroundColor = sharedPref.getInt("foregroundcolor", 0x8C209AFF);
			presetColourParts = null;
		}
		else
		{
			String storedPresetInfoTemp = sharedPref.getString("presetColour", "-1944020225");
			// A preset with more than one part is laid out as: [0] background, [1] foreground,
			// [2..5] corner base colours, [6..9] cycle targets, [10] cycle flag (1 = on), [11]
			// attractMode, [12] altBlendMode. A single part is read as a bare foreground colour
			// integer.
			String [] nums = MultiStoreListPreference.splitValues(storedPresetInfoTemp);
			presetColourParts = new String[nums.length];
			presetColourParts = nums;


			if (nums.length > 1)
			{
				backgroundColor = Integer.parseInt(presetColourParts[0]);
				foregroundColor = Integer.parseInt(presetColourParts[1]);

				presetColor1 =  Integer.parseInt(presetColourParts[2]);
				presetColor2 =  Integer.parseInt(presetColourParts[3]);
				presetColor3 =  Integer.parseInt(presetColourParts[4]);
				presetColor4 =  Integer.parseInt(presetColourParts[5]);

				presetColor5 =  Integer.parseInt(presetColourParts[6]);
				presetColor6 =  Integer.parseInt(presetColourParts[7]);
				presetColor7 =  Integer.parseInt(presetColourParts[8]);
				presetColor8 =  Integer.parseInt(presetColourParts[9]);


				colorFirst = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex((presetColor1)));
				// Each component is multiplied by 255 and truncated, so 0.5 becomes 127.
				colorFirst[0] = (int) (((double)colorFirst[0] / (double)1) * 255);
				colorFirst[1] = (int) (((double)colorFirst[1] / (double)1) * 255);
				colorFirst[2] = (int) (((double)colorFirst[2] / (double)1) * 255);
				colorFirst[3] = (int) (((double)colorFirst[3] / (double)1) * 255);
				colorSecond = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(presetColor2));
				colorSecond[0] = (int) (((double)colorSecond[0] / (double)1) * 255);
				colorSecond[1] = (int) (((double)colorSecond[1] / (double)1) * 255);
				colorSecond[2] = (int) (((double)colorSecond[2] / (double)1) * 255);
				colorSecond[3] = (int) (((double)colorSecond[3] / (double)1) * 255);
				colorThird = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(presetColor3));
				colorThird[0] = (int) (((double)colorThird[0] / (double)1) * 255);
				colorThird[1] = (int) (((double)colorThird[1] / (double)1) * 255);
				colorThird[2] = (int) (((double)colorThird[2] / (double)1) * 255);
				colorThird[3] = (int) (((double)colorThird[3] / (double)1) * 255);
				colorFourth = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(presetColor4));
				colorFourth[0] = (int) (((double)colorFourth[0] / (double)1) * 255);
				colorFourth[1] = (int) (((double)colorFourth[1] / (double)1) * 255);
				colorFourth[2] = (int) (((double)colorFourth[2] / (double)1) * 255);
				colorFourth[3] = (int) (((double)colorFourth[3] / (double)1) * 255);

				colorFifth = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex((presetColor5)));
				colorFifth[0] = (int) (((double)colorFifth[0] / (double)1) * 255);
				colorFifth[1] = (int) (((double)colorFifth[1] / (double)1) * 255);
				colorFifth[2] = (int) (((double)colorFifth[2] / (double)1) * 255);
				colorFifth[3] = (int) (((double)colorFifth[3] / (double)1) * 255);
				colorSixth = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(presetColor6));
				colorSixth[0] = (int) (((double)colorSixth[0] / (double)1) * 255);
				colorSixth[1] = (int) (((double)colorSixth[1] / (double)1) * 255);
				colorSixth[2] = (int) (((double)colorSixth[2] / (double)1) * 255);
				colorSixth[3] = (int) (((double)colorSixth[3] / (double)1) * 255);
				colorSeventh = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(presetColor7));
				colorSeventh[0] = (int) (((double)colorSeventh[0] / (double)1) * 255);
				colorSeventh[1] = (int) (((double)colorSeventh[1] / (double)1) * 255);
				colorSeventh[2] = (int) (((double)colorSeventh[2] / (double)1) * 255);
				colorSeventh[3] = (int) (((double)colorSeventh[3] / (double)1) * 255);
				colorEighth = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(presetColor8));
				colorEighth[0] = (int) (((double)colorEighth[0] / (double)1) * 255);
				colorEighth[1] = (int) (((double)colorEighth[1] / (double)1) * 255);
				colorEighth[2] = (int) (((double)colorEighth[2] / (double)1) * 255);
				colorEighth[3] = (int) (((double)colorEighth[3] / (double)1) * 255);

				// Each corner cycles toward the preset colour four places after its own.
				colorDelta0 = computeColorDelta(presetColor1, presetColor5);
				colorDelta1 = computeColorDelta(presetColor2, presetColor6);
				colorDelta2 = computeColorDelta(presetColor3, presetColor7);
				colorDelta3 = computeColorDelta(presetColor4, presetColor8);
				cycleColors = Integer.parseInt(presetColourParts[10]) == 1;
				attractMode = Integer.parseInt(presetColourParts[11]);
				altBlendMode = Integer.parseInt(presetColourParts[12]);

				backgroundRgba = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(backgroundColor));
				foregroundRgba = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(foregroundColor));
				foregroundBits = Color.toFloatBits(foregroundRgba[1],
										 foregroundRgba[2],
										 foregroundRgba[3],
										 foregroundRgba[0]);
			}
			else
			{
				foregroundColor = Integer.parseInt(storedPresetInfoTemp);
			}
		}

		// Integer division, so a framerate of 30 gives a 33 ms budget.
		frameDelayMs =  1000L / Integer.parseInt(
									sharedPref.getString("framerate", "25"));

		// The default is 14 × 1000 = 14000 particles.
		if (particleCount != sharedPref.getInt("particleCount", 14)
			* sharedPref.getInt("factor", 1000))
		{
			particleCountChanged = true;
		}
		else
		{
			particleCountChanged = false;
		}
		particleCount = sharedPref.getInt("particleCount", 14) * sharedPref.getInt("factor", 1000);
		String blendType = sharedPref.getString("blendType", "GL_ONE");


		pointSize = Integer.valueOf(sharedPref.getString("particleSize", "1"));

		autoMove = sharedPref.getBoolean("autoMotion", false);
		gravitySensor = sharedPref.getBoolean("gravitySensor", false);
		zeroAngle = sharedPref.getFloat("zeroAngle", 0f);

		touchEnabled = sharedPref.getBoolean("touchEnabled", true);
		tapEnabled = sharedPref.getBoolean("tapEnabled", true);
		doubleTapEnabled = sharedPref.getBoolean("doubleTapEnabled", false);

		zeroAngle = 4;

		roundParticles = sharedPref.getBoolean("roundParticles", false);





		// the preference holds the name of a GL10 blend constant
		try {

			// Turns a constant name such as "GL_ONE" into its GL10 value by reflection; if that
			// fails, blendDstFactor keeps its previous value.
			blendDstFactor = GL10.class.getField(blendType).getInt(null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// Repacks the foreground colour after both branches so particles pick up custom and preset
		// colours alike.
		foregroundRgba = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(foregroundColor));
		foregroundBits = Color.toFloatBits(foregroundRgba[1],
								 foregroundRgba[2],
								 foregroundRgba[3],
								 foregroundRgba[0]);
		backgroundRgba = ColorDialogPreference.parseHexColor(ColorDialogPreference.colorToHex(backgroundColor));
	}

	// per-channel difference between two colours, as AARRGGBB components
	private static int[] computeColorDelta(int fromColor, int toColor) {
		String col0 = ColorDialogPreference.colorToHex(fromColor);
		String col1 = ColorDialogPreference.colorToHex(toColor);
		if (col0.startsWith("#")) col0 = col0.replace("#", "");
		if (col1.startsWith("#")) col1 = col1.replace("#","");
		int a0 = Integer.parseInt(col0.substring(0,2), 16);
		int a1 = Integer.parseInt(col0.substring(2,4), 16);
		int a2 = Integer.parseInt(col0.substring(4,6), 16);
		int a3 = Integer.parseInt(col0.substring(6,8), 16);

		int b0 = Integer.parseInt(col1.substring(0,2), 16);
		int b1 = Integer.parseInt(col1.substring(2,4), 16);
		int b2 = Integer.parseInt(col1.substring(4,6), 16);
		int b3 = Integer.parseInt(col1.substring(6,8), 16);
		return new int[]{b0 - a0, b1 - a1, b2 - a2, b3 - a3};
	}




	/**
	 * render then skips the simulation and sleeps 33 ms on each call until resumeRendering.
	 */
	public final void pauseRendering()
	{
		paused = true;
	}

	public final void resumeRendering()
	{
		paused = false;
	}

	final boolean isPaused() {
		return paused;
	}

	public static void setDisplayMode(int mode) {
		screenMode = mode;
	}


}
