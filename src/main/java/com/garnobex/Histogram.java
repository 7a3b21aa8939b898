/*
 * Counts the red, green and blue levels of a pixel rectangle in one pass into 256 bins per
 * channel. From those bins it derives, per channel, the lowest and highest level present, the
 * smallest and largest bin count and the mean level. The default constructor leaves every array
 * null.
 */
package com.garnobex;

public class Histogram {
	protected int[][] counts = null;
	protected int pixelCount = 0;
	protected boolean isGray = true;
	protected int[] minValues = null, maxValues = null;
	protected int[] minCounts = null, maxCounts = null;
	protected float[] means = null;

	public Histogram() {
	}

	public Histogram(int[] data, int width, int height, int xOffset, int scansize) {
		int pixel;
		pixelCount = width * height;
		isGray = true;
		int inPos = xOffset;
		counts = new int[3][256];
		minValues = new int[4];
		maxValues = new int[4];
		minCounts = new int[3];
		maxCounts = new int[3];
		means = new float[3];
		// scansize is the row stride and xOffset the first index, so data may be a wider buffer
		// than width.
		for (int y = 0; y < height; y++, inPos += scansize) {
			for (int x = 0, yPos = inPos; x < width; x++, yPos++) {
				pixel = data[yPos];
				counts[0][(pixel >> 16) & 0xff]++; // red
				counts[1][(pixel >> 8) & 0xff]++; // green
				counts[2][pixel & 0xff]++; // blue
			}
		}
		for (int i = 0; i < 256; i++) {
			// This compares whole histograms, not single pixels: the image counts as gray only
			// when all three channels have equal counts at every level.
			if ((counts[0][i] != counts[1][i]) || (counts[1][i] != counts[2][i])) {
				isGray = false;
				break;
			}
		}
		for (int channel = 0; channel < 3; channel++) {
			for (int i = 0; i < 256; i++) {
				if (counts[channel][i] > 0) {
					minValues[channel] = i;
					break;
				}
			}
			for (int i = 255; i >= 0; i--) {
				if (counts[channel][i] > 0) {
					maxValues[channel] = i;
					break;
				}
			}
			minCounts[channel] = Integer.MAX_VALUE;
			maxCounts[channel] = 0;
			for (int i = 0; i < 256; i++) {
				minCounts[channel] = Math.min(minCounts[channel], counts[channel][i]);
				maxCounts[channel] = Math.max(maxCounts[channel], counts[channel][i]);
				means[channel] += (float) i * counts[channel][i];
			}
			// Example: two red levels, 10 and 20, give (10+20)/2 = 15; with zero pixels this
			// divides 0 by 0 and yields NaN.
			means[channel] /= pixelCount;
		}
		minValues[3] = Math.min(Math.min(minValues[0], minValues[1]),
				minValues[2]);
		maxValues[3] = Math.max(Math.max(maxValues[0], maxValues[1]),
				maxValues[2]);
	}

	public int getPixelCount() {
		return pixelCount;
	}
}
