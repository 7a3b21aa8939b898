package com.briderix.star.heart.pip.collage;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener2 extends com.b.a.a.a.b.f.c {
    final ImageGridAdapter adapter;

    ImageLoadListener2(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The completion callback only passes through to the base class behaviour.
     */
    @Override
    public void a(String imageUri, View view,
                  Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
    }
    // this class used for handle event when load image
}
