/*
 * Shows a splash screen, clears the preferences in mPrefs, and opens MainActivity after a fixed
 * delay before finishing. When online it also posts the app's package name to an ad-settings
 * service without waiting for the answer. getpriority reads the reply, a JSON array, into
 * Constant.Priority and the static AdData fields, saves popupmessage to mPrefs, and picks an ad
 * network to load from extraparameter. A failed request, or a reply it cannot read, makes the same
 * network choice from whatever AdData.extraparameter already holds. The delays are 3500 ms online
 * and 3000 ms offline.
 */
package com.example.soundify.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.example.soundify.Exit.AdData;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.R;
import com.example.soundify.Util.AdsClassnewOne;
import com.example.soundify.Util.PrefrenceADS;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * Used only on the offline path; the online path passes the literal 3500 instead.
     */
    private static int SPLASH_TIME_OUT = 3000;

    private static final String TAG = "SplashActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Removes every saved entry on each launch, so any popupmessage stored by an earlier run
        // is gone until this launch's reply writes it again.
        mPrefs.edit().clear().apply();

        if (Constant.isOnline(SplashActivity.this)) {
            // The request is only started here. The delayed Runnable below does not wait for it,
            // so MainActivity may open before the ad settings arrive.
            getaddata();
            // Runs after 3500 ms whether or not the ad request has finished, then finishes the
            // splash so back does not return to it.
            new Handler().postDelayed(new Runnable() {

                @Override
                @SuppressLint("ResourceType")
                public void run() {

                    // This method will be executed once the timer is over
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    // close this activity
                    finish();
                }
            }, 3500);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                @SuppressLint("ResourceType")
                public void run() {

                    // This method will be executed once the timer is over
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    public void getaddata() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The 30 s timeout is far longer than the splash delay, so the handler can run after this
        // activity has finished. That is why it uses the application context and static fields.
        client.setTimeout(30000);
        // The package name goes in the appid query parameter and the POST has no body (params
        // null).
        client.post("http://ads.example/MoreApp/ManageAds/Services/ManageAds.php?appid="
                + getApplicationContext().getPackageName(), null, new SplashActivity.getpriority());
    }


    /**
     * Both callbacks end by loading an ad network chosen by extraparameter: 0 saves ADS_FB as the
     * ad type and loads fb, 1 loads google, 2 loads fb without saving a type, and any other value
     * loads nothing.
     */
    public class getpriority extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {

            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String response = new String(responseBody);
                JSONArray jsonArray = new JSONArray(response);
                // Each array element overwrites the same static fields and triggers its own ad
                // load. For example, with elements whose adspriority is "1" then "2", Priority
                // ends as 2 and an ad network is loaded twice.
                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(j);

                    String adspriority = jsonObject.getString("adspriority");
                    Log.e(TAG, "onSuccess: "+adspriority );
                    // parseInt throws NumberFormatException on a non-numeric string, which sends
                    // control to the catch block and then onFailure.
                    Constant.Priority = Integer.parseInt(adspriority);

                    AdData.showpopup = jsonObject.getInt("showpopup");
                    AdData.popupmessage = jsonObject.getString("popupmessage");

                    mPrefs.edit().putString("popupmessage",jsonObject.getString("popupmessage")).apply();
                    Log.e(TAG, "onSuccess: " + AdData.showpopup);
                    AdData.forcetotap = jsonObject.getInt("forcetotap");

                    AdData.extraparameter = jsonObject.getInt("extraparameter");
                    Log.e(TAG, "onSuccessextra: " + AdData.extraparameter);

                    if (AdData.extraparameter == 0) {
                        PrefrenceADS prefrenceADS = new PrefrenceADS(getApplicationContext());
                        prefrenceADS.save_STRING(Constant.type_ads, Constant.ADS_FB);
                        AdsClassnewOne.loadfb(getApplicationContext());
                    } else if (AdData.extraparameter == 1) {
                        AdsClassnewOne.loadgoogle(getApplicationContext());
                    } else if (AdData.extraparameter == 2) {
                        AdsClassnewOne.loadfb(getApplicationContext());
                    }
                }
            } catch (Exception ex) {
                // If the exception comes after an element's ad load has already run, onFailure
                // loads an ad network again using the extraparameter that element set.
                ex.printStackTrace();
                // A response that can't be read loads an ad network as a failed request does.
                onFailure(statusCode, headers, responseBody, ex);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            // Reads whatever AdData.extraparameter holds at this moment. That may be a value
            // written by a reply that was only partly parsed, or the value the field held before
            // any reply.
            if (AdData.extraparameter == 0) {

                PrefrenceADS prefrenceADS = new PrefrenceADS(getApplicationContext());
                prefrenceADS.save_STRING(Constant.type_ads, Constant.ADS_FB);
                AdsClassnewOne.loadfb(getApplicationContext());

            } else if (AdData.extraparameter == 1) {

                AdsClassnewOne.loadgoogle(getApplicationContext());

            } else if (AdData.extraparameter == 2) {
                AdsClassnewOne.loadfb(getApplicationContext());

            }
        }


    }

}
