/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which needs Play services
 * and Google's ad servers.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
