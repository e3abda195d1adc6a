/*
 * Lists the tracks passed in as a serialized list of Result objects and lets the user filter them
 * by title. onCreate copies each Result's title, artwork URL, preview URL, collection name and
 * duration into five lists in the same order. It hands these lists and the artist name to
 * seeAllAdapter. The toolbar's right-hand icon swaps the title for a search field. Each edit calls
 * flter, which builds filtered copies of the lists and gives them to the adapter.
 */
package com.example.soundify.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import com.example.soundify.Adapter.seeAllAdapter;
import com.example.soundify.Modelclass.Result;
import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

public class seeAllActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Toolbar toolbar;
    TextView titleTB;
    EditText autoCompleteTextView;
    ImageView previousScreenIMG, downloadIMG;
    seeAllAdapter adapter;
    LinearLayoutManager layoutManager;
    ArrayList<String> trackName;
    ArrayList<String> artworkUrl60;
    ArrayList<String> previewUrl;
    ArrayList<String> CollectionName;
    ArrayList<Integer> duration;
    /**
     * Raw results from the "finddata" extra; the cast to the list type is unchecked.
     */
    ArrayList<Result> finalData;
    String artistName;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsClassnewOne.ShowADS(this);
        LinearLayout linearLayout = findViewById(R.id.seeAllbanner);
        linearLayout.setVisibility(View.VISIBLE);
        Adsnative_banner.loadgooglenativeAdsFragment(this, linearLayout, AdSize.LARGE_BANNER);
        toolbar = findViewById(R.id.allartistTB);
        previousScreenIMG = findViewById(R.id.previousBTN);
        titleTB = findViewById(R.id.TitleTB);
        autoCompleteTextView = findViewById(R.id.TitleET);
        downloadIMG = findViewById(R.id.downloadIMG);
        downloadIMG.setImageResource(R.drawable.ic_search);
        previousScreenIMG.setVisibility(View.VISIBLE);
        previousScreenIMG.setImageResource(R.drawable.ic_exit);
        previousScreenIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        downloadIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the VISIBLE and GONE states are toggled; if the title were INVISIBLE,
                // neither branch would run.
                if (titleTB.getVisibility() == View.VISIBLE) {
                    titleTB.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.VISIBLE);
                } else if (titleTB.getVisibility() == View.GONE) {
                    autoCompleteTextView.setVisibility(View.GONE);
                    titleTB.setVisibility(View.VISIBLE);
                }
            }
        });
        Intent intent = getIntent();
        // A missing extra gives null, and the loop below then throws.
        finalData = (ArrayList<Result>) getIntent().getSerializableExtra("finddata");
        artistName = intent.getStringExtra("artistName");
        titleTB.setText(artistName);
        trackName = new ArrayList<>();
        artworkUrl60 = new ArrayList<>();
        previewUrl = new ArrayList<>();
        CollectionName = new ArrayList<>();
        duration = new ArrayList<>();
        // Filling all five lists in one pass keeps index i pointing to the same track in each
        // list, which flter relies on.
        for (int i = 0; i < finalData.size(); i++) {
            trackName.add(finalData.get(i).getTrackName());
            artworkUrl60.add(finalData.get(i).getArtworkUrl100());
            previewUrl.add(finalData.get(i).getPreviewUrl());
            CollectionName.add(finalData.get(i).getCollectionName());
            duration.add(finalData.get(i).getTrackTimeMillis());
        }
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                flter(s.toString());
            }
        });
        recyclerView = findViewById(R.id.seeAllRV);
        // A grid with a span of 1 lays its rows out like a vertical list.
        layoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new seeAllAdapter(this, trackName, artworkUrl60, previewUrl, CollectionName, artistName, duration);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Matches titles by case-insensitive substring. Example: "lo" keeps "Hello" and "LOVE" but
     * drops "Hey". position counts every title, matched or not, so the other four lists are read
     * at the matching index. Empty text matches every title, so clearing the field restores the
     * full list. The source lists stay unchanged; only the adapter receives the new ones.
     */
    private void flter(String text) {
        ArrayList<String> filtername = new ArrayList<>();
        ArrayList<String> filterimage = new ArrayList<>();
        ArrayList<String> filterpreview = new ArrayList<>();
        ArrayList<String> filtercolletion = new ArrayList<>();
        ArrayList<Integer> filterduration = new ArrayList<>();
        int position = 0;
        for (String s : trackName) {
            // Both sides are lowercased with the default locale before comparing.
            if (s.toLowerCase().contains(text.toLowerCase())) {
                filtername.add(s);
                filterimage.add(artworkUrl60.get(position));
                filterpreview.add(previewUrl.get(position));
                filtercolletion.add(CollectionName.get(position));
                filterduration.add(duration.get(position));
            }
            position++;
        }
        adapter.filterList(filtername, filterimage, filterpreview, filtercolletion, filterduration);
    }
}
