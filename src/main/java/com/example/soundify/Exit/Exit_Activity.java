/*
 * Runs a full-screen screen that lists promoted apps from Constant.exitmodelArrayList in a
 * three-column grid and opens a dialog when its close icon is tapped. The dialog holds a native
 * ad, loaded only when online, and three controls. Its rate button opens this app's store page.
 * Its close icon finishes this screen. Its exit text finishes the screen, brings up the home
 * screen and ends the process.
 */
package com.example.soundify.Exit;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Modelclass.Constant;
import com.example.soundify.R;
import com.example.soundify.Util.Adsnative_banner;

public class Exit_Activity extends AppCompatActivity {
    RecyclerView exitrecyclerview;
    ExitAdapter exitAdapter;
    ImageView close;
     SharedPreferences preferences;
    private static final String TAG = "Exit_Activity";
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_);

        // Hides the status bar for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = this.getPreferences(MODE_PRIVATE);
        close =findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showexitdialog();

            }
        });

        exitrecyclerview=findViewById(R.id.exitrecyclerview);
        exitrecyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(),3,GridLayoutManager.VERTICAL,false));
        exitrecyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the shared static list itself, so the grid shows whatever was put into
        // it before this screen opened, and an empty list gives an empty grid; the application
        // context passed here is why ExitAdapter adds NEW_TASK to its store intents.
        exitAdapter =new ExitAdapter(getApplicationContext(), Constant.exitmodelArrayList);
        exitrecyclerview.setAdapter(exitAdapter);
    }

    private void showexitdialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exitapp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through its
        // rate button, close icon or exit text.
        dialog.setCancelable(false);

        Button rateapp = dialog.findViewById(R.id.rateapp);
        TextView exitText = dialog.findViewById(R.id.exitapp);
        ImageView closebtn = dialog.findViewById(R.id.close);

        final FrameLayout adlayout = dialog.findViewById(R.id.adlayout);
        // The ad is requested only when a network is active or connecting; offline, the ad frame
        // is left as the layout defines it.
        if (Constant.isOnline(getApplicationContext())) {
            Adsnative_banner.refreshAd(this, adlayout, 130);
        }

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity finishes, so its window does not
                // outlive the activity that owns it.
                dialog.dismiss();
                finish();
            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGooglePlay();
                // Rating leaves this screen open; only the dialog goes away, so the user comes
                // back to the grid.
                dialog.dismiss();

            }
        });

        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the activity is finished and the home screen brought up, System.exit ends
                // the whole process, which also clears every static field such as those in
                // Constant.
                finish();
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);
            }
        });

        dialog.show();
    }

    /**
     * Opens this app's own store listing only when some activity resolves the store URI; with no
     * match nothing happens, so no ActivityNotFoundException can arise.
     */
    public void toGooglePlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
        if (this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
            startActivity(intent);
        }
    }
}
