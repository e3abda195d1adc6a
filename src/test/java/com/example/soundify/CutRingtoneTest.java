/*
 * Tests cutting a span out of a song and the My Creation list, using real MP3 files copied from
 * stubs/data/audio into the SongRingtoneMaker/audio folder on external storage. Robolectric's
 * MediaMetadataRetriever returns only what it is told, so framesMs computes each file's duration
 * by walking its MP3 frame headers and tellDuration registers that value, keeping the app's
 * displayed lengths consistent with the bytes. rows lays the window out at 1080x2340 and returns
 * sorted "name m:ss" strings. menuRow taps northern-pier's row and returns a row of the action
 * popup, and openCut uses that popup's first row to reach the cut screen.
 */
package com.example.soundify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.CutRingtoneActivity2;
import com.example.soundify.Activity.myCreationActivity;
import com.example.soundify.Adapter.detailAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CutRingtoneTest {
    /**
     * Recreated by setUp before each test, holding the two songs copied there.
     */
    File folder;

    @Before
    public void setUp() throws Exception {
        TestPhone.setUp();
        folder = new File(Environment.getExternalStorageDirectory(), "SongRingtoneMaker/audio");
        folder.mkdirs();
        // Two songs start in the folder, so a test that must write nothing can assert the file
        // count stays at 2.
        addSong("northern-pier.mp3");
        addSong("tidewater.mp3");
    }

    @Test
    public void cutSavesTheChosenSpanAsNewFileShownInMyCreation() throws Exception {
        CutRingtoneActivity2 cut = openCut();
        // The title shows the file name with its extension.
        assertEquals("northern-pier.mp3", ((TextView) cut.findViewById(R.id.TitleTB)).getText().toString());
        ((SeekBar) cut.findViewById(R.id.startSB)).setProgress(1000);
        ((SeekBar) cut.findViewById(R.id.endSB)).setProgress(3000);
        // Seek bar progress is in milliseconds: 1000 shows as "0:01" and 3000 as "0:03".
        assertEquals("0:01", ((TextView) cut.findViewById(R.id.startTimeTV)).getText().toString());
        assertEquals("0:03", ((TextView) cut.findViewById(R.id.endTimeTV)).getText().toString());
        cut.findViewById(R.id.downloadIMG).performClick();

        // The saved name is the base name followed by "_start-end" in milliseconds and the
        // original extension.
        File saved = new File(folder, "northern-pier_1000-3000.mp3");
        // The span is 3000 − 1000 = 2000 ms. The 27 ms tolerance is about one frame, because 1152
        // samples at 44100 Hz last about 26.1 ms.
        int ms = framesMs(saved);
        assertTrue(ms + " ms", Math.abs(ms - 2000) < 27);
        // My Creation reads the new file's length through the retriever, so the measured duration
        // is registered for it too.
        tellDuration(saved, ms);
        assertTrue(cut.isFinishing());
        myCreationActivity creations = TestPhone.startNext(cut);
        // contains is used rather than equals because the folder still holds the two original
        // songs.
        assertTrue(rows(creations).contains("northern-pier_1000-3000.mp3 0:01"));
    }

    @Test
    public void anEndNotAfterTheStartIsRefusedAndNothingWritten() throws Exception {
        CutRingtoneActivity2 cut = openCut();
        ((SeekBar) cut.findViewById(R.id.startSB)).setProgress(2000);
        ((SeekBar) cut.findViewById(R.id.endSB)).setProgress(2000);
        cut.findViewById(R.id.downloadIMG).performClick();
        assertEquals("Choose an end after the start", ShadowToast.getTextOfLatestToast());
        // Only the two songs from setUp remain, so no partial file was written.
        assertEquals(2, folder.list().length);
        assertFalse(cut.isFinishing());
        assertNull(shadowOf(cut).getNextStartedActivity());
    }

    @Test
    public void myCreationListsTheFolderFiltersOpensTheMenuAndDeleteRescans() throws Exception {
        // a note, and a file whose length the phone can't tell, are not creations
        File note = new File(folder, "notes.txt");
        Files.write(note.toPath(), "not audio".getBytes());
        // The retriever is made to throw for the note's source, as it would for a file that is not
        // audio.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(TestPhone.app(), Uri.parse(note.getPath())),
                new IllegalArgumentException("not audio"));
        // An empty .mp3 with no registered duration stands for a file whose length cannot be read.
        new File(folder, "unknown.mp3").createNewFile();
        myCreationActivity creations = Robolectric.buildActivity(myCreationActivity.class).setup().get();
        // Both the note and unknown.mp3 are left out. The durations shown come from framesMs
        // through tellDuration.
        assertEquals(Arrays.asList("northern-pier.mp3 0:04", "tidewater.mp3 0:02"), rows(creations));
        creations.findViewById(R.id.downloadIMG).performClick();
        EditText search = creations.findViewById(R.id.TitleET);
        // Uppercase "TIDE" matches "tidewater.mp3", so the filter ignores case.
        search.setText("TIDE");
        assertEquals(Collections.singletonList("tidewater.mp3 0:02"), rows(creations));
        // Clearing the search brings northern-pier's row back, which menuRow needs to find it.
        search.setText("");

        // Row 7 of the action menu asks for the Delete confirmation dialog.
        menuRow(creations, 7).performClick();
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion and the rescan it posts run before the folder and list are read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] left = folder.list();
        Arrays.sort(left);
        // Only northern-pier.mp3 is removed. The note and the unreadable file stay in the folder
        // even though they are not listed.
        assertEquals(Arrays.asList("notes.txt", "tidewater.mp3", "unknown.mp3"), Arrays.asList(left));
        assertEquals(Collections.singletonList("tidewater.mp3 0:02"), rows(creations));
        search.setText("");
        // the full list kept for searching must not keep the deleted file
        assertEquals("files listed by a search after Delete", 1,
                ((RecyclerView) creations.findViewById(R.id.myCreationRV)).getAdapter().getItemCount());
    }

    /**
     * Row 0 of northern-pier's action menu starts the cut screen on that song.
     */
    private CutRingtoneActivity2 openCut() {
        myCreationActivity creations = Robolectric.buildActivity(myCreationActivity.class).setup().get();
        menuRow(creations, 0).performClick();
        return TestPhone.startNext(creations);
    }

    /** Taps northern-pier's row in My Creation and returns the given row of the action menu. */
    private static View menuRow(myCreationActivity creations, int row) {
        List<String> shown = rows(creations);
        RecyclerView list = creations.findViewById(R.id.myCreationRV);
        list.getChildAt(shown.indexOf("northern-pier.mp3 0:04")).findViewById(R.id.myCreationLL).performClick();
        // The popup's window is measured and laid out by hand so its menu RecyclerView has bound
        // children to click.
        View menu = layOut(detailAdapter.popUp.getWindow().getDecorView());
        return ((RecyclerView) menu.findViewById(R.id.dialogueRV)).getChildAt(row).findViewById(R.id.dialogLL);
    }

    /** "name m:ss" of each shown row, sorted: the folder's order is the file system's. */
    private static List<String> rows(myCreationActivity creations) {
        // Measuring and laying out the whole window makes the RecyclerView bind its rows before
        // they are read.
        RecyclerView list = layOut(creations.getWindow().getDecorView()).findViewById(R.id.myCreationRV);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.myCreationtrackNameTV)).getText() + " "
                    + ((TextView) row.findViewById(R.id.myCreationdurationTV)).getText());
        }
        Collections.sort(rows);
        return rows;
    }

    /**
     * A single exact-size measure and layout pass at 1080x2340 pixels.
     */
    private static View layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        return root;
    }

    private void addSong(String name) throws Exception {
        File song = new File(folder, name);
        // Files.copy without options throws if the target exists, so the folder must not already
        // hold this name.
        Files.copy(new File("stubs/data/audio", name).toPath(), song.toPath());
        tellDuration(song, framesMs(song));
    }

    /** The phone's decoder knows a file's duration. */
    private static void tellDuration(File song, int ms) {
        // The value is keyed by a DataSource built from the file path parsed as a Uri. The app
        // must query the same source for the duration to be found.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(TestPhone.app(), Uri.parse(song.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    /** Duration of a file made only of MPEG-1 Layer III frames, by walking their headers. */
    private static int framesMs(File song) throws Exception {
        // Bitrate in kbps by the header's 4-bit bitrate index, and sample rate by its 2-bit rate
        // index.
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] rates = {44100, 48000, 32000};
        byte[] b = Files.readAllBytes(song.toPath());
        int pos = 0;
        double ms = 0;
        // Continues while a whole 4-byte header remains and it starts with the frame sync. The
        // first byte is all ones, and the second must match 0xfa with its protection bit ignored.
        while (pos + 4 <= b.length && (b[pos] & 0xff) == 0xff && (b[pos + 1] & 0xfe) == 0xfa) {
            // Bits 2–3 of the third header byte select the sample rate.
            int rate = rates[(b[pos + 2] >> 2) & 3];
            // Frame length is 144000 × kbps / rate plus the padding bit, using integer division.
            // For example, 128 kbps at 44100 Hz gives 18432000 / 44100 = 417 bytes, or 418 when
            // padded.
            pos += 144000 * kbps[(b[pos + 2] >> 4) & 15] / rate + ((b[pos + 2] >> 1) & 1);
            // Each frame carries 1152 samples, so it lasts 1152000 / rate ms, about 26.12 ms at
            // 44100 Hz.
            ms += 1152000.0 / rate;
        }
        // The frames must end exactly at the file's end; any trailing tag or stray bytes fail
        // here.
        assertEquals("frames up to the end", b.length, pos);
        // The fractional milliseconds are truncated.
        return (int) ms;
    }
}
