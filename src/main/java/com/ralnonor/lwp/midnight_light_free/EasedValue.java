/*
 * Advances the array handed to the constructor in place on each step call and returns that same
 * array, so whoever holds it sees every change.
 */
package com.ralnonor.lwp.midnight_light_free;

/**
 * Values that follow a target as a damped spring: each step the velocity is multiplied by the damping,
 * pulled toward the target by pull times the distance, and added to the values.
 */
public class EasedValue {

	private float[] values;
	private float[] velocities;
	private float pull = 0.0f;
	private float damping = 0.0f;

	public EasedValue(float[] values) {
		this.values = values;
		velocities = new float[values.length];
	}

	public void setPull(float pull) {
		this.pull = pull;
	}

	public void setDamping(float damping) {
		this.damping = damping;
	}

	/**
	 * Moves the values one step toward the target and returns them.
	 */
	public float[] step(float[] target) {
		for (int i = 0; i < values.length; i++) {
			// Target must be at least as long as values; with pull 0.1, damping 0.5, value 0 and
			// target 1, two steps give 0.1 and then 0.24.
			velocities[i] = velocities[i] * damping + (target[i] - values[i]) * pull;
			values[i] += velocities[i];
		}
		return values;
	}
}
