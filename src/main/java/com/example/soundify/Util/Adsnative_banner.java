/*
 * Each method builds a new ad view, adds it to the given container and then requests an ad.
 * Calling a method again on the same slot adds a second view beside the first rather than
 * replacing it. The two Google methods share the ad unit id Google_Banner_Ad_ID and differ only in
 * the container type and the size.
 */
package com.example.soundify.Util;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.soundify.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner of one network into a screen's ad slot and loads it.
 */
public class Adsnative_banner {

    public static void loadFacebookNativeBannerAd(Activity activity, LinearLayout linearLayout) {
        // Written with its full package name because the imported AdView is Google's class of the
        // same simple name. The banner height is fixed at 50.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                activity.getString(R.string.Facebook_Native_Banner_Ad_ID), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(adView);
        adView.loadAd();
    }

    public static void loadgooglenativeAdsFragment(Activity activity, LinearLayout linearLayout, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(activity.getString(R.string.Google_Banner_Ad_ID));
        linearLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    // height is in dp; the banner takes the full width of the slot.
    public static void refreshAd(Activity activity, FrameLayout frameLayout, int height) {
        AdView adView = new AdView(activity);
        // FULL_WIDTH makes the width follow the container, and only the height is fixed by the
        // caller.
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, height));
        adView.setAdUnitId(activity.getString(R.string.Google_Banner_Ad_ID));
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
