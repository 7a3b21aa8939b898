package com.garnobex;

import android.graphics.Rect;

/** Base for filters that need the whole image at once; subclasses implement filterPixels. */
public abstract class FullImageFilter {

	/**
	 * Passes the array itself (not a copy) to filterPixels, which may change it in place; returns
	 * the filtered pixels.
	 */
	public int[] applyFilter(int[] pixels, int width, int height) {
		return filterPixels(width, height, pixels, new Rect(0, 0, width, height));
	}

	protected abstract int[] filterPixels(int width, int height, int[] pixels, Rect originalRect);
}
