// Stand-in for AndEngine's Vector2 (the game imports it from org.andengine.entity.primitive): a 2D point.
package org.andengine.entity.primitive;

public class Vector2 {
	public float x, y;

	public Vector2(float pX, float pY) {
		x = pX;
		y = pY;
	}

	public float dst(float pX, float pY) {
		float dx = pX - x, dy = pY - y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
