/*
 * Tests the action menu of the downloaded-songs list: setting a song as ringtone, notification or
 * alarm sound, showing its file info, and deleting it, followed by a search over what is left. The
 * static helpers are also used by PlayerTest: downloaded creates a song's file and database row,
 * openList builds and lays out the list, and choose opens a row's menu and taps an entry by its
 * position. MediaStoreOfThePhone is registered under the MediaStore authority so that the test can
 * read back the rows the app writes. Menu entries are addressed by index: 1 plays, 2 to 4 set
 * sounds, 6 shows info and 7 deletes.
 */
package com.example.soundify;

import static com.example.soundify.LaunchAndHomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Adapter.detailAdapter;
import com.example.soundify.database.databse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The action menu of the downloaded list. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {

    @Before
    public void setUp() {
        TestPhone.setUp();
    }

    static File songFile(String track) {
        // Songs live under the public Downloads directory in a song folder, named after the track;
        // PlayerTest checks that a download lands at this path.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "song/" + track + ".mp3");
    }

    /** A song as a finished download leaves it: its file and its database row. */
    static File downloaded(String track, String audio) throws IOException {
        File file = songFile(track);
        file.getParentFile().mkdirs();
        // Files.copy without options throws if the target already exists, so a test can create
        // each track only once; the source path is relative to the working directory.
        Files.copy(Paths.get("stubs/data/audio", audio), file.toPath());
        // Rows are inserted in the order of the calls, and the list shows the last one inserted
        // first (see the delete test).
        new databse(TestPhone.app()).insert(track, "http://search.example/artwork/fields-250x250.png", "Fields",
                "http://search.example/audio/" + audio, "EchoFields");
        return file;
    }

    static downloadedSongActivity openList() {
        // setup runs the activity through create, start and resume, so the list has already read
        // the database.
        downloadedSongActivity list = Robolectric.buildActivity(downloadedSongActivity.class).setup().get();
        LaunchAndHomeTest.layOut(list);
        return list;
    }

    /**
     * Unlike LaunchAndHomeTest.layOut, this takes a bare view, which is what a dialog's decor view
     * is; the size is fixed at 1080 by 2340.
     */
    static void layOut(View root) {
        // Two passes, so that views changed during the first layout are measured and placed again.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2340);
        }
    }

    /** Opens the action menu of a row by its more-icon and taps one of its entries. */
    static void choose(downloadedSongActivity list, int row, int action) {
        RecyclerView songs = list.findViewById(R.id.downloadRV);
        // row is a child index among the laid-out views, which is the list position only while all
        // rows fit on screen.
        songs.getChildAt(row).findViewById(R.id.moreIV).performClick();
        // The adapter keeps the menu it opened last in this static field; that is the only way the
        // test reaches the dialog.
        Dialog menu = detailAdapter.popUp;
        layOut(menu.getWindow().getDecorView());
        RecyclerView actions = menu.findViewById(R.id.dialogueRV);
        // action is likewise a child index in the menu's list, so it depends on every entry being
        // laid out.
        actions.getChildAt(action).findViewById(R.id.dialogLL).performClick();
        // The condition is already true, so this call only flushes the work that the tap posted.
        TestPhone.idleUntil(() -> true);
    }

    /** The phone's media store (Robolectric's throws on a delete matching no row; a phone's deletes nothing). */
    public static class MediaStoreOfThePhone extends ContentProvider {
        /**
         * Rows are kept in insert order, and the id handed out for row n is n, so an id maps back
         * to rows.get(id - 1).
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The first insert returns the given URI with id 1 appended, the second with 2, and so
            // on.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Reports no rows deleted whatever the selection, which is the behaviour the class
            // comment contrasts with Robolectric's.
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void setAsSoundOpensTheSettingsScreenWithoutWriteAccessElseMakesTheFileTheDefault() throws IOException {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Building the provider with this ProviderInfo registers it for the MediaStore authority,
        // so the app's resolver calls on media URIs reach it.
        MediaStoreOfThePhone media = Robolectric.buildContentProvider(MediaStoreOfThePhone.class).create(info).get();
        File song = downloaded("Meadow Static", "meadow-static.mp3");
        downloadedSongActivity list = openList();
        // Entries 2, 3 and 4 line up with these arrays at index action - 2; for example, entry 3
        // is checked against TYPE_NOTIFICATION and IS_NOTIFICATION.
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};

        // Without write-settings access, each of the three entries sends the user to the system
        // screen and leaves the default sound unset.
        TestPhone.allowWriteSettings(false);
        for (int action = 2; action <= 4; action++) {
            choose(list, 0, action);
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
            assertNull(RingtoneManager.getActualDefaultRingtoneUri(list, types[action - 2]));
        }

        TestPhone.allowWriteSettings(true);
        for (int action = 2; action <= 4; action++) {
            // The same row is used for all three entries, and each one inserts a new media row.
            choose(list, 0, action);
            Uri sound = RingtoneManager.getActualDefaultRingtoneUri(list, types[action - 2]);
            // For example, the third insert returns an id of 3, which selects rows.get(2), the
            // values the app sent for that sound.
            ContentValues row = media.rows.get((int) ContentUris.parseId(sound) - 1);
            // The DATA column must carry the path of the downloaded file itself.
            assertEquals(song.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
            assertTrue(row.getAsBoolean(flags[action - 2]));
        }
    }

    @Test
    public void fileInfoShowsTitleDurationDateSizeAndPath() throws IOException {
        File song = downloaded("Meadow Static", "meadow-static.mp3");
        // Registering the duration for this file's URI is what lets the info show 2000 ms as 0:02.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(TestPhone.app(), Uri.fromFile(song)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        downloadedSongActivity list = openList();
        // Entry 6 is the file info, shown in a new dialog.
        choose(list, 0, 6);

        Dialog info = ShadowDialog.getLatestDialog();
        layOut(info.getWindow().getDecorView());
        RecyclerView rows = info.findViewById(R.id.songDetailRV);
        assertEquals(Arrays.asList("Title:", "Duration:", "Date:", "Size:", "path:"), texts(rows, R.id.songDetailtitleTV));
        // The size is shown in whole megabytes, so this copied file shows as 0 MB; the date is the
        // file's own modification time as printed by Date.
        assertEquals(Arrays.asList("Meadow Static", "0:02", new Date(song.lastModified()).toString(), "0 MB", song.getPath()),
                texts(rows, R.id.songDetailDescriptionTV));

        // the file removed outside the app: the phone can't open it, and the error shows instead
        song.delete();
        // The retriever throws for the removed file, and its message is what the toast must
        // contain.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(TestPhone.app(), Uri.fromFile(song)),
                new IllegalArgumentException("no such file"));
        choose(list, 0, 6);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no such file"));
        // No new info dialog is built; the latest dialog is some other one, without the detail
        // list.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.songDetailRV));
    }

    @Test
    public void deleteRemovesFileAndRowAndRebuildsTheListWhichTheSearchThenFilters() throws IOException {
        downloaded("Small Hours", "small-hours.mp3");
        // The three inserts put Glass Orchard on top of the list, Meadow Static second and Small
        // Hours last.
        File first = downloaded("Meadow Static", "meadow-static.mp3");
        File second = downloaded("Glass Orchard", "glass-orchard.mp3");
        downloadedSongActivity list = openList();
        // Deleting row 0 removes the newest song, Glass Orchard; a confirmation dialog comes
        // first.
        choose(list, 0, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestPhone.idleUntil(() -> true);

        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals("Song Deleted", ShadowToast.getTextOfLatestToast());
        // The cursor is closed by try-with-resources once its count is read.
        try (Cursor rows = new databse(TestPhone.app()).getDownloadedSong()) {
            assertEquals(2, rows.getCount());
        }
        RecyclerView songs = list.findViewById(R.id.downloadRV);
        // After the delete the list is rebuilt, so it has to be laid out again before its rows are
        // read.
        LaunchAndHomeTest.layOut(list);
        assertEquals(Arrays.asList("Meadow Static", "Small Hours"), texts(songs, R.id.trackNameTV));

        // On this screen the downloadIMG view opens the search field.
        list.findViewById(R.id.downloadIMG).performClick();
        EditText search = list.findViewById(R.id.TitleET);
        // "small" matches "Small Hours" regardless of case.
        search.setText("small");
        LaunchAndHomeTest.layOut(list);
        assertEquals(Collections.singletonList("Small Hours"), texts(songs, R.id.trackNameTV));
        // "a" appears in both remaining titles, so the filter widens back to the whole list.
        search.setText("a");
        LaunchAndHomeTest.layOut(list);
        assertEquals(Arrays.asList("Meadow Static", "Small Hours"), texts(songs, R.id.trackNameTV));
    }
}
