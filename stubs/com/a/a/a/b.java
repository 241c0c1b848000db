/* Stand-in for the 3D engine's memory helper (com.a.a.a.b): a renderer, not rebuilt here. */
package com.a.a.a;

public class b {
	/** Frees what memory it can. */
	public static void a() {
		System.gc();
	}
}
