/*
 * Lazily created single instance that holds one interstitial ad, its request and a pending
 * callback. loadInterstitial must run before showInterstitial can show anything: it builds the ad
 * for the activity, starts loading and installs a listener that, on close, runs the pending
 * callback and loads again. showInterstitial shows a loaded ad and defers the callback to the
 * close; in every other case it runs the callback at once, so the caller always continues.
 */
package com.evmelia.birthdaywishes.other;

import android.app.Activity;

import com.evmelia.birthdaywishes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class adMob {

    public InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Cleared after it runs, so each stored callback fires at most once.
     */
    MyCallback callback;

    public interface MyCallback {
        void onFinished();
    }

    private static adMob instance = null;

    public static adMob getInstance() {
        if (instance == null) {
            instance = new adMob();
        }
        return instance;
    }

    public void showInterstitial(final Activity activity, MyCallback callback) {
        this.callback = callback;
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // A load is already in progress, so none is started.
                if (interstitialAd.isLoading()) {
                    if (this.callback != null) {
                        this.callback.onFinished();
                        this.callback = null;
                    }
                } else {
                    try {
                        // Neither loaded nor loading: a new load with the stored request is
                        // started, and any exception is printed.
                        interstitialAd.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (this.callback != null) {
                        this.callback.onFinished();
                        this.callback = null;
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onFinished();
                this.callback = null;
            }
        }
    }

    public void loadInterstitial(final Activity activity) {

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial));

        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onFinished();
                    callback = null;
                }
                // Reloading after each close prepares the next show with the same request.
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }


            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

}
