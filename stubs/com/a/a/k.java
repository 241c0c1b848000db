/*
 * Stand-in for the 3D engine's frame buffer (com.a.a.k): a renderer, not rebuilt here. It draws nothing and
 * keeps what a frame put on it: the clear colour, the objects drawn, the glows, and the frames shown.
 */
package com.a.a;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class k {
	/** The newest frame buffer: the screen the host looks at. */
	public static k latest;

	public final int width;
	public final int height;
	public aq clearColour;
	public int framesShown;
	public boolean released;
	/** The world last rendered into it. */
	public ay world;
	public final List<ah> drawn = new ArrayList<ah>();
	public final List<Glow> glows = new ArrayList<Glow>();

	public k(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		latest = this;
	}

	/** Clears to a colour and starts a frame. */
	public void a(aq colour) {
		clearColour = colour;
		drawn.clear();
		glows.clear();
	}

	/** Shows the frame. */
	public void f() {
		framesShown++;
	}

	/** Releases the buffer. */
	public void c() {
		released = true;
	}

	/** Where a world point falls on this buffer as the rendered world's camera sees it, or null. */
	public ar project(ar point) {
		return world == null ? null : world.camera.project(point, width, height);
	}

	/** Blends a texture over a rectangle of the frame. */
	public void blit(as texture, float x, float y, float width, float height, aq colour, int intensity) {
		glows.add(new Glow(texture, x, y, width, height, colour, intensity));
	}

	public static class Glow {
		public final as texture;
		public final float x;
		public final float y;
		public final float width;
		public final float height;
		public final aq colour;
		public final int intensity;

		Glow(as texture, float x, float y, float width, float height, aq colour, int intensity) {
			this.texture = texture;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.colour = colour;
			this.intensity = intensity;
		}

		@Override
		public String toString() {
			return "at (" + x + ", " + y + ") size " + width + "x" + height + " colour " + colour + " intensity " + intensity;
		}
	}
}
