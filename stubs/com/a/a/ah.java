/*
 * Stand-in for the 3D engine's object (com.a.a.ah): a renderer, not rebuilt here. It keeps what the
 * renderer sets (texture, colour, scale, visibility, place, parent and turn) and draws nothing.
 */
package com.a.a;

public class ah {
	/** The mesh: x, y, z of each vertex. */
	public final float[] mesh;
	public String texture;
	public int transparency = -1;
	public int lighting;
	public int blending;
	public boolean culling = true;
	public boolean dFlag;
	public aq colour;
	public boolean visible = true;
	public float scale = 1;
	public float turn;
	public float sortOffset;
	public boolean built;
	public ah parent;
	public af textureTransform;
	public a_2 animation;
	public float phase;
	private final af transform = new af();

	public ah(float[] mesh) {
		this.mesh = mesh;
	}

	/** A dummy object with no mesh, used as a pivot. */
	public static ah a() {
		return new ah(new float[0]);
	}

	public void b(String textureId) {
		texture = textureId;
	}

	public void b(int transparency) {
		this.transparency = transparency;
	}

	public void a(int lighting) {
		this.lighting = lighting;
	}

	public void c(int blending) {
		this.blending = blending;
	}

	public void c(boolean culling) {
		this.culling = culling;
	}

	public void d(boolean flag) {
		dFlag = flag;
	}

	public void a(aq colour) {
		this.colour = colour;
	}

	public void a(boolean visible) {
		this.visible = visible;
	}

	public void f(float scale) {
		this.scale = scale;
	}

	public void c(float turn) {
		this.turn = turn;
	}

	public void a(float sortOffset) {
		this.sortOffset = sortOffset;
	}

	public void x() {
		built = true;
	}

	/** The centre of the mesh in the world. */
	public ar p() {
		float[] sum = new float[3];
		int vertices = Math.max(1, mesh.length / 3);
		for (int v = 0; v < mesh.length; v++) {
			sum[v % 3] += mesh[v] * scale / vertices;
		}
		return u().apply(sum[0], sum[1], sum[2]);
	}

	public void a(float dx, float dy, float dz) {
		transform.a(dx, dy, dz);
	}

	/** The translation. */
	public ar w() {
		return new ar(transform.x, transform.y, transform.z);
	}

	public void a(ah parent) {
		this.parent = parent;
	}

	/** Turns about z by radians. */
	public void d(float radians) {
		transform.angle += radians;
	}

	/** Its own transform. */
	public af r() {
		return transform;
	}

	/** Its transform in the world, through its parents. */
	public af u() {
		return transform.under(parent == null ? new af() : parent.u());
	}

	/** Takes the translation and turn of the given transform. */
	public void b(af placed) {
		transform.b();
		transform.a(placed.x, placed.y, placed.z);
		transform.angle = placed.angle;
	}

	public void a(af textureTransform) {
		this.textureTransform = textureTransform;
	}

	/** Readies the mesh to serve as a key frame; nothing to do here. */
	public void g() {
	}

	/** The mesh as a key frame. */
	public float[] s() {
		return mesh;
	}

	public void a(a_2 animation) {
		this.animation = animation;
	}

	/** The animation's phase, 0 to 1. */
	public void b(float phase) {
		this.phase = phase;
	}
}
