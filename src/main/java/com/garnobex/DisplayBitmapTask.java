package com.garnobex;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Posted by LoaderThread to the UI thread: shows a rendered effect and hides its loading view.
 */
class DisplayBitmapTask implements Runnable {
    final FilterCache owner;
    final Bitmap bitmap;
    final ImageView view;
    final View loadingView;

    DisplayBitmapTask(FilterCache owner, Bitmap bitmap, ImageView view, View loadingView) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.view = view;
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        view.setImageBitmap(bitmap);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
