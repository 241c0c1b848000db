/*
 * Holds what is needed to draw one glow sprite over a frame: a model whose centre is projected
 * through the buffer handed to draw, a texture with a base pixel size, a scale, an anchor, a
 * colour and an intensity. The setters change these between frames, and draw reads them afresh on
 * each call, so a change shows on the next draw.
 */
package com.ralnonor.lwp.midnight_light_free;

import com.a.a.ah;
import com.a.a.aq;
import com.a.a.ar;
import com.a.a.as;
import com.a.a.k;

/**
 * A glow drawn over the frame where its model stands on screen: the texture at width x height pixels
 * times its size, placed so that the point (anchorX, anchorY) of it, as fractions, lies on the model's
 * centre, in its colour and intensity.
 */
public class GlowEmitter {

	private ah model;
	private as texture;
	private float size;
	private float anchorX;
	private float anchorY;
	private int width;
	private int height;
	private int intensity;
	private aq color;
	private boolean visible = true;

	/**
	 * The frame buffer and view size are those of the surface at construction; draw(k) draws on the buffer
	 * it is handed, at that buffer's size, so a buffer rebuilt after a turn is followed.
	 */
	public GlowEmitter(ah model, as texture, float size, float anchorX, float anchorY, int width, int height,
			k frameBuffer, int intensity, aq color, int viewWidth, int viewHeight) {
		this.model = model;
		this.texture = texture;
		this.size = size;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.width = width;
		this.height = height;
		this.intensity = intensity;
		this.color = color;
	}

	public void setColor(aq color) {
		this.color = color;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setIntensity(int intensity) {
		this.intensity = intensity;
	}

	/**
	 * Draws the glow unless it is hidden or its model is behind the camera.
	 */
	public void draw(k frameBuffer) {
		ar at = frameBuffer.project(model.p());
		if (!visible || at == null) {
			return;
		}
		// With width 64 and size 2.5 the glow is 160 pixels wide, and anchorX 0.5 puts its left
		// edge 80 pixels left of the projected point.
		float glowWidth = width * size;
		float glowHeight = height * size;
		frameBuffer.blit(texture, at.b - anchorX * glowWidth, at.c - anchorY * glowHeight, glowWidth, glowHeight,
				color, intensity);
	}
}
