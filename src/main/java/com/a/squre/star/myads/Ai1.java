/*
 * Draws stickers clipped to a heart outline, then paints the matching heart bitmap over them, and
 * lets touches move, scale and rotate the stickers. The shape index comes from ShapePreferences.
 * The constructors use it to pick one of eighteen drawables, and buildClipPath uses it on every
 * draw to trace the matching point list from HeartShapePoints. Items sit in one list in draw
 * order: addItem appends, placeLastItem positions the newest, and findTarget searches from the top
 * down. Touch events go to a TransformGestureHandler built with this view as its
 * TransformListener, whose hooks are findTarget, onTargetChanged, prepareTransform and
 * applyTransform.
 */
package com.a.squre.star.myads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.briderix.star.heart.pip.collage.R;
import com.briderix.star.heart.pip.collage.HeartShapePoints;
import com.briderix.star.heart.pip.collage.ItemTransform;
import com.briderix.star.heart.pip.collage.ShapePreferences;
import com.briderix.star.heart.pip.collage.TransformGestureHandler;
import com.briderix.star.heart.pip.collage.TransformListener;
import com.briderix.star.heart.pip.collage.TouchState;
import com.briderix.star.heart.pip.collage.StickerItem;

import java.util.ArrayList;

public class Ai1 extends View implements TransformListener {
    /**
     * Frame drawn over the items; its width-to-height ratio also sets the shape of bounds. It
     * stays null if the stored index is outside 0 to 17.
     */
    Bitmap heartBitmap;
    private Context context;
    /**
     * Overwritten from ShapePreferences in each constructor and in every buildClipPath call, so
     * the initial 1 never picks the shape.
     */
    private int shapeIndex = 1;
    /**
     * Holds the offsets of the fitted heart inside the view; only left and top feed into bounds.
     */
    public RectF canvasRect;
    /**
     * Rebuilt on every onDraw and null until the first draw; it is the on-screen rectangle of the
     * heart bitmap.
     */
    public Rect bounds;
    /**
     * Raw list in draw order: index 0 is drawn first and the last entry on top. Entries that are
     * not StickerItem are skipped by drawing, hit testing and placement.
     */
    private ArrayList items;
    private StickerItem selectedItem;
    private TouchState dragState;
    private TransformGestureHandler touchHelper;
    /**
     * Bit mask read by prepareTransform: bit value 2 chooses which of the two scale flags is true,
     * and bit value 1 sets the flag passed just before rotation.
     */
    private int editFlags;
    /**
     * Replaced by buildClipPath on each draw, so between draws it holds the last scaled and offset
     * outline.
     */
    Path clipPath;

