package com.garnobex;

import android.view.View;
import android.widget.ImageView;

import com.briderix.star.heart.pip.collage.EffectType;

/**
 * One pending render: the effect, the view to fill and the loading view to hide; key carries the
 * selected image path.
 */
class  LoadRequest {
    public LoadRequest(FilterCache cache, EffectType effect, String key, ImageView imageview, View loadingView) {
        owner = cache;
        this.effect = effect;
        this.view = imageview;
        this.key = key;
        this.container = loadingView;
    }

    public EffectType effect;
    public ImageView view;
    public String key;
    public View container;

    final FilterCache owner;

}
