package com.garnobex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.briderix.star.heart.pip.collage.EffectType;

/**
 * The editor's effect strip: one thumbnail per EffectType, its id the type's ordinal and its tag
 * the type, each with its own loading view. A tap reports the ordinal to the SelectionListener.
 */
public class Cp extends LinearLayout {
    int selectedId = -1;
    SelectionListener selectionListener;

    public Cp(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Builds the thumbnails anew for the cache's source, so no view still waits for an older
     * photo's render.
     */
    public void show(FilterCache cache, String selectedImgPath) {
        removeAllViews();
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (EffectType effect : EffectType.values()) {
            FrameLayout cell = new FrameLayout(getContext());
            ImageView thumb = new ImageView(getContext());
            thumb.setId(effect.ordinal());
            thumb.setTag(effect);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setOnClickListener(new ItemClickListener(this));
            ProgressBar loading = new ProgressBar(getContext());
            cell.addView(thumb, new FrameLayout.LayoutParams(size, size));
            cell.addView(loading, new FrameLayout.LayoutParams(size, size));
            addView(cell, new LinearLayout.LayoutParams(size, size));
            cache.display(effect, selectedImgPath, getContext(), thumb, loading);
        }
    }
}
