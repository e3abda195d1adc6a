/*
 * Keeps downloaded-track details in a local SQLite table, DOWNLOAD: insert adds one row per track,
 * getDownloadedSong reads every row back, and delete removes rows by track name. A schema version
 * rise drops and rebuilds the table, discarding stored rows.
 */
package com.example.soundify.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class databse extends SQLiteOpenHelper {



    public databse(Context context) {
        super(context, "SONGAPI.DB", null, 1);
        // Opening here runs onCreate during construction when the database file is new.
        getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE DOWNLOAD(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "TRACK_NAME TEXT," +
                "COLLECTION_NAME TEXT," +
                "PHOTO_URL TEXT," +
                "PRIVIEW_URL TEXT," +
                "ARTIST_NAME TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DOWNLOAD");
        onCreate(db);
    }

    public void insert(String track_name, String photo_url, String collection_name, String preview_url, String artist_name){

        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cn=new ContentValues();
        cn.put("TRACK_NAME",track_name);
        cn.put("PHOTO_URL",photo_url);
        cn.put("COLLECTION_NAME",collection_name);
        cn.put("PRIVIEW_URL",preview_url);
        cn.put("ARTIST_NAME",artist_name);
        db.insert("DOWNLOAD",null,cn);
    }
    public Cursor getDownloadedSong(){
        SQLiteDatabase db=this.getReadableDatabase();
        // The caller owns the returned Cursor and must close it; columns come in table order, ID
        // first.
        Cursor cr=db.rawQuery("SELECT * FROM DOWNLOAD",null);
        return cr;
    }
    public boolean delete(String id){
        SQLiteDatabase db=this.getWritableDatabase();
        // Rows match on TRACK_NAME, not ID, so every row with that name goes; true is returned
        // even when nothing matched.
        db.delete("DOWNLOAD","TRACK_NAME=?",new String[]{String.valueOf(id)});
        return true;
    }
}
