/*
 * Scans a fixed audio folder on external storage and shows the files in a single-column list with
 * a search box. Each file that MediaMetadataRetriever can read a duration from becomes a
 * TrimmedMuisc entry. getFileData fills two static lists with the same objects: tempArray keeps
 * the full scan and trimmedMuisclist holds the displayed subset. The adapter is constructed with
 * only this context. Each search clears trimmedMuisclist, refills it from tempArray by file name
 * and notifies the adapter, so getFileData must have created both lists before any search runs.
 */
package com.example.soundify.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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

import com.example.soundify.Adapter.myCreationAdapter;
import com.example.soundify.Modelclass.TrimmedMuisc;
import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.util.ArrayList;

public class myCreationActivity extends AppCompatActivity {
    Toolbar toolbar;
    public static myCreationAdapter myCreationAdapter;
    ImageView previousScreenIMG,downloadIMG;
    public static RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * The displayed list. The search listener clears and refills it in place, so the same list
     * object is kept between searches.
     */
    public static ArrayList<TrimmedMuisc> trimmedMuisclist;
    /**
     * The full scan result. Filtering reads it but never changes it, which is why entries can be
     * restored when the query is shortened.
     */
    public static ArrayList<TrimmedMuisc> tempArray;
    EditText autoCompleteTextView;
    TextView titleTB;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsClassnewOne.ShowADS(this);
        LinearLayout layout = findViewById(R.id.myCreationbanner);
        layout.setVisibility(LinearLayout.VISIBLE);

        Adsnative_banner.loadgooglenativeAdsFragment(this,
                layout, AdSize.LARGE_BANNER);
        toolbar = findViewById(R.id.myCreationToolbar);
        previousScreenIMG = findViewById(R.id.previousBTN);
        titleTB  = findViewById(R.id.TitleTB);
        downloadIMG = findViewById(R.id.downloadIMG);
        autoCompleteTextView = findViewById(R.id.TitleET);
        titleTB.setText("My Creation");
        downloadIMG.setImageResource(R.drawable.ic_search);
        downloadIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the title and the search field, one visible at a time. Hiding
                // the field leaves its text, and therefore the filter, in place.
                if(titleTB.getVisibility()== View.VISIBLE){
                    titleTB.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.VISIBLE);
                }else if(titleTB.getVisibility()== View.GONE){
                    autoCompleteTextView.setVisibility(View.GONE);
                    titleTB.setVisibility(View.VISIBLE);
                }
            }
        });
        previousScreenIMG.setImageResource(R.drawable.ic_exit);
        previousScreenIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
                // Clearing and then re-adding from tempArray makes each search start from the full
                // set. An empty query keeps every entry, because every name contains "".
                trimmedMuisclist.clear();
                for(int j=0;j<tempArray.size();j++){
                    // Matches against the whole file name including its extension; for example,
                    // "tone.mp3" matches the query "mp3".
                    if (tempArray.get(j).getmSongsName().toLowerCase().contains(autoCompleteTextView.getText().toString().toLowerCase())) {
                        trimmedMuisclist.add(tempArray.get(j));
                    }
                }
                myCreationAdapter.notifyDataSetChanged();
            }
        });

        // Fills both static lists before the adapter is created and attached.
        getFileData();

        recyclerView = findViewById(R.id.myCreationRV);
        layoutManager= new GridLayoutManager(myCreationActivity.this,1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        myCreationAdapter=new myCreationAdapter(this);
        recyclerView.setAdapter(myCreationAdapter);
        myCreationAdapter.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);

    }
    /**
     * Builds the folder path, rebuilds both static lists as new objects, and adds one entry per
     * file that yields a duration. A "/" is appended only when missing, so the root path and
     * "SongRingtoneMaker/audio/" join without a doubled slash.
     */
    public void getFileData() {
        String folderpath =
                Environment.getExternalStorageDirectory().getPath();
        if (!folderpath.endsWith("/")) {
            folderpath = folderpath + "/";
        }
        folderpath = folderpath + "SongRingtoneMaker/audio/";
        File home = new File(folderpath);
        // Creates the folder if it is missing, so a first run lists an empty folder instead of a
        // path that doesn't exist.
        home.mkdirs();
        File[] listFiles = home.listFiles();
        trimmedMuisclist = new ArrayList<>();
        tempArray=new ArrayList<>();
        // When listFiles returns null or an empty array, both lists stay empty and the screen
        // shows nothing.
        if (listFiles != null && listFiles.length != 0) {
            for (int i = 0; i < listFiles.length; i++) {

                String pathpass = folderpath + listFiles[i].getName();

                Uri mUri = Uri.parse(pathpass);
                String time = durationOf(this, mUri);
                // A file that isn't readable audio, or has no duration, is left out of the list.
                if (time == null) {
                    continue;
                }
                // The metadata text is parsed to int and stored back as text, so the duration
                // stays in milliseconds; for example, "3000" is stored for a three-second clip.
                int durationInMilliSeconds = Integer.parseInt(time);

                TrimmedMuisc trimmedMuisc = new TrimmedMuisc();
                // Album and artist are fixed labels, and the file type is always ".mp3", whatever
                // the file's real extension.
                trimmedMuisc.setmAlbum("RingtoneMaker");
                trimmedMuisc.setmArtistName("RingtoneMaker");
                trimmedMuisc.setmPath(pathpass);
                trimmedMuisc.setmDuration(String.valueOf(durationInMilliSeconds));
                trimmedMuisc.setmFileType(".mp3");
                trimmedMuisc.setmSongsName(listFiles[i].getName());
                trimmedMuisclist.add(trimmedMuisc);
                // The same object is added to both lists, so any change to an entry is visible
                // from either list.
                tempArray.add(trimmedMuisc);
            }
        }
    }

    /**
     * The file's duration metadata in milliseconds, or null when the file isn't readable audio or
     * has none. The audio folder's listing here and its rescan after Delete both use it.
     */
    public static String durationOf(Context context, Uri uri) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // Any exception thrown while opening or reading the file makes the method return null,
            // and callers treat that as "skip this file".
            mmr.setDataSource(context, uri);
            String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            return time;
        } catch (Exception e) {
            return null;
        }
    }
}
