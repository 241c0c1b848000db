/*
 * Checks each setting end to end: a row on SettingsScreen is changed as a user would change it,
 * RunningWallpaper runs frames, and the scene's objects, glows, textures and camera are compared
 * with what the setting names. Expected meshes and textures are read straight from raw resources,
 * so the assertions follow the assets rather than copied numbers.
 */
package com.ralnonor.lwp.midnight_light_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.service.wallpaper.WallpaperService;
import android.widget.TextView;

import com.a.a.ad;
import com.a.a.ah;
import com.a.a.au;
import com.a.a.f;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Resources resources = RuntimeEnvironment.getApplication().getResources();

	private byte[] raw(int id) throws IOException {
		// Reads the whole raw resource for an exact byte comparison with a loaded texture.
		return resources.openRawResource(id).readAllBytes();
	}

	private byte[] texture(String id) {
		// Returns the bytes stored under this id in au.a().textures, for comparing with raw.
		return au.a().textures.get(id).data;
	}

	@Test
	public void settingsOpenFromThePickerAndListEverySettingWithItsTitle() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The service is resolved with its meta data, so the settings activity is read the same
		// way the system reads it.
		Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		WallpaperInfo info = new WallpaperInfo(context,
				context.getPackageManager().resolveService(wallpaper, PackageManager.GET_META_DATA));
		assertEquals(Preferences.class.getName(), info.getSettingsActivity());

		SettingsScreen screen = new SettingsScreen();
		for (String key : new String[] {"flyCount", "flySize", "flyType", "flyColor", "lampType", "flameColor",
				"moonColor", "moonSize", "moonSpeed", "hideMoon", "hideStars", "bgScroll"}) {
			String title = screen.preference(key).getTitle().toString();
			// Each title must be non-empty and must be the text shown in the row's title view.
			assertTrue(key, title.length() > 0);
			assertEquals(title, ((TextView) screen.row(key).findViewById(android.R.id.title)).getText().toString());
		}
	}

	@Test
	public void fireflyCountBarSetsHowManyFliesFly() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		SettingsScreen screen = new SettingsScreen();
		// Moving a bar on a bound row must change the fly count within one frame, and 0 must
		// remove every fly.
		screen.bar("flyCount", R.id.fly_count_bar).setProgress(20);
		wallpaper.frames(1);
		assertEquals(20, wallpaper.objects("tex_fly").size());
		screen.bar("flyCount", R.id.fly_count_bar).setProgress(0);
		wallpaper.frames(1);
		assertEquals(0, wallpaper.objects("tex_fly").size());
	}

	@Test
	public void fireflySizeBarScalesEveryFly() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		new SettingsScreen().bar("flySize", R.id.fly_size_bar).setProgress(200);
		wallpaper.frames(1);
		for (ah fly : wallpaper.objects("tex_fly")) {
			assertEquals(0.235f, fly.scale, 1e-6f);
		}
	}

	@Test
	public void fireflyTypeListSetsTheFlyTexture() throws IOException {
		RunningWallpaper wallpaper = new RunningWallpaper();
		SettingsScreen screen = new SettingsScreen();
		String[] types = resources.getStringArray(R.array.fly_type_values);
		// The order must match R.array.fly_type_values; the assert below checks only that the
		// counts agree.
		int[] images = {R.raw.tex_glow, R.raw.tex_firefly_5_point_star, R.raw.tex_firefly_8_point_star,
				R.raw.tex_firefly_8_point_star_w_rings, R.raw.tex_firefly_rings, R.raw.tex_firefly_solid_circle,
				R.raw.tex_firefly_sparkle, R.raw.tex_firefly_diamond, R.raw.tex_firefly_hexagon, R.raw.tex_firefly_thor};
		assertEquals(images.length, types.length);
		// Going from the last entry to the first makes each choice differ from the one before, so
		// each texture has to be loaded anew.
		for (int i = types.length - 1; i >= 0; i--) {
			screen.choose("flyType", types[i]);
			wallpaper.frames(1);
			assertArrayEquals(types[i], raw(images[i]), texture("tex_fly"));
		}
	}

	private void checkLamp(RunningWallpaper wallpaper, SettingsScreen screen, String type, int lamp, int glass,
			int lampTexture, float flameHeight, boolean flameVisible, float... bounds) throws IOException {
		screen.choose("lampType", type);
		wallpaper.frames(1);
		// Meshes are parsed from the same raw resources at scale 1 and compared with a delta of 0,
		// so they must match exactly.
		assertArrayEquals(type, ad.a(resources.openRawResource(lamp), 1f)[0].mesh, wallpaper.object("tex_lamp").mesh, 0f);
		assertArrayEquals(type, ad.a(resources.openRawResource(glass), 1f)[0].mesh,
				wallpaper.object("tex_lamp_glass").mesh, 0f);
		assertArrayEquals(type, raw(lampTexture), texture("tex_lamp"));
		ah flame = wallpaper.object("tex_flame");
		// The flame height may differ from the expected value by up to 0.00625.
		assertEquals(type, flameHeight, flame.r().y, 0.00625f);
		assertEquals(type, flameVisible, flame.visible);
		// bounds holds minX, minY, maxX and maxY in the order Firefly.setBounds takes them, and
		// flies left outside by a wider lamp must have been clamped inside by the next update.
		for (ah fly : wallpaper.objects("tex_fly")) {
			assertTrue(type, fly.w().b >= bounds[0] && fly.w().c >= bounds[1] && fly.w().b <= bounds[2]
					&& fly.w().c <= bounds[3]);
		}
	}

	@Test
	public void lampTypeListChangesLampFlameAndFlyBounds() throws IOException {
		RunningWallpaper wallpaper = new RunningWallpaper();
		SettingsScreen screen = new SettingsScreen();
		// Lamps without glass use obj_blank for the glass mesh.
		checkLamp(wallpaper, screen, "celticPillar", R.raw.obj_lamp_celtic_pillar, R.raw.obj_blank,
				R.raw.tex_lamp_celtic_pillar, 0.46f, true, -0.33f, -0.33f, 0.33f, 0.33f);
		checkLamp(wallpaper, screen, "tikiTorch", R.raw.obj_lamp_tiki_torch, R.raw.obj_blank,
				R.raw.tex_lamp_tiki_torch, 0.05f, true, -0.15f, -0.15f, 0.15f, 0.15f);
		checkLamp(wallpaper, screen, "squareCensor", R.raw.obj_lamp_square_censor, R.raw.obj_blank,
				R.raw.tex_lamp_square_censor, 0.25f, true, -0.3f, -0.2f, 0.2f, 0.2f);
		checkLamp(wallpaper, screen, "oldStreet", R.raw.obj_lamp_old_street, R.raw.obj_lamp_old_street_glass,
				R.raw.tex_lamp_old_street, 0f, true, -0.2f, -0.2f, 0.2f, 0.2f);
		assertArrayEquals(raw(R.raw.tex_lamp_old_street_glass), texture("tex_lamp_glass"));
		// For the zapper, the glass object uses the lamp's own texture, as the assert below
		// checks.
		checkLamp(wallpaper, screen, "bugZapper", R.raw.obj_lamp_bug_zapper, R.raw.obj_lamp_bug_zapper_glass,
				R.raw.tex_lamp_bug_zapper, 0.28f, false, -0.2f, -0.2f, 0.7f, 0.2f);
		assertArrayEquals(raw(R.raw.tex_lamp_bug_zapper), texture("tex_lamp_glass"));
		// "none" keeps the last lamp's textures and moves the flame far below.
		checkLamp(wallpaper, screen, "none", R.raw.obj_blank, R.raw.obj_blank,
				R.raw.tex_lamp_bug_zapper, 30f, false, 0f, 0f, 0f, 0f);
	}

	@Test
	public void moonSizeBarScalesMoonReflectionAndGlow() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		// Glow 1 is the moon's glow, and at progress 100 it must be 64 × 2.5 = 160 wide.
		new SettingsScreen().bar("moonSize", R.id.moon_size_bar).setProgress(100);
		wallpaper.frames(1);
		assertEquals(1.5f, wallpaper.object("tex_moon").scale, 1e-6f);
		assertEquals(1.5f, wallpaper.object("tex_moon_reflect").scale, 1e-6f);
		assertEquals(64 * 2.5f, wallpaper.screen().glows.get(1).width, 1e-4f);
	}

	@Test
	public void moonSpeedBarSetsTheMoonsTravel() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		SettingsScreen screen = new SettingsScreen();
		ah moon = wallpaper.object("tex_moon");
		// One frame after the change lets the new speed take effect before the starting angle is
		// read.
		screen.bar("moonSpeed", R.id.moon_speed_bar).setProgress(40);
		wallpaper.frames(1);
		float angle = RunningWallpaper.degrees(moon);
		wallpaper.frames(10);
		// At progress 40 the angle falls by 0.04 degrees per frame, so by 0.4 over 10 frames.
		assertEquals(angle - 0.4f, RunningWallpaper.degrees(moon), 1e-3f);
		screen.bar("moonSpeed", R.id.moon_speed_bar).setProgress(0);
		wallpaper.frames(1);
		angle = RunningWallpaper.degrees(moon);
		wallpaper.frames(10);
		// Progress 0 must stop the moon exactly, so the tolerance is 0.
		assertEquals(angle, RunningWallpaper.degrees(moon), 0f);
	}

	@Test
	public void hideMoonAndHideStarsHideAndShowAgain() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		SettingsScreen screen = new SettingsScreen();
		// Each tap toggles its setting, so the first pass expects both hidden and the second
		// expects both shown again; this means both start shown.
		for (boolean hidden : new boolean[] {true, false}) {
			screen.tap("hideMoon");
			screen.tap("hideStars");
			wallpaper.frames(1);
			assertEquals(!hidden, wallpaper.object("tex_moon").visible);
			assertEquals(!hidden, wallpaper.object("tex_moon_reflect").visible);
			// Hiding the moon removes its glow, leaving only glow 0.
			assertEquals(hidden ? 1 : 2, wallpaper.screen().glows.size());
			assertEquals(!hidden, wallpaper.object("tex_stars").visible);
		}
	}

	@Test
	public void backgroundScrollHoldsOrEasesTheCamera() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		SettingsScreen screen = new SettingsScreen();
		f camera = wallpaper.screen().world.camera;
		screen.choose("bgScroll", "off");
		// With scrolling off, even a full offset of 1 held for 30 frames leaves position.b at
		// exactly 0.
		wallpaper.engine.onOffsetsChanged(1f, 0.5f, 0.25f, 0f, -480, 0);
		wallpaper.frames(30);
		assertEquals(0f, camera.position.b, 0f);
		// From a camera at rest, five frames after the offset changes, each mode is further along.
		float before = 0f;
		for (String mode : new String[] {"slow", "normal", "snappy"}) {
			screen.choose("bgScroll", mode);
			wallpaper.engine.onOffsetsChanged(0.5f, 0.5f, 0.25f, 0f, -240, 0);
			// 400 frames let the camera settle at offset 0.5 before the jump to 1.
			wallpaper.frames(400);
			wallpaper.engine.onOffsetsChanged(1f, 0.5f, 0.25f, 0f, -480, 0);
			wallpaper.frames(5);
			// progress is 0 at position.b = -0.2 and 1 at 0.3, the share of a 0.5 travel covered
			// in five frames; for example, b = 0.05 gives 0.5.
			float progress = (camera.position.b + 0.2f) / 0.5f;
			assertTrue(mode, progress > before);
			before = progress;
		}
	}

	@Test
	public void barsShowTheSavedValueAndBindingWritesNothing() {
		SharedPreferences prefs = RunningWallpaper.prefs();
		prefs.edit().putInt("flyCount", 7).putInt("flySize", 300).putInt("moonSize", 120).putInt("moonSpeed", 33)
				.commit();
		final List<String> bars = Arrays.asList("flyCount", "flySize", "moonSize", "moonSpeed");
		final int[] writes = {0};
		// The lambda cannot assign a captured local, so the count lives in a one-element array,
		// and only the four bar keys are counted.
		SharedPreferences.OnSharedPreferenceChangeListener counter = (changed, key) -> writes[0] += bars.contains(key) ? 1 : 0;
		// The preferences hold listeners weakly, so counter is kept in a local for the whole test.
		prefs.registerOnSharedPreferenceChangeListener(counter);
		// Building a second screen checks that binding the bars on the first wrote nothing that
		// would shift what the next one shows.
		for (int screens = 0; screens < 2; screens++) {
			SettingsScreen screen = new SettingsScreen();
			assertEquals(7, screen.bar("flyCount", R.id.fly_count_bar).getProgress());
			// Here a stored 300 shows as 265 and moonSize's 120 as 70, while count and speed show
			// their stored values as they are.
			assertEquals(265, screen.bar("flySize", R.id.fly_size_bar).getProgress());
			assertEquals(70, screen.bar("moonSize", R.id.moon_size_bar).getProgress());
			assertEquals(33, screen.bar("moonSpeed", R.id.moon_speed_bar).getProgress());
		}
		// Binding a bar to its saved value must not write that value back.
		assertEquals(0, writes[0]);
	}
}
