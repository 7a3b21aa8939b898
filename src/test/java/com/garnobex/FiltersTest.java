/*
 * Checks each pixel filter by passing packed ARGB ints, width and height to applyFilter and
 * comparing the result with hand-worked colours, so each expected array is a traced example. Alpha
 * bytes such as 0x80 and 0x7f always come out unchanged.
 */
package com.garnobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The filters and the request queue that the effects rest on. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    @Test
    public void levelsStretchTheInputRangeAndKeepAlpha() {
        LevelsFilter levels = new LevelsFilter();
        levels.setInputLow(0.2f);
        levels.setInputHigh(0.8f);
        // 0x33 (51) and 0xcc (204) are the 0.2 and 0.8 points, so they reach 0 and 255; 0x7f gives
        // (127-51)/153*255 = 126.7, expected as 0x7e.
        int[] out = levels.applyFilter(new int[]{0x80333333, 0xffcccccc, 0xff7f7f7f, 0xff000000}, 2, 2);
        assertArrayEquals(new int[]{0x80000000, 0xffffffff, 0xff7e7e7e, 0xff000000}, out);
    }

    @Test
    public void curvesMapEachChannelThroughItsOwnTable() {
        CurveFilter squared = new CurveFilter() {
            @Override
            protected float mapValue(float v) {
                return v * v;
            }
        };
        // 128/255 = 0.502, squared 0.252, times 255 is 64, 0x40.
        assertArrayEquals(new int[]{0xff404040}, squared.applyFilter(new int[]{0xff808080}, 1, 1));

        CurveFilter perChannel = new CurveFilter() {
            @Override
            protected void initTables() {
                initialized = true;
                redTable = new int[256];
                greenTable = new int[256];
                blueTable = new int[256];
                for (int i = 0; i < 256; i++) {
                    redTable[i] = 255 - i;
                    greenTable[i] = i;
                }
            }
        };
        // Blue stays all zero, so 0x1e becomes 0, while red 0x0a turns to 245 (0xf5) and green
        // 0x14 stays 20.
        assertArrayEquals(new int[]{0x7ff51400}, perChannel.applyFilter(new int[]{0x7f0a141e}, 1, 1));
    }

    @Test
    public void hsbShiftsWrapTheHueAndClampTheRest() {
        int[] red = {0xffff0000};
        // Hue shifts are degrees and wrap: 0 minus 120 lands on 240, blue; 480 is 120 past a full
        // turn, green.
        assertArrayEquals(new int[]{0xff0000ff}, new HsbAdjustFilter(-120, 0, 0).applyFilter(red, 1, 1));
        assertArrayEquals(new int[]{0xff00ff00}, new HsbAdjustFilter(480, 0, 0).applyFilter(red, 1, 1));
        int[] pink = {0xffff8080};
        // Pink's saturation of about 0.5 plus 2 clamps to 1, pure red; below, saturation -2 clamps
        // to 0 and brightness 1 - 0.5 gives grey 0x80.
        assertArrayEquals(new int[]{0xffff0000}, new HsbAdjustFilter(0, 2f, 0).applyFilter(pink, 1, 1));
        assertArrayEquals(new int[]{0xff808080}, new HsbAdjustFilter(0, -2f, -0.5f).applyFilter(new int[]{0xffff0000}, 1, 1));
        assertArrayEquals(new int[]{0x40000000}, new HsbAdjustFilter(0, 0, -2f).applyFilter(new int[]{0x40ff8080}, 1, 1));
    }

    @Test
    public void histogramMeanOfABigWhiteImageIsWhite() {
        // 9,000,000 pixels of 255 sum to 2,295,000,000, past Integer.MAX_VALUE, so the total must
        // be held without int overflow.
        int[] white = new int[3000 * 3000];
        Arrays.fill(white, 0xffffffff);
        assertEquals(255, new Histogram(white, 3000, 3000, 0, 3000).means[0], 0);
    }

    @Test
    public void removeRequestsDropsEveryRequestForThatViewOnly() {
        ImageView a = new ImageView(RuntimeEnvironment.getApplication());
        ImageView b = new ImageView(RuntimeEnvironment.getApplication());
        RequestQueue queue = new RequestQueue(null);
        // a comes twice in a row and once after b, so removal must catch repeated and non-adjacent
        // entries.
        for (ImageView v : new ImageView[]{a, a, b, a}) {
            queue.queue.push(new LoadRequest(null, null, "photo", v, (View) null));
        }
        queue.removeRequests(a);
        assertEquals(1, queue.queue.size());
        assertEquals(b, ((LoadRequest) queue.queue.get(0)).view);
    }
}
