/*
 * Builds the Av1 frame-grid activity under Robolectric and checks its grid cells, the More Apps
 * dialog and the interstitial shown on a frame tap. Cell images are not set at once, so the grid
 * test waits with UiWait. Dialog button handlers run by idling the main looper before any result
 * is read. Started activities are read back through shadowOf, one per getNextStartedActivity call.
 */
package com.briderix.star.heart.pip.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The frame grid, More Apps and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class Av1Test {
    private Av1 activity;
    private GridView grid;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Av1.class).setup().get();
        grid = activity.findViewById(R.id.grid);
    }

    @Test
    public void gridShowsFramesAndTapOpensEditorWithThatFrame() throws Exception {
        // The grid has one cell per frame, and each cell is a third of the screen height tall.
        assertEquals(18, grid.getAdapter().getCount());
        View cell = grid.getChildAt(0);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 3, cell.getLayoutParams().height);

        // Reference colour from heart1; the wait below polls until the first cell's bitmap shows
        // it, as the image is not set at once.
        int frameColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.heart1).getPixel(5, 5);
        ImageView image = cell.findViewById(R.id.Images_images);
        UiWait.until(() -> {
            Drawable d = image.getDrawable();
            if (!(d instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap shown = ((BitmapDrawable) d).getBitmap();
            return shown.getPixel(1, 1) == frameColour;
        });

        // Tapping position 5 both stores 5 as the shape position and opens the editor.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        assertEquals(5, ShapePreferences.getShapePosition(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void moreAppsAsksFirstAndYesOpensStorePage() {
        AlertDialog dialog = openMoreApps();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click left queued on the paused main looper before results are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store page uses this app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());

        dialog = openMoreApps();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        dialog = openMoreApps();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The Yes intent was already consumed, so null here shows that neither No nor Back started
        // anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private AlertDialog openMoreApps() {
        activity.findViewById(R.id.more_apps).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void frameTapShowsLoadedAdAndLoadsTheNext() {
        // An array, so the anonymous listener can count into a captured local.
        int[] closed = {0};
        activity.interstitial.setAdListener(new InterstitialAdListener(activity) {
            @Override
            public void onAdClosed() {
                closed[0]++;
                // super keeps InterstitialAdListener's own handling of the close, so the counting
                // adds to it rather than replacing it.
                super.onAdClosed();
            }
        });
        assertTrue(activity.interstitial.isLoaded());

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(1, closed[0]);
        assertTrue(activity.interstitial.isLoaded());
    }
}
