package com.garnobex;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.function.IntUnaryOperator;

/**
 * The effects behind FilterCache: each returns a new ARGB_8888 bitmap of the source's size, leaving
 * the source and (but for alpha()) every pixel's alpha unchanged.
 */
public class ImageEffects {
    private static final int[] ID = tab(c -> c);

    private ImageEffects() {}

    public static Bitmap sepia(Bitmap s) { return run(s, mix(.393f, .769f, .189f, .349f, .686f, .168f, .272f, .534f, .131f)); }

    /** Scales each pixel's distance from its luminance grey by 1 + n/100 (-70: 70% less colour). */
    public static Bitmap saturate(Bitmap s, int n) { return run(s, mix(sat(1 + n / 100f))); }

    /** Scales each channel's distance from mid-grey by 1 + n/100. */
    public static Bitmap contrast(Bitmap s, int n) { return run(s, con(1 + n / 100f)); }

    public static Bitmap sharpen(Bitmap s) {
        return run(s, new FullImageFilter() {
            @Override
            protected int[] filterPixels(int w, int h, int[] p, Rect r) {
                int[] o = new int[p.length];
                for (int y = 0, i = 0; y < h; y++)
                    for (int x = 0; x < w; x++, i++) {
                        int c = p[i], l = at(p, w, h, x - 1, y), rt = at(p, w, h, x + 1, y);
                        int u = at(p, w, h, x, y - 1), d = at(p, w, h, x, y + 1);
                        o[i] = c & 0xff000000;
                        for (int sh = 0; sh <= 16; sh += 8)
                            o[i] |= PixelUtils.clamp(5 * (c >> sh & 255) - (l >> sh & 255) - (rt >> sh & 255)
                                    - (u >> sh & 255) - (d >> sh & 255)) << sh;
                    }
                return o;
            }
        });
    }

    /** Box blur of radius n, run along rows and then columns. */
    public static Bitmap blur(Bitmap s, int n) {
        final int k = Math.max(n, 0);
        return run(s, new FullImageFilter() {
            @Override
            protected int[] filterPixels(int w, int h, int[] p, Rect r) {
                return box(box(p, w, h, k, 1, 0), w, h, k, 0, 1);
            }
        });
    }

    /** Gamma n/10: each channel v (0..1) becomes v^(10/n), so n above 10 brightens. */
    public static Bitmap gamma(Bitmap s, int n) { return run(s, curve(tone(0, 1, 10f / Math.max(n, 1)))); }

    /** n evenly spaced levels per channel, 0 and 255 included. */
    public static Bitmap posterize(Bitmap s, int n) {
        final int k = Math.max(n, 1);
        return run(s, curve(tab(c -> c * k / 256 * 255 / Math.max(k - 1, 1))));
    }

    public static Bitmap invert(Bitmap s) { return run(s, curve(tab(c -> 255 - c))); }

    /** Lowers every pixel's alpha by n percent; colours are kept. */
    public static Bitmap alpha(Bitmap s, final int n) {
        return run(s, new PixelFilter() {
            @Override
            public int filterPixel(int x, int y, int p) {
                return PixelUtils.clamp(Math.round((p >>> 24) * (100 - n) / 100f)) << 24 | (p & 0xffffff);
            }
        });
    }

    public static Bitmap brighten(Bitmap s, int n) { return shiftColors(s, n, n, n); }

    public static Bitmap boostRed(Bitmap s) { return run(s, curves(tone(0, 1, .7f), ID, ID)); }

    /**
     * Auto levels: stretches the image's overall channel range, less 2% of it at each end, to
     * 0..255. A flat image is returned as it is.
     */
    public static Bitmap adjust(Bitmap s) {
        return run(s, new LevelsFilter() {
            @Override
            protected int[] filterPixels(int w, int h, int[] p, Rect r) {
                Histogram g = new Histogram(p, w, h, 0, w);
                int lo = g.minValues[3], hi = g.maxValues[3], m = (hi - lo) / 50;
                if (hi - lo > 1) {
                    setInputLow((lo + m) / 255f);
                    setInputHigh((hi - m) / 255f);
                }
                return super.filterPixels(w, h, p, r);
            }
        });
    }

    public static Bitmap shiftColors(Bitmap s, int r, int g, int b) { return run(s, curves(tab(c -> c + r), tab(c -> c + g), tab(c -> c + b))); }

    /** n/10 stops brighter in the shadows, rolling off towards white: v becomes 1-(1-v)^(2^(n/10)). */
    public static Bitmap expose(Bitmap s, int n) {
        final double k = Math.pow(2, n / 10.0);
        return run(s, curve(tab(c -> (int) Math.round(255 * (1 - Math.pow(1 - c / 255.0, k))))));
    }

