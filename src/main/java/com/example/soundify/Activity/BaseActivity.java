/*
 * Shared base for the app's screens. onCreate opens the default preferences, builds a catalog URL
 * that ends in this package name, and seeds a random generator. The class also offers a reusable
 * progress dialog, keyboard hiding, an offline toast and a promo-app flow. getexitdata posts to
 * the catalog, and the getdata handler parses its "apps" array into Constant.exitmodelArrayList,
 * sorted by sort. It copies entries flagged is_popup_app into Constant.popupdata and may then show
 * adsDialog for a random one of them, whose tap leads to rateApp. onCreate has to run before
 * getexitdata, since it sets URL and randomGenerator.
 */
package com.example.soundify.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.soundify.Exit.AdData;
import com.example.soundify.Exit.Exitmodel;
import com.example.soundify.Exit.Popupmodel;
import com.example.soundify.Modelclass.Constant;
import com.example.soundify.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Default shared preferences, set in onCreate; subclasses read their stored values through it.
     */
    public SharedPreferences mPrefs;
    private static final String TAG = "BaseActivity";
    @VisibleForTesting
    public ProgressDialog mProgressDialog;
    /**
     * Catalog address; it stays null until onCreate has run, and getexitdata posts to it.
     */
    String URL;
    /**
     * Static, so every instance shares one generator; each onCreate replaces it with a new one.
     */
    public static Random randomGenerator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        URL = "https://apps-catalog.example/App/Trending_Apps/json/" + getPackageName() + ".json";
        randomGenerator = new Random();
    }

    /**
     * The dialog is created on the first call and reused afterwards; because it is not cancelable,
     * it stays up until hideProgressDialog dismisses it.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading....");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so callers may call
        // this more than once.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            // The flag 0 asks for no special hiding mode; the view only supplies the window token.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void noInterNetConnection() {
        Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
    }

    public void onStop() {
        super.onStop();
        // Dismisses a showing progress dialog when the screen stops, so it is not left open while
        // another screen is in front.
        hideProgressDialog();
    }

    public void getexitdata() {
        AsyncHttpClient client = new AsyncHttpClient();
        // 30000 ms is a 30-second timeout; the POST carries no parameters and the reply goes to a
        // new getdata handler.
        client.setTimeout(30000);
        client.post(URL, null, new getdata());
    }

    /**
     * index must be a valid position in Constant.popupdata, because every shown value and the
     * tapped package name are read from that entry.
     */
    public void adsDialog(int index) {
        final Dialog dialog = new Dialog(this);
        // Neither back nor an outside touch closes the dialog; with forcetotap equal to 1 the No
        // Thanks button is hidden too, leaving a tap on the main area as the only way out.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView imgLogo = dialog.findViewById(R.id.imgLogo);
        TextView rate = dialog.findViewById(R.id.txtTitle);
        RatingBar ratingbar = dialog.findViewById(R.id.ratingbar);
        TextView Description = dialog.findViewById(R.id.txtDescription);
        TextView mbtninstall = dialog.findViewById(R.id.btnInstall);
        TextView btnNoThanks = dialog.findViewById(R.id.btnNoThanks);
        TextView txfree = dialog.findViewById(R.id.txfree);
        LinearLayout mainlayout = dialog.findViewById(R.id.mainView);
        if (AdData.forcetotap == 1) {
            btnNoThanks.setVisibility(View.GONE);
        } else {
            btnNoThanks.setVisibility(View.VISIBLE);
        }

        // The thumbnail field is a file name appended to the catalog's thumbnail folder.
        Glide.with(BaseActivity.this).load("https://apps-catalog.example/App/Trending_Apps/thumbnail/" + Constant.popupdata.get(index).getThumbnail())
                .into(imgLogo);
        rate.setText(Constant.popupdata.get(index).getTitle());
        txfree.setText(Constant.popupdata.get(index).getFree_tag());
        Description.setText(Constant.popupdata.get(index).getMessage());

        mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(Constant.popupdata.get(index).getPackage_name());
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

    /**
     * Reply handler for getexitdata; as an inner class it can call runOnUiThread and adsDialog on
     * the owning activity.
     */
    public class getdata extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Both shared lists are emptied before parsing, so after a parse error they hold only
            // the entries added before it, and no popup is shown.
            Constant.exitmodelArrayList.clear();
            Constant.popupdata.clear();
            try {
                String response = new String(responseBody);
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("apps");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject job = jsonArray.getJSONObject(i);
                    Exitmodel exitmodel = new Exitmodel();
                    exitmodel.setTitle(job.getString("title"));
                    exitmodel.setFree_tag(job.getString("free_tag"));
                    exitmodel.setThumbnail(job.getString("thumbnail"));
                    exitmodel.setPackage_name(job.getString("package_name"));
                    exitmodel.setSort(job.getInt("sort"));
                    exitmodel.setMessage(job.getString("message"));
                    exitmodel.setIs_popup_app(job.getInt("is_popup_app"));
                    Constant.exitmodelArrayList.add(exitmodel);
                    // The list is sorted again after every add, and the end result is ascending by
                    // sort; for example, values 3, 1, 2 come out as 1, 2, 3.
                    Collections.sort(Constant.exitmodelArrayList, new Comparator<Exitmodel>() {
                        public int compare(Exitmodel obj1, Exitmodel obj2) {
                            return obj1.sort - obj2.sort;
                        }
                    });
                }

                // Runs over the sorted list, so popupdata keeps the same ascending order;
                // is_popup_app is not copied because every entry here has it equal to 1.
                for (int i = 0; i < Constant.exitmodelArrayList.size(); i++) {
                    if (Constant.exitmodelArrayList.get(i).getIs_popup_app() == 1) {
                        Popupmodel popupmodel = new Popupmodel();
                        popupmodel.setTitle(Constant.exitmodelArrayList.get(i).getTitle());
                        popupmodel.setFree_tag(Constant.exitmodelArrayList.get(i).getFree_tag());
                        popupmodel.setThumbnail(Constant.exitmodelArrayList.get(i).getThumbnail());
                        popupmodel.setPackage_name(Constant.exitmodelArrayList.get(i).getPackage_name());
                        popupmodel.setSort(Constant.exitmodelArrayList.get(i).getSort());
                        popupmodel.setMessage(Constant.exitmodelArrayList.get(i).getMessage());
                        Constant.popupdata.add(popupmodel);
                    }
                }
                BaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Requires connectivity, a screen that is still open, and at least one popup
                        // entry, because nextInt(0) throws.
                        if (Constant.isOnline(BaseActivity.this) && !isFinishing() && !isDestroyed() && Constant.popupdata.size() != 0) {
                            // nextInt(n) returns 0 to n-1, so three popup entries give index 0, 1
                            // or 2, always a valid position for adsDialog.
                            int index = randomGenerator.nextInt(Constant.popupdata.size());
                            Log.e(TAG, "onSuccessindex: " + index);
                            // The index is drawn even when showpopup is not 1; in that case no
                            // dialog appears.
                            if (AdData.showpopup == 1) {
                                adsDialog(index);
                            }
                        }
                    }
                });

            } catch (Exception er) {
                er.printStackTrace();
            }
        }

        /**
         * Failures are ignored, and the shared lists keep whatever the last successful reply left
         * in them.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }

    /**
     * Tries the store app through a market URI first; if no app handles it, startActivity throws
     * ActivityNotFoundException and the same page opens as a web link.
     */
    public void rateApp(String packagename) {
        Uri uri = Uri.parse("market://details?id=" + packagename);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store page in a new, separate task and keep it out of the activity
        // history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
        }
    }
}
