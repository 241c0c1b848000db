/*
 * Drives an animated OpenGL night scene of a hill, lamp, fireflies, fog, stars and a drifting moon
 * with its reflection, built on the com.a.a scene classes. onDrawFrame builds the scene on its
 * first call. Each frame after that it re-reads shared preferences and applies only the values
 * that changed. It then advances camera sway, flame flicker, moon orbit, fireflies and fog, and
 * renders into the render target. onSurfaceChanged has to run before the first frame, because it
 * creates the render target that initScene gives to both glow emitters and that renderFrame draws
 * into. An orientation change seen in updateCamera sets needsRebuild, and the next
 * onSurfaceChanged uses it to replace the render target.
 */
package com.ralnonor.lwp.midnight_light_free;

import a.a.a.a.n;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.a.a.a_2;
import com.a.a.ab;
import com.a.a.ad;
import com.a.a.af;
import com.a.a.ah;
import com.a.a.aq;
import com.a.a.ar;
import com.a.a.as;
import com.a.a.au;
import com.a.a.ay;
import com.a.a.f;
import com.a.a.i;
import com.a.a.k;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MidnightLightRenderer implements n {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	//	preferences defaults
	private int flyColor = 0xFFFFFF;
	/**
	 * Equals the preference default, so the first loadPreferences does not reload the fly texture;
	 * initScene loads it instead.
	 */
	private String flyType = "simpleGlow";
	private int flySize = 125;
	/**
	 * Sizes the flies array when the field initializers run, so the first scene always starts with
	 * 15 fireflies; a different stored count triggers rebuildFlies on the first frame.
	 */
	private int flyCount = 15;

	private int flameColor = 0xFFFFFF;
	/**
	 * Equals the lampType preference default, so rebuildLamp is skipped on the first frame;
	 * initGround sets up this lamp itself under the texture id "tex_lamp_1".
	 */
	private String lampType = "oldStreet";

	private int moonColor = 0xFFFFFF;
	private int moonSize = 100;
	private int moonSpeed = 10;

	/**
	 * Per-frame moon advance in degrees; 0.01 equals moonSpeed / 1000 for the default speed of 10,
	 * so applyMoonSpeed need not run at start.
	 */
	private float moonDrift = 0.01f;

	private boolean hideMoon = false;
	private boolean hideStars = false;

	/**
	 * Starts empty while the preference default is "normal", so the first loadPreferences always
	 * sees a change and calls applyBgScroll.
	 */
	private String bgScroll = "";

	private Context context;
	private Resources resources;
	private k renderTarget = null;
	private float pi = (float) Math.PI;
	/**
	 * Radians per degree, about 0.01745; for example moonAngle 70 times this gives about 1.2217.
	 */
	private float angleStep = 2.0f * pi / 360.0f;

	private float fovPortrait  = 0.7f;
	private float fovLandscape = 1.4f;
	private int   orientation;
	/**
	 * Horizontal camera base, also added to touch offsets in setTouchOffset and used as the
	 * look-at x in updateCamera.
	 */
	private float offsetX = -0.2f;
	private float moonPhase = 0.0f;
	/**
	 * Moon position in degrees, held by updateMoon between 70 and just over 110.
	 */
	private float moonAngle = 70.0f;
	private float reflectPhase = 0.0f;
	private float lampHeight = 0.0f;

	private float windPrev;                //  previous wind state (for lighting)
	private float windTarget;              //  target wind state for lighting
	private int   frameCounter = 1;        //  current frame number in this wind cycle
	/**
	 * With a period of 5, a new wind target is drawn every fifth frame.
	 */
	private int   framePeriod = 5;         //  number of frames to next wind change

	private float swingPhase = 0.5f;       //  position of swing (0 - 1 -> left - right)
	private float swayOffset = 0.0f;       //  current sway offset -.5 -> .5
	private int viewWidth = 0;
	private int viewHeight = 0;

	private boolean useSway = true;
	private boolean moonReflectDir = true;
	private boolean autoSway = false;
	private boolean swingDirection = true;

	private GlowEmitter flameGlow = null;
	private GlowEmitter moonGlow = null;

	private au textureManager = au.a();

	/**
	 * Stays null until the first onDrawFrame; that null check decides whether initScene runs.
	 */
	private ay scene = null;
	private f camera = null;
	private ab lampLight = null;
	private ab skyLight = null;
	/**
	 * Filled by initFlies; rebuildFlies swaps in a new array sized by the current flyCount.
	 */
	private Firefly[] flies = new Firefly[flyCount];
	/**
	 * Order is minX, minY, maxX, maxY, as in setFliesBounds; fireflies created later take their
	 * bounds from here.
	 */
	private float[] flyBounds = {-0.2f, -0.2f, 0.2f, 0.2f};

	private ah hillModel = null;
	private ah[] grassModels = null;
	private ah[] fogModels = null;
	private ah treeLineModel = null;
	private ah treeLineReflectModel = null;
	private ah lampModel = null;
	private ah lampGlassModel = null;
	private ah flameModel = null;
	private ah moonModel = null;
	private ah moonSpin = null;
	private ah moonPivot = null;
	private ah[] moonReflectFrames = null;
	private ah moonReflect = null;
	private a_2 moonSequence = null;
	private ah moonReflectOverlay = null;
	private ah moonReflectSpin = null;
	private ah moonReflectPivot = null;
	private ah starsModel = null;

	private as texHill = null;
	private as texGrass = null;
	private as texFog = null;
	private as texTreeLine = null;
	private as texTreeLineReflect = null;
	private as texLamp = null;
	private as texLampGlass = null;
	private as texFlame = null;
	private as texGlow = null;
	private as texFly = null;
	private as texMoon = null;
	private as texMoonReflect = null;
	private as texMoonReflectOverlay = null;
	private as texStars = null;

	private af flameTransform = new af();
	private af moonOverlayTransform = new af();

	/**
	 * One-element array given to swingEasing when it is constructed.
	 */
	private float[] easedSway = {0.0f};
	private EasedValue swingEasing = new EasedValue(easedSway);
	/**
	 * Set on the draw path by updateCamera and cleared by onSurfaceChanged once the render target
	 * is replaced.
	 */
	private boolean needsRebuild = false;
	/**
	 * Static, so it is set by the first onSurfaceChanged of any instance and nothing here resets
	 * it.
	 */
	private static MidnightLightRenderer instance = null;
	private GL10 gl;

	/**
	 * Creates no GL objects, only resources and preferences; the four static values written on i
	 * are shared by every instance.
	 */
	public MidnightLightRenderer(Context context) {
		this.context = context;
		resources = this.context.getResources();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		prefsEditor = prefs.edit();

		i.y = 0.001f;
		i.D = true;
		i.u = 1000.0f;
		i.m = 0.0f;
	}

	/**
	 * Splits a packed colour into 0–255 channels and drops alpha; 0xFFFFFF gives (255, 255, 255).
	 */
	private aq toRgbColor(int color) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return new aq(red, green, blue);
	}

	/**
	 * "off" only zeroes swayOffset and leaves the easing untouched; an unknown name changes
	 * nothing.
	 */
	private void applyBgScroll() {
		if (bgScroll.equals("off")) {
			swayOffset = 0.0f;
		} else if (bgScroll.equals("slow")) {
			swingEasing.setPull(0.005f);
			swingEasing.setDamping(0.93f);
		} else if (bgScroll.equals("normal")) {
			swingEasing.setPull(0.07f);
			swingEasing.setDamping(0.8f);
		} else if (bgScroll.equals("snappy")) {
			swingEasing.setPull(0.5f);
			swingEasing.setDamping(0.5f);
		}
	}

	/**
	 * Every slot of flies must be filled, as initFlies leaves it.
	 */
	private void applyFlyColor() {
		aq color = toRgbColor(flyColor);
		for (int i = 0; i < flies.length; i++) {
			flies[i].setColor(color);
		}
	}

	/**
	 * An unrecognised type keeps the previous texFly, which is cached again; fireflies are built
	 * with the id "tex_fly" rather than the texture object, and it is the entry under that id that
	 * gets replaced.
	 */
	private void loadFlyTexture() {
		if (flyType.equals("simpleGlow")) {
			texFly = new as(resources.openRawResource(R.raw.tex_glow), true);
		} else if (flyType.equals("star")) {
			texFly = new as(resources.openRawResource(R.raw.tex_firefly_5_point_star), true);
		} else if (flyType.equals("eightPointGlow")) {
			texFly = new as(resources.openRawResource(R.raw.tex_firefly_8_point_star), true);
		} else if (flyType.equals("eightPointGlowRings")) {
			texFly = new as(resources.openRawResource(R.raw.tex_firefly_8_point_star_w_rings), true);
		} else if (flyType.equals("rings")) {
			texFly = new as(resources.openRawResource(R.raw.tex_firefly_rings), true);
		} else if (flyType.equals("dot")) {
			texFly = new as(resources.openRawResource(R.raw.tex_firefly_solid_circle), true);
		} else if (flyType.equals("sparkle")) {
			texFly = new as(resources.openRawResource(R.raw.tex_firefly_sparkle), true);
		} else if (flyType.equals("diamond")) {
			texFly = new as(resources.openRawResource(R.raw.tex_firefly_diamond), true);
		} else if (flyType.equals("hexagon")) {
			texFly = new as(resources.openRawResource(R.raw.tex_firefly_hexagon), true);
		} else if (flyType.equals("thorLogo")) {
			texFly = new as(resources.openRawResource(R.raw.tex_firefly_thor), true);
		}
		cacheTexture("tex_fly", texFly, true);
	}

	private void applyFlySize() {
		// Stored in thousandths, so the default 125 gives 0.125.
		float size = flySize / 1000.0f;
		for (int i = 0; i < flies.length; i++) {
			flies[i].setSize(size);
		}
	}

	/**
	 * Each old firefly's model is handed to scene.a before the array is reallocated; initFlies
	 * then builds the new ones with the current colour, size and bounds.
	 */
	private void rebuildFlies() {
		for (int i = 0; i < flies.length; i++) {
			scene.a(flies[i].getModel());
		}
		flies = new Firefly[flyCount];
		initFlies();
	}

	/**
	 * flameColor must already hold the new value. Only the bug-zapper glass is tinted, matching
	 * rebuildLamp; updateFlame also recomputes lampLight from flameColor every frame.
	 */
	private void applyFlameColor() {
		aq color = toRgbColor(flameColor);
		flameModel.a(color);
		lampLight.a(color.e(), color.g(), color.f());
		flameGlow.setColor(color);
		if (lampType.equals("bugZapper")) {
			lampGlassModel.a(color);
		}
	}

	private void rebuildLamp() {
		// A fresh af, so updateFlame builds the new lamp's flame transform from scratch.
		flameTransform = new af();

		// The current lamp parts go to scene.a before being replaced; the new ones are handed to
		// scene.b at the end.
		scene.a(lampModel);
		scene.a(lampGlassModel);
		if (lampType.equals("oldStreet")) {
			texLamp = new as(resources.openRawResource(R.raw.tex_lamp_old_street));
			texLampGlass = new as(resources.openRawResource(R.raw.tex_lamp_old_street_glass), true);
			lampModel = ad.a(resources.openRawResource(R.raw.obj_lamp_old_street), 1f)[0];
			lampGlassModel = ad.a(resources.openRawResource(R.raw.obj_lamp_old_street_glass), 1f)[0];
			lampGlassModel.b(1000);
			// Fly bounds and lampHeight differ per lamp; lampHeight becomes the flame's y offset
			// in updateFlame.
			setFliesBounds(-0.2f, -0.2f, 0.2f, 0.2f);

			lampHeight = 0.0f;
			flameModel.a(true);
			lampLight.a(flameModel.p());
		} else if (lampType.equals("celticPillar")) {
			texLamp = new as(resources.openRawResource(R.raw.tex_lamp_celtic_pillar));
			lampModel = ad.a(resources.openRawResource(R.raw.obj_lamp_celtic_pillar), 1f)[0];
			// Lamps without glass load the blank model, so lampGlassModel is not null for the
			// calls after the branches.
			lampGlassModel = ad.a(resources.openRawResource(R.raw.obj_blank), 1f)[0];
			setFliesBounds(-0.33f, -0.33f, 0.33f, 0.33f);

			lampHeight = 0.46f;
			flameModel.a(true);
			lampLight.a(flameModel.p());
		} else if (lampType.equals("tikiTorch")) {
			texLamp = new as(resources.openRawResource(R.raw.tex_lamp_tiki_torch));
			lampModel = ad.a(resources.openRawResource(R.raw.obj_lamp_tiki_torch), 1f)[0];
			lampGlassModel = ad.a(resources.openRawResource(R.raw.obj_blank), 1f)[0];
			setFliesBounds(-0.15f, -0.15f, 0.15f, 0.15f);

			lampHeight = 0.05f;
			flameModel.a(true);
			lampLight.a(flameModel.p());
		} else if (lampType.equals("squareCensor")) {
			texLamp = new as(resources.openRawResource(R.raw.tex_lamp_square_censor));
			lampModel = ad.a(resources.openRawResource(R.raw.obj_lamp_square_censor), 1f)[0];
			lampGlassModel = ad.a(resources.openRawResource(R.raw.obj_blank), 1f)[0];
			setFliesBounds(-0.3f, -0.2f, 0.2f, 0.2f);

			lampHeight = 0.25f;
			flameModel.a(true);
			lampLight.a(flameModel.p());
		} else if (lampType.equals("bugZapper")) {
			texLamp = new as(resources.openRawResource(R.raw.tex_lamp_bug_zapper));
			// The glass shares the lamp texture and starts tinted with the flame colour;
			// applyFlameColor keeps that tint in step.
			texLampGlass = texLamp;
			lampModel = ad.a(resources.openRawResource(R.raw.obj_lamp_bug_zapper), 1f)[0];
			lampGlassModel = ad.a(resources.openRawResource(R.raw.obj_lamp_bug_zapper_glass), 1f)[0];
			lampGlassModel.a(1);
			lampGlassModel.a(toRgbColor(flameColor));
			setFliesBounds(-0.2f, -0.2f, 0.7f, 0.2f);

			lampHeight = 0.28f;
			flameModel.a(false);
			lampLight.a(flameModel.p());
		} else if (lampType.equals("none")) {
			// Keeps the previous texLamp and texLampGlass, which are cached again below. Its flame
			// offset of 30 is far beyond the 0 to 0.46 used by the other lamps.
			lampModel = ad.a(resources.openRawResource(R.raw.obj_blank), 1f)[0];
			lampGlassModel = ad.a(resources.openRawResource(R.raw.obj_blank), 1f)[0];
			setFliesBounds(0, 0, 0, 0);

			lampHeight = 30.0f;
			lampLight.a(flameModel.p());
		}

		// These ids differ from "tex_lamp_1" used in initGround, so the starting lamp texture
		// stays cached under its own id.
		cacheTexture("tex_lamp", texLamp, true);
		cacheTexture("tex_lamp_glass", texLampGlass, true);

		lampModel.b("tex_lamp");
		lampGlassModel.b("tex_lamp_glass");
		lampGlassModel.c(false);
		scene.b(lampModel);
		scene.b(lampGlassModel);
	}

	private void applyMoonColor() {
		aq color = toRgbColor(moonColor);
		moonModel.a(color);
		moonGlow.setColor(color);
		moonReflect.a(color);
	}

	private void applyMoonSize() {
		// Percent: 100 gives 1.0, and the glow then gets 2.0.
		float size = moonSize / 100f;
		moonModel.f(size);
		moonReflect.f(size);
		moonGlow.setSize(size + 1.0f);
	}

	private void applyMoonSpeed() {
		// For example, speed 10 gives 0.01 degrees per frame and 50 gives 0.05.
		moonDrift = moonSpeed / 1000f;
	}

	private void applyHideMoon() {
		moonModel.a(!hideMoon);
		moonReflect.a(!hideMoon);
		moonGlow.setVisible(!hideMoon);
	}

	private void applyHideStars() {
		starsModel.a(!hideStars);
	}

	/**
	 * Runs only while autoSway is set. swingPhase moves 0.003 per frame, about 334 frames each
	 * way, and can pass 0 or 1 by up to 0.003 before the direction flips, so swayOffset spans
	 * about -0.5 to 0.5.
	 */
	private void updateSway() {

		if (swingDirection) {
			swingPhase += 0.003f;
			if (swingPhase > 1.0f) {
				swingDirection = false;
			}
		} else {
			swingPhase -= 0.003f;
			if (swingPhase < 0.0f) {
				swingDirection = true;
			}
		}
		if (bgScroll.equals("off")) {
			swayOffset = 0.0f;
		} else {
			swayOffset = swingPhase - 0.5f;
		}
	}

	/**
	 * Runs every frame, so each stored value is compared with its field and an apply step runs
	 * only on a change.
	 */
	public void loadPreferences() {
		int color = prefs.getInt("flyColor", 0xFFFFFF);
		String flyTypeName = prefs.getString("flyType", "simpleGlow");
		int size;
		// getInt throws when the stored value has another type, so the key is rewritten with its
		// default and read back.
		try {
			size = prefs.getInt("flySize", 125);
		} catch (Exception e) {
			prefsEditor.remove("flySize");
			prefsEditor.putInt("flySize", 125);
			prefsEditor.commit();
			size = prefs.getInt("flySize", 125);
		}
		int count;
		try {
			count = prefs.getInt("flyCount", 15);
		} catch (Exception e) {
			prefsEditor.remove("flyCount");
			prefsEditor.putInt("flyCount", 15);
			prefsEditor.commit();
			count = prefs.getInt("flyCount", 15);
		}
		int flameColorValue = prefs.getInt("flameColor", 0xFFFFFF);
		String lampTypeName = prefs.getString("lampType", "oldStreet");
		int moonColorValue = prefs.getInt("moonColor", 0xFFFFFF);
		int moonSizeValue;
		try {
			moonSizeValue = prefs.getInt("moonSize", 100);
		} catch (Exception e) {
			prefsEditor.remove("moonSize");
			prefsEditor.putInt("moonSize", 100);
			prefsEditor.commit();
			moonSizeValue = prefs.getInt("moonSize", 100);
		}
		int moonSpeedValue;
		try {
			moonSpeedValue = prefs.getInt("moonSpeed", 10);
		} catch (Exception e) {
			prefsEditor.remove("moonSpeed");
			prefsEditor.putInt("moonSpeed", 10);
			prefsEditor.commit();
			moonSpeedValue = prefs.getInt("moonSpeed", 10);
		}
		boolean hideMoonValue = prefs.getBoolean("hideMoon", false);
		boolean hideStarsValue = prefs.getBoolean("hideStars", false);
		String bgScrollName = prefs.getString("bgScroll", "normal");

		// One-shot flag: the settings activity is started from a non-activity context, hence the
		// new-task flag, and the flag is then cleared.
		if (prefs.getBoolean("launchSettings", false)) {
			Intent intent = new Intent(context, Preferences.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			prefsEditor.putBoolean("launchSettings", false);
			prefsEditor.commit();
		}

		// Count comes first so that the later colour and size steps act on the rebuilt fireflies.
		if (count != flyCount) {
			flyCount = count;
			rebuildFlies();
		}
		if (!flyType.equals(flyTypeName)) {
			flyType = flyTypeName;
			loadFlyTexture();
		}
		if (color != flyColor) {
			flyColor = color;
			applyFlyColor();
		}
		if (flySize != size) {
			flySize = size;
			applyFlySize();
		}
		if (flameColorValue != flameColor) {
			flameColor = flameColorValue;
			applyFlameColor();
		}
		// rebuildLamp reads flameColor, which the step above has already updated.
		if (!lampTypeName.equals(lampType)) {
			lampType = lampTypeName;
			rebuildLamp();
		}
		if (moonColorValue != moonColor) {
			moonColor = moonColorValue;
			applyMoonColor();
		}
		if (moonSize != moonSizeValue) {
			moonSize = moonSizeValue;
			applyMoonSize();
		}
		if (moonSpeed != moonSpeedValue) {
			moonSpeed = moonSpeedValue;
			applyMoonSpeed();
		}
		if (hideMoonValue != hideMoon) {
			hideMoon = hideMoonValue;
			applyHideMoon();
		}
		if (hideStarsValue != hideStars) {
			hideStars = hideStarsValue;
			applyHideStars();
		}
		if (!bgScroll.equals(bgScrollName)) {
			bgScroll = bgScrollName;
			applyBgScroll();
		}
	}

	/**
	 * A yOffset of exactly 0 restarts automatic sway from the centre; otherwise the touch x drives
	 * it, e.g. xOffset 0.5 gives 0.5 - 0.5 - 0.2 = -0.2. With scrolling "off", autoSway keeps its
	 * old value.
	 */
	public void setTouchOffset(float xOffset, float yOffset) {
		if (yOffset == 0) {
			swingPhase = 0.5f;
			autoSway = true;
		} else {
			if (bgScroll.equals("off")) {
				swayOffset = 0.0f;
			} else {
				swayOffset = xOffset - 0.5f + offsetX;
				autoSway = false;
			}
		}
	}

	/**
	 * Stores the bounds for fireflies made later and pushes them to the current ones, so initFlies
	 * must have run first.
	 */
	public void setFliesBounds(float minX, float minY, float maxX, float maxY) {
		flyBounds = new float[] {minX, minY, maxX, maxY};
		for (int i = 0; i < flies.length; i++) {
			flies[i].setBounds(minX, minY, maxX, maxY);
		}
	}

	/**
	 * When textureManager.b(id) is false the texture is registered with a(id, texture); otherwise
	 * it goes to b(id, texture) only if replace is true. Every call in this class passes true.
	 */
	public void cacheTexture(String id, as texture, boolean replace) {
		if (!textureManager.b(id)) {
			textureManager.a(id, texture);
		} else if (replace) {
			textureManager.b(id, texture);
		}
	}

	/**
	 * flameModel comes from initGround and moonModel from initMoon, so the glow emitters are
	 * created last. They take renderTarget, viewWidth and viewHeight as they stand, so
	 * onSurfaceChanged must already have run.
	 */
	public void initScene() {
		texGlow = new as(resources.openRawResource(R.raw.tex_glow), true);
		cacheTexture("glow", texGlow, true);

		scene = new ay();
		scene.a(50, 50, 50);

		lampLight = new ab(scene);
		lampLight.a(new ar(0, -2.6f, 0));
		lampLight.a(120.0f, 120.0f, 120.0f);
		lampLight.a(0.5f);

		//	Fireflies
		loadFlyTexture();
		initFlies();
		initMoon();

		skyLight = new ab(scene);
		skyLight.a(new ar(0, -5.0f, -3.0f));
		skyLight.a(180.0f, 120.0f, 200.0f);

		// These coordinates match the ones updateCamera reuses each frame.
		camera = scene.b();
		camera.a(offsetX, -2.43668f, -1.6f);
		camera.b(new ar(0.08223f, 2.47381f, 1.26881f));
		camera.a(0.7f);

		initGround();

		//	glow emitters
		flameGlow = new GlowEmitter(flameModel, texGlow, 1.6f, 0.5f, 0.5f, 64, 64, renderTarget, 400, new aq(255, 255, 255), viewWidth, viewHeight);
		moonGlow  = new GlowEmitter(moonModel,  texGlow, 2.4f, 0.5f, 0.5f, 64, 64, renderTarget, 500, new aq(255, 255, 255), viewWidth, viewHeight);

		com.a.a.a.b.a();
	}

	/**
	 * Each firefly gets the "tex_fly" id, 0.2, the stored bounds and the current colour, and its
	 * model goes to scene.b; size is set for all of them afterwards. scene must exist.
	 */
	public void initFlies() {
		for (int i = 0; i < flies.length; i++) {
			flies[i] = new Firefly("tex_fly", 0.2f, flyBounds[0], flyBounds[1], flyBounds[2], flyBounds[3]);
			scene.b(flies[i].getModel());
			flies[i].setColor(toRgbColor(flyColor));
		}
		applyFlySize();
	}

	public void updateFlies() {
		for (int i = 0; i < flies.length; i++) {
			flies[i].update();
		}
	}

	public void initGround() {
		//	hill
		texHill = new as(resources.openRawResource(R.raw.tex_hill));
		cacheTexture("tex_hill", texHill, true);
		hillModel = ad.a(resources.openRawResource(R.raw.obj_hill), 1f)[0];
		hillModel.b("tex_hill");
		hillModel.a(1);
		scene.b(hillModel);

		//	grass
		texGrass = new as(resources.openRawResource(R.raw.tex_grass), true);
		cacheTexture("tex_grass", texGrass, true);
		grassModels = ad.a(resources.openRawResource(R.raw.obj_grass), 1f);
		for (int i = grassModels.length - 1; i > 0; i--) {
			grassModels[i].b("tex_grass");
			grassModels[i].b(1000);
			scene.b(grassModels[i]);
			grassModels[i].x();
			grassModels[i].a(1);
		}

		//	fog
		texFog = new as(resources.openRawResource(R.raw.tex_fog), true);
		cacheTexture("tex_fog", texFog, true);
		fogModels = ad.a(resources.openRawResource(R.raw.obj_fog), 1.5f);
		for (int i = fogModels.length - 1; i > 0; i--) {
			fogModels[i].b("tex_fog");
			fogModels[i].b(1000);
			scene.b(fogModels[i]);
			fogModels[i].x();
			fogModels[i].a(1);
			fogModels[i].a(new aq(255, 255, 255));
			fogModels[i].c(false);
		}

		//	tree line
		texTreeLine = new as(resources.openRawResource(R.raw.tex_tree_line), true);
		cacheTexture("tex_tree_line", texTreeLine, true);
		treeLineModel = ad.a(resources.openRawResource(R.raw.obj_tree_line), 1f)[0];
		treeLineModel.b("tex_tree_line");
		treeLineModel.b(1000);
		treeLineModel.a(1);
		scene.b(treeLineModel);

		//	moon treeline
		texTreeLineReflect = new as(resources.openRawResource(R.raw.tex_tree_line_reflect), true);
		cacheTexture("tex_tree_line_reflect", texTreeLineReflect, true);
		treeLineReflectModel = ad.a(resources.openRawResource(R.raw.obj_tree_line_reflect), 1f)[0];
		treeLineReflectModel.b("tex_tree_line_reflect");
		treeLineReflectModel.b(1000);
		treeLineReflectModel.a(1);
		scene.b(treeLineReflectModel);

		//	lamp
		texLamp = new as(resources.openRawResource(R.raw.tex_lamp_old_street));
		cacheTexture("tex_lamp_1", texLamp, true);
		lampModel = ad.a(resources.openRawResource(R.raw.obj_lamp_old_street), 1f)[0];
		lampModel.b("tex_lamp_1");
		scene.b(lampModel);

		//	lamp glass
		texLampGlass = new as(resources.openRawResource(R.raw.tex_lamp_old_street_glass), true);
		cacheTexture("tex_lamp_glass", texLampGlass, true);
		lampGlassModel = ad.a(resources.openRawResource(R.raw.obj_lamp_old_street_glass), 1f)[0];
		lampGlassModel.b("tex_lamp_glass");
		lampGlassModel.b(1000);
		lampGlassModel.c(false);
		scene.b(lampGlassModel);

		//	flame
		texFlame = new as(resources.openRawResource(R.raw.tex_flame), true);
		cacheTexture("tex_flame", texFlame, true);
		flameModel = ad.a(resources.openRawResource(R.raw.obj_flame), 1f)[0];
		flameModel.b("tex_flame");
		flameModel.b(1000);
		flameModel.c(1);
		flameModel.a(new aq(255, 255, 255));
		flameModel.a(1);
		flameModel.c(false);
		scene.b(flameModel);

		//	stars
		texStars = new as(resources.openRawResource(R.raw.tex_stars), true);
		cacheTexture("tex_stars", texStars, true);
		starsModel = ad.a(resources.openRawResource(R.raw.obj_stars), 1f)[0];
		starsModel.b("tex_stars");
		starsModel.b(1000);
		starsModel.c(1);
		starsModel.a(new aq(255, 255, 255));
		starsModel.a(1);
		starsModel.c(false);
		starsModel.a(1e13f);
		scene.b(starsModel);
	}

	public void updateCamera() {
		//  flag a render target rebuild when the orientation changes
		if (context.getResources().getConfiguration().orientation != orientation) {
			orientation = context.getResources().getConfiguration().orientation;
			needsRebuild = true;
		}

		if (autoSway) {
			updateSway();
		}

		//  landscape and portrait use different values
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			camera.a(fovLandscape);
		} else {
			camera.a(fovPortrait);
		}

		// step gets a one-element array holding the target swayOffset, and the first element of
		// its result becomes the camera x.
		if (useSway) {
			float[] swayOffsetArray = {swayOffset};
			camera.a(swingEasing.step(swayOffsetArray)[0], -2.43668f, -1.6f);
		} else {
			camera.a(-0.3f, -2.43668f, -1.6f);
		}
		// Landscape passes a fixed -0.3 after the eased step, so the easing still advances every
		// frame.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			camera.a(-0.3f, -2.43668f, -1.6f);
		}
		camera.b(new ar(offsetX, -2.43668f, 1.26881f));
	}

	public void updateFlame() {
		// A new Random each frame; the draws have no shared seed.
		Random random = new Random();

		if (frameCounter == framePeriod) {
			windPrev = windTarget;
			windTarget = random.nextFloat() / 2f;
			frameCounter = 0;
		}
		frameCounter++;

		// Scales the gap between the two targets by progress through the period; with period 5,
		// previous 0.1 and target 0.3, frames 1 to 5 give 0.04, 0.08, 0.12, 0.16, 0.2, and a
		// falling target gives negative values.
		float windState = (windTarget - windPrev) / framePeriod * frameCounter;

		//  control flame based on random number - used by lighting code as well
		flameModel.c((windState - 0.25f) * 0.5f);
		flameModel.f(1.0f + windState / 4.0f);

		flameTransform.b();
		// The y offset drops by 0.0125 per unit of windState below lampHeight.
		flameTransform.a(0, lampHeight - 0.0125f * windState, 0);
		flameModel.b(flameTransform);

		//  base lighting levels based on a multiplier of the random factor, tinted by the flame colour
		int lightLevel = (int) (windState * 120) + 60;
		aq tint = toRgbColor(flameColor);
		lampLight.a(lightLevel * tint.e() / 255f, lightLevel * tint.g() / 255f, lightLevel * tint.f() / 255f);
		flameGlow.setIntensity((int) (1.5f * lightLevel) + 400);
	}

	/**
	 * Each fog model draws a fresh speed in [0, 0.02) every frame; w().b is compared with 45, and
	 * once it passes that, -90 is passed to a.
	 */
	public void updateFog() {
		Random random = new Random();

		//	fog drifts and wraps back once past 45
		for (int i = fogModels.length - 1; i > 0; i--) {
			float windSpeed = random.nextFloat() / 50f;

			float angle = fogModels[i].w().b;
			if (angle > 45f) {
				fogModels[i].a(-90f, 0, 0);
			}
			fogModels[i].a(windSpeed, 0.0f, 0.0f);
		}
	}

	public void initMoon() {
		//	moon
		texMoon = new as(resources.openRawResource(R.raw.tex_moon), true);
		cacheTexture("tex_moon", texMoon, true);
		moonModel = ad.a(resources.openRawResource(R.raw.obj_moon), 1f)[0];
		moonModel.b("tex_moon");
		moonModel.b(1000);
		moonModel.a(new aq(255, 255, 255));
		moonModel.a(1);
		moonModel.c(false);
		moonModel.d(true);
		scene.b(moonModel);

		moonPivot = ah.a();
		moonPivot.a(0.0f, 300.0f, 0.0f);
		moonSpin = ah.a();
		moonSpin.a(-330.0f, 0.0f, 100.0f);
		moonSpin.a(moonPivot);
		// moonAngle 70 gives about -1.2217 here; the reflection pivot gets the same magnitude with
		// the opposite sign and sits at -310 instead of 300.
		moonPivot.d(-angleStep * moonAngle);
		moonModel.b(moonSpin.r());

		//	moon reflection
		texMoonReflect = new as(resources.openRawResource(R.raw.tex_moon_reflect), true);
		cacheTexture("tex_moon_reflect", texMoonReflect, true);
		// Uses the first five elements, so this resource must yield at least five; frame 0 becomes
		// moonReflect carrying the sequence.
		moonReflectFrames = ad.a(resources.openRawResource(R.raw.obj_moon_reflect), 1f);
		moonSequence = new a_2(6);
		moonSequence.a("sequence");
		for (int i = 0; i < 5; i++) {
			moonReflectFrames[i].g();
			moonSequence.a(moonReflectFrames[i].s());
		}
		moonReflect = moonReflectFrames[0];
		moonReflect.a(moonSequence);
		moonReflect.b("tex_moon_reflect");
		moonReflect.b(1000);
		moonReflect.a(new aq(255, 255, 255));
		moonReflect.a(1);
		moonReflect.c(false);
		moonReflect.d(true);
		scene.b(moonReflect);

		//	moon reflection overlay
		texMoonReflectOverlay = new as(resources.openRawResource(R.raw.tex_moon_reflect_overlay), true);
		cacheTexture("tex_moon_reflect_overlay", texMoonReflectOverlay, true);
		moonReflectOverlay = ad.a(resources.openRawResource(R.raw.obj_moon_reflect_overlay), 1f)[0];
		moonReflectOverlay.b("tex_moon_reflect_overlay");
		moonReflectOverlay.b(1000);
		moonReflectOverlay.c(1);
		moonReflectOverlay.a(1);
		moonReflectOverlay.c(false);
		scene.b(moonReflectOverlay);

		//	moon reflect
		moonReflectPivot = ah.a();
		moonReflectPivot.a(0.0f, -310.0f, 0.0f);
		moonReflectSpin = ah.a();
		moonReflectSpin.a(-330.0f, 0.0f, 100.0f);
		moonReflectSpin.a(moonReflectPivot);
		moonReflectPivot.d(angleStep * moonAngle);
		moonReflect.b(moonReflectSpin.r());
	}

	/**
	 * Above 110 the angle drops by 40, e.g. 110.005 becomes 70.005, and 40 steps (about 0.698) go
	 * to each pivot with the opposite sign to its per-frame step.
	 */
	public void updateMoon() {
		if (moonAngle > 110) {
			moonAngle -= 40;
			moonPivot.d(angleStep * 40);
			moonReflectPivot.d(-40.0f * angleStep);
		}
		moonAngle += moonDrift;
		moonPivot.d(-(angleStep * moonDrift));
		moonModel.b(moonSpin.u());

		moonReflectPivot.d(angleStep * moonDrift);
		moonReflect.b(moonReflectSpin.u());

		// moonPhase bounces between about 0.01 and 0.99 at 0.006 per frame, about 165 frames each
		// way, and is passed to moonReflect.b.
		if (moonPhase > 0.99f) {
			moonReflectDir = false;
		} else if (moonPhase < 0.01f) {
			moonReflectDir = true;
		}

		if (moonReflectDir) {
			moonPhase += 0.006f;
		} else {
			moonPhase -= 0.006f;
		}

		moonReflect.b(moonPhase);

		//	moonlight overlay
		moonOverlayTransform.a(0.0f, 0.003f, 0.0f);
		reflectPhase += 0.003f;

		if (reflectPhase > 1f) {
			reflectPhase -= 1f;
			moonOverlayTransform.a(0.0f, -1f, 0.0f);
		}
		moonReflectOverlay.a(moonOverlayTransform);
	}

	/**
	 * Needs the render target from onSurfaceChanged; scene.a and then scene.b each receive it, and
	 * renderTarget.f() is the last call.
	 */
	public void renderFrame() {
		//	clear screen
		renderTarget.a(new aq(8, 0, 27));
		//	render all objects in scene
		scene.a(renderTarget);
		scene.b(renderTarget);
		//  add glows after the scene
		flameGlow.draw(renderTarget);
		moonGlow.draw(renderTarget);
		//	end rendering
		renderTarget.f();
	}


	/**
	 * The scene is built before loadPreferences because the apply steps touch its models;
	 * preferences are read before the updates, so a change shows in the same frame, and rendering
	 * comes last.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		if (scene == null) {
			initScene();
		}
		loadPreferences();
		updateCamera();
		updateFlame();
		updateMoon();
		updateFlies();
		updateFog();
		renderFrame();
	}

	/**
	 * On the first call renderTarget is null and is created here. After an orientation change,
	 * needsRebuild makes this call c() on the old target and build one at the new size.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (instance == null) {
			instance = this;
		}
		viewWidth = width;
		viewHeight = height;
		this.gl = gl;

		if (needsRebuild) {
			renderTarget.c();                                //  release old render target
			renderTarget = new k(this.gl, viewWidth, viewHeight);  //  create new render target
			needsRebuild = false;
		}
		if (renderTarget == null) {
			renderTarget = new k(gl, viewWidth, viewHeight);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}


}
