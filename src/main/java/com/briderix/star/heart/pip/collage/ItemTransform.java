package com.briderix.star.heart.pip.collage;

/**
 * An item's position, scale and angle (radians), with flags telling a gesture which of the scale
 * and angle values it may change.
 */
public class ItemTransform {
	private float x, y, scale = 1, scaleX = 1, scaleY = 1, angle;
	private boolean updateScale, updateScaleXY, updateAngle;

	public void set(float x, float y, boolean updateScale, float scale,
			boolean updateScaleXY, float scaleX, float scaleY,
			boolean updateAngle, float angle) {
		this.x = x;
		this.y = y;
		this.updateScale = updateScale;
		this.scale = scale;
		this.updateScaleXY = updateScaleXY;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.updateAngle = updateAngle;
		this.angle = angle;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getScale() {
		return scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** The angle in radians. */
	public float getAngle() {
		return angle;
	}

	/** Whether a gesture may change the uniform scale. */
	public boolean isUpdateScale() {
		return updateScale;
	}

	/** Whether a gesture may change the separate X and Y scales. */
	public boolean isUpdateScaleXY() {
		return updateScaleXY;
	}

	/** Whether a gesture may change the angle. */
	public boolean isUpdateAngle() {
		return updateAngle;
	}
}
