package com.briderix.star.heart.pip.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Home screen: the grid of frames, a More Apps button and an interstitial. Tapping frame k stores k
 * and opens the editor with that frame.
 */
public class Av1 extends Activity implements AdapterView.OnItemClickListener {
    static final int[] FRAMES = {
            R.drawable.heart1, R.drawable.heart2, R.drawable.heart3, R.drawable.heart4,
            R.drawable.heart5, R.drawable.heart6, R.drawable.heart7, R.drawable.heart8,
            R.drawable.heart9, R.drawable.heart10, R.drawable.heart11, R.drawable.heart12,
            R.drawable.heart13, R.drawable.heart14, R.drawable.heart15, R.drawable.heart16,
            R.drawable.heart17, R.drawable.heart18
    };

    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av1);

        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new ImageGridAdapter(this, R.layout.grid_item, FRAMES));
        grid.setOnItemClickListener(this);

        findViewById(R.id.more_apps).setOnClickListener(new MoreAppsClickListener(this));

        interstitial = new InterstitialAd(this);
        interstitial.setAdListener(new InterstitialAdListener(this));
        loadInterstitial();
    }

    /**
     * Requests the next interstitial; InterstitialAdListener calls it when one closes.
     */
    public void loadInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShapePreferences.setShapePosition(this, position);
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        startActivity(new Intent(this, CollageActivity.class));
    }
}