    public static Bitmap lomo(Bitmap s) { return run(s, con(1.4f), mix(sat(1.3f)), vignette(.7f)); }
    public static Bitmap earlyBird(Bitmap s) { return run(s, mix(sat(.8f)), tones(.08f, 1, .9f, .05f, .95f, 1, .1f, .8f, 1.1f), vignette(.3f)); }
    public static Bitmap earlyBird2(Bitmap s) { return run(s, con(1.2f), tones(.1f, .98f, .85f, .06f, .9f, 1, .02f, .7f, 1.2f)); }
    public static Bitmap anna1(Bitmap s) { return grade(s, .7f, .12f, 1, .9f, .05f, .92f, 1, .1f, .95f, .95f); }
    public static Bitmap anna2(Bitmap s) { return run(s, con(1.3f), tones(0, .92f, 1.05f, 0, .97f, 1, .06f, 1, .9f)); }
    public static Bitmap sepia2(Bitmap s) { return run(s, mix(sat(0)), con(1.15f), tones(.1f, 1, .9f, .05f, .9f, 1, 0, .7f, 1.1f)); }
    public static Bitmap bluegreen(Bitmap s) { return run(s, mix(.6f, .2f, .1f, .1f, .9f, .1f, .1f, .2f, .8f, 0, 0, 20)); }
    public static Bitmap pop1(Bitmap s) { return run(s, con(1.3f), mix(sat(1.6f))); }
    public static Bitmap pop2(Bitmap s) { return run(s, mix(sat(1.5f)), hsb(0, .08f), con(1.1f)); }
    public static Bitmap redScale(Bitmap s) { return run(s, mix(.3f, 1, .1f, .13f, .43f, .04f, .06f, .21f, .02f)); }
    /** Luminance grey: r, g and b come out equal. */
    public static Bitmap gray(Bitmap s) { return run(s, mix(sat(0))); }
    public static Bitmap toaster(Bitmap s) { return run(s, tones(.2f, 1, .8f, .05f, .85f, 1, 0, .6f, 1.2f), con(1.1f), vignette(.5f)); }

