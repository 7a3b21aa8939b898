/*
 * When an ad is closed, asks the stored object to load the next interstitial.
 */
package com.briderix.star.heart.pip.collage;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

	final Av1 mainActivity;

	InterstitialAdListener(Av1 mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onAdClosed() {
		mainActivity.loadInterstitial();
	}

}
