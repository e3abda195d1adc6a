/*
 * Main screen that lists artists. onCreate reads a comma-separated artist list from the
 * "popupmessage" preference into Constant.artistname, builds Constant.URLMAIN from the native
 * string, and sets up the drawer, the search button and the ads. onResume shows the song data
 * cached as JSON under Constant.songapidata. Without a cache it fetches one reply per artist name,
 * in order, through getapi, with each success starting the next request, then shows and caches the
 * whole list; the fields i and fetching carry this chain between callbacks. Back press leads to
 * the exit screen or an exit dialog, and a rate dialog appears on later launches until the user
 * rates.
 */
package com.example.soundify.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.soundify.Adapter.allartistAdapter;
import com.example.soundify.Adapter.drawerAdapter;
import com.example.soundify.Exit.AdData;
import com.example.soundify.Exit.Exit_Activity;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.Modelclass.Songapi;
import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.Adsnative_banner;
import com.example.soundify.Util.PrefrenceADS;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity {
    Toolbar toolbar;
    String artistanme;
    ImageView searchimage, previousScreenIMG;
    RecyclerView drawerRecyclerView;
    LinearLayoutManager drawerLayoutManager;
    /**
     * Static and public, so it is reachable without an instance; each onCreate replaces it.
     */
    public static DrawerLayout drawerLayout;
    private static final String TAG = "MainActivity";
    /**
     * Collects one Songapi per artist during a fetch chain; onResume gives it a new list before
     * each chain, so results from an earlier chain are not mixed in.
     */
    public ArrayList<Songapi> getApiAL = new ArrayList<>();
    TextView titleTB;
    /**
     * Holds the list restored from the cached JSON in onResume.
     */
    public ArrayList<Songapi> lstArrayList = new ArrayList<>();
    /**
     * Index into Constant.artistname of the next request. It grows by one per successful response
     * and goes back to 0 when onResume starts a new chain.
     */
    int i = 0;
    /**
     * True while a request of the chain is on its way, so a resume in between starts no second
     * chain.
     */
    boolean fetching;
    SharedPreferences sharedpreferences;
    PrefrenceADS preferenc;

    static {
        // Loads the native library when the class is first initialized, before stringFromJNI can
        // be called.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdsClassnewOne.ShowADS(MainActivity.this);
        LinearLayout allartistbanner = findViewById(R.id.allartistbanner);
        allartistbanner.setVisibility(View.VISIBLE);
        Adsnative_banner.loadFacebookNativeBannerAd(MainActivity.this, allartistbanner);

        // The promo catalog is requested only when a connection exists; otherwise the shared exit
        // lists keep their earlier contents.
        if (Constant.isOnline(getApplicationContext())) {
            getexitdata();
        }

        preferenc = new PrefrenceADS(getApplicationContext());
        sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // firstrun2 is still true during the first launch's onCreate and is cleared in onResume.
        // So launch 1 skips the rate dialog, and launch 2 shows it as long as isRated1 is still 0.
        if (!(sharedpreferences.getBoolean("firstrun2", true)) && preferenc.get_INT(Constant.isRated1, 0) == 0) {
            showRateUsDailognew();
        }

        // Drops the even-position characters of the native string and Base64-decodes the rest;
        // every request URL built in getapi starts with this result.
        Constant.URLMAIN = decondeBase64(removeFakeCharacter(stringFromJNI()));

        // Empties the old shared list before a new one replaces it, so anything still holding the
        // old list sees it empty.
        Constant.artistname.clear();
        artistanme = mPrefs.getString("popupmessage", "");
        // Spaces are removed before splitting; for example, "a, b c" becomes "a,bc" and then
        // yields the names a and bc.
        artistanme = artistanme.replace(" ", "");
        Constant.artistname = new ArrayList<>(Arrays.asList(artistanme.split(",")));

        drawerLayout = findViewById(R.id.moreDrawer);
        toolbar = findViewById(R.id.allartistTB);
        previousScreenIMG = findViewById(R.id.previousBTN);
        titleTB = findViewById(R.id.TitleTB);
        searchimage = findViewById(R.id.downloadIMG);
        searchimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SerachActivity.class);
                startActivity(intent);
            }
        });

        previousScreenIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
                // The drawer list is rebuilt with a new adapter each time the drawer is opened.
                setDrawer();
            }
        });
        setDrawer();
    }

    /**
     * Tapping rate stores isRated1 = 1, which keeps this dialog from returning on later launches;
     * No Thanks leaves the flag at 0, so the dialog comes back on the next launch.
     */
    private void showRateUsDailognew() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rateapp_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button rateapp = dialog.findViewById(R.id.rateapp);
        TextView btnNoThanks = dialog.findViewById(R.id.btnNoThanks);
        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGooglePlay();
                preferenc.save_INT(Constant.isRated1, 1);
                dialog.dismiss();
            }
        });
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @SuppressLint("WrongConstant")
    private void setDrawer() {

        // Labels come from the draweritem string array; the icon array below is passed with them
        // to drawerAdapter.
        String data[] = getResources().getStringArray(R.array.draweritem);
        drawerRecyclerView = findViewById(R.id.drawerRV);
        drawerLayoutManager = new GridLayoutManager(MainActivity.this, 1, GridLayoutManager.VERTICAL, false);
        drawerRecyclerView.setLayoutManager(drawerLayoutManager);
        int image[] = new int[]{R.drawable.ic_download, R.drawable.ic_creation, R.drawable.ic_setting, R.drawable.ic_rate,
                R.drawable.ic_share, R.drawable.ic_more};
        drawerAdapter drawerAdapter = new drawerAdapter(MainActivity.this, data, image);
        drawerRecyclerView.setAdapter(drawerAdapter);
        drawerRecyclerView.setNestedScrollingEnabled(false);
    }

    public native String stringFromJNI();

    /**
     * Only an unsupported-encoding error is caught, and it leaves the result empty; a Base64
     * decoding error is not caught here.
     */
    public static String decondeBase64(String text) {
        String result = "";
        try {
            byte[] Base64Encoder = Base64.decode(text, Base64.DEFAULT);
            result = new String(Base64Encoder, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Keeps only the characters at odd positions.
    public static String removeFakeCharacter(String string) {
        // Example: "a1b2c3" keeps positions 1, 3 and 5 and returns "123"; an input of length 0 or
        // 1 gives an empty result.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            if (i % 2 == 1) {
                builder.append(String.valueOf(string.charAt(i)));
            }
        }
        return builder.toString();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Gson gson = new Gson();
        String json = mPrefs.getString(Constant.songapidata, "");
        // A stored cache wins: the list is shown from it and no request is made, so once the data
        // is cached this screen does not fetch it again.
        if (!json.equals("")) {
            Type type = new TypeToken<List<Songapi>>() {
            }.getType();
            lstArrayList = gson.fromJson(json, type);
            Log.e(TAG, "onResume: " + lstArrayList.size());
            setAdapter(lstArrayList);
        } else if (!fetching) {
            if (Constant.isOnline(getApplicationContext())) {
                getApiAL = new ArrayList<>();
                i = 0;
                // The progress dialog appears only when there are names to fetch. With an empty
                // list, getapi throws at get(0) before fetching is set, and its catch hides the
                // dialog.
                if (Constant.artistname.size() > 0) {
                    showProgressDialog();
                }
                getapi();
            } else {
                Toast.makeText(MainActivity.this, "check your network connection ", Toast.LENGTH_SHORT).show();
            }
        }
        // Clears the first-run flag on the first resume; commit writes it at once, so the next
        // onCreate already sees false.
        if (sharedpreferences.getBoolean("firstrun2", true)) {
            sharedpreferences.edit().putBoolean("firstrun2", false).commit();
            Log.e(TAG, "firstrun2: " + "first");
        }
    }

    public void getapi() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(30000);
            // get(i) runs before fetching is set, so an out-of-range index leaves fetching false.
            Log.e(TAG, "getapi: " + Constant.artistname.get(i));
            fetching = true;
            // The artist name is appended unchanged to Constant.URLMAIN to form the request
            // address.
            client.post(Constant.URLMAIN + Constant.artistname.get(i), new AsyncHttpResponseHandler() {
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    fetching = false;
                    try {
                        String response = new String(responseBody);
                        Gson gson = new Gson();
                        Songapi songapi = gson.fromJson(response, Songapi.class);
                        getApiAL.add(songapi);
                        // Example with names a, b, c: the replies for a and b raise i to 1 and
                        // then 2, each starting the next request. The reply for c makes i 3, equal
                        // to the size, so the full list is shown and cached.
                        i++;
                        if (i < Constant.artistname.size()) {
                            getapi();
                        } else {

                            hideProgressDialog();
                            setAdapter(getApiAL);
                            SharedPreferences.Editor editor = mPrefs.edit();
                            String json = gson.toJson(getApiAL);
                            // The old entry is removed and committed first, then the new JSON is
                            // written under the same key.
                            editor.remove(Constant.songapidata).commit();
                            editor.putString(Constant.songapidata, json);
                            editor.commit();

                        }

                    } catch (Exception e) {
                        // A reply that fails to parse ends the chain without caching; fetching is
                        // already false, so the next onResume starts over from the first name.
                        hideProgressDialog();
                        Toast.makeText(MainActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        Log.e(TAG, "onSuccess: " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure the chain stops and nothing is cached. The next onResume starts it
                    // again from the first name.
                    fetching = false;
                    hideProgressDialog();
                    Toast.makeText(MainActivity.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e(TAG, "onFailure: " + error.getMessage());
                }
            });
        } catch (Exception e) {
            // Errors raised while building or sending the request, such as an out-of-range index,
            // only hide the progress dialog here.
            hideProgressDialog();
        }
    }

    private void checkPermission2() {
        // Asks for five permissions at once; the listener below decides whether the request is
        // repeated.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (!multiplePermissionsReport.areAllPermissionsGranted() && !multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    // ask again until every permission is granted or one is refused for good
                    checkPermission2();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues to the system prompt without showing any explanation first.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    @SuppressLint("WrongConstant")
    public void setAdapter(ArrayList<Songapi> getApiAL) {
        RecyclerView allartistRV = findViewById(R.id.allArtistRV);
        allartistRV.setHasFixedSize(true);
        allartistRV.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        allartistAdapter allartistAdapter = new allartistAdapter(MainActivity.this, getApiAL, Constant.artistname);
        allartistRV.setAdapter(allartistAdapter);
        allartistAdapter.notifyDataSetChanged();
        allartistRV.setNestedScrollingEnabled(false);
        // Every display of the list, cached or freshly fetched, is followed by a permission
        // request.
        checkPermission2();
    }


    @Override
    public void onBackPressed() {
        // The exit screen opens only when the device is online, showpopup is 1 and the promo list
        // holds entries; each of the other three cases shows the exit dialog.
        if (Constant.isOnline(getApplicationContext())) {
            if (AdData.showpopup == 1) {
                if (Constant.exitmodelArrayList.size() != 0) {
                    Intent intent = new Intent(getApplicationContext(), Exit_Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else {
                    showexitdialog();
                }
            } else {
                showexitdialog();
            }
        } else {
            showexitdialog();
        }
    }

    private void showexitdialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.exitapp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        Button rateapp = dialog.findViewById(R.id.rateapp);
        TextView exitapp = dialog.findViewById(R.id.exitapp);
        ImageView close = dialog.findViewById(R.id.close);
        FrameLayout adlayout = dialog.findViewById(R.id.adlayout);
        // The ad area is filled only when online, and 130 is passed to refreshAd unchanged.
        if (Constant.isOnline(getApplicationContext())) {
            Adsnative_banner.refreshAd(MainActivity.this, adlayout, 130);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGooglePlay();
                dialog.dismiss();
            }
        });

        exitapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity ends this screen; the dialog is dismissed right after.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void toGooglePlay() {
        Intent viewIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // Starts the store only when some activity resolves the market URI; otherwise nothing
        // happens, since there is no web fallback as in rateApp.
        if (getPackageManager().queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1){
            startActivity(viewIntent);
        }
    }
}