    @SuppressLint("NewApi")
    public Ai1(final Context context) {
        super(context);
        this.context = context;

        // The drawable is fixed here, while the clip outline is re-read on each draw, so a later
        // preference change alters the outline but not this bitmap.
        shapeIndex = ShapePreferences.getShapePosition(context);

        // Index n selects drawable heart(n+1). onDraw needs one of these indices, because any
        // other value leaves heartBitmap null.
        if (shapeIndex == 0) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart1);
        } else if (shapeIndex == 1) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart2);
        } else if (shapeIndex == 2) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart3);
        } else if (shapeIndex == 3) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart4);

        } else if (shapeIndex == 4) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart5);

        } else if (shapeIndex == 5) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart6);

        } else if (shapeIndex == 6) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart7);

        } else if (shapeIndex == 7) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart8);

        } else if (shapeIndex == 8) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart9);

        } else if (shapeIndex == 9) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart10);

        } else if (shapeIndex == 10) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart11);

        } else if (shapeIndex == 11) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart12);

        } else if (shapeIndex == 12) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart13);

        } else if (shapeIndex == 13) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart14);

        } else if (shapeIndex == 14) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart15);

        } else if (shapeIndex == 15) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart16);

        } else if (shapeIndex == 16) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart17);

        } else if (shapeIndex == 17) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart18);

        }

        canvasRect = new RectF();
        items = new ArrayList();
        clipPath = new Path();
        touchHelper = new TransformGestureHandler(this);
        dragState = new TouchState();
        // With value 1, prepareTransform passes true, false and true for its three flags.
        editFlags = 1;

        // setLayerType exists from API 11. A software layer keeps canvas.clipPath in onDraw
        // working where hardware-accelerated canvases do not support it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("NewApi")
    public Ai1(final Context context, final AttributeSet attrs) {
        // Same steps as the context-only constructor, used when the view is inflated from XML.
        super(context, attrs);
        this.context = context;

        shapeIndex = ShapePreferences.getShapePosition(context);

        if (shapeIndex == 0) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart1);
        } else if (shapeIndex == 1) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart2);
        } else if (shapeIndex == 2) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart3);
        } else if (shapeIndex == 3) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart4);

        } else if (shapeIndex == 4) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart5);

        } else if (shapeIndex == 5) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart6);

        } else if (shapeIndex == 6) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart7);

        } else if (shapeIndex == 7) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart8);

        } else if (shapeIndex == 8) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart9);

        } else if (shapeIndex == 9) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart10);

        } else if (shapeIndex == 10) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart11);

        } else if (shapeIndex == 11) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart12);

        } else if (shapeIndex == 12) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart13);

        } else if (shapeIndex == 13) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart14);

        } else if (shapeIndex == 14) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart15);

        } else if (shapeIndex == 15) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart16);

        } else if (shapeIndex == 16) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart17);

        } else if (shapeIndex == 17) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart18);

        }

        canvasRect = new RectF();

        items = new ArrayList();
        clipPath = new Path();
        touchHelper = new TransformGestureHandler(this);
        dragState = new TouchState();
        editFlags = 1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("NewApi")
    public Ai1(final Context context, final AttributeSet attrs,
               final int defStyle) {
        // Same steps as the other constructors, with a default style attribute passed to View.
        super(context, attrs, defStyle);
        this.context = context;

        shapeIndex = ShapePreferences.getShapePosition(context);

        if (shapeIndex == 0) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart1);
        } else if (shapeIndex == 1) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart2);
        } else if (shapeIndex == 2) {
            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart3);
        } else if (shapeIndex == 3) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart4);

        } else if (shapeIndex == 4) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart5);

        } else if (shapeIndex == 5) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart6);

        } else if (shapeIndex == 6) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart7);

        } else if (shapeIndex == 7) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart8);

        } else if (shapeIndex == 8) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart9);

        } else if (shapeIndex == 9) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart10);

        } else if (shapeIndex == 10) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart11);

        } else if (shapeIndex == 11) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart12);

        } else if (shapeIndex == 12) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart13);

        } else if (shapeIndex == 13) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart14);

        } else if (shapeIndex == 14) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart15);

        } else if (shapeIndex == 15) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart16);

        } else if (shapeIndex == 16) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart17);

        } else if (shapeIndex == 17) {

            heartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart18);

        }


        canvasRect = new RectF();
        items = new ArrayList();
        clipPath = new Path();
        touchHelper = new TransformGestureHandler(this);
        dragState = new TouchState();
        editFlags = 1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Fit by width first. A 400x300 bitmap gives a ratio of 1.333, so a 600-wide view wants a
        // 450-high heart.
        float aspectRatio = heartBitmap.getWidth() * 1f / heartBitmap.getHeight();
        float width = getWidth();
        float height = getWidth() / aspectRatio;


        // Centre vertically. In an 800-high view the top is (800 - 450) / 2 = 175.
        canvasRect.top = (getHeight() - height) / 2f;
        canvasRect.bottom = (getHeight() - height) / 2f;

        // If the fitted height overflows, fit by height instead. A 600x400 view gives height 400,
        // width 533.3, left (600 - 533.3) / 2 = 33.3 and top 0.
        if (height > getHeight()) {
            height = getHeight();
            width = getHeight() * aspectRatio;
            canvasRect.left = (getWidth() - width) / 2f;
            canvasRect.right = (getWidth() - width) / 2f;
            canvasRect.top = 0;
            canvasRect.bottom = 0;
        }

        // Origin comes from canvasRect.left and top, and size from the fitted width and height. In
        // the 800-high example this is (left, 175, left + 600, 625), with ints truncated.
        bounds = new Rect((int) canvasRect.left, (int) canvasRect.top,
                (int) (width + canvasRect.left), (int) (height + canvasRect.top));


        // The outline comes back in grid units. It is scaled first and offset afterwards, so the
        // offset by the bounds origin is applied in pixels and is not itself scaled.
        clipPath = buildClipPath();
        // Shape points are defined on a 287 x 287 grid
        float scaleX = bounds.width() / 287f;

        // The axes scale separately, so a non-square bounds stretches the outline to match. A
        // bounds of 574 by 287 gives scales of 2 and 1.
        float scaleY = bounds.height() / 287f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleX, scaleY);
        clipPath.transform(scaleMatrix);
        clipPath.offset(bounds.left, bounds.top);
        // save and restore limit the clip to the items, so the heart bitmap drawn afterwards is
        // not cut by the outline.
        canvas.save();
        canvas.clipPath(clipPath);
        int count = items.size();

        // Drawn in list order, so later items cover earlier ones.
        for (int i = 0; i < count; i++) {

            Object item = items.get(i);
            if (item instanceof StickerItem) {
                ((StickerItem) item).draw(canvas);
            }
        }
        canvas.restore();
        // A null source rect draws the whole bitmap scaled into bounds, on top of the clipped
        // items.
        canvas.drawBitmap(heartBitmap, null, bounds, null);
        if (bounds != null && bounds.width() > 10) {
            canvas.clipRect(bounds);
        }
    }


    /**
     * Traces the outline for the stored index as a closed polygon: moveTo the first point, lineTo
     * each later point, then lineTo the first again. Each call builds a new Path in grid units,
     * which onDraw then scales and offsets. An index outside 0 to 17 leaves the path empty.
     */
    private Path buildClipPath() {
        clipPath = new Path();

        // Read on every call, so the outline follows the current preference even after
        // construction.
        shapeIndex = ShapePreferences.getShapePosition(context);

        if (shapeIndex == 0) {
            clipPath.moveTo(HeartShapePoints.heart1[0][0], HeartShapePoints.heart1[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart1.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart1[i][0], HeartShapePoints.heart1[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart1[0][0], HeartShapePoints.heart1[0][1]);
        } else if (shapeIndex == 1) {

            clipPath.moveTo(HeartShapePoints.heart2[0][0], HeartShapePoints.heart2[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart2.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart2[i][0], HeartShapePoints.heart2[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart2[0][0], HeartShapePoints.heart2[0][1]);

        } else if (shapeIndex == 2) {

            clipPath.moveTo(HeartShapePoints.heart3[0][0], HeartShapePoints.heart3[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart3.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart3[i][0], HeartShapePoints.heart3[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart3[0][0], HeartShapePoints.heart3[0][1]);

        } else if (shapeIndex == 3) {

            clipPath.moveTo(HeartShapePoints.heart4[0][0], HeartShapePoints.heart4[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart4.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart4[i][0], HeartShapePoints.heart4[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart4[0][0], HeartShapePoints.heart4[0][1]);

        } else if (shapeIndex == 4) {

            clipPath.moveTo(HeartShapePoints.heart5[0][0], HeartShapePoints.heart5[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart5.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart5[i][0], HeartShapePoints.heart5[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart5[0][0], HeartShapePoints.heart5[0][1]);

        } else if (shapeIndex == 5) {
            clipPath.moveTo(HeartShapePoints.heart6[0][0], HeartShapePoints.heart6[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart6.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart6[i][0], HeartShapePoints.heart6[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart6[0][0], HeartShapePoints.heart6[0][1]);

        } else if (shapeIndex == 6) {
            clipPath.moveTo(HeartShapePoints.heart7[0][0], HeartShapePoints.heart7[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart7.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart7[i][0], HeartShapePoints.heart7[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart7[0][0], HeartShapePoints.heart7[0][1]);

        } else if (shapeIndex == 7) {
            clipPath.moveTo(HeartShapePoints.heart8[0][0], HeartShapePoints.heart8[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart8.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart8[i][0], HeartShapePoints.heart8[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart8[0][0], HeartShapePoints.heart8[0][1]);

        } else if (shapeIndex == 8) {
            clipPath.moveTo(HeartShapePoints.heart9[0][0], HeartShapePoints.heart9[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart9.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart9[i][0], HeartShapePoints.heart9[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart9[0][0], HeartShapePoints.heart9[0][1]);

        } else if (shapeIndex == 9) {
            clipPath.moveTo(HeartShapePoints.heart10[0][0], HeartShapePoints.heart10[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart10.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart10[i][0], HeartShapePoints.heart10[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart10[0][0], HeartShapePoints.heart10[0][1]);

        } else if (shapeIndex == 10) {
            clipPath.moveTo(HeartShapePoints.heart11[0][0], HeartShapePoints.heart11[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart11.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart11[i][0], HeartShapePoints.heart11[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart11[0][0], HeartShapePoints.heart11[0][1]);

        } else if (shapeIndex == 11) {
            clipPath.moveTo(HeartShapePoints.heart12[0][0], HeartShapePoints.heart12[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart12.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart12[i][0], HeartShapePoints.heart12[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart12[0][0], HeartShapePoints.heart12[0][1]);

        } else if (shapeIndex == 12) {
            clipPath.moveTo(HeartShapePoints.heart13[0][0], HeartShapePoints.heart13[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart13.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart13[i][0], HeartShapePoints.heart13[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart13[0][0], HeartShapePoints.heart13[0][1]);


        } else if (shapeIndex == 13) {
            clipPath.moveTo(HeartShapePoints.heart14[0][0], HeartShapePoints.heart14[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart14.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart14[i][0], HeartShapePoints.heart14[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart14[0][0], HeartShapePoints.heart14[0][1]);

        } else if (shapeIndex == 14) {
            clipPath.moveTo(HeartShapePoints.heart15[0][0], HeartShapePoints.heart15[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart15.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart15[i][0], HeartShapePoints.heart15[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart15[0][0], HeartShapePoints.heart15[0][1]);

        } else if (shapeIndex == 15) {
            clipPath.moveTo(HeartShapePoints.heart16[0][0], HeartShapePoints.heart16[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart16.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart16[i][0], HeartShapePoints.heart16[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart16[0][0], HeartShapePoints.heart16[0][1]);


        } else if (shapeIndex == 16) {
            clipPath.moveTo(HeartShapePoints.heart17[0][0], HeartShapePoints.heart17[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart17.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart17[i][0], HeartShapePoints.heart17[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart17[0][0], HeartShapePoints.heart17[0][1]);


        } else if (shapeIndex == 17) {
            clipPath.moveTo(HeartShapePoints.heart18[0][0], HeartShapePoints.heart18[0][1]);

            for (int i = 1; i < (HeartShapePoints.heart18.length); i++) {
                clipPath.lineTo(HeartShapePoints.heart18[i][0], HeartShapePoints.heart18[i][1]);
            }
            clipPath.lineTo(HeartShapePoints.heart18[0][0], HeartShapePoints.heart18[0][1]);


        }

        return clipPath;
    }

    /* Passes the given coordinates to the last added item and redraws. */
    public void placeLastItem(final Context context, final float x, final float y, RectF canvasRect) {
        Resources res = context.getResources();
        int count;

        // The list must be non-empty: with no items, count - 1 is -1 and get throws
        // IndexOutOfBoundsException. If the last entry is not a StickerItem, nothing moves but the
        // view still redraws.
        count = items.size();
        if (items.get(count - 1) instanceof StickerItem) {
            StickerItem item = (StickerItem) items.get(count - 1);
            // The int cast truncates toward zero, so x = 12.9 is passed as 12.
            item.setPosition(res, new int[]{
                    (int) x, (int) y
            });
        }

        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Whether the view consumes each event is decided by the gesture handler's return value.
        return this.touchHelper.handleTouchEvent(event);
    }

    /**
     * The new item goes to the end of the list. That puts it on top when drawing and makes it the
     * one placeLastItem changes.
     */
    public void addItem(StickerItem item) {
        this.selectedItem = item;
        items.add(selectedItem);
    }

    public Bitmap getBitmap() {
        // Renders through draw, so the snapshot has the same clipped items and heart bitmap as the
        // screen. createBitmap throws if width or height is 0, as happens before layout.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        return bitmap;
    }

    @Override
    public Object findTarget(TouchState state) {
        float x = state.getCenterX();
        float y = state.getCenterY();
        int count = items.size();

        // Walks from the last item down, so the topmost StickerItem containing the gesture centre
        // wins. Returns null when none contains it.
        for (int i = count - 1; i >= 0; --i) {
            Object item = items.get(i);

            if ((item instanceof StickerItem)
                    && (((StickerItem) item).contains(x, y))) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onTargetChanged(Object obj, TouchState state) {
        // dragState takes the latest touch state, and the redraw shows the change.
        dragState.copyFrom(state);

        invalidate();
    }

    @Override
    public void onTargetTapped(Object obj, TouchState state) {

    }

    @Override
    public void prepareTransform(Object obj, ItemTransform transform) {

        // Objects that are not StickerItem leave the transform unchanged.
        if ((obj instanceof StickerItem)) {

            StickerItem item = (StickerItem) obj;

            // The single scale passed is the mean of the two axes, so scales of 2 and 1 give 1.5.
            transform.set(item.getCenterX(), item.getCenterY(),
                    ((this.editFlags & 2) == 0),
                    (item.getScaleX() + item.getScaleY()) / 2,
                    ((this.editFlags & 2) != 0),
                    item.getScaleX(),
                    item.getScaleY(),
                    ((this.editFlags & 1) != 0),
                    item.getRotation());
        }
    }

    @Override
    public boolean applyTransform(Object obj, ItemTransform transform,
                                  TouchState state) {
        dragState.copyFrom(state);
        // Redraws only when the item accepts the transform, and the same result goes back to the
        // handler.
        boolean ok = (obj instanceof StickerItem)
                && ((StickerItem) obj).setTransform(transform);

        if (ok)
            invalidate();

        return ok;
    }
}
