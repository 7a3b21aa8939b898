/*
 * Stand-in for the ad service's InterstitialAd (the ad SDK is not served here): an ad is loaded as
 * soon as it is requested, and closes, calling the listener's onAdClosed, as soon as it is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // The ad SDK calls onAdClosed only after the user dismisses the shown ad.
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
