/*
 * Tests the home screen's navigation drawer and the rate-the-app prompt. setUp registers a store
 * activity that handles market: view intents, so the app's store links resolve on the shadow
 * package manager. launch runs the splash past its timer into MainActivity and waits for the
 * catalog cache. frames advances the clock and draws the window so the drawer's slide animation
 * runs. ratePrompt finds the prompt among shown dialogs by its two buttons.
 */
package com.example.soundify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.MainActivity;
import com.example.soundify.Activity.SplashActivity;
import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Activity.myCreationActivity;
import com.example.soundify.Activity.settingActivity;
import com.example.soundify.Modelclass.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** The drawer, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndRateTest {

    @Before
    public void setUp() throws Exception {
        TestPhone.setUp();
        // the phone's store app
        ComponentName store = new ComponentName("store.example", "store.example.Store");
        ShadowPackageManager packages = shadowOf(TestPhone.app().getPackageManager());
        // The store activity is registered for ACTION_VIEW with CATEGORY_DEFAULT and the market
        // scheme.
        packages.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packages.addIntentFilterForActivity(store, market);
    }

    /** The launcher starting the app: splash, then home once its rows have come. */
    static MainActivity launch() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TestPhone.app());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The popupmessage preference appears once the splash has stored its settings answer.
        TestPhone.idleUntil(() -> prefs.contains("popupmessage"));
        // 3500 ms passes the splash's handover, which happens after 3000 ms and by 3500 ms.
        TestPhone.passTime(Duration.ofMillis(3500));
        MainActivity home = TestPhone.startNext(splash);
        // Home has its rows once the catalog answer is cached under Constant.songapidata.
        TestPhone.idleUntil(() -> prefs.contains(Constant.songapidata));
        return home;
    }

    /** The screen drawing its frames for a second, as a phone does; the drawer slides on them. */
    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the activity must already be
        // laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each, 960 ms in all.
        for (int i = 0; i < 60; i++) {
            TestPhone.passTime(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    @Test
    public void eachDrawerRowClosesTheDrawerAndDoesItsAction() {
        MainActivity home = launch();
        String[] expected = {downloadedSongActivity.class.getName(), myCreationActivity.class.getName(),
                settingActivity.class.getName(), "market://details?id=com.example.soundify",
                "https://play.google.com/store/apps/details?id=com.example.soundify",
                "market://search?q=pub:Soundify"};
        for (int row = 0; row < 6; row++) {
            // Cleared so the next started activity read below is the one this row caused.
            shadowOf(home).clearNextStartedActivities();
            // previousBTN opens the drawer.
            home.findViewById(R.id.previousBTN).performClick();
            RecyclerView drawer = home.findViewById(R.id.drawerRV);
            frames(home);
            assertTrue(MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START));
            drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
            frames(home);
            // isDrawerVisible is false only when the drawer is fully closed, not while it is still
            // sliding.
            assertFalse(MainActivity.drawerLayout.isDrawerVisible(GravityCompat.START));

            Intent started = shadowOf(home).getNextStartedActivity();
            String action;
            // Rows 0–2 start screens and are compared by class name. Row 4 shares text through a
            // chooser. Rows 3 and 5 view market: URIs.
            if (row < 3) {
                action = started.getComponent().getClassName();
            } else if (row == 4) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertEquals("text/plain", share.getType());
                action = share.getStringExtra(Intent.EXTRA_TEXT);
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                action = started.getDataString();
            }
            assertEquals(expected[row], action);
        }
    }

    /** The rate prompt on screen, or null. */
    static Dialog ratePrompt() {
        // A dialog counts only while it is showing and has both rate buttons.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.rateapp) != null
                    && dialog.findViewById(R.id.btnNoThanks) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void ratePromptComesFromTheSecondLaunchUntilRated() {
        launch();
        // No prompt on the first launch.
        assertNull(ratePrompt());

        launch();
        // No Thanks dismisses the prompt, but it returns on the next launch.
        ratePrompt().findViewById(R.id.btnNoThanks).performClick();
        assertNull(ratePrompt());

        MainActivity home = launch();
        shadowOf(home).clearNextStartedActivities();
        ratePrompt().findViewById(R.id.rateapp).performClick();
        assertNull(ratePrompt());
        // Rating opens the store's details page for the app.
        assertEquals("market://details?id=com.example.soundify", shadowOf(home).getNextStartedActivity().getDataString());

        launch();
        // After rating, later launches show no prompt.
        assertNull(ratePrompt());
    }
}
