/*
 * Robolectric tests that walk the Assign to Contact flow and the Settings screen on a simulated
 * phone. setUp gives write-settings permission, makes the media player report 3000 ms for any
 * source, sets the default ringtone, notification and alarm sounds to named files, and adds three
 * contacts and two downloaded songs. The helpers tap a view inside a list row, tick contacts on
 * the screen that a click opened, and press OK. Results are checked through the contact ringtone
 * that TestPhone.Contacts reports, the next started intent and the play button's drawable.
 */
package com.example.soundify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.assignContactRingtoneActivity;
import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Activity.settingActivity;
import com.example.soundify.Adapter.detailAdapter;
import com.example.soundify.Adapter.settingAdapter;
import com.example.soundify.database.databse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Assign to Contact, and the Settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactRingtoneAndSettingsTest {
    private TestPhone.Contacts contacts;
    private File songA;
    private File songB;

    @Before
    public void setUp() throws IOException {
        TestPhone.setUp();
        TestPhone.allowWriteSettings(true);
        // MediaInfo(3000, 0) gives every source a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // These three defaults supply the file names that the settings rows must show, in the
        // order ringtone, notification, alarm.
        RingtoneManager.setActualDefaultRingtoneUri(TestPhone.app(), RingtoneManager.TYPE_RINGTONE, Uri.fromFile(new File("/sounds/Ring.ogg")));
        RingtoneManager.setActualDefaultRingtoneUri(TestPhone.app(), RingtoneManager.TYPE_NOTIFICATION, Uri.fromFile(new File("/sounds/Ping.ogg")));
        RingtoneManager.setActualDefaultRingtoneUri(TestPhone.app(), RingtoneManager.TYPE_ALARM, Uri.fromFile(new File("/sounds/Wake.ogg")));
        // The assertions treat the three contacts, in the order given here, as ids "1", "2" and
        // "3".
        contacts = TestPhone.addressBook(new String[]{"Ann", "111"}, new String[]{"Bob", "222"},
                new String[]{"Cid", "333"});
        databse db = new databse(TestPhone.app());
        songA = download(db, "Song A");
        songB = download(db, "Song B");
    }

    private static File download(databse db, String name) throws IOException {
        // Only the file's URI is compared later, so its three bytes of content do not matter.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "song/" + name + ".mp3");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Song B is inserted second, so it is the newer of the two entries.
        db.insert(name, "http://search.example/a-100x100.png", "Album", "http://search.example/a.mp3", "Artist");
        return file;
    }

    private static void tap(RecyclerView list, int position, int viewId) {
        // findViewHolderForAdapterPosition returns null until the row has been laid out, so the
        // tap waits for it.
        TestPhone.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // Lets the work the click started run before the caller inspects the result.
        TestPhone.idleUntil(() -> true);
    }

    /** Ticks the named contacts on the contacts screen and presses OK. */
    private static void tickAndConfirm(Activity from, int... rows) {
        assignContactRingtoneActivity screen = TestPhone.startNext(from);
        RecyclerView list = screen.findViewById(R.id.assignContactRingtoneRV);
        for (int row : rows) {
            tap(list, row, R.id.assignContactRingtoncheckbox);
        }
        screen.findViewById(R.id.downloadIMG).performClick();
        // Pressing OK must close the contacts screen.
        assertTrue(screen.isFinishing());
    }

    /** Downloaded list → song's action menu → "Assign to Contact". */
    private static void assignThroughMenu(int song, int... rows) {
        downloadedSongActivity list = Robolectric.buildActivity(downloadedSongActivity.class).setup().get();
        tap(list.findViewById(R.id.downloadRV), song, R.id.moreIV);
        // Row 5 of the action menu is Assign to Contact.
        tap(detailAdapter.popUp.findViewById(R.id.dialogueRV), 5, R.id.dialogLL);
        tickAndConfirm(list, rows);
    }

    @Test
    public void eachAssignmentGoesToTheContactsTickedThatTime() {
        // The list is newest first: row 0 is Song B, row 1 is Song A.
        assignThroughMenu(1, 0);
        // The second run ticks only row 1, and contact "1" keeps Song A, which shows the earlier
        // tick was not carried into this run.
        assignThroughMenu(0, 1);
        assertEquals(Uri.fromFile(songA).toString(), contacts.ringtoneOf("1"));
        assertEquals(Uri.fromFile(songB).toString(), contacts.ringtoneOf("2"));

        // Settings → Contact Ringtone → the downloaded list in setting mode → Song A → Cid.
        settingActivity settings = Robolectric.buildActivity(settingActivity.class).setup().get();
        // Row 3 of the settings list opens the song picker.
        tap(settings.findViewById(R.id.settingRV), 3, R.id.settingLL);
        downloadedSongActivity picker = TestPhone.startNext(settings);
        // A tap on the row body, not on its menu icon, chooses the song when the list is in
        // setting mode.
        tap(picker.findViewById(R.id.downloadRV), 1, R.id.detailLL);
        tickAndConfirm(picker, 2);
        assertEquals(Uri.fromFile(songA).toString(), contacts.ringtoneOf("3"));
        // The assignment made through Settings leaves the two earlier assignments as they were.
        assertEquals(Uri.fromFile(songA).toString(), contacts.ringtoneOf("1"));
        assertEquals(Uri.fromFile(songB).toString(), contacts.ringtoneOf("2"));
    }

    @Test
    public void withoutWriteSettingsTheSettingsPathOpensTheSystemScreen() {
        TestPhone.allowWriteSettings(false);
        downloadedSongActivity picker = Robolectric.buildActivity(downloadedSongActivity.class,
                new Intent().putExtra("flag", "setting")).setup().get();
        tap(picker.findViewById(R.id.downloadRV), 0, R.id.detailLL);
        // Without permission, the tap opens the system screen for write settings instead of the
        // contact picker.
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                shadowOf(picker).getNextStartedActivity().getAction());
        // No contact gets a ringtone on this path.
        assertNull(contacts.ringtoneOf("1"));
    }

    @Test
    public void settingsShowAndPreviewEachRowsOwnSound() {
        settingActivity settings = Robolectric.buildActivity(settingActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.settingRV);
        String[] sounds = {"Ring.ogg", "Ping.ogg", "Wake.ogg"};
        // Rows 0 to 2 must show the ringtone, notification and alarm sounds in that order.
        for (int row = 0; row < 3; row++) {
            int position = row;
            TestPhone.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            TextView shown = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.settingDefaultTV);
            assertTrue(shown.getText() + " in row " + row, shown.getText().toString().contains(sounds[row]));
        }
        // The first tap plays row 1's own sound and turns its icon to pause; the second tap turns
        // it back to play.
        tap(list, 1, R.id.settingPlayIV);
        assertTrue(settingAdapter.playingRingtone.getTitle(settings).contains("Ping.ogg"));
        assertEquals(R.drawable.ic_pause_song, shadowOf(((android.widget.ImageView) list.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.settingPlayIV)).getDrawable()).getCreatedFromResId());
        tap(list, 1, R.id.settingPlayIV);
        assertEquals(R.drawable.ic_play_song, shadowOf(((android.widget.ImageView) list.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.settingPlayIV)).getDrawable()).getCreatedFromResId());

        // after playing one row and then another, one tap on the first plays it again
        tap(list, 0, R.id.settingPlayIV);
        tap(list, 1, R.id.settingPlayIV);
        // After row 0 and then row 1 have been played, a single tap on row 0 must start its sound
        // again.
        tap(list, 0, R.id.settingPlayIV);
        assertTrue(settingAdapter.playingRingtone.getTitle(settings).contains("Ring.ogg"));
    }
}
