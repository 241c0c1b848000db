/*
 * Stand-in for the 3D engine's transform (com.a.a.af): a renderer, not rebuilt here. It keeps a translation
 * and a turn about z (radians); y points down, as in the renderer's scene.
 */
package com.a.a;

public class af {
	public float x;
	public float y;
	public float z;
	public float angle;

	/** Back to no translation and no turn. */
	public void b() {
		x = y = z = angle = 0;
	}

	/** Translates by (dx, dy, dz). */
	public void a(float dx, float dy, float dz) {
		x += dx;
		y += dy;
		z += dz;
	}

	/** This transform applied to a point. */
	ar apply(float px, float py, float pz) {
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		return new ar(px * cos + py * sin + x, -px * sin + py * cos + y, pz + z);
	}

	/** This transform followed by the given parent transform. */
	af under(af parent) {
		af world = new af();
		ar at = parent.apply(x, y, z);
		world.a(at.b, at.c, at.d);
		world.angle = angle + parent.angle;
		return world;
	}
}
