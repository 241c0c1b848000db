/* Stand-in for the 3D engine's colour (com.a.a.aq): a renderer, not rebuilt here. */
package com.a.a;

public class aq {
	private final int red;
	private final int green;
	private final int blue;

	public aq(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int e() {
		return red;
	}

	public int g() {
		return green;
	}

	public int f() {
		return blue;
	}

	@Override
	public String toString() {
		return "(" + red + ", " + green + ", " + blue + ")";
	}
}
