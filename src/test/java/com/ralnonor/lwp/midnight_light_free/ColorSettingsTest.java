/*
 * Works the colour rows of the settings screen as a user would, with a tap on the row, a drag on
 * the picker and a click on a panel. It then checks both the stored int and what a running
 * wallpaper shows after one frame. Comparisons with scene objects go through rgb, so they ignore
 * alpha.
 */
package com.ralnonor.lwp.midnight_light_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.a.a.ah;
import com.a.a.aq;
import com.ralnonor.lwp.preference.color_picker.ColorPickerDialog;
import com.ralnonor.lwp.preference.color_picker.ColorPickerPanelView;
import com.ralnonor.lwp.preference.color_picker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorSettingsTest {

	/**
	 * The tap must have left a ColorPickerDialog as the most recent dialog.
	 */
	private ColorPickerDialog open(SettingsScreen screen, String key) {
		screen.tap(key);
		return (ColorPickerDialog) ShadowDialog.getLatestDialog();
	}

	private static ColorPickerPanelView panel(ColorPickerDialog dialog, int id) {
		return dialog.findViewById(id);
	}

	/** A finger put down on the picker at (x, y) and dragged to (x, y + 1). */
	private static void drag(ColorPickerDialog dialog, float x, float y) {
		ColorPickerView picker = dialog.findViewById(R.id.color_picker_view);
		long now = SystemClock.uptimeMillis();
		// The down chooses the picker area, so the one-pixel move that follows stays on it even at
		// an edge.
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + 1, 0));
	}

	/** Picks a colour in the square of the setting's dialog and taps the new panel. */
	private int pick(String key) {
		ColorPickerDialog dialog = open(new SettingsScreen(), key);
		drag(dialog, 100, 100);
		// Clicking the new panel stores the picked colour under the key, as the first test checks.
		panel(dialog, R.id.new_color_panel).performClick();
		return panel(dialog, R.id.new_color_panel).getColor();
	}

	private static String rgb(int color) {
		return new aq(Color.red(color), Color.green(color), Color.blue(color)).toString();
	}

	@Test
	public void dialogPreviewsThePickTakesItFromTheNewPanelAndCarriesAlpha() {
		// A stored opaque value must appear unchanged on both panels before any touch.
		RunningWallpaper.prefs().edit().putInt("flyColor", 0xFF00FF00).commit();
		SettingsScreen screen = new SettingsScreen();
		ColorPickerDialog dialog = open(screen, "flyColor");
		assertEquals(0xFF00FF00, panel(dialog, R.id.old_color_panel).getColor());
		assertEquals(0xFF00FF00, panel(dialog, R.id.new_color_panel).getColor());
		drag(dialog, 100, 100);
		assertNotEquals(0xFF00FF00, panel(dialog, R.id.new_color_panel).getColor());
		// Clicking the old panel closes the dialog and keeps the stored value, even though the
		// drag changed the new panel.
		panel(dialog, R.id.old_color_panel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0xFF00FF00, RunningWallpaper.prefs().getInt("flyColor", 0));

		dialog = open(screen, "flyColor");
		dialog.setAlphaSliderVisible(true);
		ColorPickerView picker = dialog.findViewById(R.id.color_picker_view);
		// Idling lets the relayout requested by the alpha bar finish, so getWidth and getHeight
		// reflect the taller view.
		ShadowLooper.idleMainLooper();
		// The middle of the alpha bar, just above the bottom inset.
		float offset = picker.getDrawingOffset();
		// The bar spans from offset to width minus offset, so half the width is its centre and
		// alpha becomes round(0.5 × 255) = 128.
		drag(dialog, picker.getWidth() / 2f, picker.getHeight() - offset - 2);
		int picked = panel(dialog, R.id.new_color_panel).getColor();
		assertEquals(128, Color.alpha(picked));
		panel(dialog, R.id.new_color_panel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(picked, RunningWallpaper.prefs().getInt("flyColor", 0));
	}

	@Test
	public void fireflyColourReachesEveryFly() {
		// The wallpaper exists before the pick, so the new colour has to reach a scene that is
		// already running.
		RunningWallpaper wallpaper = new RunningWallpaper();
		int color = pick("flyColor");
		wallpaper.frames(1);
		for (ah fly : wallpaper.objects("tex_fly")) {
			assertEquals(rgb(color), fly.colour.toString());
		}
	}

	@Test
	public void flameColourReachesFlameGlowAndZapperGlass() {
		// The lamp type is stored before the wallpaper starts, so the scene is built with the
		// zapper's glass object.
		RunningWallpaper.prefs().edit().putString("lampType", "bugZapper").commit();
		RunningWallpaper wallpaper = new RunningWallpaper();
		int color = pick("flameColor");
		wallpaper.frames(1);
		assertEquals(rgb(color), wallpaper.object("tex_flame").colour.toString());
		// Glow 0 is the flame's glow here, and the moon test reads the moon's glow as glow 1.
		assertEquals(rgb(color), wallpaper.screen().glows.get(0).colour.toString());
		assertEquals(rgb(color), wallpaper.object("tex_lamp_glass").colour.toString());
	}

	@Test
	public void moonColourReachesMoonGlowAndReflection() {
		RunningWallpaper wallpaper = new RunningWallpaper();
		int color = pick("moonColor");
		wallpaper.frames(1);
		assertEquals(rgb(color), wallpaper.object("tex_moon").colour.toString());
		assertEquals(rgb(color), wallpaper.object("tex_moon_reflect").colour.toString());
		assertEquals(rgb(color), wallpaper.screen().glows.get(1).colour.toString());
	}
}
