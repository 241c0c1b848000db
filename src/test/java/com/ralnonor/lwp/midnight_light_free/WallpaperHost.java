/*
 * Plays the Android host by hand. The engine gets its surface and visibility calls directly, and
 * its frames run only while the Robolectric main looper is idled. Results are read from k.latest,
 * the newest frame buffer. The settings activity named in the service's wallpaper meta-data is
 * then built and drawn to a PNG.
 */
package com.ralnonor.lwp.midnight_light_free;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import com.a.a.ah;
import com.a.a.k;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (see README): runs the wallpaper in Robolectric, doing the Android host's part and no more.
 * It creates the service and its engine, gives the engine a 480x800 surface, makes it visible, lets three
 * seconds of frames run and prints what the wallpaper showed. Then it opens the settings screen that the
 * wallpaper's meta-data names, as the wallpaper picker's Settings button does, and writes a picture of it
 * to target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperHost {

	@Test
	public void run() throws Exception {
		WallpaperService.Engine engine = Robolectric.setupService(MidnightLightService.class).onCreateEngine();
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 480, 800);
		// Frames start only once the engine is both sized and visible. Idling for three seconds
		// then runs one frame at once and one every 33 ms, about ninety in all.
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Hiding the wallpaper removes the pending frame, so the figures printed below are final.
		engine.onVisibilityChanged(false);

		// Each frame clears drawn and glows first, so they hold only the last frame.
		k screen = k.latest;
		System.out.println("frames shown: " + screen.framesShown + ", each cleared to " + screen.clearColour);
		System.out.println("last frame, objects drawn:");
		for (ah object : screen.drawn) {
			System.out.println("  texture " + object.texture + ", colour " + object.colour + ", visible " + object.visible);
		}
		System.out.println("last frame, glows drawn:");
		for (k.Glow glow : screen.glows) {
			System.out.println("  " + glow);
		}

		Context context = RuntimeEnvironment.getApplication();
		Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		// WallpaperInfo reads the service's meta-data, which resolveService returns only because
		// GET_META_DATA is passed.
		WallpaperInfo info = new WallpaperInfo(context,
				context.getPackageManager().resolveService(wallpaper, PackageManager.GET_META_DATA));
		// setup() runs create, start and resume, so the decor view is laid out and has a size
		// before it is drawn.
		Activity settings = Robolectric.buildActivity(
				Class.forName(info.getSettingsActivity()).asSubclass(Activity.class)).setup().get();
		View view = settings.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		// The path is relative to the working directory, and opening the stream throws if target
		// does not exist.
		try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("settings screen (" + info.getSettingsActivity() + "): target/settings.png");
	}
}
