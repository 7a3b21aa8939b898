/*
 * Holds pending LoadRequests in a Stack; FilterCache.enqueue and LoaderThread also use that Stack
 * as their shared lock.
 */
package com.garnobex;

import android.widget.ImageView;

import java.util.Stack;

class RequestQueue {

    final FilterCache owner;

    RequestQueue(FilterCache c) {
        queue = new Stack();
        owner = c;
    }

    /**
     * Views are matched by reference; i stays put after a removal because the later elements shift
     * down.
     */
    public void removeRequests(ImageView v) {
        int i = 0;
        while (i < queue.size()) {
            try {
                LoadRequest lr = (LoadRequest) queue.get(i);

                if (lr.view == v) {
                    // the next request has moved into this index
                    queue.remove(i);
                    continue;
                }
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    Stack queue;
}
