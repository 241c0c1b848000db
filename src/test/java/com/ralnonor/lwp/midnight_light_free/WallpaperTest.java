/*
 * Checks the scene through RunningWallpaper, which is built already showing one frame and is
 * advanced with frames(n). Objects are looked up by texture and read through the fields the stub
 * engine records. Settings are written with prefs() before construction when the first frame must
 * read them, and after it when a later frame must. Most expected values are a per-frame step times
 * a frame count.
 */
package com.ralnonor.lwp.midnight_light_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;

import com.a.a.ab;
import com.a.a.ah;
import com.a.a.f;
import com.a.a.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Test
	public void firstFrameBuildsTheSceneAndFramesRunOnlyWhileVisible() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		k screen = wallpaper.screen();
		for (String texture : new String[] {"tex_hill", "tex_grass", "tex_fog", "tex_tree_line", "tex_tree_line_reflect",
				"tex_lamp_1", "tex_lamp_glass", "tex_flame", "tex_stars", "tex_moon", "tex_moon_reflect",
				"tex_moon_reflect_overlay"}) {
			// contains compares by identity, since ah keeps Object's equals, so object(texture)
			// must return the very instance that was drawn.
			assertTrue(texture, screen.drawn.contains(wallpaper.object(texture)));
		}
		assertEquals(15, wallpaper.objects("tex_fly").size());
		assertEquals("(8, 0, 27)", screen.clearColour.toString());
		assertEquals(2, screen.glows.size());
		assertEquals(1, screen.framesShown);

		wallpaper.frames(10);
		assertEquals(11, screen.framesShown);
		wallpaper.engine.onVisibilityChanged(false);
		wallpaper.frames(10);
		// While hidden the engine has no frame pending, so the count stays at 11.
		assertEquals(11, screen.framesShown);
		wallpaper.engine.onVisibilityChanged(true);
		wallpaper.frames(10);
		// Becoming visible posts a frame at once, so ten frames add eleven: 11 + 11 = 22.
		assertEquals(22, screen.framesShown);
		wallpaper.engine.onDestroy();
		wallpaper.frames(10);
		assertEquals(22, screen.framesShown);
	}

	@Test
	public void sceneMoves() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		ah moon = wallpaper.object("tex_moon");
		ah reflection = wallpaper.object("tex_moon_reflect");
		ah fog = wallpaper.object("tex_fog");
		float moonAngle = RunningWallpaper.degrees(moon);
		float reflectionPhase = reflection.phase;
		float overlayY = wallpaper.object("tex_moon_reflect_overlay").textureTransform.y;
		float fogX = fog.w().b;
		float flyX = wallpaper.object("tex_fly").w().b;
		float moonGlowX = wallpaper.screen().glows.get(1).x;

		wallpaper.frames(10);
		// At the default moonSpeed of 10 the moon moves 0.01 degrees a frame, so ten frames take
		// 0.1 off its angle; at 80 the step is 0.08.
		assertEquals(moonAngle - 0.1f, RunningWallpaper.degrees(moon), 1e-3f);
		assertEquals(-RunningWallpaper.degrees(moon), RunningWallpaper.degrees(reflection), 1e-3f);
		// The reflection's phase gains 0.006 a frame and the overlay's texture y gains 0.003,
		// hence 0.06 and 0.03 over ten frames.
		assertEquals(reflectionPhase + 0.06f, reflection.phase, 1e-4f);
		assertEquals(overlayY + 0.03f, wallpaper.object("tex_moon_reflect_overlay").textureTransform.y, 1e-4f);
		assertTrue(fog.w().b > fogX);
		assertNotEquals(flyX, wallpaper.object("tex_fly").w().b);
		assertNotEquals(moonGlowX, wallpaper.screen().glows.get(1).x);
		for (ah fly : wallpaper.objects("tex_fly")) {
			assertTrue(Math.abs(fly.w().b) <= 0.2f && Math.abs(fly.w().c) <= 0.2f);
		}
	}

	@Test
	public void moonJumpsBackFortyDegreesPast110() {
		RunningWallpaper.prefs().edit().putInt("moonSpeed", 80).commit();
		RunningWallpaper wallpaper = new RunningWallpaper();
		// 521 frames of 0.08 from 70, less the one jump back: 70 + 41.68 - 40.
		wallpaper.frames(520);
		ah moon = wallpaper.object("tex_moon");
		// degrees() reports the moon with the sign opposite to the count above, and the reflection
		// reports it as positive.
		assertEquals(-71.68f, RunningWallpaper.degrees(moon), 0.01f);
		assertEquals(71.68f, RunningWallpaper.degrees(wallpaper.object("tex_moon_reflect")), 0.01f);
	}

	@Test
	public void fogWrapsBackPast45() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		ah fog = wallpaper.object("tex_fog");
		// a adds to the translation, so subtracting the current x places the fog at exactly 44.9,
		// just short of the wrap.
		fog.a(44.9f - fog.w().b, 0, 0);
		wallpaper.frames(1);
		assertTrue(fog.w().b > 44.89f);
		fog.a(45.5f - fog.w().b, 0, 0);
		wallpaper.frames(1);
		// Past 45 the fog is moved back by 90, so 45.5 becomes -44.5; the bounds leave room for
		// that frame's drift.
		assertTrue(fog.w().b > -44.51f && fog.w().b < -44.47f);
	}

	@Test
	public void flameFollowsTheWindCycle() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		ah flame = wallpaper.object("tex_flame");
		// Lights join world.lights as they are constructed, so index 0 is the first light the
		// scene made.
		ab lampLight = wallpaper.screen().world.lights.get(0);
		// No wind until the first five-frame cycle ends.
		wallpaper.frames(3);
		assertEquals(1f, flame.scale, 0f);
		assertEquals(-0.125f, flame.turn, 0f);
		assertEquals(60f, lampLight.red, 0f);
		// Calm values: turn -0.125 is (0 - 0.25) * 0.5, and intensity 490 is 1.5 * 60 + 400. These
		// are the same formulas checked below, taken at wind 0.
		assertEquals(490, wallpaper.screen().glows.get(0).intensity);
		// Then the wind grows by a fifth of the step each frame.
		wallpaper.frames(1);
		// Scale is 1 + wind / 4, so this recovers the wind after one step.
		float wind = (flame.scale - 1f) * 4f;
		wallpaper.frames(1);
		assertEquals(2 * wind, (flame.scale - 1f) * 4f, 1e-5f);
		assertEquals((2 * wind - 0.25f) * 0.5f, flame.turn, 1e-5f);
		assertEquals(-0.0125f * 2 * wind, flame.r().y, 1e-6f);
		int light = (int) (2 * wind * 120) + 60;
		assertEquals(light, lampLight.red, 1f);
		assertEquals((int) (1.5f * lampLight.red) + 400, wallpaper.screen().glows.get(0).intensity);
	}

	@Test
	public void scrollingEasesTheCameraAndYOffsetZeroSways() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		f camera = wallpaper.screen().world.camera;
		wallpaper.engine.onOffsetsChanged(1f, 0.5f, 0.25f, 0f, -480, 0);
		wallpaper.frames(100);
		// A hundred frames let the eased camera settle within 1e-3 of its target. With yOffset
		// 0.5, xOffset 1 settles at x 0.3 and xOffset 0.5 settles at -0.2.
		assertEquals(0.3f, camera.position.b, 1e-3f);
		wallpaper.engine.onOffsetsChanged(0.5f, 0.5f, 0.25f, 0f, -240, 0);
		wallpaper.frames(100);
		assertEquals(-0.2f, camera.position.b, 1e-3f);
		wallpaper.engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -240, 0);
		wallpaper.frames(100);
		// With yOffset 0 the camera swings past 0.2, well beyond the -0.2 it rests at for the same
		// xOffset.
		assertTrue(camera.position.b > 0.2f);
	}

	@Test
	public void turningTheDeviceSetsTheViewAndRebuildsTheFrameBuffer() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		assertEquals(0.7f, wallpaper.screen().world.camera.fov, 0f);
		RuntimeEnvironment.setQualifiers("+land");
		wallpaper.frames(1);
		k portrait = wallpaper.screen();
		// Landscape doubles the value from 0.7 to 1.4. The change comes a frame after the
		// qualifier changes and before any new surface size.
		assertEquals(1.4f, portrait.world.camera.fov, 0f);

		wallpaper.engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 800, 480);
		wallpaper.frames(1);
		assertTrue(portrait.released);
		assertEquals(800, wallpaper.screen().width);
		// One frame as soon as the surface changes, one a frame later.
		assertEquals(2, wallpaper.screen().framesShown);
		assertEquals(2, wallpaper.screen().glows.size());
	}

	@Test
	public void launchSettingsOpensTheSettingsOnce() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		RunningWallpaper.prefs().edit().putBoolean("launchSettings", true).commit();
		wallpaper.frames(1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), started.getComponent().getClassName());
		// getBoolean would return its default true if the key were gone, so false means the flag
		// was stored as false.
		assertFalse(RunningWallpaper.prefs().getBoolean("launchSettings", true));
		wallpaper.frames(2);
		// getNextStartedActivity takes intents off the queue, so null means the two later frames
		// started nothing more.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void settingsStoredAsTextAreReplacedByTheirDefaults() {
		RunningWallpaper.prefs().edit().putString("flySize", "big").putString("flyCount", "many")
				.putString("moonSize", "big").putString("moonSpeed", "fast").commit();
		RunningWallpaper wallpaper = new RunningWallpaper();
		wallpaper.frames(2);
		// One frame on building plus two more makes three, so the text values did not stop the
		// frames.
		assertEquals(3, wallpaper.screen().framesShown);
		assertEquals(125, RunningWallpaper.prefs().getInt("flySize", 0));
		assertEquals(15, RunningWallpaper.prefs().getInt("flyCount", 0));
		assertEquals(100, RunningWallpaper.prefs().getInt("moonSize", 0));
		assertEquals(10, RunningWallpaper.prefs().getInt("moonSpeed", 0));
	}
}
