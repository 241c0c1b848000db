/*
 * Starts the wallpaper service under Robolectric and takes its engine through surface creation,
 * sizing and visibility, so that tests can advance time and read back the scene. Scene queries go
 * through k.latest and filter its world's objects by texture name.
 */
package com.ralnonor.lwp.midnight_light_free;

import a.a.a.a.GLWallpaperService;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.a.a.ah;
import com.a.a.k;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The wallpaper as Android drives it: service, engine, a 480x800 surface, visible, one frame drawn. */
class RunningWallpaper {

	final WallpaperService.Engine engine = Robolectric.setupService(MidnightLightService.class).onCreateEngine();

	RunningWallpaper() {
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		// Idling the main looper runs the work queued by these callbacks before a test reads the
		// scene.
		ShadowLooper.idleMainLooper();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	void frames(int count) {
		// Advancing the looper clock by count frame periods lets that many frames run.
		ShadowLooper.idleMainLooper(count * GLWallpaperService.FRAME_MILLIS, TimeUnit.MILLISECONDS);
	}

	k screen() {
		return k.latest;
	}

	List<ah> objects(String texture) {
		List<ah> found = new ArrayList<ah>();
		for (ah object : screen().world.objects) {
			if (texture.equals(object.texture)) {
				found.add(object);
			}
		}
		return found;
	}

	ah object(String texture) {
		// Throws IndexOutOfBoundsException when no object carries the texture.
		return objects(texture).get(0);
	}

	/** The angle of a model turned about z, in degrees. */
	static float degrees(ah model) {
		return (float) Math.toDegrees(model.r().angle);
	}
}
