/*
 * Holds one bitmap sticker's placement on a screen-sized canvas: centre, per-axis scale, rotation
 * in radians, and the unrotated box that results. setPosition must run first to supply the initial
 * top-left corner. placeAt and setTransform then move, scale and rotate the sticker, but refuse
 * any box that lies beyond the inner 100 px margin on any side. draw rotates the canvas about the
 * box centre and stretches the bitmap into the box, with a border behind it when selected.
 */
package com.briderix.star.heart.pip.collage;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class StickerItem {
	private static final int BORDER_GRID_1 = 0;

	/**
	 * This bit in flags selects separate x and y gesture scales instead of one uniform scale.
	 */
	private static final int FLAG_SEPARATE_SCALES = 0x2;
	int[] imageBounds;
	private int screenWidth;
	private int screenHeight;
	private float centerX, centerY, scaleX, scaleY, rotation;
	private boolean selected;
	private float top, bottom, left, right;// image coordinates
	private int width, height;
	/**
	 * Only bit 0 is set here, and 1 & 2 = 0, so setTransform uses the uniform scale on both axes.
	 */
	private int flags = 1;
	private int borderWidth = 12;

	private int alpha = 255;
	private int borderColor = Color.WHITE;
	private Paint paint = new Paint();

	private int shape = BORDER_GRID_1;
	/**
	 * setPosition and placeAt read this bitmap's size, so it must be non-null when they run.
	 */
	private Bitmap bitmap = CollageApp.stickerBitmap;
	/**
	 * Stays true until the first successful placeAt, which then uses imageBounds instead of its
	 * own arguments.
	 */
	private boolean initial = true;

	public StickerItem(Bitmap bitmap, Resources res) {
		computeScreenSize(res);
	}

	private void computeScreenSize(Resources res) {
		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		// The larger side is the width in landscape and the height otherwise: 1080x1920 portrait
		// gives 1080/1920, 1920x1080 landscape gives 1920/1080.
		this.screenWidth = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(
				displayMetrics.widthPixels,
				displayMetrics.heightPixels) : Math.min(
				displayMetrics.widthPixels,
				displayMetrics.heightPixels));
		this.screenHeight = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(
				displayMetrics.widthPixels,
				displayMetrics.heightPixels) : Math.max(
				displayMetrics.widthPixels,
				displayMetrics.heightPixels));
	}

	/**
	 * On the first call the top-left corner goes to bounds[0], bounds[1] at scale 1. Later calls
	 * keep the current scale, reset rotation to 0, and pull the centre back inside when the box
	 * has left an edge: with screen width 1080 and left 1200, cx becomes 980.
	 */
	public void setPosition(Resources res, int[] bounds) {
		float scaleX = 1;
		float scaleY = 1;

		float cx = centerX;
		float cy = centerY;

		computeScreenSize(res);

		this.imageBounds = bounds;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();

		if (initial) {
			cx = imageBounds[0];
			cy = imageBounds[1];
		} else {
			scaleX = this.scaleX;
			scaleY = this.scaleY;
			if (right < 100f) {
				cx = 100f;
			} else if (left > screenWidth - 100) {
				cx = screenWidth - 100;
			}
			if (bottom < 100f) {
				cy = 100f;
			} else if (top > screenHeight - 100) {
				cy = screenHeight - 100;
			}

		}

		placeAt(cx, cy, scaleX, scaleY, 0);
	}

	/**
	 * Position and angle are taken from the gesture as given. The return value is placeAt's
	 * result, so false means the move was rejected and nothing changed.
	 */
	public boolean setTransform(ItemTransform transform) {
		return placeAt(
				transform.getX(),
				transform.getY(),
				(flags & FLAG_SEPARATE_SCALES) != 0 ? transform.getScaleX()
						: transform.getScale(),
				(flags & FLAG_SEPARATE_SCALES) != 0 ? transform.getScaleY() : transform
						.getScale(), transform.getAngle());
	}

	/**
	 * Place item at specific position in canvas with given scale and rotation.
	 * The scale and rotations are applied relative to the item center.
	 */
	public boolean placeAt(float cx, float cy, float scaleX, float scaleY,
			float angle) {
		// width / 2 is integer division done before scaling: a width of 101 at scale 2 gives 100,
		// not 101.
		float halfWidth = (width / 2) * scaleX;
		float halfHeight = (height / 2) * scaleY;
		// clip the bounds to inside the canvas
		float newLeft = cx - halfWidth;
		float newTop = cy - halfHeight;
		float newRight = cx + halfWidth;
		float newBottom = cy + halfHeight;
		// The rejection happens before any field is written, so a refused placement leaves the
		// item and initial untouched. For example, with screen width 1080, a left edge of 990
		// fails.
		if (newLeft > screenWidth - 100
				|| newRight < 100 || newTop > screenHeight - 100
				|| newBottom < 100) {
			return false;
		}

		this.centerX = cx;
		this.centerY = cy;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.rotation = angle;
		this.left = newLeft;
		this.top = newTop;
		this.right = newRight;
		this.bottom = newBottom;

		// The first placement ignores the size passed in. The box becomes the bitmap's own size
		// with its top-left at imageBounds, so imageBounds must already be set: a 200x100 bitmap
		// at (50, 80) spans to (250, 180) with centre (150, 130).
		if (initial) {
			this.right = bitmap.getWidth();
			this.bottom = bitmap.getHeight();
			this.left = imageBounds[0];
			this.top = imageBounds[1];
			this.right = left + this.right;
			this.bottom = top + this.bottom;

			centerX = left + (right - left) / 2;
			centerY = top + (bottom - top) / 2;

			this.scaleX = 1;
			this.scaleY = 1;
		}
		initial = false;

		return true;
	}

	/**
	 * The hit test uses the unrotated box with inclusive edges, so rotation does not change which
	 * points count as inside.
	 */
	public boolean contains(float x, float y) {
		return (x >= left && x <= right) && (y >= top && y <= bottom);
	}

	public void draw(Canvas canvas) {
		paint.setAlpha(alpha);
		canvas.save();

		float cx = (right + left) / 2;
		float cy = (bottom + top) / 2;
		if (bitmap == null) {
			canvas.setBitmap(Bitmap.createBitmap(240, 320,
					Bitmap.Config.ARGB_8888));
		} else {
			Rect dest = new Rect((int) left, (int) top, (int) right,
					(int) bottom);
			canvas.translate(cx, cy);
			// Rotation is stored in radians and Canvas.rotate takes degrees, so π/2 becomes 90.
			// Translating to the centre and back makes the bitmap turn about its box centre.
			canvas.rotate(rotation * 180f / (float) Math.PI);
			canvas.translate(-cx, -cy);

			if (isSelected()) {
				Paint borderPaint = new Paint();
				borderPaint.setColor(borderColor);
				borderPaint.setAlpha(alpha);

				Path result = new Path();
				switch (shape) {

				// The border is the box grown by 12 px on each side. It is drawn before the
				// bitmap, so only the rim shows.
				case BORDER_GRID_1: {
					// shape grid 1
					canvas.drawRect(
							new Rect((int) left - borderWidth, (int) top
									- borderWidth, (int) right + borderWidth,
									(int) bottom + borderWidth), borderPaint);
					break;
				}

				}
				if (shape != BORDER_GRID_1) {
					canvas.drawPath(result, borderPaint);
				}
			}

			// The whole bitmap is stretched into the current box.
			canvas.drawBitmap(bitmap, null, dest, paint);
			// Undoes the translate and rotate so items drawn later on this canvas start unrotated.
			canvas.restore();
		}
	}

	/**
	 * Gets the center x.
	 * 
	 * @return the center x
	 */
	public float getCenterX() {
		return this.centerX;
	}

	/**
	 * Gets the center y.
	 * 
	 * @return the center y
	 */
	public float getCenterY() {
		return this.centerY;
	}

	/**
	 * Gets the scale x.
	 * 
	 * @return the scale x
	 */
	public float getScaleX() {
		return this.scaleX;
	}

	/**
	 * Gets the scale y.
	 * 
	 * @return the scale y
	 */
	public float getScaleY() {
		return this.scaleY;
	}

	/**
	 * Gets the rotation.
	 * 
	 * @return the rotation
	 */
	public float getRotation() {
		return this.rotation;
	}

	/**
	 * Checks if is selected.
	 * 
	 * @return true, if is selected
	 */
	public boolean isSelected() {
		return selected;
	}
}
