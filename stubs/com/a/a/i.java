/* Stand-in for the 3D engine's settings (com.a.a.i): a renderer, not rebuilt here; the values are only kept. */
package com.a.a;

public class i {
	public static float y;
	public static float u;
	public static float m;
	public static boolean D;
}
