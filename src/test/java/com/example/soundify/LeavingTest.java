/*
 * Tests how the app is left: back from the home screen, the more-apps screen, the exit dialog, and
 * the catalog popup that the home screen shows. They build screens with the helpers in
 * LaunchAndHomeTest and TestPhone. The chosen path depends on the static AdData flags, which a
 * test sets between building the splash and the home screen, the point where the existing comments
 * say the ad settings would set them. tearDown resets the two flags that the tests change.
 * dialogWith picks out a dialog by one of its view ids from Robolectric's record of every dialog
 * shown.
 */
package com.example.soundify;

import static com.example.soundify.LaunchAndHomeTest.home;
import static com.example.soundify.LaunchAndHomeTest.launchHome;
import static com.example.soundify.LaunchAndHomeTest.layOut;
import static com.example.soundify.LaunchAndHomeTest.splash;
import static com.example.soundify.LaunchAndHomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.MainActivity;
import com.example.soundify.Activity.SplashActivity;
import com.example.soundify.Exit.AdData;
import com.example.soundify.Exit.Exit_Activity;
import com.example.soundify.Modelclass.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeavingTest {

    @Before
    public void setUp() {
        TestPhone.setUp();
    }

    @After
    public void tearDown() {
        // a new process starts with these
        AdData.showpopup = 1;
        AdData.forcetotap = 0;
    }

    /** The dialog shown last that holds this view. */
    private static Dialog dialogWith(int viewId) {
        // Robolectric keeps every dialog shown so far, in the order shown, including dialogs
        // already closed.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking from the newest dialog back means that when a layout has been shown more than
        // once, as with the second launch in the catalog test, the latest dialog is returned.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        // Failing here instead of returning null lets callers chain findViewById onto the result.
        throw new AssertionError("no dialog with that view was shown");
    }

    @Test
    public void backShowsTheMoreAppsScreenWhoseCloseGivesTheExitDialog() {
        // With showpopup at 1, back from home starts the more-apps screen; the next test sets it
        // to 0 to get the exit dialog at once.
        MainActivity home = launchHome();
        home.onBackPressed();
        Exit_Activity moreApps = TestPhone.startNext(home);
        // Layout is needed so the RecyclerView creates the row views that texts reads.
        layOut(moreApps);
        assertEquals(Arrays.asList("Tune Keeper", "Sleep Sounds", "Pocket Metronome"),
                texts(moreApps.findViewById(R.id.exitrecyclerview), R.id.appname));

        // on a phone with no store app, a tile opens the store's web page
        shadowOf(TestPhone.app()).checkActivities(true);
        // checkActivities(true) makes a start fail when no activity resolves the intent, so
        // resolving only this VIEW intent to a browser leaves the web page as the one link that
        // can open.
        String page = "http://play.google.com/store/apps/details?id=com.example.tunekeeper";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(TestPhone.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        ((RecyclerView) moreApps.findViewById(R.id.exitrecyclerview)).getChildAt(0).performClick();
        // The tile at child 0 is Tune Keeper, so the started intent carries its store page.
        assertEquals(page, shadowOf(TestPhone.app()).getNextStartedActivity().getDataString());

        // The screen's close view does not finish it; it shows the exit dialog first.
        moreApps.findViewById(R.id.close).performClick();
        Dialog exit = dialogWith(R.id.exitapp);
        assertTrue(exit.isShowing());
        // The dialog has its own view with the same close id, and findViewById on the dialog
        // searches only the dialog's views.
        exit.findViewById(R.id.close).performClick();
        assertTrue(moreApps.isFinishing());
    }

    @Test
    public void withPopupsOffBackShowsTheExitDialog() {
        SplashActivity splash = splash();
        // as ad settings with showpopup 0 set it
        AdData.showpopup = 0;
        // Building home from the splash after the flag change is what makes the change take effect
        // for this home screen.
        MainActivity home = home(splash);
        home.onBackPressed();
        Dialog exit = dialogWith(R.id.exitapp);
        assertTrue(exit.isShowing());
        // The exitapp view is both how the dialog is found and the button that finishes home.
        exit.findViewById(R.id.exitapp).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void catalogPopupOpensItsStorePageNoThanksClosesItForcetotapHidesNoThanks() {
        MainActivity home = launchHome();
        Dialog popup = dialogWith(R.id.txtTitle);
        assertEquals("Tune Keeper", ((TextView) popup.findViewById(R.id.txtTitle)).getText().toString());
        // With forcetotap at 0, the no-thanks button is offered.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btnNoThanks).getVisibility());
        popup.findViewById(R.id.mainView).performClick();
        assertFalse(popup.isShowing());
        assertEquals("market://details?id=com.example.tunekeeper", shadowOf(home).getNextStartedActivity().getDataString());

        // Each launch shows the popup again; dialogWith then returns the new one.
        launchHome();
        popup = dialogWith(R.id.txtTitle);
        popup.findViewById(R.id.btnNoThanks).performClick();
        assertFalse(popup.isShowing());

        SplashActivity splash = splash();
        // as ad settings with forcetotap 1 set it
        AdData.forcetotap = 1;
        home(splash);
        // With forcetotap at 1, the popup can only be left by tapping its content.
        assertEquals(View.GONE, dialogWith(R.id.txtTitle).findViewById(R.id.btnNoThanks).getVisibility());

        // a home screen closed before the catalog comes shows no popup
        splash = splash();
        // Only dialogs shown after this count are checked below.
        int shown = ShadowDialog.getShownDialogs().size();
        // Emptying the catalog means the wait below ends only once this launch has filled it
        // again.
        Constant.exitmodelArrayList.clear();
        // The home screen is finished right after create, before the catalog has arrived.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).create().get().finish();
        TestPhone.idleUntil(() -> !Constant.exitmodelArrayList.isEmpty());
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNull(dialog.findViewById(R.id.txtTitle));
        }
    }
}
