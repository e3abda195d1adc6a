/*
 * Tests the two ways into a list of songs: the see-all button of an artist row on the home screen,
 * and the search screen, which opens a results screen for a typed artist name. Both lists open the
 * player with the same kind of intent, a position into parallel lists, and the tests check that
 * the position points at the tapped song. searchFor types a name, taps search and waits until the
 * results screen has its adapter; PlayerTest uses it too.
 */
package com.example.soundify;

import static com.example.soundify.LaunchAndHomeTest.launchHome;
import static com.example.soundify.LaunchAndHomeTest.layOut;
import static com.example.soundify.LaunchAndHomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.MainActivity;
import com.example.soundify.Activity.SerachActivity;
import com.example.soundify.Activity.detailActivity;
import com.example.soundify.Activity.playSongActivity;
import com.example.soundify.Activity.seeAllActivity;
import com.example.soundify.Modelclass.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestPhone.setUp();
    }

    @Test
    public void seeAllListsTheArtistsSongsWithDurationsFiltersThemAndARowOpensThePlayer() {
        MainActivity home = launchHome();
        RecyclerView rows = home.findViewById(R.id.allArtistRV);
        // The see-all button of the first artist row starts the see-all screen.
        rows.getChildAt(0).findViewById(R.id.seeAllBTN).performClick();
        seeAllActivity seeAll = TestPhone.startNext(home);
        layOut(seeAll);
        RecyclerView songs = seeAll.findViewById(R.id.seeAllRV);
        assertEquals(Arrays.asList("Tidewater", "Salt and Signal", "Northern Pier"), texts(songs, R.id.seeAllTrackNameTV));
        // The durations are the songs' lengths in milliseconds, shown in minutes and whole
        // seconds: 2000 becomes 0:02.
        assertEquals(Arrays.asList("0:02", "0:03", "0:04"), texts(songs, R.id.seeAllDurationTV));

        // The downloadIMG view opens the filter field; "PIER" in capitals still matches "Northern
        // Pier".
        seeAll.findViewById(R.id.downloadIMG).performClick();
        ((EditText) seeAll.findViewById(R.id.TitleET)).setText("PIER");
        layOut(seeAll);
        assertEquals(Collections.singletonList("Northern Pier"), texts(songs, R.id.seeAllTrackNameTV));
        assertEquals(Collections.singletonList("0:04"), texts(songs, R.id.seeAllDurationTV));

        // After filtering, child 0 is Northern Pier, the only row left.
        songs.getChildAt(0).findViewById(R.id.seeAllLL).performClick();
        Intent player = shadowOf(seeAll).getNextStartedActivity();
        assertEquals(playSongActivity.class.getName(), player.getComponent().getClassName());
        // Whatever list the intent carries, its position must select the tapped song in that list.
        assertEquals("Northern Pier", player.getStringArrayListExtra("trackName").get(player.getIntExtra("position", -1)));
    }

    @Test
    public void searchShowsTheSongsOfTheTypedArtistOrSaysItFoundNone() {
        MainActivity home = launchHome();
        home.findViewById(R.id.downloadIMG).performClick();
        SerachActivity search = TestPhone.startNext(home);

        detailActivity found = searchFor(search, "quiet lanterns");
        RecyclerView songs = found.findViewById(R.id.detailRV);
        assertEquals(Arrays.asList("Paper Moons", "Small Hours"), texts(songs, R.id.trackNameTV));
        // The no-result message stays hidden while there are results.
        assertEquals(View.GONE, found.findViewById(R.id.noresult_txt).getVisibility());
        songs.getChildAt(1).findViewById(R.id.detailLL).performClick();
        Intent player = shadowOf(found).getNextStartedActivity();
        assertEquals(playSongActivity.class.getName(), player.getComponent().getClassName());
        // The second row passes position 1.
        assertEquals(1, player.getIntExtra("position", -1));

        detailActivity none = searchFor(search, "Nobody Here");
        TextView message = none.findViewById(R.id.noresult_txt);
        assertEquals(View.VISIBLE, message.getVisibility());
        // The message quotes the name exactly as typed.
        assertEquals("We can't seem to find any songs that match your search for \"Nobody Here\"", message.getText().toString());

        // the search service out of reach: the wait ends and the error shows
        String service = Constant.URLMAIN;
        // The search address is changed only for this step and put back right after the wait.
        Constant.URLMAIN = "http://unreachable.example/search?term=";
        ((EditText) search.findViewById(R.id.artistNameET)).setText("quiet lanterns");
        search.findViewById(R.id.getBTN).performClick();
        // The results screen has to be built for the request to start at all.
        TestPhone.startNext(search);
        // The wait dialog closing is the sign that the failed request has ended.
        TestPhone.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Restored before the check, so a failed assertion still leaves the field as it was.
        Constant.URLMAIN = service;
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unreachable.example"));
    }

    static detailActivity searchFor(SerachActivity search, String name) {
        ((EditText) search.findViewById(R.id.artistNameET)).setText(name);
        search.findViewById(R.id.getBTN).performClick();
        detailActivity detail = TestPhone.startNext(search);
        // The adapter is set only once results have come back, so a non-null adapter marks the end
        // of loading.
        TestPhone.idleUntil(() -> ((RecyclerView) detail.findViewById(R.id.detailRV)).getAdapter() != null);
        // Layout creates the row views that callers read with texts.
        layOut(detail);
        return detail;
    }
}
