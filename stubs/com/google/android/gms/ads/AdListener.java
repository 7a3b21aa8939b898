/*
 * Stand-in for the ad service's AdListener (the ad SDK is not served here): only the callback
 * this app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
