/*
 * Drives the app from a downloaded song's action menu into the contact ringtone screen and checks
 * that screen's list. The fake address book holds three contacts, which the list shows sorted by
 * name. The test ticks one contact, narrows the list with the search field, and confirms the tick
 * stays with its contact when the search is cleared. tap and rows wait on the main looper through
 * TestPhone.idleUntil before touching the RecyclerView, because rows are bound and laid out
 * asynchronously.
 */
package com.example.soundify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Activity.assignContactRingtoneActivity;
import com.example.soundify.Activity.downloadedSongActivity;
import com.example.soundify.Adapter.detailAdapter;
import com.example.soundify.database.databse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contacts screen lists the address book, its search narrows it, and ticks survive a search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {

    /**
     * RecyclerView binds view holders lazily, so this waits until one exists at the position
     * before clicking the child view, then idles again so that work posted by the click runs
     * before the caller reads the screen.
     */
    private static void tap(RecyclerView list, int position, int viewId) {
        TestPhone.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        TestPhone.idleUntil(() -> true);
    }

    /** Each row as "name number" with "+" for a tick. */
    private static List<String> rows(RecyclerView list) {
        // Waits until no layout is pending so the children reflect the adapter's current data.
        // Only attached children are read, so the list holds just the rows on screen.
        TestPhone.idleUntil(() -> !list.isLayoutRequested());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.contactNameTV)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.numberTV)).getText()
                    + (((CheckBox) list.getChildAt(i).findViewById(R.id.assignContactRingtoncheckbox)).isChecked() ? " +" : ""));
        }
        return rows;
    }

    @Test
    public void contactsAreListedSearchedAndKeepTheirTicks() {
        TestPhone.setUp();
        shadowOf(TestPhone.app()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // Contacts are added out of order, with Grace first, so the sorted result proves the
        // screen orders them by name.
        TestPhone.addressBook(new String[]{"Grace Hopper", "555-0103"}, new String[]{"Ada Lovelace", "555-0101"},
                new String[]{"Alan Turing", "555-0102"});
        // The one database row gives the downloaded list a single song at position 0 to open the
        // menu from.
        new databse(TestPhone.app()).insert("Tidewater", "http://search.example/a-100x100.png", "Album",
                "http://search.example/a.mp3", "Artist");

        // downloaded list → the song's action menu → "Assign to Contact"
        downloadedSongActivity downloaded = Robolectric.buildActivity(downloadedSongActivity.class).setup().get();
        tap(downloaded.findViewById(R.id.downloadRV), 0, R.id.moreIV);
        // The popup is the static detailAdapter.popUp dialog opened by the previous tap; position
        // 5 is its sixth menu row.
        tap(detailAdapter.popUp.findViewById(R.id.dialogueRV), 5, R.id.dialogLL);
        assignContactRingtoneActivity screen = TestPhone.startNext(downloaded);
        RecyclerView list = screen.findViewById(R.id.assignContactRingtoneRV);
        assertEquals(Arrays.asList("Ada Lovelace 555-0101", "Alan Turing 555-0102", "Grace Hopper 555-0103"), rows(list));

        // Position 1 of the sorted list is Alan Turing.
        tap(list, 1, R.id.assignContactRingtoncheckbox);
        screen.findViewById(R.id.saveIMG).performClick();
        EditText search = screen.findViewById(R.id.TitleET);
        // "al" matches only "Alan Turing", so matching ignores case; "Ada Lovelace" holds "la" but
        // not "al".
        search.setText("al");
        assertEquals(Arrays.asList("Alan Turing 555-0102 +"), rows(list));
        // "ace" matches Lovelace and Grace. Alan is filtered out, so the list shows no tick.
        search.setText("ace");
        assertEquals(Arrays.asList("Ada Lovelace 555-0101", "Grace Hopper 555-0103"), rows(list));
        search.setText("");
        // With the search cleared, the full list comes back with Alan's tick kept.
        assertEquals(Arrays.asList("Ada Lovelace 555-0101", "Alan Turing 555-0102 +", "Grace Hopper 555-0103"), rows(list));
    }
}
