/* Stand-in for the 3D engine's mesh animation (com.a.a.a_2): a renderer, not rebuilt here. */
package com.a.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	public final int frames;
	public final List<String> sequences = new ArrayList<String>();
	public final List<float[]> keyFrames = new ArrayList<float[]>();

	public a_2(int frames) {
		this.frames = frames;
	}

	/** Starts a sub-sequence. */
	public void a(String name) {
		sequences.add(name);
	}

	/** Adds a key frame. */
	public void a(float[] keyFrame) {
		keyFrames.add(keyFrame);
	}
}
