/*
 * Runs filterPixel on every pixel row by row. Each row is copied into a scratch buffer, filtered
 * there, and written into a new array, so applyFilter never writes to the input array.
 */
package com.garnobex;

public abstract class PixelFilter {
    private int width, height;
    protected boolean alphaEnabled=false;

    /**
     * pixels must hold at least width*height entries, laid out row by row with no padding; setSize
     * runs before the first filterPixel call.
     */
    public int[] applyFilter(final int[] pixels, final int width, final int height){
        this.width = width;
        this.height = height;

        setSize(width, height);

        final int[] row = new int[width];
        final int[] newPixels = new int[width * height];

        for(int y = 0; y < height; y++){
            // Copy this row
            int currentIndex = y*width;
            int pixelIndex = 0;
            while(currentIndex < (y*width+width)){
                row[pixelIndex] = pixels[currentIndex];
                currentIndex++;
                pixelIndex++;
            }

            // Filter the row
            for(int x = 0; x < width; x++){
                row[x] = filterPixel(x, y, row[x]);
            }

            // Copy the row into the result
            currentIndex = y*width;
            pixelIndex = 0;

            while(currentIndex < (y*width+width)){
                newPixels[currentIndex] = row[pixelIndex];
                currentIndex++;
                pixelIndex++;
            }

        }

        return newPixels;


    }

    /**
     * Receives the pixel's coordinates and its ARGB value, and returns the replacement value.
     */
    public abstract int filterPixel(int x, int y, int pixel);

    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }
}
