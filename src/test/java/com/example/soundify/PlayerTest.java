/*
 * Tests the song player: play and pause, seeking, the minute labels, next and previous wrapping
 * around the list, leaving the screen and coming back, a stream that fails to open, and opening a
 * song from the downloaded list versus from search. The player is reached through the static
 * playSongActivity.player. ShadowMediaPlayer only prepares a source whose media info was
 * registered first, so each test calls hostKnowsDuration for the songs it will play before
 * starting them. playerOn builds the intent the way a search result list does, with parallel lists
 * indexed by position.
 */
package com.example.soundify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.MainActivity;
import com.example.soundify.Activity.detailActivity;
import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Activity.playSongActivity;
import com.example.soundify.Exit.AdData;
import com.example.soundify.Modelclass.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The player, and Play Music from the action menu. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The two lists are parallel: the preview at index i belongs to the track at index i.
     */
    static final List<String> TRACKS = Arrays.asList("Tidewater", "Salt and Signal", "Northern Pier");
    static final List<String> PREVIEWS = Arrays.asList("http://search.example/audio/tidewater.mp3",
            "http://search.example/audio/salt-and-signal.mp3", "http://search.example/audio/northern-pier.mp3");

    @Before
    public void setUp() {
        TestPhone.setUp();
        // as the splash leaves them with the stand-in's ad settings, and as a new process has it
        Constant.Priority = 3;
        AdData.extraparameter = 1;
        Constant.isfromdownload = false;
    }

    /** The phone's decoder knows how long a media file plays. */
    static void hostKnowsDuration(String uri, int millis) {
        // MediaInfo takes the duration in milliseconds and a preparation delay, here 0, so prepare
        // finishes without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestPhone.app(), Uri.parse(uri)),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    /** The intent with which a list of the search service's songs opens the player. */
    static Intent playerOn(List<String> tracks, List<String> previews, int position) {
        // Every list extra must have one entry per track, which is why artwork and collection are
        // repeated with nCopies; position indexes into all of them.
        return new Intent(TestPhone.app(), playSongActivity.class)
                .putStringArrayListExtra("trackName", new ArrayList<>(tracks))
                .putStringArrayListExtra("previewUrl", new ArrayList<>(previews))
                .putStringArrayListExtra("artworkUrl60", new ArrayList<>(Collections.nCopies(tracks.size(),
                        "http://search.example/artwork/harbor-lights-100x100.png")))
                .putStringArrayListExtra("CollectionName", new ArrayList<>(Collections.nCopies(tracks.size(), "Harbor Lights")))
                .putExtra("position", position)
                .putExtra("artist", "NovaHarbor");
    }

    static boolean playing(String uri) {
        MediaPlayer player = playSongActivity.player;
        // True only while a player exists, is started, and is on this exact source; a null player
        // (none created yet) gives false.
        return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
                && shadowOf(player).getDataSource().equals(DataSource.toDataSource(TestPhone.app(), Uri.parse(uri)));
    }

    private static String text(playSongActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playerPlaysPausesWrapsAroundAndShowsMinuteLabels() {
        // Only the songs that will be played are registered; Salt and Signal is never opened here.
        hostKnowsDuration(PREVIEWS.get(0), 2000);
        hostKnowsDuration(PREVIEWS.get(2), 4000);
        // Starting at position 2, the last track, sets up the wrap-around checked below.
        playSongActivity player = Robolectric.buildActivity(playSongActivity.class, playerOn(TRACKS, PREVIEWS, 2)).setup().get();
        TestPhone.idleUntil(() -> playing(PREVIEWS.get(2)));
        assertEquals("Northern Pier", text(player, R.id.songTitle));
        assertEquals("NovaHarbor", text(player, R.id.songArtist));
        // A 4000 ms duration shows as 0:04.
        assertEquals("0:04", text(player, R.id.EndTime));
        TestPhone.passTime(Duration.ofMillis(1500));
        // After 1500 ms, the label shows whole seconds only, so 1.5 s reads 0:01.
        assertEquals("0:01", text(player, R.id.startTime));
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // The seek bar's range is the duration in milliseconds.
        assertEquals(4000, seekBar.getMax());
        seekBar.setProgress(3000);
        // setProgress from code does not call the touch callbacks, so the release is delivered by
        // hand; it is what moves the player to 3000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        TestPhone.idleUntil(() -> playSongActivity.player.getCurrentPosition() >= 3000);

        // The same play view pauses a playing song and resumes a paused one.
        player.findViewById(R.id.play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(playSongActivity.player).getState());
        player.findViewById(R.id.play).performClick();
        assertTrue(playing(PREVIEWS.get(2)));

        // Next from the last track wraps to the first, Tidewater, whose 2000 ms shows as 0:02.
        player.findViewById(R.id.next).performClick();
        TestPhone.idleUntil(() -> playing(PREVIEWS.get(0)));
        assertEquals("Tidewater", text(player, R.id.songTitle));
        assertEquals("0:02", text(player, R.id.EndTime));
        // Previous from the first track wraps back to the last.
        player.findViewById(R.id.previous).performClick();
        TestPhone.idleUntil(() -> playing(PREVIEWS.get(2)));
        assertEquals("Northern Pier", text(player, R.id.songTitle));
    }

    /** Waits until the song plays; then, like a phone's MediaPlayer, its player refuses calls once released. */
    private static void playsOnAPhone(String uri) {
        TestPhone.idleUntil(() -> playing(uri));
        // With EMULATE, the shadow rejects calls in states where a phone's MediaPlayer would
        // reject them, such as after release, rather than ignoring them.
        shadowOf(playSongActivity.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
    }

    @Test
    public void thePlayerCanBeLeftAndComeBackToAndPlaysAgain() {
        hostKnowsDuration(PREVIEWS.get(0), 2000);
        hostKnowsDuration(PREVIEWS.get(1), 2000);
        ActivityController<playSongActivity> player = Robolectric.buildActivity(playSongActivity.class, playerOn(TRACKS, PREVIEWS, 0)).setup();
        // Each round must find the song started again after stop and restart; the invalid-state
        // behaviour is set again because a new player may have been created.
        for (int i = 0; i < 2; i++) {
            playsOnAPhone(PREVIEWS.get(0));
            player.pause().stop();
            player.restart().resume();
        }
        // left again before the song has come back, and back once more
        player.pause().stop();
        player.restart().resume();
        playsOnAPhone(PREVIEWS.get(0));
        player.get().findViewById(R.id.next).performClick();
        playsOnAPhone(PREVIEWS.get(1));
        player.get().findViewById(R.id.previous).performClick();
        playsOnAPhone(PREVIEWS.get(0));
        // The previousBTN view is tapped just before the screen is closed, so that its handler has
        // also run before the check below.
        player.get().findViewById(R.id.previousBTN).performClick();
        player.pause().stop().destroy();
        // a closed player no longer follows the song's position
        TestPhone.passTime(Duration.ofSeconds(1));
        // A zero time from the main looper means no delayed task is left in its queue.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aSongWhoseStreamCannotBeOpenedSaysSoAndNextPlaysTheNextOne() {
        // Opening the first preview throws an IOException, as an unreachable stream would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(TestPhone.app(), Uri.parse(PREVIEWS.get(0))), new IOException("no network"));
        hostKnowsDuration(PREVIEWS.get(1), 2000);
        playSongActivity player = Robolectric.buildActivity(playSongActivity.class, playerOn(TRACKS, PREVIEWS, 0)).setup().get();
        // The toast text is the track name followed by the error wording.
        TestPhone.idleUntil(() -> "Tidewater Error on play".equals(ShadowToast.getTextOfLatestToast()));
        // The wait dialog shown while loading must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // Releasing the seek bar while no song could be prepared must not throw.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        player.findViewById(R.id.next).performClick();
        TestPhone.idleUntil(() -> playing(PREVIEWS.get(1)));
    }

    @Test
    public void playMusicFromTheMenuPlaysTheLocalFileWithoutTheDownloadButton() throws Exception {
        File song = MenuActionsTest.downloaded("Meadow Static", "meadow-static.mp3");
        // The file is registered by its plain path, which Uri.parse turns into the same data
        // source that the player opens.
        hostKnowsDuration(song.getPath(), 2000);
        downloadedSongActivity list = MenuActionsTest.openList();
        // Entry 1 of the menu starts the player on the local file.
        MenuActionsTest.choose(list, 0, 1);

        playSongActivity player = TestPhone.startNext(list);
        TestPhone.idleUntil(() -> playing(song.getPath()));
        assertEquals("Meadow Static", text(player, R.id.songTitle));
        // A song that is already a local file offers no download.
        assertEquals(View.GONE, player.findViewById(R.id.download).getVisibility());

        // a song then opened from the search results can be downloaded
        hostKnowsDuration("http://search.example/audio/small-hours.mp3", 2000);
        MainActivity home = LaunchAndHomeTest.launchHome();
        home.findViewById(R.id.downloadIMG).performClick();
        // The second result of this search is Small Hours, whose preview was just registered.
        detailActivity found = SearchTest.searchFor(TestPhone.startNext(home), "quiet lanterns");
        ((RecyclerView) found.findViewById(R.id.detailRV)).getChildAt(1).findViewById(R.id.detailLL).performClick();
        playSongActivity fromSearch = TestPhone.startNext(found);
        assertEquals(View.VISIBLE, fromSearch.findViewById(R.id.download).getVisibility());
        fromSearch.findViewById(R.id.download).performClick();
        // The download ends with the player closing, and the file then has to be in the downloads
        // folder that songFile names.
        TestPhone.idleUntil(fromSearch::isFinishing);
        assertTrue(MenuActionsTest.songFile("Small Hours").exists());
    }
}
