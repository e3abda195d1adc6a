/*
 * Lists the songs recorded in the app's downloaded-song table and shows them in a single-column
 * list with a search box. Rows are read in reverse cursor order. onCreate fills five parallel
 * static lists from the cursor, building each entry's local MP3 path under the public Downloads
 * folder. It passes those lists, plus the intent's "flag" extra, to detailAdapter and wires the
 * toolbar buttons. Typing in the search field runs flter, which builds filtered copies of the five
 * lists by track name and hands them to the adapter.
 */
package com.example.soundify.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Adapter.detailAdapter;
import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.example.soundify.database.databse;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

public class downloadedSongActivity extends AppCompatActivity {
    /**
     * Static, so it belongs to the class rather than to one activity instance; flter changes what
     * it shows through filterList instead of creating a new adapter.
     */
    public static detailAdapter detailAdapter;
    Toolbar toolbar;
    /**
     * Parallel lists: position n in each list belongs to the same song, and flter relies on that
     * shared index. onCreate replaces all five with fresh lists every time it runs.
     */
    public static ArrayList<String> trackName,artworkUrl60,previewUrl,CollectionName,artistNameArrayList;
    ImageView previousScreenIMG,downloadIMG;
    EditText autoCompleteTextView;
    databse db;
    public static RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TextView titleTB;
    /**
     * onCreate overwrites this with the intent's "flag" extra, which is null when the extra is
     * absent, so the "abc" default never reaches the adapter.
     */
    String flag="abc";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_song);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsClassnewOne.ShowADS(this);
        LinearLayout layout = findViewById(R.id.downloadbanner);
        layout.setVisibility(LinearLayout.VISIBLE);

        Adsnative_banner.loadgooglenativeAdsFragment(this,
                layout, AdSize.LARGE_BANNER);
        previousScreenIMG= findViewById(R.id.previousBTN);
        titleTB = findViewById(R.id.TitleTB);
        autoCompleteTextView = findViewById(R.id.TitleET);
        downloadIMG = findViewById(R.id.downloadIMG);
        previousScreenIMG.setVisibility(View.VISIBLE);
        previousScreenIMG.setImageResource(R.drawable.ic_exit);
        downloadIMG.setVisibility(View.VISIBLE);
        downloadIMG.setImageResource(R.drawable.ic_search);
        titleTB.setText("Downloaded");
        trackName =new ArrayList<>();
        artworkUrl60=new ArrayList<>();
        CollectionName =new ArrayList<>();
        previewUrl =new ArrayList<>();
        artistNameArrayList =new ArrayList<>();
        db=new databse(downloadedSongActivity.this);
        // Columns 1, 2, 3 and 5 are read below; column 4 is not used on this screen.
        Cursor cursor=db.getDownloadedSong();
        if(cursor!=null) {
            // Starting at the last row and stepping back with moveToPrevious gives reverse cursor
            // order. An empty cursor fails moveToLast and leaves every list empty.
            if (cursor.moveToLast()) {
                do {
                    trackName.add(cursor.getString(1));
                    CollectionName.add(cursor.getString(2));
                    artworkUrl60.add(cursor.getString(3));
                    artistNameArrayList.add(cursor.getString(5));
                    // The path is derived from the track name rather than read from the table: a
                    // track named "Song A" maps to <Downloads>/song/Song A.mp3. It only points at
                    // a real file if the file was saved under exactly that name.
                    String path=Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getPath() + "/song/" +cursor.getString(1)+".mp3";
                    previewUrl.add(path);


                } while (cursor.moveToPrevious());
            }
            // Closed once all rows are copied into the lists, since nothing reads the cursor
            // afterwards.
            cursor.close();
        }

        Intent i=getIntent();
        flag=i.getStringExtra("flag");

        recyclerView = findViewById(R.id.downloadRV);
        // A span of 1, vertical and not reversed, gives a single-column list.
        layoutManager= new GridLayoutManager(downloadedSongActivity.this,1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        detailAdapter=new detailAdapter(
                this,
                trackName,artworkUrl60,
                previewUrl,CollectionName,
                artistNameArrayList,
                flag);
        recyclerView.setAdapter(detailAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        previousScreenIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        downloadIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the search field swap visibility, so only one is shown at a time.
                // Hiding the field does not clear its text, so an active filter stays applied.
                if(titleTB.getVisibility()== View.VISIBLE){
                    titleTB.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.VISIBLE);
                }else if(titleTB.getVisibility()== View.GONE){
                    autoCompleteTextView.setVisibility(View.GONE);
                    titleTB.setVisibility(View.VISIBLE);
                }
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions. Clearing the field filters on "",
                // which every name contains, so the full list comes back.
                flter(s.toString());
            }
        });
    }
    /**
     * Case-insensitive substring match on track name. For names ["Rain","Sunny"] and text "RA",
     * "rain" contains "ra", so only index 0 is copied from all five lists. The static source lists
     * are never changed, so each search starts from the full set.
     */
    private void flter(String text) {

        //Creating a new Array List and filter data into it.
        ArrayList<String> filterdNames = new ArrayList<>();
        ArrayList<String> filterUrl = new ArrayList<>();
        ArrayList<String> filterArtworkUrl60 = new ArrayList<>();
        ArrayList<String> filterCollectionName = new ArrayList<>();
        ArrayList<String> filterArtistName = new ArrayList<>();
        //looping through existing elements of the data
        int index=0;
        for (String s : trackName) {
            //if the existing elements contains search text then adding them to filtered list.
            if (s.toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
                filterArtworkUrl60.add(artworkUrl60.get(index));
                filterUrl.add(previewUrl.get(index));
                filterCollectionName.add(CollectionName.get(index));
                filterArtistName.add(artistNameArrayList.get(index));
            }
            // Incremented for every name, match or not, so that it keeps tracking the position in
            // trackName.
            index++;


        }
        //calling a method of the adapter class and pass filtered list.
        detailAdapter.filterList(this,
                filterdNames,
                filterArtworkUrl60,
                filterUrl,
                filterCollectionName,
                filterArtistName);
    }

}
