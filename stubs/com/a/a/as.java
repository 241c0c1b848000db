/* Stand-in for the 3D engine's texture (com.a.a.as): a renderer, not rebuilt here; it keeps the image file's bytes. */
package com.a.a;

import java.io.IOException;
import java.io.InputStream;

public class as {
	public final byte[] data;
	public final boolean alpha;

	public as(InputStream in) {
		this(in, false);
	}

	public as(InputStream in, boolean alpha) {
		try (InputStream stream = in) {
			data = stream.readAllBytes();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.alpha = alpha;
	}
}
