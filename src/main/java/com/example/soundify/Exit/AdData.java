package com.example.soundify.Exit;

/**
 * Process-wide ad and popup settings held in static fields. AdsClassnewOne reads extraparameter on
 * every show and reload decision.
 */
public class AdData {

/*
 * If set to 0, we will show both ad initially and then if more events occur,display interchangeably.
 If set to 1, we will show only Google ads.
 If set to 2, we will show only Facebook ads.*/

    public static int extraparameter=0;

    public static int forcetotap=0;

    public static int showpopup=1;
    public static String popuptitle="",popupmessage="";
    public static String popupimage="";
    public static String popupappid="";

    public static int showrate = 0;

    public static String appname="";
    public static String appicon="";
    public static String appid="";


    public static String ID="";
}
