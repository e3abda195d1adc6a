/*
 * Fetches and lists songs for the artist name given in the "artistname" extra. getsong shows a
 * progress dialog, puts the name in the title and sends a GET to Constant.URLMAIN plus the name.
 * responce parses the reply with Gson into a Songapi and copies each result's track name, artwork
 * URL, preview URL and collection name into four parallel lists for detailAdapter. An empty result
 * shows a no-match message. When the "activity" extra is "main", the download icon is hidden and
 * back also starts a fresh task holding only SerachActivity.
 */
package com.example.soundify.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Adapter.detailAdapter;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.Modelclass.Songapi;
import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class detailActivity extends AppCompatActivity {

    ImageView previousScreenIMG, downloadIMG;
    Toolbar toolbar;
    TextView titleTB, noresult_txt;
    /**
     * Holds the single parsed Songapi at index 0. The loop below reads every result through
     * get(0).
     */
    ArrayList<Songapi> getApiAL;
    /**
     * trackName, artworkUrl60, previewUrl and CollectionName are parallel lists: index i in each
     * describes the same result.
     */
    ArrayList<String> trackName;
    ArrayList<String> artworkUrl60;
    ArrayList<String> previewUrl;
    ArrayList<String> CollectionName;
    String artistName;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    detailAdapter detailAdapter;
    ProgressDialog progress;
    /**
     * The "activity" extra. Only the value "main" changes behaviour: the download icon is hidden
     * and back relaunches the search screen.
     */
    String activity;

    private static final String TAG = "detailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsClassnewOne.ShowADS(this);
        LinearLayout linearLayout = findViewById(R.id.detailbanner);
        linearLayout.setVisibility(View.VISIBLE);
        Adsnative_banner.loadFacebookNativeBannerAd(this, linearLayout);

        toolbar = findViewById(R.id.detailToolbar);
        previousScreenIMG = findViewById(R.id.previousBTN);
        titleTB = findViewById(R.id.TitleTB);
        noresult_txt = findViewById(R.id.noresult_txt);
        downloadIMG = findViewById(R.id.downloadIMG);

        downloadIMG.setImageResource(R.drawable.ic_download_2);
        previousScreenIMG.setImageResource(R.drawable.ic_exit);

        Intent intent = getIntent();
        activity = intent.getStringExtra("activity");

        // Calling equals on the literal handles a missing extra. A null value takes the else
        // branch and shows the download icon.
        if ("main".equals(activity)) {
            downloadIMG.setVisibility(View.INVISIBLE);
        } else {
            downloadIMG.setVisibility(View.VISIBLE);
        }


        downloadIMG.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(detailActivity.this, downloadedSongActivity.class);
                        startActivity(intent);
                    }
                }
        );

        previousScreenIMG.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        getsong();

    }

    public void getsong() {
        progress = new ProgressDialog(this);
        progress.setMessage("Please Wait...");
        progress.setIndeterminate(false);
        progress.show();
        Intent intent = getIntent();
        artistName = intent.getStringExtra("artistname");
        titleTB.setText(artistName);
        AsyncHttpClient client = new AsyncHttpClient();
        // With a 2 s timeout, a slow reply arrives as onFailure, which dismisses the dialog and
        // toasts the error message.
        client.setTimeout(2000);
        client.get(Constant.URLMAIN + artistName, new responce());

    }


    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first. For "main", the search screen is
        // then started in a new task that clears the old one.
        super.onBackPressed();
        if ("main".equals(activity)) {
            Intent intent = new Intent(detailActivity.this, SerachActivity.class);
            // start a fresh task that holds only the search screen
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private class responce extends AsyncHttpResponseHandler {

        @Override
        @SuppressLint("WrongConstant")
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String response = new String(responseBody);

                // The lists are created before parsing, so an exception from Gson or the loop
                // leaves them empty or partly filled. Execution still continues to the adapter
                // setup below.
                getApiAL = new ArrayList<Songapi>();
                trackName = new ArrayList<String>();
                artworkUrl60 = new ArrayList<String>();
                previewUrl = new ArrayList<String>();
                CollectionName = new ArrayList<String>();
                Gson gson = new Gson();
                Songapi songapi = gson.fromJson(response, Songapi.class);
                getApiAL.add(songapi);

                // The bound is the reported resultCount, not the size of the results list. For
                // example, resultCount 3 reads indices 0 to 2. If results held only 2 entries, the
                // third read would throw, be caught, and leave 2 rows.
                for (int i = 0; i < getApiAL.get(0).getResultCount(); i++) {
                    trackName.add(getApiAL.get(0).getResults().get(i).getTrackName());
                    // The artworkUrl100 value is what goes into the list named artworkUrl60.
                    artworkUrl60.add(getApiAL.get(0).getResults().get(i).getArtworkUrl100());
                    previewUrl.add(getApiAL.get(0).getResults().get(i).getPreviewUrl());
                    CollectionName.add(getApiAL.get(0).getResults().get(i).getCollectionName());

                }

            } catch (Exception ex) {
            }


            // For example, resultCount 0 for artist "abc" shows: We can't seem to find any songs
            // that match your search for "abc". The adapter is still built with the empty lists.
            if (trackName.size() == 0) {
                noresult_txt.setVisibility(View.VISIBLE);
                noresult_txt.setText("We can't seem to find any songs that match your search for \"" + artistName + "\"");
            } else {
                noresult_txt.setVisibility(View.GONE);
            }

            //initilize RecyclerView
            recyclerView = findViewById(R.id.detailRV);
            // A span count of 1 gives a single-column vertical list.
            layoutManager = new GridLayoutManager(detailActivity.this, 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            //initilize adapter
            detailAdapter = new detailAdapter(detailActivity.this, trackName, artworkUrl60, previewUrl, CollectionName, artistName);

            //set adapter
            recyclerView.setAdapter(detailAdapter);
            // The dialog is dismissed only after the adapter is attached, so it covers parsing and
            // list setup.
            progress.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            progress.dismiss();
            // Prefixing with "" turns a null message into the text "null", so the toast always has
            // a string to show.
            Toast.makeText(detailActivity.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
            Log.e(TAG, "onFailure: " + error.getMessage());
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
        }
    }

}
