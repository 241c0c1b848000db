/* Stand-in for the 3D engine's world (com.a.a.ay): a renderer, not rebuilt here; it keeps its objects, lights and camera. */
package com.a.a;

import java.util.ArrayList;
import java.util.List;

public class ay {
	public final List<ah> objects = new ArrayList<ah>();
	public final List<ab> lights = new ArrayList<ab>();
	public final f camera = new f();
	public aq ambient;

	public void a(int red, int green, int blue) {
		ambient = new aq(red, green, blue);
	}

	public f b() {
		return camera;
	}

	public void b(ah object) {
		objects.add(object);
	}

	public void a(ah object) {
		objects.remove(object);
	}

	/** Renders the world as its camera sees it into the frame buffer. */
	public void a(k buffer) {
		buffer.world = this;
	}

	/** Draws the rendered objects on the frame buffer; clearing the buffer starts a frame anew. */
	public void b(k buffer) {
		buffer.drawn.addAll(objects);
	}
}
