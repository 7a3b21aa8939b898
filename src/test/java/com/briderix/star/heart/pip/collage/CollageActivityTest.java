/*
 * Drives the collage editor under Robolectric and reads back the pixels it renders. start stores
 * the frame choice before building the activity. pick answers the gallery request with a
 * PNG-encoded solid photo or a cancel. pixelAt maps a point of the frame's 287-unit grid onto the
 * rendered bitmap through ai1.bounds. Thumbnail checks wait with UiWait, because the thumbnails
 * only appear once the loading indicators clear.
 */
package com.briderix.star.heart.pip.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** The editor. */
@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {
    /**
     * Opaque, since Color.rgb gives alpha 255, so it compares equal to pixels decoded from the
     * PNG.
     */
    private static final int PHOTO = Color.rgb(40, 64, 192);
    private ActivityController<CollageActivity> controller;
    private CollageActivity activity;

    private void start(int frame) {
        // The editor takes its frame from this stored position, so it must be written before the
        // activity is built.
        ShapePreferences.setShapePosition(RuntimeEnvironment.getApplication(), frame);
        controller = Robolectric.buildActivity(CollageActivity.class).setup();
        activity = controller.get();
    }

    private static Bitmap solid(int colour) {
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        return photo;
    }

    /** Gallery, then the picker answers with photo, or cancels when photo is null. */
    private void pick(Bitmap photo) {
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        if (photo == null) {
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        // A fresh URI per call keeps each pick's stream under its own key, so a second pick never
        // reads the first one's stream.
        Uri uri = Uri.parse("content://photos/" + System.nanoTime());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Lossless PNG keeps the colour exact through decoding, which the equality checks need.
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The collage's pixel at grid point (x, y) of the 287 x 287 frame. */
    private int pixelAt(Bitmap shot, float x, float y) {
        Rect b = activity.ai1.bounds;
        // A grid point scales by the bounds size over 287; for example, with bounds 574 wide
        // starting at left 10, x = 143 lands at 10 + 286 = 296.
        return shot.getPixel(b.left + (int) (x * b.width() / 287f), b.top + (int) (y * b.height() / 287f));
    }

    private int centre() {
        return pixelAt(activity.ai1.getBitmap(), 143, 143);
    }

    @Test
    public void photoIsClippedToTheChosenOutlineUnderItsFrame() {
        // Pairs of a stored shape position and the frame drawable it shows.
        int[][] frames = {{0, R.drawable.heart1}, {15, R.drawable.heart16}};
        // (143, 230) lies inside outline 1 and outside the smaller outline 16.
        boolean[] photoBelow = {true, false};
        for (int i = 0; i < frames.length; i++) {
            start(frames[i][0]);
            pick(solid(PHOTO));
            // (3, 3) is a corner of the frame drawable, where the check below expects the frame
            // rather than the photo.
            int frameColour = BitmapFactory.decodeResource(activity.getResources(), frames[i][1]).getPixel(3, 3);
            Bitmap shot = activity.ai1.getBitmap();
            assertEquals(PHOTO, pixelAt(shot, 143, 143));
            assertEquals(frameColour, pixelAt(shot, 3, 3));
            assertEquals(photoBelow[i] ? PHOTO : frameColour, pixelAt(shot, 143, 230));
        }
    }

    @Test
    public void pickedPhotoIsAddedAndCancelledPickAddsNothing() {
        start(0);
        // Nothing is drawn at the centre until a photo is added.
        assertEquals(Color.TRANSPARENT, centre());
        pick(null);
        assertEquals(Color.TRANSPARENT, centre());
        pick(solid(PHOTO));
        assertEquals(PHOTO, centre());
    }

    @Test
    public void saveWritesTheCollageAsPng() throws Exception {
        start(0);
        pick(solid(PHOTO));
        activity.findViewById(R.id.save).performClick();

        // The toast's text is taken as the saved file's path.
        File file = new File(ShadowToast.getTextOfLatestToast());
        assertTrue(file.getName().endsWith(".png"));
        Bitmap saved;
        try (InputStream in = new FileInputStream(file)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The PNG has the view's full size, not just the frame's bounds.
        assertEquals(activity.ai1.getWidth(), saved.getWidth());
        assertEquals(activity.ai1.getHeight(), saved.getHeight());
        assertEquals(PHOTO, pixelAt(saved, 143, 143));
    }

    private ImageView thumbnail(EffectType effect) {
        // Thumbnails carry their effect's ordinal as their view id.
        return activity.effectStrip.findViewById(effect.ordinal());
    }

    private void awaitThumbnails() throws InterruptedException {
        UiWait.until(() -> {
            for (EffectType effect : EffectType.values()) {
                ImageView thumb = thumbnail(effect);
                // Child 1 of each thumbnail's parent is its loading indicator; a thumbnail counts
                // as done only when it has a drawable and that indicator is gone.
                View loading = ((ViewGroup) thumb.getParent()).getChildAt(1);
                if (thumb.getDrawable() == null || loading.getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
    }

    private int thumbnailCentre(EffectType effect) {
        Bitmap shown = ((BitmapDrawable) thumbnail(effect).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static int inverted(int colour) {
        // Alpha becomes 255; for example, PHOTO (40, 64, 192) inverts to (215, 191, 63).
        return Color.rgb(255 - Color.red(colour), 255 - Color.green(colour), 255 - Color.blue(colour));
    }

    @Test
    public void everyEffectGetsAThumbnailAndATapAddsThatVersion() throws Exception {
        start(0);
        pick(solid(PHOTO));
        awaitThumbnails();
        assertEquals(inverted(PHOTO), thumbnailCentre(EffectType.Invert));

        thumbnail(EffectType.Invert).performClick();
        // The added Invert version is what the centre now shows.
        assertEquals(inverted(PHOTO), centre());
    }

    @Test
    public void newPhotoGetsItsOwnThumbnailsAndLeavingReleasesTheSource() throws Exception {
        start(0);
        pick(solid(PHOTO));
        awaitThumbnails();
        int second = Color.rgb(200, 150, 20);
        pick(solid(second));
        awaitThumbnails();
        // Matching the second colour shows the thumbnails were rebuilt from the new photo and not
        // kept from the first.
        assertEquals(second, thumbnailCentre(EffectType.Original));
        assertEquals(inverted(second), thumbnailCentre(EffectType.Invert));

        // Runs the rest of the lifecycle; after destroy the cache has no source left, so even
        // Original gives null.
        controller.pause().stop().destroy();
        assertNull(activity.filterCache.applyEffect(EffectType.Original, "photo"));
    }
}
