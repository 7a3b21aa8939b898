/*
 * Drives an Ai1 view with synthetic finger events and checks where its sticker items end up. add
 * places a 100 x 100 item by its top-left corner, so one added at (x, y) is centred at (x + 50, y
 * + 50). touch turns coordinate pairs into one MotionEvent, with a pointer per pair, and passes it
 * straight to onTouchEvent.
 */
package com.a.squre.star.myads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.briderix.star.heart.pip.collage.CollageApp;
import com.briderix.star.heart.pip.collage.StickerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Items in an Ai1 moved, pinched and turned by touch. */
@RunWith(RobolectricTestRunner.class)
public class Ai1GestureTest {
    private static final float EPS = 1e-3f;
    private Context context;
    private Ai1 view;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        view = new Ai1(context);
    }

    /** A 100 x 100 item whose top-left corner is at (x, y). */
    private StickerItem add(int x, int y) {
        CollageApp.stickerBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        StickerItem item = new StickerItem(CollageApp.stickerBitmap, context.getResources());
        view.addItem(item);
        // Places the item just added by addItem, inside the view's own canvas rectangle.
        view.placeLastItem(context, x, y, view.canvasRect);
        return item;
    }

    private boolean touch(int action, float... xy) {
        // Six floats make three pointers, with ids 0..2 in pair order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every other field is zero or 1, so only the action, the pointers and the touchscreen
        // source matter.
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void oneFingerDragsTheTopmostTouchedItem() {
        StickerItem below = add(100, 100);
        // Spans 150..250 and overlaps the first item's 100..200, so the touch at (175, 175) hits
        // both.
        StickerItem top = add(150, 150);
        touch(MotionEvent.ACTION_DOWN, 175, 175);
        touch(MotionEvent.ACTION_MOVE, 205, 195);
        touch(MotionEvent.ACTION_UP, 205, 195);

        // A (30, 20) move takes this centre from (200, 200) to (230, 220).
        assertEquals(230, top.getCenterX(), EPS);
        assertEquals(220, top.getCenterY(), EPS);
        assertEquals(150, below.getCenterX(), EPS);
        assertEquals(150, below.getCenterY(), EPS);
    }

    @Test
    public void twoFingersPinchAndTurn() {
        StickerItem item = add(100, 100);
        // Pointer index 1 in the index bits marks the second finger as the one going down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(MotionEvent.ACTION_DOWN, 125, 150);
        touch(secondDown, 125, 150, 175, 150);
        // Finger distance 50 becomes 100 on the same line, which gives scale 2 and no turn.
        touch(MotionEvent.ACTION_MOVE, 100, 150, 200, 150);
        assertEquals(2, item.getScaleX(), EPS);
        assertEquals(0, item.getRotation(), EPS);

        // The fingers are still 100 apart but now vertical, so the angle is pi/2, and the midpoint
        // (150, 150) keeps the centre.
        touch(MotionEvent.ACTION_MOVE, 150, 100, 150, 200);
        assertEquals(2, item.getScaleX(), EPS);
        assertEquals((float) Math.PI / 2, item.getRotation(), EPS);
        assertEquals(150, item.getCenterX(), EPS);
    }

    @Test
    public void moveOffScreenIsRefusedAndTouchOnNothingMovesNothing() {
        StickerItem item = add(100, 100);
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        // This would put the centre at x = 450, and the move is not applied.
        touch(MotionEvent.ACTION_MOVE, 450, 150);
        touch(MotionEvent.ACTION_UP, 450, 150);
        assertEquals(150, item.getCenterX(), EPS);

        // Outside the item's 100..200 on both axes, so the touch is declined.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 300, 400));
        touch(MotionEvent.ACTION_MOVE, 250, 350);
        assertEquals(150, item.getCenterX(), EPS);
        assertEquals(150, item.getCenterY(), EPS);
    }

    @Test
    public void placingThePlacedLastItemAgainLeavesItWhereItIs() {
        StickerItem item = add(100, 200);
        // Placing again with (0, 0) leaves the centre at (150, 250), where the first placement put
        // it.
        view.placeLastItem(context, 0, 0, view.canvasRect);
        assertEquals(150, item.getCenterX(), EPS);
        assertEquals(250, item.getCenterY(), EPS);
    }
}