    public static Bitmap dxEffect1(Bitmap s) { return grade(s, 1.1f, 0, 1, .85f, 0, 1, 1, .08f, 1, 1.15f); }
    public static Bitmap dxEffect2(Bitmap s) { return grade(s, 1, .05f, .9f, 1.1f, 0, 1, .95f, .1f, 1, .85f); }
    public static Bitmap dxEffect3(Bitmap s) { return grade(s, .6f, .1f, .95f, 1, .1f, .95f, 1, .12f, .9f, 1); }
    public static Bitmap dxEffect4(Bitmap s) { return grade(s, 1.3f, 0, 1, .85f, 0, 1, .85f, 0, 1, .85f); }
    public static Bitmap dxEffect5(Bitmap s) { return grade(s, .9f, 0, 1, 1, .08f, 1, .85f, 0, .9f, 1); }
    public static Bitmap dxEffect6(Bitmap s) { return grade(s, .8f, .12f, 1, .9f, 0, .9f, 1.05f, .12f, 1, .9f); }
    public static Bitmap dxEffect7(Bitmap s) { return grade(s, 0, .1f, 1, .9f, .05f, .95f, 1, 0, .8f, 1.1f); }
    public static Bitmap dxEffect8(Bitmap s) { return grade(s, 0, 0, .85f, 1.1f, .05f, .95f, 1, .15f, 1, .9f); }
    public static Bitmap dxEffect9(Bitmap s) { return grade(s, 0, .1f, 1, 1, 0, .9f, 1, .1f, .95f, 1); }
    public static Bitmap dxEffect10(Bitmap s) { return grade(s, 0, 0, .9f, 1, .1f, 1, .9f, 0, .85f, 1); }
    public static Bitmap dxEffect11(Bitmap s) { return run(s, levels(.1f, .85f), mix(sat(1.2f))); }
    public static Bitmap dxEffect12(Bitmap s) { return run(s, levels(0, .8f), mix(sat(.9f)), vignette(.4f)); }
    public static Bitmap dxEffect13(Bitmap s) { return run(s, levels(.15f, 1), con(1.1f)); }
    public static Bitmap dxEffect14(Bitmap s) { return run(s, mix(sat(1.5f)), hsb(0, -.05f)); }
    public static Bitmap dxEffect15(Bitmap s) { return run(s, hsb(-.3f, .1f)); }
    public static Bitmap dxEffect16(Bitmap s) { return run(s, mix(sat(1.3f)), hsb(0, -.1f), vignette(.5f)); }
    public static Bitmap dxEffect17(Bitmap s) { return run(s, mix(0, 0, 1, 1, 0, 0, 0, 1, 0, 0, 8, 0)); }
    public static Bitmap dxEffect18(Bitmap s) { return run(s, mix(0, 1, 0, 0, 0, 1, 1, 0, 0, 8, 0, 0)); }
    public static Bitmap dxEffect19(Bitmap s) { return run(s, mix(0, 0, 1, 0, 1, 0, 1, 0, 0, 0, 0, 8)); }
    public static Bitmap dxEffect20(Bitmap s) { return grade(s, 1.2f, -.1f, 1.1f, 1, -.05f, 1.05f, 1, .2f, .8f, .9f); }
    public static Bitmap dxEffect21(Bitmap s) { return run(s, mix(.5f, .5f, 0, .5f, .5f, 0, 0, .3f, .7f, 10, 0, -10)); }
    public static Bitmap dxEffect22(Bitmap s) { return run(s, levels(.15f, .8f), mix(sat(0))); }
    public static Bitmap dxEffect23(Bitmap s) { return run(s, levels(.1f, .9f), mix(sat(0)), vignette(.5f)); }
    public static Bitmap dxEffect24(Bitmap s) { return run(s, mix(sat(0)), vignette(.6f)); }
    public static Bitmap dxEffect25(Bitmap s) { return run(s, hsb(-1, 0), tones(0, 1, .9f, 0, .95f, 1, 0, .85f, 1.1f)); }
    public static Bitmap dxEffect26(Bitmap s) { return grade(s, 1.5f, 0, 1, 1.1f, 0, 1, 1.1f, 0, 1, 1.1f); }
    public static Bitmap dxEffect27(Bitmap s) { return grade(s, .5f, .2f, .9f, 1, .2f, .9f, 1, .2f, .9f, 1); }
    public static Bitmap dxEffect28(Bitmap s) { return run(s, curve(tone(.15f, .9f, 1)), mix(sat(1.2f))); }
    public static Bitmap dxEffect29(Bitmap s) { return run(s, con(1.3f), curves(ID, ID, tone(0, .85f, 1)), vignette(.3f)); }
    public static Bitmap dxEffect30(Bitmap s) { return run(s, mix(1.1f, 0, 0, 0, 1, 0, 0, 0, .85f, 15, 5, 0)); }
    public static Bitmap dxEffect31(Bitmap s) { return run(s, mix(.9f, 0, 0, 0, 1, 0, 0, 0, 1.1f, 0, 5, 25)); }
    public static Bitmap dxEffect32(Bitmap s) { return run(s, levels(.05f, .95f), mix(sat(1.3f)), vignette(.7f)); }
    public static Bitmap dxEffect33(Bitmap s) { return grade(s, 1.2f, 0, .9f, 1, 0, 1, .8f, 0, .9f, 1); }
    public static Bitmap dxEffect34(Bitmap s) { return grade(s, 1, 0, 1, .7f, 0, 1, .8f, 0, 1, .9f); }
    public static Bitmap dxEffect35(Bitmap s) { return grade(s, 1, 0, 1, 1.3f, 0, 1, 1.2f, 0, 1, 1.1f); }
    public static Bitmap dxEffect36(Bitmap s) { return run(s, levels(.1f, 1), mix(sat(1.4f)), curves(tone(.05f, 1, 1), ID, tone(0, .9f, 1))); }
    public static Bitmap dxEffect37(Bitmap s) { return run(s, mix(sat(.3f)), con(1.25f), vignette(.45f)); }
    public static Bitmap dxEffect38(Bitmap s) { return run(s, mix(.8f, .2f, 0, .1f, .8f, .1f, 0, .2f, .8f, 6, 0, -6), con(1.1f)); }
    public static Bitmap dxEffect39(Bitmap s) { return run(s, mix(sat(1.2f)), hsb(0, .12f), tones(.05f, 1, 1, .03f, 1, 1, .1f, 1, 1)); }

    private static Bitmap run(Bitmap s, PixelFilter... fs) { return run(s, (FullImageFilter) null, fs); }

