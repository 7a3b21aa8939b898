package com.briderix.star.heart.pip.collage;

/**
 * Heart outlines for the 18 frame positions, as {x, y} points on a 287 x 287 grid. Each outline
 * is open: the caller joins the last point back to the first. Every heart contains the grid
 * centre (143, 143) and lies wholly inside 0..287, away from the corners.
 */
public class HeartShapePoints {
    /** Number of points sampled along each outline. */
    private static final int POINT_COUNT = 60;

    public static final int[][] heart1 = heart(143, 143, 240, 220, 0);
    public static final int[][] heart2 = heart(143, 150, 200, 190, 0);
    public static final int[][] heart3 = heart(143, 135, 260, 230, 0);
    public static final int[][] heart4 = heart(143, 143, 170, 170, 0);
    public static final int[][] heart5 = heart(135, 143, 220, 240, -10);
    public static final int[][] heart6 = heart(151, 143, 220, 240, 10);
    public static final int[][] heart7 = heart(143, 143, 250, 180, 0);
    public static final int[][] heart8 = heart(143, 143, 160, 240, 0);
    public static final int[][] heart9 = heart(128, 132, 210, 200, -15);
    public static final int[][] heart10 = heart(158, 154, 210, 200, 15);
    public static final int[][] heart11 = heart(143, 158, 230, 200, 0);
    public static final int[][] heart12 = heart(143, 128, 230, 200, 0);
    public static final int[][] heart13 = heart(132, 150, 200, 220, -20);
    public static final int[][] heart14 = heart(154, 136, 200, 220, 20);
    public static final int[][] heart15 = heart(143, 143, 270, 260, 0);
    public static final int[][] heart16 = heart(143, 143, 130, 150, 0);
    public static final int[][] heart17 = heart(122, 143, 220, 210, 5);
    public static final int[][] heart18 = heart(164, 143, 220, 210, -5);

    /**
     * Samples the classic parametric heart x = 16 sin^3 t, y = 13 cos t - 5 cos 2t - 2 cos 3t -
     * cos 4t, flipped so the point faces down, fitted to a width x height box centred on
     * (centerX, centerY), then turned by tiltDegrees (clockwise on screen) about that centre.
     * Coordinates are rounded to whole grid units.
     */
    private static int[][] heart(double centerX, double centerY, double width, double height,
            double tiltDegrees) {
        double[] rawX = new double[POINT_COUNT];
        double[] rawY = new double[POINT_COUNT];
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (int i = 0; i < POINT_COUNT; i++) {
            double t = 2 * Math.PI * i / POINT_COUNT;
            double s = Math.sin(t);
            rawX[i] = 16 * s * s * s;
            rawY[i] = -(13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t)
                    - Math.cos(4 * t));
            minX = Math.min(minX, rawX[i]);
            maxX = Math.max(maxX, rawX[i]);
            minY = Math.min(minY, rawY[i]);
            maxY = Math.max(maxY, rawY[i]);
        }
        double angle = Math.toRadians(tiltDegrees);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        int[][] points = new int[POINT_COUNT][2];
        for (int i = 0; i < POINT_COUNT; i++) {
            double dx = ((rawX[i] - minX) / (maxX - minX) - 0.5) * width;
            double dy = ((rawY[i] - minY) / (maxY - minY) - 0.5) * height;
            points[i][0] = (int) Math.round(centerX + dx * cos - dy * sin);
            points[i][1] = (int) Math.round(centerY + dx * sin + dy * cos);
        }
        return points;
    }
}
