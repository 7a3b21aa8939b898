package com.garnobex;

/** Maps every colour channel through a lookup table built from mapValue(). */
public abstract class CurveFilter extends PixelFilter {
	/**
	 * With the default initTables all three fields point to one shared table.
	 */
	protected int[] redTable, greenTable, blueTable;
	protected boolean initialized = false;

	public CurveFilter() {
		this.alphaEnabled = true;
	}


	@Override
	public int filterPixel(int x, int y, int pixel){
		// RGB channels
		return (pixel&0xff000000) |
				(redTable[(pixel >> 16)&0xff]<<16)|
				(greenTable[(pixel >> 8)&0xff]<<8)|
				blueTable[pixel&0xff];
	}


	@Override
	public int[] applyFilter(final int[] pixels, final int width, final int height){
		// Tables are built once per instance; later changes that affect mapValue apply only after
		// initialized is reset.
		if(!initialized)
			initTables();

		return super.applyFilter(pixels, width, height);
	}

	/** Initializes red, green, and blue conversion tables. */
	protected void initTables() {
		initialized = true;
		redTable = greenTable = blueTable = buildTable(); // just one conversion table
	}

	/** Override this function to define the curve used to
	transform the color of each pixel. Values of v are normalized to lie
	in the range 0 to 1. */
	protected float mapValue(float v) {return 0;}
	
	/** Builds one conversion table. */
	protected int[] buildTable() {
		// Example: with mapValue(v) = v*v, i = 128 gives v = 0.502 and 255*0.252 = 64. The default
		// mapValue returns 0, so every level maps to 0 before clamping.
		float v;
		int[] table = new int[256];
		for (int i=0; i<256; i++) {
			v = i/255.0f;
			table[i] = PixelUtils.clamp((int)(255 * mapValue(v)));
		}
		return table;
	}
}
