package com.garnobex;

/**
 * Base for filters that map each pixel independently of its neighbours; subclasses implement
 * filterPixel.
 */
public abstract class PixelFilter {
    private int width, height;
    protected boolean alphaEnabled=false;

    /**
     * Expects row-major pixels with at least width*height entries; the input array is left
     * unmodified and a new array is returned.
     */
    public int[] applyFilter(final int[] pixels, final int width, final int height){
        this.width = width;
        this.height = height;

        setSize(width, height);

        // Despite its name, this buffer holds one row of width pixels.
        final int[] column = new int[width];
        final int[] newPixels = new int[width * height];

        // Here x counts rows and y counts columns.
        for(int x = 0; x < height; x++){
            // Copy this row
            int currentIndex = x*width;
            int pixelIndex = 0;
            while(currentIndex < (x*width+width)){
                column[pixelIndex] = pixels[currentIndex];
                currentIndex++;
                pixelIndex++;
            }

            // Filter the row; filterPixel takes the column index first, then the row index
            for(int y = 0; y < width; y++){
                column[y] = filterPixel(y, x, column[y]);
            }

            // Copy the row into the result
            currentIndex = x*width;
            pixelIndex = 0;

            while(currentIndex < (x * (width) + (width))){
                final int result =  column[pixelIndex];
                newPixels[currentIndex] = result ;
                currentIndex++;
                pixelIndex++;
            }

        }

        return newPixels;


    }

    public abstract int filterPixel(int x, int y, int pixel);

    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }
}