    /** Runs first (if not null) and then fs in turn over a copy of s's pixels. */
    private static Bitmap run(Bitmap s, FullImageFilter first, PixelFilter... fs) {
        int w = s.getWidth(), h = s.getHeight();
        int[] p = new int[w * h];
        s.getPixels(p, 0, w, 0, 0, w, h);
        if (first != null) p = first.applyFilter(p, w, h);
        for (PixelFilter f : fs) p = f.applyFilter(p, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(p, 0, w, 0, 0, w, h);
        return out;
    }

    /** Saturation k, then tones(t). */
    private static Bitmap grade(Bitmap s, float k, float... t) { return run(s, mix(sat(k)), tones(t)); }

    private static int[] tab(IntUnaryOperator f) {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++) t[i] = PixelUtils.clamp(f.applyAsInt(i));
        return t;
    }

    /** Output low + (high - low) * v^gamma, with v and the bounds on a 0..1 scale. */
    private static int[] tone(float lo, float hi, float gm) { return tab(c -> Math.round(255 * (lo + (hi - lo) * (float) Math.pow(c / 255.0, gm)))); }

    /** Per-channel tone(low, high, gamma) curves: t holds the three values for red, green, then blue. */
    private static CurveFilter tones(float... t) { return curves(tone(t[0], t[1], t[2]), tone(t[3], t[4], t[5]), tone(t[6], t[7], t[8])); }

    private static CurveFilter con(float k) { return curve(tab(c -> Math.round((c - 127.5f) * k + 127.5f))); }

    private static CurveFilter curve(int[] t) { return curves(t, t, t); }

    private static CurveFilter curves(final int[] r, final int[] g, final int[] b) {
        return new CurveFilter() {
            @Override
            protected void initTables() {
                initialized = true;
                redTable = r;
                greenTable = g;
                blueTable = b;
            }
        };
    }

    /** Colour matrix: rows for red, green, blue; three optional trailing offsets on 0..255. */
    private static PixelFilter mix(final float... m) {
        return new PixelFilter() {
            @Override
            public int filterPixel(int x, int y, int p) {
                int r = p >> 16 & 255, g = p >> 8 & 255, b = p & 255, o = p & 0xff000000;
                for (int i = 0; i < 3; i++)
                    o |= PixelUtils.clamp(Math.round(m[3 * i] * r + m[3 * i + 1] * g + m[3 * i + 2] * b
                            + (m.length > 9 ? m[9 + i] : 0))) << (16 - 8 * i);
                return o;
            }
        };
    }

    /** Matrix scaling colour away from luminance grey by k (0: grey, 1: no change). */
    private static float[] sat(float k) {
        float[] w = {.213f, .715f, .072f}, m = new float[9];
        for (int i = 0; i < 9; i++) m[i] = w[i % 3] * (1 - k) + (i % 4 == 0 ? k : 0);
        return m;
    }

    /** Saturation and brightness shifts; the hue is kept. */
    private static HsbAdjustFilter hsb(float sat, float bright) { return new HsbAdjustFilter(0, sat, bright); }

    private static LevelsFilter levels(float lo, float hi) {
        LevelsFilter f = new LevelsFilter();
        f.setInputLow(lo);
        f.setInputHigh(hi);
        return f;
    }

    /** Darkens towards the corners, by amt at the very corners. */
    private static PixelFilter vignette(final float amt) {
        return new PixelFilter() {
            float cx, cy;

            @Override
            public void setSize(int w, int h) {
                super.setSize(w, h);
                cx = w / 2f;
                cy = h / 2f;
            }

            @Override
            public int filterPixel(int x, int y, int p) {
                float dx = (x + .5f) / cx - 1, dy = (y + .5f) / cy - 1, f = 1 - amt * (dx * dx + dy * dy) / 2;
                int o = p & 0xff000000;
                for (int sh = 0; sh <= 16; sh += 8) o |= Math.round((p >> sh & 255) * f) << sh;
                return o;
            }
        };
    }

    /** Pixel at (x, y) with the coordinates clamped into the image. */
    private static int at(int[] p, int w, int h, int x, int y) {
        return p[Math.min(Math.max(y, 0), h - 1) * w + Math.min(Math.max(x, 0), w - 1)];
    }

    /** One box-blur pass of radius n along (dx, dy); alpha is kept. */
    private static int[] box(int[] p, int w, int h, int n, int dx, int dy) {
        int[] o = new int[p.length];
        int d = 2 * n + 1;
        for (int y = 0, i = 0; y < h; y++)
            for (int x = 0; x < w; x++, i++) {
                int r = 0, g = 0, b = 0;
                for (int k = -n; k <= n; k++) {
                    int q = at(p, w, h, x + k * dx, y + k * dy);
                    r += q >> 16 & 255;
                    g += q >> 8 & 255;
                    b += q & 255;
                }
                o[i] = (p[i] & 0xff000000) | (r + n) / d << 16 | (g + n) / d << 8 | (b + n) / d;
            }
        return o;
    }
}
