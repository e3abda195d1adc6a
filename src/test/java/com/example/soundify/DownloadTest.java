/*
 * Tests the player's download button and the downloaded-songs list. tapDownload registers a 2000
 * ms duration for each preview and opens playSongActivity at position 0 on the given tracks. It
 * waits until the first preview is playing, then taps download. The tests then check the saved
 * file, the database row, the wait dialog, toasts and the activity started next. setUp gives
 * static fields in Constant and AdData fixed values before any activity reads them.
 */
package com.example.soundify;

import static com.example.soundify.LaunchAndHomeTest.texts;
import static com.example.soundify.PlayerTest.PREVIEWS;
import static com.example.soundify.PlayerTest.TRACKS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Activity.playSongActivity;
import com.example.soundify.Exit.AdData;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.database.databse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Download from the player, and the downloaded list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void setUp() {
        TestPhone.setUp();
        // as in PlayerTest
        Constant.Priority = 3;
        // These static fields outlive a single test in the same process, so each test sets them
        // again.
        AdData.extraparameter = 1;
        Constant.isfromdownload = false;
    }

    /** Opens the player on the given songs and taps its download button. */
    private static ActivityController<playSongActivity> tapDownload(List<String> tracks, List<String> previews) {
        for (String preview : previews) {
            // The retriever must know each preview's length before the player starts on it.
            PlayerTest.hostKnowsDuration(preview, 2000);
        }
        ActivityController<playSongActivity> player = Robolectric.buildActivity(playSongActivity.class,
                PlayerTest.playerOn(tracks, previews, 0)).setup();
        // Download is tapped only once playback of the first preview has begun.
        TestPhone.idleUntil(() -> PlayerTest.playing(previews.get(0)));
        player.get().findViewById(R.id.download).performClick();
        return player;
    }

    @Test
    public void downloadSavesThePreviewWithItsRowOpensTheListAndASecondTapSaysAlreadyDownloaded() throws Exception {
        ActivityController<playSongActivity> player = tapDownload(TRACKS, PREVIEWS);
        // The dialog shown by the download tap.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The player finishes after the download completes and the list screen has been started.
        TestPhone.idleUntil(() -> player.get().isFinishing());

        // The saved file matches the stub audio byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/audio/tidewater.mp3")),
                Files.readAllBytes(MenuActionsTest.songFile("Tidewater").toPath()));
        assertFalse(wait.isShowing());
        try (Cursor row = new databse(TestPhone.app()).getDownloadedSong()) {
            // Exactly one row is stored. Columns 1–5 hold title, album, artwork URL, preview URL
            // and artist; column 0 is not checked.
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(Arrays.asList("Tidewater", "Harbor Lights", "http://search.example/artwork/harbor-lights-250x250.png",
                    PREVIEWS.get(0), "NovaHarbor"), Arrays.asList(row.getString(1), row.getString(2), row.getString(3),
                    row.getString(4), row.getString(5)));
        }
        downloadedSongActivity list = TestPhone.startNext(player.get());
        // The list is laid out so its RecyclerView binds rows to read.
        LaunchAndHomeTest.layOut(list);
        assertEquals(Collections.singletonList("Tidewater"), texts(list.findViewById(R.id.downloadRV), R.id.trackNameTV));
        // The first player is torn down before a second one opens on the same song.
        player.pause().stop().destroy();

        ActivityController<playSongActivity> again = tapDownload(TRACKS, PREVIEWS);
        // A second tap on a song already saved only shows this toast, and still opens the
        // downloaded list.
        assertEquals("Tidewater is Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(downloadedSongActivity.class, TestPhone.startNext(again.get()).getClass());
    }

    @Test
    public void aFailingDownloadClosesTheWaitDialogAndSaysSo() {
        // A preview URL the test host cannot serve makes the download fail.
        ActivityController<playSongActivity> player = tapDownload(Collections.singletonList("Lost Song"),
                Collections.singletonList("http://search.example/audio/lost-song.mp3"));
        Dialog wait = ShadowDialog.getLatestDialog();
        TestPhone.idleUntil(() -> !wait.isShowing());
        assertEquals("Lost Song Error on download", ShadowToast.getTextOfLatestToast());
        // Nothing is left behind under the song's name, and the player stays open.
        assertFalse(MenuActionsTest.songFile("Lost Song").exists());
        assertFalse(player.get().isFinishing());

        // a track name that would leave the song folder is refused before anything is fetched
        tapDownload(Collections.singletonList("../Escape"), PREVIEWS.subList(0, 1));
        assertEquals("../Escape Error on download", ShadowToast.getTextOfLatestToast());
        // The parent of the song folder is where "../Escape" would lead, so no file may appear
        // there either.
        assertFalse(new File(MenuActionsTest.songFile("Escape").getParentFile().getParentFile(), "Escape.mp3").exists());
    }

    @Test
    public void downloadedListShowsNewestFirstAndTheSearchFieldFilters() throws Exception {
        // Three songs are stored in this order; the list must show them in reverse, newest first.
        MenuActionsTest.downloaded("Meadow Static", "meadow-static.mp3");
        MenuActionsTest.downloaded("Glass Orchard", "glass-orchard.mp3");
        MenuActionsTest.downloaded("Small Hours", "small-hours.mp3");
        downloadedSongActivity list = MenuActionsTest.openList();
        RecyclerView songs = list.findViewById(R.id.downloadRV);
        assertEquals(Arrays.asList("Small Hours", "Glass Orchard", "Meadow Static"), texts(songs, R.id.trackNameTV));

        list.findViewById(R.id.downloadIMG).performClick();
        ((EditText) list.findViewById(R.id.TitleET)).setText("GLASS");
        // Laid out again after typing so the filtered rows are bound. Uppercase "GLASS" matched,
        // so the filter ignores case.
        LaunchAndHomeTest.layOut(list);
        assertEquals(Collections.singletonList("Glass Orchard"), texts(songs, R.id.trackNameTV));
    }
}
