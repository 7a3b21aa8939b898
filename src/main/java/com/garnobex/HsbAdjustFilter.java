/*
 * Converts each pixel's RGB values to HSV with Android's Color class, adds fixed shifts to the
 * three components, and converts back while keeping the original alpha.
 */
package com.garnobex;

import android.graphics.Color;

/** Shifts the hue, saturation and brightness of each pixel in HSV space. */
public class HsbAdjustFilter extends PixelFilter {
	
	private float hueShift;
	private float saturationShift;
	private float brightnessShift;
	/**
	 * One scratch array is reused by every filterPixel call on this instance.
	 */
	private float[] hsv = new float[3];
	
	
	public HsbAdjustFilter() {
		this(0f, 0f, 0f);
	}

	public HsbAdjustFilter(float hueShift, float saturationShift, float brightnessShift){
		this.hueShift = hueShift;
		this.saturationShift = saturationShift;
		this.brightnessShift = brightnessShift;
		this.alphaEnabled = true;
	}

	public void setSaturationShift(float saturationShift){
		this.saturationShift = saturationShift;
	}
	
	public void setBrightnessShift(float brightnessShift){
		this.brightnessShift = brightnessShift;
	}

	@Override
	public int filterPixel(int x, int y, int pixel){
		int alpha = pixel&0xff000000;
		Color.RGBToHSV((pixel >> 16) & 0xff, (pixel >> 8) & 0xff, pixel & 0xff, hsv);
		hsv[0] += hueShift;
		// Hue wraps around into 0..360: 350 plus 20 gives 370, which becomes 10.
		while (hsv[0]<0)
			hsv[0] += 360;
		while (hsv[0]>=360)
			hsv[0] -= 360;
		hsv[1] += saturationShift;
		// Saturation and brightness are clamped to 0..1 rather than wrapped.
		if (hsv[1]<0)
			hsv[1] = 0f;
		else if (hsv[1]>1.0)
			hsv[1] = 1f;
		hsv[2] += brightnessShift;
		if (hsv[2]<0)
			hsv[2] = 0f;
		else if (hsv[2]>1.0)
			hsv[2] = 1f;
		int rgb=Color.HSVToColor(hsv);
		// HSVToColor returns full alpha, so only the low 24 bits are kept.
		return alpha | ( rgb&0xffffff);

	}
	
	@Override
	public String toString() {
		return "Colors/Adjust HSB...";
	}

}
