/*
 * Renders effect previews of one source bitmap on a background thread and keeps the results per
 * effect in a map of weak references. display() either shows a bitmap still held in cache or calls
 * enqueue(), which replaces any pending request for the same ImageView and wakes loaderThread.
 * That thread pops requests, calls applyEffect(), stores the result in cache and posts it back to
 * the UI thread. setSourceBitmap() must run before requests are served, because applyEffect()
 * returns null while sourceBitmap is null. The Stack inside requestQueue is the shared lock and
 * wait/notify object between enqueue() and the loader thread.
 */
package com.garnobex;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.briderix.star.heart.pip.collage.EffectType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FilterCache {
    private static final String TAG = FilterCache.class.getSimpleName();
    int width;
    int height;
    /**
     * Input to every effect; null until setSourceBitmap() is called and again after
     * releaseSource().
     */
    Bitmap sourceBitmap;
    /**
     * Chosen once in the constructor; clear() deletes the files directly inside it.
     */
    File cacheDir;
    /**
     * Maps EffectType to WeakReference<Bitmap>; the loader thread writes it, ClearCacheTask
     * empties it and the UI thread reads it, so every call is synchronized.
     */
    Map cache = Collections.synchronizedMap(new HashMap());
    final int size;
    int sequence = 1;
    /**
     * Both helpers are created during field initialization with this, so they exist before the
     * constructor body runs.
     */
    RequestQueue requestQueue = new RequestQueue(this);
    LoaderThread loaderThread = new LoaderThread(this);

    public FilterCache(Context context, int size, int width, int height) {
        this.width = width;
        this.height = height;
        // Set one below normal priority so that effect rendering competes less with the UI thread.
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);

        // A mounted external volume gets a fixed subdirectory under its root; otherwise the app's
        // private cache directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "/MomAndDad/filters/cache");
        } else {
            cacheDir = context.getCacheDir();
        }

        // mkdirs also creates missing parents; its result is not checked, and a directory that
        // still does not exist makes listFiles() in ClearCacheTask return null, which that task
        // treats as nothing to delete.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        this.size = size;
    }

    /**
     * Must be called on the UI thread because it sets view visibility and the image directly; the
     * loader thread only reaches views through runOnUiThread.
     */
    public void display(EffectType effect, String selectedImgPath, Context context, ImageView imageview, View loadingView) {
        WeakReference reference = (WeakReference) cache.get(effect);
        // A missing map entry and a bitmap already collected through its weak reference both end
        // up as null here.
        Bitmap bitmap = reference != null ? (Bitmap) reference.get() : null;

        if (bitmap == null) {
            // bitmap is not cached, so enqueue it
            if (loadingView != null) {
                // An effect rendered before, whose bitmap has since been collected, re-renders
                // with the loading view hidden; an effect with no entry at all shows the loading
                // view.
                if (reference != null && cache.containsKey(effect)) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
            // The request is handed off rather than rendered here, so a render never runs on the
            // calling UI thread.
            enqueue(effect, selectedImgPath, context, imageview, loadingView);
        } else {
            // Bitmap is present in cache, use that bitmap.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            imageview.setImageBitmap(bitmap);
        }
    }

    /**
     * Queues a render for imageview after dropping that view's older requests, so a reused view
     * only receives its newest effect. Requests are pushed onto a Stack, so the loader takes the
     * newest first.
     */
    private void enqueue(EffectType effect,
                         String selectedImgPath,
                         Context context, ImageView imageview, View loadingView) {
        requestQueue.removeRequests(imageview);
        LoadRequest loadrequest = new LoadRequest(this, effect, selectedImgPath, imageview, loadingView);
        // Pushing and notifying under the same lock the loader checks and waits on means the
        // loader either sees the request in its size check or is woken by notifyAll.
        synchronized (requestQueue.queue) {
            requestQueue.queue.push(loadrequest);
            // notify the loader thread
            requestQueue.queue.notifyAll();
        }

        // Only the first enqueue starts the thread; calling start() on a thread that is no longer
        // NEW would throw IllegalThreadStateException.
        if (loaderThread.getState() == Thread.State.NEW)
            loaderThread.start();
    }

    /**
     * Returns at once; the AsyncTask empties the map and deletes the cache directory's files on a
     * background thread.
     */
    public void clear() {
        ClearCacheTask task = new ClearCacheTask(this);
        task.execute();
    }

    /**
     * Called on the loader thread. Returns the filtered bitmap, or null when sourceBitmap is null,
     * when no branch matches the effect, or when the effect method throws an Exception, which is
     * printed. An OutOfMemoryError is not an Exception, so it reaches LoaderThread, which ends its
     * loop.
     */
    public Bitmap applyEffect(EffectType effect, String selectedImgPath) {
        Bitmap eBitmap = null;
        if (sourceBitmap != null) {
            try {
                // Original returns sourceBitmap itself, not a copy, so the cache entry for
                // Original and the source are the same object.
                if (effect == EffectType.Original) {
                    eBitmap = sourceBitmap;
                } else if (effect == EffectType.Sepia) {
                    eBitmap = ImageEffects.sepia(sourceBitmap);
                } else if (effect == EffectType.Saturate) {
                    // The numeric arguments here and below are fixed per effect; shiftColors gives
                    // three different effects through its three arguments alone.
                    eBitmap = ImageEffects.saturate(sourceBitmap, -70);
                } else if (effect == EffectType.Contrast) {
                    eBitmap = ImageEffects.contrast(sourceBitmap, 70);
                } else if (effect == EffectType.Sharpen) {
                    eBitmap = ImageEffects.sharpen(sourceBitmap);
                } else if (effect == EffectType.Blur) {
                    eBitmap = ImageEffects.blur(sourceBitmap, 5);
                } else if (effect == EffectType.Gama) {
                    eBitmap = ImageEffects.gamma(sourceBitmap, 15);
                } else if (effect == EffectType.Posterize) {
                    eBitmap = ImageEffects.posterize(sourceBitmap, 8);
                } else if (effect == EffectType.Invert) {
                    eBitmap = ImageEffects.invert(sourceBitmap);
                } else if (effect == EffectType.Alpha) {
                    eBitmap = ImageEffects.alpha(sourceBitmap, 10);
                } else if (effect == EffectType.Brighten) {
                    eBitmap = ImageEffects.brighten(sourceBitmap, 30);
                } else if (effect == EffectType.BoostRed) {
                    eBitmap = ImageEffects.boostRed(sourceBitmap);
                } else if (effect == EffectType.Adjust) {
                    eBitmap = ImageEffects.adjust(sourceBitmap);
                } else if (effect == EffectType.Slumber) {
                    eBitmap = ImageEffects.shiftColors(sourceBitmap, 0, 0, -30);
                } else if (effect == EffectType.Perpeta) {
                    eBitmap = ImageEffects.shiftColors(sourceBitmap, 28, 22, -16);
                } else if (effect == EffectType.Greenish) {
                    eBitmap = ImageEffects.shiftColors(sourceBitmap, -14, 24, -15);
                } else if (effect == EffectType.Expose) {
                    eBitmap = ImageEffects.expose(sourceBitmap, 10);
                } else if (effect == EffectType.Lomo) {
                    eBitmap = ImageEffects.lomo(sourceBitmap);
                } else if (effect == EffectType.EarlyBird) {
                    eBitmap = ImageEffects.earlyBird(sourceBitmap);
                } else if (effect == EffectType.EarlyBird2) {
                    eBitmap = ImageEffects.earlyBird2(sourceBitmap);
                } else if (effect == EffectType.Anna1) {
                    eBitmap = ImageEffects.anna1(sourceBitmap);
                } else if (effect == EffectType.Anna2) {
                    eBitmap = ImageEffects.anna2(sourceBitmap);
                } else if (effect == EffectType.Sepia2) {
                    eBitmap = ImageEffects.sepia2(sourceBitmap);
                } else if (effect == EffectType.Bluegreen) {
                    eBitmap = ImageEffects.bluegreen(sourceBitmap);
                } else if (effect == EffectType.Pop1) {
                    eBitmap = ImageEffects.pop1(sourceBitmap);
                } else if (effect == EffectType.Pop2) {
                    eBitmap = ImageEffects.pop2(sourceBitmap);
                } else if (effect == EffectType.RedScale) {
                    eBitmap = ImageEffects.redScale(sourceBitmap);
                } else if (effect == EffectType.Gray) {
                    eBitmap = ImageEffects.gray(sourceBitmap);
                } else if (effect == EffectType.Toster) {
                    eBitmap = ImageEffects.toaster(sourceBitmap);
                } else if (effect == EffectType.DXeffect1) {
                    eBitmap = ImageEffects.dxEffect1(sourceBitmap);
                } else if (effect == EffectType.DXeffect2) {
                    eBitmap = ImageEffects.dxEffect2(sourceBitmap);
                } else if (effect == EffectType.DXeffect3) {
                    eBitmap = ImageEffects.dxEffect3(sourceBitmap);
                } else if (effect == EffectType.DXeffect4) {
                    eBitmap = ImageEffects.dxEffect4(sourceBitmap);
                } else if (effect == EffectType.DXeffect5) {
                    eBitmap = ImageEffects.dxEffect5(sourceBitmap);
                } else if (effect == EffectType.DXeffect6) {
                    eBitmap = ImageEffects.dxEffect6(sourceBitmap);
                } else if (effect == EffectType.DXeffect7) {
                    eBitmap = ImageEffects.dxEffect7(sourceBitmap);
                } else if (effect == EffectType.DXeffect8) {
                    eBitmap = ImageEffects.dxEffect8(sourceBitmap);
                } else if (effect == EffectType.DXeffect9) {
                    eBitmap = ImageEffects.dxEffect9(sourceBitmap);
                } else if (effect == EffectType.DXeffect10) {
                    eBitmap = ImageEffects.dxEffect10(sourceBitmap);
                } else if (effect == EffectType.DXeffect11) {
                    eBitmap = ImageEffects.dxEffect11(sourceBitmap);
                } else if (effect == EffectType.DXeffect12) {
                    eBitmap = ImageEffects.dxEffect12(sourceBitmap);
                } else if (effect == EffectType.DXeffect13) {
                    eBitmap = ImageEffects.dxEffect13(sourceBitmap);
                } else if (effect == EffectType.DXeffect14) {
                    eBitmap = ImageEffects.dxEffect14(sourceBitmap);
                } else if (effect == EffectType.DXeffect15) {
                    eBitmap = ImageEffects.dxEffect15(sourceBitmap);
                } else if (effect == EffectType.DXeffect16) {
                    eBitmap = ImageEffects.dxEffect16(sourceBitmap);
                } else if (effect == EffectType.DXeffect17) {
                    eBitmap = ImageEffects.dxEffect17(sourceBitmap);
                } else if (effect == EffectType.DXeffect18) {
                    eBitmap = ImageEffects.dxEffect18(sourceBitmap);
                } else if (effect == EffectType.DXeffect19) {
                    eBitmap = ImageEffects.dxEffect19(sourceBitmap);
                } else if (effect == EffectType.DXeffect20) {
                    eBitmap = ImageEffects.dxEffect20(sourceBitmap);
                } else if (effect == EffectType.DXeffect21) {
                    eBitmap = ImageEffects.dxEffect21(sourceBitmap);
                } else if (effect == EffectType.DXeffect22) {
                    eBitmap = ImageEffects.dxEffect22(sourceBitmap);
                } else if (effect == EffectType.DXeffect23) {
                    eBitmap = ImageEffects.dxEffect23(sourceBitmap);
                } else if (effect == EffectType.DXeffect24) {
                    eBitmap = ImageEffects.dxEffect24(sourceBitmap);
                } else if (effect == EffectType.DXeffect25) {
                    eBitmap = ImageEffects.dxEffect25(sourceBitmap);
                } else if (effect == EffectType.DXeffect26) {
                    eBitmap = ImageEffects.dxEffect26(sourceBitmap);
                } else if (effect == EffectType.DXeffect27) {
                    eBitmap = ImageEffects.dxEffect27(sourceBitmap);
                } else if (effect == EffectType.DXeffect28) {
                    eBitmap = ImageEffects.dxEffect28(sourceBitmap);
                } else if (effect == EffectType.DXeffect29) {
                    eBitmap = ImageEffects.dxEffect29(sourceBitmap);
                } else if (effect == EffectType.DXeffect30) {
                    eBitmap = ImageEffects.dxEffect30(sourceBitmap);
                } else if (effect == EffectType.DXeffect31) {
                    eBitmap = ImageEffects.dxEffect31(sourceBitmap);
                } else if (effect == EffectType.DXeffect32) {
                    eBitmap = ImageEffects.dxEffect32(sourceBitmap);
                } else if (effect == EffectType.DXeffect33) {
                    eBitmap = ImageEffects.dxEffect33(sourceBitmap);
                } else if (effect == EffectType.DXeffect34) {
                    eBitmap = ImageEffects.dxEffect34(sourceBitmap);
                } else if (effect == EffectType.DXeffect35) {
                    eBitmap = ImageEffects.dxEffect35(sourceBitmap);
                } else if (effect == EffectType.DXeffect36) {
                    eBitmap = ImageEffects.dxEffect36(sourceBitmap);
                } else if (effect == EffectType.DXeffect37) {
                    eBitmap = ImageEffects.dxEffect37(sourceBitmap);
                } else if (effect == EffectType.DXeffect38) {
                    eBitmap = ImageEffects.dxEffect38(sourceBitmap);
                } else if (effect == EffectType.DXeffect39) {
                    eBitmap = ImageEffects.dxEffect39(sourceBitmap);
                }
            } catch (Exception e) {
                // eBitmap is assigned only when the effect method returns, so a thrown exception
                // leaves it null.
                e.printStackTrace();
            }
        }
        return eBitmap;
    }

    /**
     * Replacing the source leaves cache untouched, so previews already stored keep showing the old
     * bitmap until clear() runs or they are collected.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    /**
     * Later renders return null after this; because the Original entry holds this same object, the
     * bitmap cached for Original is recycled as well.
     */
    public void releaseSource() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }
}
