/*
 * Each filterPixels call rebuilds one lookup table per channel from inputLow and inputHigh, maps
 * every pixel through it in place and then drops the table.
 */
package com.garnobex;

import android.graphics.Rect;

/** Maps each colour channel linearly from the input range onto the output range. */
public class LevelsFilter extends FullImageFilter {
	private float inputLow=0f, inputHigh=1f;
	private float outputLow=0f, outputHigh=1f;
	private int[][] levelTable;

	public void setInputLow(float inputLow){
		this.inputLow = inputLow;
	}
	
	public void setInputHigh(float inputHigh){
		this.inputHigh = inputHigh;
	}
	
	@Override
	protected int[] filterPixels(int width, int height, int[] pixels,
					  Rect originalRect
	) {
		final Histogram h = new Histogram (pixels, width, height, 0, width);
		final int pixelCount = h.getPixelCount ();
		if (pixelCount > 0) {
			this.levelTable = new int [3][256];
			// Example: inputLow 0.2 and inputHigh 0.8 give min 51 and max 204, so level 51 maps to
			// 0, level 204 to 255 and level 128 to about 128.
			final float min = this.inputLow * 255.0f;
			float max = this.inputHigh * 255.0f;
			// Equal bounds would divide by zero; raising max by one turns the mapping into a steep
			// step at that level.
			if (min == max) {
				max += 1.0f;
			}
			for (int channel = 0; channel < 3; channel++) {
				for (int i = 0; i < 256; i++) {
					final float newValue = this.outputLow + ((i - min) * (this.outputHigh - this.outputLow)) / (max - min);
					this.levelTable[channel][i] = PixelUtils.clamp((int) (newValue * 255.0f));
				}
			}
		} else {
			this.levelTable = null;
		}
		int pos = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[pos] = mapPixel(x, y, pixels[pos]);
				pos++;
			}
		}
		// The table is cleared after use, so a call to mapPixel outside filterPixels returns the
		// pixel unchanged.
		this.levelTable = null;
		return pixels;
    }

	public int mapPixel(final int x, final int y, final int pixel) {
		int r, g, b, v;
		if (this.levelTable != null) {
			r = this.levelTable [0] [(pixel >> 16) & 0xff];
			g = this.levelTable [1] [(pixel >> 8) & 0xff];
			b = this.levelTable [2] [pixel & 0xff];
			v = (pixel&0xff000000)
			   | (r << 16)
			   | (g << 8)
			   | b;
		} else {
			v = pixel;
		}
		return v;
	}
	
	@Override
	public String toString() {
		return "Colors/Levels...";
	}
}
