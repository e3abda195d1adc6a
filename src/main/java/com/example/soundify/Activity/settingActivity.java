/*
 * Builds a full-screen settings screen that shows an ad banner and a single-column list of four
 * sound targets (ringtone, notification, alarm, contact). Each target is paired with an icon and
 * with the device's current default sound for that type. onCreate fills four lists that must line
 * up by index, hands them to settingAdapter, and keeps that adapter in a static field. Leaving
 * through the exit icon or the back key runs onBackPressed, which also stops any ringtone the
 * adapter reports as playing.
 */
package com.example.soundify.Activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Adapter.settingAdapter;
import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

public class settingActivity extends AppCompatActivity {

    ImageView previousScreenIMG, downloadIMG;
    TextView titleTB;
    EditText autoCompleteTextView;
    RecyclerView recyclerView;
    /**
     * Public and static, so other classes reach the current adapter through the class itself; each
     * run of onCreate replaces it.
     */
    public static settingAdapter adapter;
    /**
     * These four lists are parallel: entry i of the menu, icon, default-title and ringtone lists
     * all describe the same row.
     */
    ArrayList<String> menuArrayList, defaultRingtoneArrayList;
    ArrayList<Integer> iconArrayList;
    ArrayList<Ringtone> ringtoneArrayList;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdsClassnewOne.ShowADS(this);
        LinearLayout adsLayout = findViewById(R.id.settingbanner);
        adsLayout.setVisibility(View.VISIBLE);
        Adsnative_banner.loadgooglenativeAdsFragment(this, adsLayout, AdSize.LARGE_BANNER);

        previousScreenIMG = findViewById(R.id.previousBTN);
        titleTB = findViewById(R.id.TitleTB);
        autoCompleteTextView = findViewById(R.id.TitleET);
        downloadIMG = findViewById(R.id.downloadIMG);
        downloadIMG.setVisibility(View.INVISIBLE);


        // The back-arrow slot is reused as an exit icon; tapping it goes through onBackPressed so
        // the playing-ringtone check there also runs.
        previousScreenIMG.setImageResource(R.drawable.ic_exit);
        previousScreenIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        menuArrayList = new ArrayList<>();
        iconArrayList = new ArrayList<>();
        defaultRingtoneArrayList = new ArrayList<>();
        ringtoneArrayList = new ArrayList<>();

        menuArrayList.add("Ringtone");
        menuArrayList.add("Notification Sound");
        menuArrayList.add("Alarm");
        menuArrayList.add("Contact Ringtone");

        iconArrayList.add(R.drawable.ic_set_as_ringtone);
        iconArrayList.add(R.drawable.ic_set_as_notification);
        iconArrayList.add(R.drawable.ic_set_as_alarm);
        iconArrayList.add(R.drawable.ic_set_as_contact);

        // Each default URI is resolved to a Ringtone, and its title and object are appended in the
        // same order as the menu rows. If any step throws, the later entries are skipped and the
        // two ringtone lists end up shorter than the four menu rows.
        try {

            Uri singleuri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), singleuri);
            defaultRingtoneArrayList.add(ringtone.getTitle(this));
            ringtoneArrayList.add(ringtone);

            Uri singleuri1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone1 = RingtoneManager.getRingtone(getApplicationContext(), singleuri1);
            defaultRingtoneArrayList.add(ringtone1.getTitle(this));
            ringtoneArrayList.add(ringtone1);

            Uri singleuri2 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            Ringtone ringtone2 = RingtoneManager.getRingtone(getApplicationContext(), singleuri2);
            defaultRingtoneArrayList.add(ringtone2.getTitle(this));
            ringtoneArrayList.add(ringtone2);

            // The fourth row, Contact Ringtone, reuses the alarm ringtone's title and object so
            // all four lists reach the same length.
            defaultRingtoneArrayList.add(ringtone2.getTitle(this));
            ringtoneArrayList.add(ringtone2);


        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.settingRV);
        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(settingActivity.this, 1, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        adapter = new settingAdapter(this, menuArrayList, iconArrayList, defaultRingtoneArrayList, ringtoneArrayList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Any exception from checking or stopping the adapter's playingRingtone is swallowed,
            // so leaving the screen goes ahead regardless.
            if (settingAdapter.playingRingtone.isPlaying()) {
                settingAdapter.playingRingtone.stop();
            }
        } catch (Exception e) {
        }
    }

}
