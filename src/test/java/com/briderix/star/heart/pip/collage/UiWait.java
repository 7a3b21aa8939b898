/*
 * A test helper with only a static method; the class can't be instantiated.
 */
package com.briderix.star.heart.pip.collage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until work posted from background threads has made done true. */
public final class UiWait {
    private UiWait() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // A 20 000 ms deadline, so a condition that is never met fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets background threads run before the next check.
            Thread.sleep(10);
        }
    }
}
