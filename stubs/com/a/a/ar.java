/* Stand-in for the 3D engine's vector (com.a.a.ar): a renderer, not rebuilt here. b, c, d are x, y, z. */
package com.a.a;

public class ar {
	public float b;
	public float c;
	public float d;

	public ar(float x, float y, float z) {
		b = x;
		c = y;
		d = z;
	}

	@Override
	public String toString() {
		return "(" + b + ", " + c + ", " + d + ")";
	}
}
