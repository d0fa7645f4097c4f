/*
 * Row holder for a native ad in a list. The constructor finds the UnifiedNativeAdView in the row
 * and registers each of its child views as the view for one ad asset. This tells the Mobile Ads
 * SDK where the headline, body, icon and the other assets are shown. Callers get the ad view
 * through getAdView to fill those views and attach an ad.
 */
package com.evmelia.birthdaywishes.birthdayStatus;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Row holder over layout ad_unified: its UnifiedNativeAdView with the asset views registered.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    private final UnifiedNativeAdView adView;

    public UnifiedNativeAdViewHolder(View view) {
        super(view);
        adView = view.findViewById(R.id.ad_view);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
