package com.briderix.star.heart.pip.collage;

import android.content.Context;

/**
 * The frame position chosen on the home screen, kept in SharedPreferences; 0 until one is chosen.
 */
public class ShapePreferences {
    private static final String PREFS = "shape";
    private static final String KEY_POSITION = "shape_position";

    public static int getShapePosition(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_POSITION, 0);
    }

    public static void setShapePosition(Context context, int position) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_POSITION, position).apply();
    }
}
