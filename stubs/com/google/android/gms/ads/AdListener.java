/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which needs Play services
 * and Google's ad servers. Callbacks keep the names the callers use: f (closed), j (loaded), k (opened).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void f() {
    }

    public void j() {
    }

    public void k() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
