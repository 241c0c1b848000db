/* Stand-in for the 3D engine's light (com.a.a.ab): a renderer, not rebuilt here. */
package com.a.a;

public class ab {
	public ar position;
	public float red;
	public float green;
	public float blue;
	public float attenuation;

	public ab(ay world) {
		world.lights.add(this);
	}

	public void a(ar position) {
		this.position = position;
	}

	public void a(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void a(float attenuation) {
		this.attenuation = attenuation;
	}
}
