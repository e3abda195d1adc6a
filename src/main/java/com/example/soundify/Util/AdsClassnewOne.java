/*
 * Decides whether to show a full-screen interstitial ad and from which network, loads the next ad,
 * and tells the rest of the app to resume playback with a broadcast whose action is playsong. A
 * ShowADS call shows an ad already loaded or sends playsong at once; when a shown ad is closed,
 * its listener sends playsong and starts the next load. AdData.extraparameter picks the networks:
 * 0 alternates between Facebook and Google through a stored preference, 1 uses only Google and 2
 * only Facebook. The ad objects and failure flags are static and shared by all callers.
 */
package com.example.soundify.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.example.soundify.Exit.AdData;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdsClassnewOne {
    private static final String TAG = "AdsClassnewOne";
    /**
     * These flags let each network's error handler switch to the other network only while that one
     * has not also failed, so two failing networks do not keep starting loads of each other.
     */
    public static boolean isfacebookfailed=false;
    public static boolean isgooglefailed=false;

    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public static InterstitialAd fbFullscreen;

    public static Context activity;

    /**
     * Returns a value from 0 to maxLimit-1; maxLimit must be positive or Random.nextInt throws.
     */
    public static int getRandomNumber(int maxLimit) {
        Random rnd = new Random();
        return rnd.nextInt(maxLimit);
    }

    public static void ShowADS(Activity activity){
        // When offline, no ad is shown and playback resumes at once.
        if(isNetworkAvailable(activity)){
            // With Constant.Priority at 2 the draw is 0 or 1; any non-zero draw only resumes
            // playback.
            int number=getRandomNumber(Constant.Priority);
            Log.e(TAG, "ShowADS: "+number );
            if(number==0){
                if(AdData.extraparameter==0){
                    // The stored type names the network to try first and is flipped before
                    // showing, so consecutive shows alternate. If the preferred ad is not ready
                    // the other loaded one is shown, and if neither is, playback resumes and the
                    // preferred network starts loading. A stored value matching neither name, such
                    // as the empty default, skips both branches and sends no broadcast.
                    if(new PrefrenceADS(activity).get_STRING(Constant.type_ads,"").equals(Constant.ADS_FB)){
                        new PrefrenceADS(activity).save_STRING(Constant.type_ads,Constant.ADS_GOOGLE);
                        // A Facebook ad counts as ready only when it is loaded and not
                        // invalidated.
                        if(fbFullscreen!=null && fbFullscreen.isAdLoaded() && !fbFullscreen.isAdInvalidated()){
                            fbFullscreen.show();
                        }else if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
                            mInterstitialAd.show();
                        }else{
                            // Playback resumes right away because no ad will show; the load
                            // prepares one for a later call.
                            activity.sendBroadcast(new Intent("playsong"));
                            loadfb(activity);
                        }
                    }else if(new PrefrenceADS(activity).get_STRING(Constant.type_ads,"").equals(Constant.ADS_GOOGLE)){
                        new PrefrenceADS(activity).save_STRING(Constant.type_ads,Constant.ADS_FB);
                        if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
                            mInterstitialAd.show();
                        }else if(fbFullscreen!=null && fbFullscreen.isAdLoaded() && !fbFullscreen.isAdInvalidated()){
                            fbFullscreen.show();
                        }else{
                            activity.sendBroadcast(new Intent("playsong"));
                            loadgoogle(activity);
                        }
                    }
                }else if(AdData.extraparameter==1){
                    if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }else{
                        activity.sendBroadcast(new Intent("playsong"));
                        loadgoogle(activity);
                    }
                }else if(AdData.extraparameter==2){
                    Log.e(TAG, "AdsClassnewOne: "+2 );
                    if(fbFullscreen!=null && fbFullscreen.isAdLoaded() && !fbFullscreen.isAdInvalidated()){
                        fbFullscreen.show();
                    }else{
                        activity.sendBroadcast(new Intent("playsong"));
                        loadfb(activity);
                    }
                }
            }else{
                activity.sendBroadcast(new Intent("playsong"));
            }
        }else{
            activity.sendBroadcast(new Intent("playsong"));
        }

    }

    /**
     * Replaces any existing Facebook interstitial with a new one and starts loading it; when
     * offline, nothing is created and the old ad stays as it was.
     */
    public static void loadfb(final Context activity){
        if(isNetworkAvailable(activity)){
            List<String> testDevices = new ArrayList<>();
            testDevices.add(activity.getString(R.string.TestedDevide_id));
            // Registers the device id from resources as a test device for the Facebook SDK.
            AdSettings.addTestDevices(testDevices);
            if(fbFullscreen!=null){
                // The old ad is destroyed before the field is reassigned, since once replaced
                // nothing here could release it.
                fbFullscreen.destroy();
            }
            fbFullscreen = new InterstitialAd(activity, activity.getString(R.string.Facebook_Interstitial_Ad_ID));
            InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(TAG, "onInterstitialDisplayed: ");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e(TAG, "onInterstitialDismissed: ");
                    // Playback resumes when the ad is dismissed; the ad that was shown is
                    // destroyed, and the next load goes to Google in modes 0 and 1 and to Facebook
                    // in mode 2.
                    activity.sendBroadcast(new Intent("playsong"));
                    if(fbFullscreen!=null){
                        fbFullscreen.destroy();
                    }
                    if(AdData.extraparameter==0){
                        loadgoogle(activity);
                    }else if(AdData.extraparameter==1){
                        loadgoogle(activity);
                    }else if(AdData.extraparameter==2){
                        loadfb(activity);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // In mode 0 a Facebook error switches the stored preference to Google and
                    // loads it, unless Google has also failed; in modes 1 and 2 the error only
                    // sets the flag, and a later ShowADS that finds no ready ad starts a new load.
                    isfacebookfailed=true;
                    Log.e(TAG, "onError facebook fullscreen: "+adError.getErrorMessage() );
                    if(AdData.extraparameter==0 && !isgooglefailed ){
                        PrefrenceADS prefrenceADS = new PrefrenceADS(activity);
                        prefrenceADS.save_STRING(Constant.type_ads, Constant.ADS_GOOGLE);
                        loadgoogle(activity);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e(TAG, "Facebook onAdLoaded: " );
                    // A successful load clears the flag, which lets a later Google failure fall
                    // back to Facebook again.
                    isfacebookfailed=false;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e(TAG, "onAdClicked: ");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e(TAG, "onLoggingImpression: ");
                }
            };
            fbFullscreen.setAdListener(interstitialAdListener);
            fbFullscreen.loadAd();
        }
    }

    public static void loadgoogle(final Context activity){

        if(isNetworkAvailable(activity)) {
            // Each call builds a fresh Google interstitial in the static field, so the earlier one
            // is no longer reachable from here.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(activity.getString(R.string.Google_Interstitial_Ad_ID));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    isgooglefailed = false;
                    Log.e(TAG, "google onAdLoaded: ");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing resumes playback and queues the next load: Facebook in mode 0, which
                    // keeps the networks alternating, Google in mode 1 and Facebook in mode 2.
                    activity.sendBroadcast(new Intent("playsong"));

                    if(AdData.extraparameter==0){
                        loadfb(activity);
                    }else if(AdData.extraparameter==1){
                        loadgoogle(activity);
                    }else if(AdData.extraparameter==2){
                        loadfb(activity);
                    }
                    Log.e(TAG, "onAdClosed: ");

                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.e(TAG, "onAdImpression: " );
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Log.e(TAG, "onAdClicked: " );
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Mirrors the Facebook error path: in mode 0 the preference switches to
                    // Facebook and a Facebook ad is loaded unless Facebook has also failed; the
                    // error code is only logged.
                    isgooglefailed = true;
                    Log.e(TAG, "onAdFailedToLoad: " + errorCode);
                    if (AdData.extraparameter == 0 && !isfacebookfailed) {
                        PrefrenceADS prefrenceADS = new PrefrenceADS(activity);
                        prefrenceADS.save_STRING(Constant.type_ads, Constant.ADS_FB);
                        loadfb(activity);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Log.e(TAG, "onAdLeftApplication: " );
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e(TAG, "onAdOpened: " );
                }
            });
        }
    }

    /**
     * Unlike Constant.isOnline, this requires a fully connected network, so a network that is
     * still connecting gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
