/*
 * Holds process-wide shared state: permission request codes, preference and extra keys, ad network
 * names, static lists that screens fill and read, and a connectivity check. Nearly every field is
 * static and mutable, so a value set by one screen is seen by all others and lasts until the
 * process ends.
 */
package com.example.soundify.Modelclass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.soundify.Exit.Exitmodel;
import com.example.soundify.Exit.Popupmodel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constant {

     public static String SongURI;
     public static String URLMAIN;
    public static File path;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 45;
    public  static final int REQUEST_ID_RECORD_AUDIO_PERMISSION = 46;
    public static final int REQUEST_ID_READ_CONTACTS_PERMISSION = 47;

    public static List<String> artistname = new ArrayList<>();

    public static ArrayList<Exitmodel> exitmodelArrayList = new ArrayList<>();
    public static ArrayList<Popupmodel> popupdata =new ArrayList<>();


    public static String songapidata="songapidata";

    /**
     * Preference key under which the ad code stores the next network to try, holding ADS_FB or
     * ADS_GOOGLE.
     */
    public static String type_ads = "type_ads";
    public static String ADS_FB = "facebook";
    public static String ADS_GOOGLE = "google";

    /**
     * Bound for the ad code's random draw; with 2 the draw gives 0 or 1, and only 0 leads to an ad
     * attempt, so about half of calls try one.
     */
    public static int Priority = 2;
    public static String isRated1 = "isRated1";

    public static boolean ISFromMyCreation = false;
    public static boolean isfromdownload = false;

    public static String dialogSongName;
    public static String dialogSongDuration;

    public static String FILE_NAME = "FILE_NAME";
    public static String IS_RINGTONE = "IS_RINGTONE";
    public static String IS_ALARM = "IS_ALARM";
    public static String IS_NOTIFICATION = "IS_NOTIFICATION";
    public static String IS_MUSIC = "IS_MUSIC";

    public static ArrayList<String> cheked = new ArrayList<>();
    public static ArrayList<String> id = new ArrayList<>();
    public static ArrayList<String> lookUpKey = new ArrayList<>();

    /**
     * True when an active network exists and is connected or still connecting; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
