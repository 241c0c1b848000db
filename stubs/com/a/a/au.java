/* Stand-in for the 3D engine's texture manager (com.a.a.au): a renderer, not rebuilt here. */
package com.a.a;

import java.util.HashMap;
import java.util.Map;

public class au {
	private static final au INSTANCE = new au();

	public final Map<String, as> textures = new HashMap<String, as>();

	/** The one texture manager. */
	public static au a() {
		return INSTANCE;
	}

	/** Whether a texture has this id. */
	public boolean b(String id) {
		return textures.containsKey(id);
	}

	/** Adds a texture under a new id. */
	public void a(String id, as texture) {
		if (b(id)) {
			throw new IllegalStateException("texture " + id + " exists");
		}
		textures.put(id, texture);
	}

	/** Replaces the texture of an id. */
	public void b(String id, as texture) {
		textures.put(id, texture);
	}
}
