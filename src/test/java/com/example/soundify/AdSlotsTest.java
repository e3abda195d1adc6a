/*
 * Robolectric tests of how ShowADS chooses an ad network each time a screen opens. Each test sets
 * AdData.extraparameter and Constant.Priority, opens downloadedSongActivity and then checks three
 * things: the preferred network kept in PrefrenceADS, how many "playsong" broadcasts have gone
 * out, and which interstitial objects were created anew. The checks compare objects by identity,
 * so assertSame means the object was not reloaded and assertNotSame means a new one replaced it.
 */
package com.example.soundify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Exit.AdData;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.PrefrenceADS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    @Before
    public void setUp() {
        TestPhone.setUp();
        // as a new process has them
        AdsClassnewOne.isfacebookfailed = false;
        AdsClassnewOne.isgooglefailed = false;
        AdsClassnewOne.fbFullscreen = null;
        AdsClassnewOne.mInterstitialAd = null;
        // Every test starts with Facebook as the preferred network and with no interstitial
        // loaded.
        new PrefrenceADS(TestPhone.app()).save_STRING(Constant.type_ads, Constant.ADS_FB);
    }

    /** Opens a screen, whose ad slot runs ShowADS, and lets the ad loads answer. */
    private static void openScreen() {
        Robolectric.buildActivity(downloadedSongActivity.class).setup();
        TestPhone.idleUntil(() -> true);
    }

    private static String preferred() {
        // The empty default shows up only when no preference has been stored.
        return new PrefrenceADS(TestPhone.app()).get_STRING(Constant.type_ads, "");
    }

    /**
     * Counts every "playsong" broadcast since the test began, so the total grows by one with each
     * openScreen.
     */
    private static long playsongBroadcasts() {
        return shadowOf(TestPhone.app()).getBroadcastIntents().stream()
                .map(Intent::getAction).filter("playsong"::equals).count();
    }

    @Test
    public void modeZeroFlipsTheNetworkOnEveryDrawOfZeroAndLoadsTheOneItLeaves() {
        AdData.extraparameter = 0;
        Constant.Priority = 1;

        openScreen();
        // With mode 0 and Priority 1, the first open flips the preference from FB to GOOGLE.
        assertEquals(Constant.ADS_GOOGLE, preferred());
        assertEquals(1, playsongBroadcasts());
        Object facebook = AdsClassnewOne.fbFullscreen;
        Object google = AdsClassnewOne.mInterstitialAd;

        openScreen();
        assertEquals(Constant.ADS_FB, preferred());
        assertEquals(2, playsongBroadcasts());
        // The second open flips back to FB and leaves the Facebook object untouched, but it
        // replaces the Google interstitial, the network it moved away from.
        assertSame(facebook, AdsClassnewOne.fbFullscreen);
        assertNotSame(google, AdsClassnewOne.mInterstitialAd);
        google = AdsClassnewOne.mInterstitialAd;

        openScreen();
        assertEquals(Constant.ADS_GOOGLE, preferred());
        assertEquals(3, playsongBroadcasts());
        // The third open reverses the roles: the Facebook interstitial is replaced and the Google
        // one is kept.
        assertNotSame(facebook, AdsClassnewOne.fbFullscreen);
        assertSame(google, AdsClassnewOne.mInterstitialAd);
    }

    @Test
    public void modesOneAndTwoStayOnTheirNetwork() {
        Constant.Priority = 1;
        AdData.extraparameter = 1;
        openScreen();
        openScreen();
        assertEquals(2, playsongBroadcasts());
        // Across two opens in mode 1, only the Google interstitial is ever created.
        assertNull(AdsClassnewOne.fbFullscreen);
        Object google = AdsClassnewOne.mInterstitialAd;

        AdData.extraparameter = 2;
        openScreen();
        assertEquals(3, playsongBroadcasts());
        assertNotNull(AdsClassnewOne.fbFullscreen);
        // Mode 2 loads the Facebook interstitial and leaves the Google one as it was, and the
        // preference is still FB at the end.
        assertSame(google, AdsClassnewOne.mInterstitialAd);
        assertEquals(Constant.ADS_FB, preferred());
    }

    @Test
    public void aNonzeroDrawOrNoNetworkOnlyResumesPlayback() {
        AdData.extraparameter = 0;
        // With Priority at Integer.MAX_VALUE, an open only broadcasts "playsong": the preference
        // stays FB and neither interstitial is created.
        Constant.Priority = Integer.MAX_VALUE;
        openScreen();
        assertEquals(1, playsongBroadcasts());
        assertEquals(Constant.ADS_FB, preferred());
        assertNull(AdsClassnewOne.fbFullscreen);
        assertNull(AdsClassnewOne.mInterstitialAd);

        // With no active network, even Priority 1 leads to only the broadcast, and the Facebook
        // interstitial stays null.
        shadowOf(TestPhone.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Constant.Priority = 1;
        openScreen();
        assertEquals(2, playsongBroadcasts());
        assertNull(AdsClassnewOne.fbFullscreen);
    }
}
