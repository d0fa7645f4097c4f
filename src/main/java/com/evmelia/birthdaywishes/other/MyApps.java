/*
 * Application subclass that installs MultiDex when its base context is attached, stores itself in
 * a static field on creation, and gives callers one lazily built Volley request queue. It also
 * fills a LinearLayout with an anchored adaptive banner sized to the screen width. getInstance
 * returns null until onCreate has run, so callers need the application to be created first.
 */
package com.evmelia.birthdaywishes.other;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evmelia.birthdaywishes.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyApps extends Application {

    public static final String TAG = MyApps.class
            .getSimpleName();

    private RequestQueue mRequestQueue;

    private static MyApps mInstance;

    /**
     * Adaptive banner sizes take a width in density-independent pixels, so the pixel width is
     * divided by density: 1080 px at density 2.625 gives 411.43, truncated to 411.
     */
    private AdSize createAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because installing needs the attached base context.
        MultiDex.install(this);
    }

    public static synchronized MyApps getInstance() {
        return mInstance;
    }

    /**
     * Built on first use from the application context, so the queue is not tied to any activity,
     * and reused by every later call.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * A null tag also counts as empty, so such requests share TAG and can be cancelled together
     * through it.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void loadBannerAd(Activity activity, LinearLayout linearLayout) {
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner));
        // Removing old children first means repeated calls leave a single banner in the layout.
        linearLayout.removeAllViews();
        linearLayout.addView(adView);
        adView.setAdSize(createAdSize(activity));
        adView.loadAd(new AdRequest.Builder().build());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }


            @Override
            public void onAdLoaded() {
                // Only a successful load changes the view; the other callbacks just call the
                // superclass.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }


}
