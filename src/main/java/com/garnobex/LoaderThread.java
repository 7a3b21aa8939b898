package com.garnobex;

import android.app.Activity;
import android.graphics.Bitmap;

import com.briderix.star.heart.pip.collage.EffectType;

import java.lang.ref.WeakReference;

/**
 * Single consumer of the request queue; renders effects off the UI thread and hands results back
 * through the view's Activity.
 */
class LoaderThread extends Thread {

    LoaderThread(FilterCache c) {
        this.owner = c;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // thread waits until there are some items in the queue; the check is made under
                // the lock that enqueue notifies under, so no notify is missed
                synchronized (owner.requestQueue.queue) {
                    if (owner.requestQueue.queue.size() == 0) {
                        owner.requestQueue.queue.wait();
                    }
                }
                // Checked again after waking, under the same lock as the pop, since
                // removeRequests may have emptied the queue before this thread got the lock.
                LoadRequest loadrequest = null;
                synchronized (owner.requestQueue.queue) {
                    if (owner.requestQueue.queue.size() != 0) {
                        loadrequest = (LoadRequest) owner.requestQueue.queue.pop();
                    }
                }
                if (loadrequest != null) {

                    Bitmap bitmap = owner.applyEffect(loadrequest.effect, loadrequest.imagePath);
                    // A null result is stored too; display() then treats it as not cached and
                    // queues it again.
                    owner.cache.put(loadrequest.effect, new WeakReference<Bitmap>(bitmap));

                    EffectType tag = (EffectType) loadrequest.view.getTag();
                    // the view may have been reused for another effect, so only
                    // show the bitmap while its tag still matches
                    if (tag.equals(loadrequest.effect)) {
                        // Views may only be touched on the UI thread, so the view's context must
                        // be an Activity.
                        Activity activity = (Activity) loadrequest.view.getContext();
                        activity.runOnUiThread(new DisplayBitmapTask(owner, bitmap, loadrequest.view, loadrequest.loadingView));
                    }
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory ends the loop for good; requests queued after this are not
                // served.
                e.printStackTrace();
                System.gc();
                break;
            } catch (InterruptedException e) {
                break;
            }

            if (Thread.interrupted())
                break;
        }
    }

    final FilterCache owner;
}
