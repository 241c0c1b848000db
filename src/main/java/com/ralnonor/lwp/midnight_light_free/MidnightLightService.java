/*
 * Creates a new engine, and with it a new renderer built on this service, each time the system
 * asks for one.
 */
package com.ralnonor.lwp.midnight_light_free;

import a.a.a.a.GLWallpaperService;

/**
 * The live wallpaper: each engine draws the night scene through a MidnightLightRenderer and hands it the
 * home screen's scroll offsets.
 */
public class MidnightLightService extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new MidnightLightEngine();
	}

	class MidnightLightEngine extends GLEngine {
		private MidnightLightRenderer renderer;

		MidnightLightEngine() {
			renderer = new MidnightLightRenderer(MidnightLightService.this);
			setRenderer(renderer);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			// Only the fractional offsets are passed on; the step sizes and pixel offsets are
			// dropped.
			renderer.setTouchOffset(xOffset, yOffset);
		}
	}
}
