/*
 * Receives load-completion callbacks for images started by the grid adapter and passes them on to
 * the library's default handling. It keeps the adapter it was built with.
 */
package com.briderix.star.heart.pip.collage;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final ImageGridAdapter adapter;

    ImageLoadListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
    // this class used for handle event when load image
}
