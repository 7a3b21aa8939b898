/*
 * Tests FilterCache against a small gradient photo: each effect's output, display into ImageViews
 * with and without a cached result, and clearing and releasing. Two tests swap the request queue
 * for PausingQueue, which stops the loader thread inside a chosen size() call. whileLoaderPaused
 * then queues or removes a request from another thread during that pause, and the test checks that
 * the loader still serves what is queued.
 */
package com.garnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.briderix.star.heart.pip.collage.EffectType;
import com.briderix.star.heart.pip.collage.UiWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

/** Every effect through FilterCache.applyEffect, then display and clear. */
@RunWith(RobolectricTestRunner.class)
public class FilterCacheTest {
    /**
     * Small enough to compare every pixel of every effect.
     */
    private static final int W = 24, H = 16;
    private Activity activity;
    private Bitmap photo;
    private FilterCache cache;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Red and green rise with x and y, and blue wraps mod 256 in a mixed pattern, so
                // neighbouring pixels differ and the blur has something to smooth.
                photo.setPixel(x, y, Color.rgb(20 + x * 9, 40 + y * 12, (x * 37 + y * 53) % 256));
            }
        }
        cache = new FilterCache(activity, EffectType.values().length, W, H);
        cache.setSourceBitmap(photo);
    }

    private int[] pixels(EffectType effect) {
        Bitmap result = cache.applyEffect(effect, "photo");
        assertEquals(effect.name(), W, result.getWidth());
        assertEquals(effect.name(), H, result.getHeight());
        int[] p = new int[W * H];
        result.getPixels(p, 0, W, 0, 0, W, H);
        return p;
    }

    @Test
    public void everyEffectTransformsThePhoto() {
        assertSame(photo, cache.applyEffect(EffectType.Original, "photo"));
        int[] original = pixels(EffectType.Original);
        // Each effect gives a result of its own, and none leaves the photo as it is.
        Map<String, EffectType> seen = new HashMap<>();
        for (EffectType effect : EffectType.values()) {
            // put returns the effect already stored under equal pixels, so any repeat fails the
            // check, Original included.
            EffectType same = seen.put(Arrays.toString(pixels(effect)), effect);
            assertNull(effect + " gives the result of " + same, same);
        }

        int[] inverted = pixels(EffectType.Invert);
        int[] gray = pixels(EffectType.Gray);
        int[] posterized = pixels(EffectType.Posterize);
        int[] blurred = pixels(EffectType.Blur);
        Set<Integer> levels = new HashSet<>();
        for (int i = 0; i < original.length; i++) {
            // XOR with 0xffffff flips R, G and B and keeps alpha; for example, pixel (0, 0) is
            // (20, 40, 0) and becomes (235, 215, 255).
            assertEquals(original[i] ^ 0xffffff, inverted[i]);
            assertTrue(Color.red(gray[i]) == Color.green(gray[i]) && Color.green(gray[i]) == Color.blue(gray[i]));
            levels.add(Color.red(posterized[i]));
            levels.add(Color.blue(posterized[i]));
        }
        // Red and blue together must show more than two distinct levels and at most eight.
        assertTrue(levels.size() > 2 && levels.size() <= 8);
        assertTrue(variation(blurred) < variation(original) / 2);
    }

    /** Sum of the blue differences between horizontal neighbours. */
    private static long variation(int[] p) {
        long sum = 0;
        for (int i = 1; i < p.length; i++) {
            // Skips the first pixel of each row, so the last pixel of the row above isn't counted
            // as its neighbour.
            if (i % W != 0) {
                sum += Math.abs(Color.blue(p[i]) - Color.blue(p[i - 1]));
            }
        }
        return sum;
    }

    private ImageView thumbnail(EffectType effect) {
        ImageView view = new ImageView(activity);
        view.setTag(effect);
        return view;
    }

    @Test
    public void displayShowsCachedResultAtOnceAndRendersTheRest() throws Exception {
        Bitmap cached = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // The local cached keeps a strong reference, so the weak entry survives for the whole
        // test.
        cache.cache.put(EffectType.Sepia, new WeakReference<>(cached));
        ImageView sepia = thumbnail(EffectType.Sepia);
        View sepiaLoading = new View(activity);
        cache.display(EffectType.Sepia, "photo", activity, sepia, sepiaLoading);
        // A cached hit is shown within display itself and leaves no loading state.
        assertEquals(View.GONE, sepiaLoading.getVisibility());
        assertSame(cached, ((BitmapDrawable) sepia.getDrawable()).getBitmap());

        ImageView invert = thumbnail(EffectType.Invert);
        View invertLoading = new View(activity);
        cache.display(EffectType.Invert, "photo", activity, invert, invertLoading);
        // There is no cached Invert, so display returns with the indicator shown and the result
        // comes later.
        assertEquals(View.VISIBLE, invertLoading.getVisibility());
        UiWait.until(() -> invertLoading.getVisibility() == View.GONE);
        Bitmap shown = ((BitmapDrawable) invert.getDrawable()).getBitmap();
        assertEquals(photo.getPixel(3, 4) ^ 0xffffff, shown.getPixel(3, 4));
    }

    @Test
    public void clearForgetsResultsAndReleaseDropsTheSource() throws Exception {
        cache.cache.put(EffectType.Sepia, new WeakReference<>(photo));
        cache.clear();
        // Clearing finishes in the background, so the map is polled until it is empty.
        UiWait.until(() -> cache.cache.isEmpty());

        // A cache directory that is gone leaves nothing to delete.
        cache.cacheDir = new File(activity.getCacheDir(), "missing");
        // Runs the task body directly on the test thread; it must finish without error when the
        // directory does not exist.
        new ClearCacheTask(cache).doInBackground();

        cache.releaseSource();
        assertTrue(photo.isRecycled());
        assertEquals(null, cache.applyEffect(EffectType.Invert, "photo"));
    }

    /** Holds the loader thread inside its n-th size() call until the test lets it go on. */
    private static class PausingQueue extends Stack<Object> {
        final CountDownLatch paused = new CountDownLatch(1);
        final CountDownLatch resume = new CountDownLatch(1);
        /**
         * Only the loader thread's calls are counted, so size() calls from the test or from
         * display don't shift the pause.
         */
        private int calls;
        private final int pauseAt;

        PausingQueue(int pauseAt) {
            this.pauseAt = pauseAt;
        }

        @Override
        public int size() {
            int n = super.size();
            if (Thread.currentThread() instanceof LoaderThread && ++calls == pauseAt) {
                paused.countDown();
                try {
                    resume.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Returns the count read before the pause, so the loader acts on a size that may be
            // stale by the time it goes on.
            return n;
        }
    }

    /** Runs action on another thread while the loader is held, until it ends or waits for the queue. */
    private static void whileLoaderPaused(PausingQueue queue, Runnable action) throws Exception {
        queue.paused.await();
        Thread other = new Thread(action);
        other.start();
        // BLOCKED means the other thread is waiting for a monitor lock; at that point, or once the
        // thread has ended, the loader is let go.
        while (other.getState() != Thread.State.BLOCKED && other.getState() != Thread.State.TERMINATED) {
            Thread.sleep(1);
        }
        queue.resume.countDown();
        other.join();
    }

    @Test
    public void requestQueuedWhileTheLoaderFindsTheQueueEmptyIsRendered() throws Exception {
        // Pause at the loader's first size() call, where it finds the queue empty.
        PausingQueue queue = new PausingQueue(1);
        cache.requestQueue.queue = queue;
        cache.loaderThread.start();
        ImageView invert = thumbnail(EffectType.Invert);
        whileLoaderPaused(queue, () -> cache.display(EffectType.Invert, "photo", activity, invert, null));
        UiWait.until(() -> invert.getDrawable() != null);
    }

    @Test
    public void requestRemovedBeforeTheLoaderTakesItLeavesTheLoaderServing() throws Exception {
        // Pause at the loader's second size() call; nothing here starts the loader, so it reaches
        // that call only after display sets it going.
        PausingQueue queue = new PausingQueue(2);
        cache.requestQueue.queue = queue;
        ImageView invert = thumbnail(EffectType.Invert);
        cache.display(EffectType.Invert, "photo", activity, invert, null);
        // Invert's request is removed while the loader is held, and the Sepia request after it
        // must still be served.
        whileLoaderPaused(queue, () -> cache.requestQueue.removeRequests(invert));

        ImageView sepia = thumbnail(EffectType.Sepia);
        cache.display(EffectType.Sepia, "photo", activity, sepia, null);
        UiWait.until(() -> sepia.getDrawable() != null);
    }
}
