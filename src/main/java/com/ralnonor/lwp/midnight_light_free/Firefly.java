/*
 * Keeps one sprite model wandering in a rectangle. The constructor sets the texture and size and
 * places the model at a random point inside the bounds. Each update nudges a per-axis speed at
 * random and clamps the next coordinates, read from model.w(), to the bounds. It then hands
 * model.a the change rather than the new coordinates. setBounds may be called at any time and
 * takes effect at the next update.
 */
package com.ralnonor.lwp.midnight_light_free;

import com.a.a.ah;
import com.a.a.aq;
import com.a.a.ar;

import java.util.Random;

/**
 * A firefly: a textured sprite that wanders with a slowly changing heading inside its bounds, x from
 * minX to maxX and y from minY to maxY, and turns back where it meets them.
 */
public class Firefly {

	private static final float MAX_SPEED = 0.01f;

	private Random random = new Random();
	private ah model = ah.a();
	private float minX;
	private float minY;
	private float maxX;
	private float maxY;
	private float speedX = 0.0f;
	private float speedY = 0.0f;

	public Firefly(String textureId, float size, float minX, float minY, float maxX, float maxY) {
		model.b(textureId);
		model.f(size);
		setBounds(minX, minY, maxX, maxY);
		model.a(minX + random.nextFloat() * (maxX - minX), minY + random.nextFloat() * (maxY - minY), 0.0f);
	}

	public void setColor(aq color) {
		model.a(color);
	}

	public void setSize(float size) {
		model.f(size);
	}

	public void setBounds(float minX, float minY, float maxX, float maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public ah getModel() {
		return model;
	}

	/**
	 * One frame of wandering. A fly outside new bounds is brought to the nearest edge.
	 */
	public void update() {
		// Each frame adds up to ±0.0025, a quarter of MAX_SPEED, to the speed, and the speed stays
		// within ±0.01.
		speedX = clamp(speedX + (random.nextFloat() - 0.5f) * MAX_SPEED / 2, -MAX_SPEED, MAX_SPEED);
		speedY = clamp(speedY + (random.nextFloat() - 0.5f) * MAX_SPEED / 2, -MAX_SPEED, MAX_SPEED);
		ar at = model.w();
		float x = clamp(at.b + speedX, minX, maxX);
		float y = clamp(at.c + speedY, minY, maxY);
		// A coordinate that had to be clamped reverses its axis, so the fly heads back inside on
		// the next frame.
		if (x != at.b + speedX) {
			speedX = -speedX;
		}
		if (y != at.c + speedY) {
			speedY = -speedY;
		}
		model.a(x - at.b, y - at.c, 0.0f);
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
