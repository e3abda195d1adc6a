/*
 * Lets the user type an artist name and opens detailActivity with it, but only when the device
 * reports an active network; otherwise it shows a toast. The get button (wired in getdetail) and
 * the keyboard's Done action both lead to next(), which sets the static flag to true just before
 * it launches the detail screen. The screen also shows ads, an exit icon that acts as back, and a
 * download icon that opens downloadedSongActivity with the "activity" extra set to "main".
 */
package com.example.soundify.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.example.soundify.database.databse;

public class SerachActivity extends AppCompatActivity {
    /**
     * Public and static, so it outlives this activity. next() sets it to true right before each
     * launch of detailActivity, and nothing in this class ever sets it back to false.
     */
    public static boolean flag;

    databse db;
    TextView titleTB;
    EditText artisttxt;
    ImageView getbtn,previousScreenIMG,downloadIMG;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdsClassnewOne.ShowADS(this);
        LinearLayout linearLayout = findViewById(R.id.mainbanner);
        linearLayout.setVisibility(View.VISIBLE);
        Adsnative_banner.loadFacebookNativeBannerAd(this,linearLayout);


        // The text of this field is sent as the "artistname" extra. next() reads it when the
        // search runs, not when the user types.
        artisttxt = findViewById(R.id.artistNameET);
        getbtn = findViewById(R.id.getBTN);
        db = new databse(this);


        previousScreenIMG = findViewById(R.id.previousBTN);
        titleTB = findViewById(R.id.TitleTB);
        downloadIMG = findViewById(R.id.downloadIMG);

        previousScreenIMG.setVisibility(View.VISIBLE);
        // The previous button shows the exit icon here. Its click listener only calls
        // onBackPressed.
        previousScreenIMG.setImageResource(R.drawable.ic_exit);

        downloadIMG.setVisibility(View.VISIBLE);
        downloadIMG.setImageResource(R.drawable.ic_download_2);


        previousScreenIMG.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       onBackPressed();
                    }
                }
        );

        downloadIMG.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SerachActivity.this,downloadedSongActivity.class);
                        intent.putExtra("activity","main");
                        startActivity(intent);
                    }
                }
        );

        getdetail();

        artisttxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action starts a search. Returning false leaves the event
                // unconsumed, so the framework's default handling for the action still runs after
                // next().
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    next();
                }
                return false;
            }
        });
    }

    private void next() {
        // The field's text is passed unchanged, so an empty field still opens detailActivity with
        // an empty artist name.
        if (isNetworkConnected()) {


            Intent intent = new Intent(SerachActivity.this,detailActivity.class);
            intent.putExtra("artistname",artisttxt.getText().toString());
            flag = true;
            startActivity(intent);

        } else {
            // With no active network nothing is launched and flag keeps its old value.
            Toast.makeText(this, "OOps,Check Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /*
        Returns true when an active network is available.
   */

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only checks that an active NetworkInfo object exists; its isConnected() state is not
        // consulted.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The method name suggests fetching, but it only attaches the click listener. The search
     * itself happens in next().
     */
    private void getdetail()
    {

        getbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        next();
                    }
                }
        );

    }
}
