/* Stand-in for the 3D engine's camera (com.a.a.f): a renderer, not rebuilt here. y points down. */
package com.a.a;

public class f {
	public ar position = new ar(0, 0, 0);
	public ar lookAt = new ar(0, 0, 1);
	/** The tangent of half the horizontal view. */
	public float fov = 1;

	public void a(float x, float y, float z) {
		position = new ar(x, y, z);
	}

	public void b(ar target) {
		lookAt = target;
	}

	public void a(float fov) {
		this.fov = fov;
	}

	/** Where a world point falls on a screen of that size, or null behind the camera. */
	ar project(ar point, int width, int height) {
		float[] forward = unit(lookAt.b - position.b, lookAt.c - position.c, lookAt.d - position.d);
		float[] right = unit(forward[2], 0, -forward[0]);
		float[] down = {forward[1] * right[2] - forward[2] * right[1], forward[2] * right[0] - forward[0] * right[2],
				forward[0] * right[1] - forward[1] * right[0]};
		float[] d = {point.b - position.b, point.c - position.c, point.d - position.d};
		float depth = dot(d, forward);
		if (depth <= 0) {
			return null;
		}
		float perPixel = width / 2f / (depth * fov);
		return new ar(width / 2f + dot(d, right) * perPixel, height / 2f + dot(d, down) * perPixel, depth);
	}

	private static float[] unit(float x, float y, float z) {
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		return new float[] {x / length, y / length, z / length};
	}

	private static float dot(float[] a, float[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}
}
