/*
 * Stand-in for the 3D engine's model loader (com.a.a.ad): a renderer, not rebuilt here. It reads the
 * project's model files: plain text, one mesh a line as x y z of each vertex; lines starting with # are
 * comments.
 */
package com.a.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ad {
	/** The meshes of a model file, each scaled. */
	public static ah[] a(InputStream in, float scale) {
		List<ah> meshes = new ArrayList<ah>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] numbers = line.split("\\s+");
				float[] mesh = new float[numbers.length];
				for (int v = 0; v < mesh.length; v++) {
					mesh[v] = Float.parseFloat(numbers[v]) * scale;
				}
				meshes.add(new ah(mesh));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return meshes.toArray(new ah[0]);
	}
}
