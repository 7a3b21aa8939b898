package com.briderix.star.heart.pip.collage;

import android.view.MotionEvent;

/**
 * A snapshot of the pointers of a MotionEvent: their count and centre, and for two or more
 * pointers the distance, spans and angle between the first two.
 */
public class TouchState {
	private int pointerCount;
	private float centerX, centerY;
	private float distance, spanX, spanY, angle;

	/**
	 * Takes the pointers that are down after event. On ACTION_POINTER_UP the lifting pointer is
	 * still in the event, so it is left out.
	 */
	public void set(MotionEvent event) {
		int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
				? event.getActionIndex() : -1;
		float x0 = 0, y0 = 0, x1 = 0, y1 = 0;
		int n = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i == skip) {
				continue;
			}
			if (n == 0) {
				x0 = event.getX(i);
				y0 = event.getY(i);
			} else if (n == 1) {
				x1 = event.getX(i);
				y1 = event.getY(i);
			}
			n++;
		}

		pointerCount = n;
		if (n >= 2) {
			float dx = x1 - x0;
			float dy = y1 - y0;
			centerX = (x0 + x1) / 2;
			centerY = (y0 + y1) / 2;
			distance = (float) Math.hypot(dx, dy);
			spanX = Math.abs(dx);
			spanY = Math.abs(dy);
			angle = (float) Math.atan2(dy, dx);
		} else {
			centerX = x0;
			centerY = y0;
			distance = spanX = spanY = angle = 0;
		}
	}

	public void copyFrom(TouchState other) {
		pointerCount = other.pointerCount;
		centerX = other.centerX;
		centerY = other.centerY;
		distance = other.distance;
		spanX = other.spanX;
		spanY = other.spanY;
		angle = other.angle;
	}

	public int getPointerCount() {
		return pointerCount;
	}

	/** The single pointer, or the midpoint of the first two. */
	public float getCenterX() {
		return centerX;
	}

	/** The single pointer, or the midpoint of the first two. */
	public float getCenterY() {
		return centerY;
	}

	/** Distance between the first two pointers; 0 with fewer than two. */
	public float getDistance() {
		return distance;
	}

	/** Absolute x difference of the first two pointers; 0 with fewer than two. */
	public float getSpanX() {
		return spanX;
	}

	/** Absolute y difference of the first two pointers; 0 with fewer than two. */
	public float getSpanY() {
		return spanY;
	}

	/**
	 * Angle in radians of the vector from the first pointer to the second; 0 with fewer than
	 * two.
	 */
	public float getAngle() {
		return angle;
	}
}
