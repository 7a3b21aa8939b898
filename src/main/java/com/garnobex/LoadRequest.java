package com.garnobex;

import android.view.View;
import android.widget.ImageView;

import com.briderix.star.heart.pip.collage.EffectType;

/**
 * One pending render: the effect, the selected image path, the view to fill and the loading view
 * to hide.
 */
class  LoadRequest {
    public LoadRequest(FilterCache cache, EffectType effect, String imagePath, ImageView imageview, View loadingView) {
        owner = cache;
        this.effect = effect;
        this.view = imageview;
        this.imagePath = imagePath;
        this.loadingView = loadingView;
    }

    public EffectType effect;
    public ImageView view;
    public String imagePath;
    public View loadingView;

    final FilterCache owner;

}
