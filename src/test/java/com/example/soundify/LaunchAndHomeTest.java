/*
 * Tests the splash screen, the home screen's artist rows and their cache, its permission requests,
 * and opening the player from a card. The catalog is cached in default shared preferences under
 * Constant.songapidata, and popupmessage marks that the splash stored its settings. splash runs
 * the splash past its 3500 ms handover. home clears the static catalog fields, then waits for both
 * the cache and Constant.exitmodelArrayList before laying out. layOut and texts let tests read
 * what a RecyclerView has bound. Static fields in Constant and AdData are set by hand where a test
 * needs the values of a new process.
 */
package com.example.soundify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.example.soundify.Activity.MainActivity;
import com.example.soundify.Activity.SplashActivity;
import com.example.soundify.Activity.playSongActivity;
import com.example.soundify.Exit.AdData;
import com.example.soundify.Modelclass.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndHomeTest {

    @Before
    public void setUp() {
        TestPhone.setUp();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(TestPhone.app());
    }

    /** Runs the splash as the launcher starts it, until its timer; returns what it started. */
    static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for the settings answer, marked by popupmessage, before the timer is advanced.
        TestPhone.idleUntil(() -> prefs().contains("popupmessage"));
        // The handover happens after 3000 ms and by 3500 ms, as the first test below shows.
        TestPhone.passTime(Duration.ofMillis(3500));
        return splash;
    }

    /** The home screen that the splash hands over to, once its rows and the catalog have come. */
    static MainActivity home(SplashActivity splash) {
        // a new process starts with no catalog and no artists
        Constant.exitmodelArrayList.clear();
        Constant.artistname = new ArrayList<>();
        MainActivity home = TestPhone.startNext(splash);
        // Both the cached catalog and the in-memory catalog list must be filled before the rows
        // are read.
        TestPhone.idleUntil(() -> prefs().contains(Constant.songapidata) && !Constant.exitmodelArrayList.isEmpty());
        layOut(home);
        return home;
    }

    static MainActivity launchHome() {
        return home(splash());
    }

    /** Lays the window out on a phone-sized screen, so lists bind their rows. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Two passes: rows that RecyclerViews bind during the first pass are measured and placed
        // in the second.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2340);
        }
    }

    static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so the result holds just the rows on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void splashOpensHomeAfterItsTimerWithTheSettingsArtistsAndAdMode() {
        // as a new process has them
        Constant.Priority = 2;
        AdData.extraparameter = 0;
        Constant.artistname = new ArrayList<>();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestPhone.idleUntil(() -> prefs().contains("popupmessage"));
        TestPhone.passTime(Duration.ofMillis(3000));
        // At 3000 ms the splash has not yet started anything.
        assertNull(shadowOf(splash).getNextStartedActivity());
        TestPhone.passTime(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
        TestPhone.startNext(splash);

        // The splash's settings answer supplies the artist list, Priority 3 and extraparameter 1,
        // replacing the values set above.
        assertEquals(Arrays.asList("NovaHarbor", "TheQuietLanterns", "MiraSolace"), Constant.artistname);
        assertEquals(3, Constant.Priority);
        assertEquals(1, AdData.extraparameter);

        // offline the splash asks for no settings and hands over after 3 s
        shadowOf(TestPhone.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, the test does not wait for popupmessage; 3000 ms alone is enough
        // to finish.
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestPhone.passTime(Duration.ofMillis(3000));
        assertTrue(offline.isFinishing());
        assertFalse(prefs().contains("popupmessage"));
    }

    /** Checks that the home screen shows each artist's row, in order, with its own songs. */
    static void assertRowsOfEachArtist(MainActivity home) {
        layOut(home);
        RecyclerView rows = home.findViewById(R.id.allArtistRV);
        assertEquals(Arrays.asList("NovaHarbor", "TheQuietLanterns", "MiraSolace"), texts(rows, R.id.titleTV));
        List<List<String>> songs = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each artist row holds its own nested song list.
            songs.add(texts(rows.getChildAt(i).findViewById(R.id.songlistRV), R.id.songnameTV));
        }
        assertEquals(Arrays.asList(Arrays.asList("Tidewater", "Salt and Signal", "Northern Pier"),
                Arrays.asList("Paper Moons", "Small Hours"), Arrays.asList("Glass Orchard")), songs);
    }

    @Test
    public void homeHasOneRowPerArtistWithItsSongsAndComingBackUsesTheCache() {
        MainActivity home = launchHome();
        RecyclerView rows = home.findViewById(R.id.allArtistRV);
        assertRowsOfEachArtist(home);

        // The cache holds the raw answers, including the last artist's song.
        assertTrue(prefs().getString(Constant.songapidata, "").contains("Glass Orchard"));

        // back on the home screen from another one: the rows come again from the cache
        RecyclerView.Adapter<?> first = rows.getAdapter();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        layOut(home);
        // A new adapter shows the rows were rebuilt on resume. With the progress dialog hidden,
        // they came from the cache rather than a fetch.
        assertNotSame(first, rows.getAdapter());
        assertEquals(3, rows.getChildCount());
        assertFalse(home.mProgressDialog.isShowing());
    }

    private static void leaveAndComeBack(MainActivity home) {
        // Runs the full stop and restart path, not only pause and resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    @Test
    public void homeFetchesEachArtistOnceWhenLeftWhileLoadingOrAfterAFailedFetch() {
        MainActivity home = launchHome();
        // as on a first launch, with no rows kept yet: left and come back to while they load
        prefs().edit().remove(Constant.songapidata).commit();
        leaveAndComeBack(home);
        // Leaving and returning twice while the fetch is under way must still end with each
        // artist's row once.
        leaveAndComeBack(home);
        TestPhone.idleUntil(() -> prefs().contains(Constant.songapidata));
        assertRowsOfEachArtist(home);

        // the search service is out of reach after the first artist's answer
        prefs().edit().remove(Constant.songapidata).commit();
        // Kept so the working address can be restored for the retry.
        String service = Constant.URLMAIN;
        leaveAndComeBack(home);
        Constant.URLMAIN = "http://unreachable.example/search?term=";
        // The failed fetch must still hide the progress dialog.
        TestPhone.idleUntil(() -> !home.mProgressDialog.isShowing());
        // Restored so that the next return fetches successfully.
        Constant.URLMAIN = service;
        leaveAndComeBack(home);
        TestPhone.idleUntil(() -> prefs().contains(Constant.songapidata));
        assertRowsOfEachArtist(home);
    }

    /** The user answers the contacts permission request that the home screen has just made. */
    private static void answerPermissionRequest(MainActivity home, int result) {
        // Home starts a separate activity, and that activity makes the permission request.
        Activity request = TestPhone.startNext(home);
        // Discards the system dialog's intent so it does not count as something the app started.
        shadowOf(request).getNextStartedActivity(); // the system's permission dialog
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
        // One result per requested permission, in the same order.
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // the phone answers at once for a permission that the app already holds
            results[i] = TestPhone.app().checkSelfPermission(asked.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : result;
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant the shadow app also holds the permissions, so later checkSelfPermission
            // calls see them.
            shadowOf(TestPhone.app()).grantPermissions(asked.requestedPermissions);
        }
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        TestPhone.idleUntil(() -> true);
    }

    /** After a refusal the phone offers to explain the request, unless the user said "don't ask again". */
    private static void refusedForGood(boolean forGood) {
        shadowOf(TestPhone.app()).denyPermissions(Manifest.permission.READ_CONTACTS);
        // The rationale flag is the inverse of forGood: false means the user chose not to be asked
        // again.
        shadowOf(TestPhone.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, !forGood);
    }

    @Test
    public void homeAsksForPermissionsUntilTheyAreGrantedOrRefusedForGood() {
        refusedForGood(false);
        MainActivity home = launchHome();
        // After a refusal that may be asked again, home asks again, which is answered by a grant.
        answerPermissionRequest(home, PackageManager.PERMISSION_DENIED);
        answerPermissionRequest(home, PackageManager.PERMISSION_GRANTED);
        // Once granted, nothing further is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        // the home screen checks again each time it shows its rows
        refusedForGood(true);
        leaveAndComeBack(home);
        // Even after a refusal for good, coming back makes one more request; after it is refused,
        // nothing further is started.
        answerPermissionRequest(home, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void launchingAgainInTheSameProcessOpensHomeAgain() {
        launchHome();
        // The second launch runs in a process whose static fields still hold the first launch's
        // values.
        MainActivity again = TestPhone.startNext(splash());
        TestPhone.idleUntil(() -> prefs().contains(Constant.songapidata));
        layOut(again);
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.allArtistRV)).getChildCount());
    }

    @Test
    public void aCardOpensThePlayerOnThatSongWithTheArtistsSongs() {
        MainActivity home = launchHome();
        RecyclerView rows = home.findViewById(R.id.allArtistRV);
        // Row 1 is TheQuietLanterns, and its song child 1 is Small Hours.
        RecyclerView songs = rows.getChildAt(1).findViewById(R.id.songlistRV);
        songs.getChildAt(1).findViewById(R.id.horizontallyrowCV).performClick();

        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(playSongActivity.class.getName(), player.getComponent().getClassName());
        // The position is the index within that artist's own song list, not across all songs.
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals(Arrays.asList("Paper Moons", "Small Hours"), player.getStringArrayListExtra("trackName"));
        assertEquals("http://search.example/audio/small-hours.mp3", player.getStringArrayListExtra("previewUrl").get(1));
        assertEquals("TheQuietLanterns", player.getStringExtra("artist"));
    }
}
