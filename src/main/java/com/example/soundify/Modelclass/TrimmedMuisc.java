/*
 * Mutable record of one file. Every field is public, so code can also bypass the accessors.
 * mDuration, mAlbum and mFileType have setters but no getters and are read only through the
 * fields. Every field stays null until it is set.
 */
package com.example.soundify.Modelclass;

/**
 * One file of the My Creation folder. mDuration holds the length in milliseconds as a string.
 */
public class TrimmedMuisc {
    public String mSongsName;
    public String mDuration;
    public String mAlbum;
    public String mArtistName;
    public String mPath;
    public String mFileType;

    public String getmSongsName() {
        return mSongsName;
    }

    public void setmSongsName(String mSongsName) {
        this.mSongsName = mSongsName;
    }

    public void setmDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public void setmAlbum(String mAlbum) {
        this.mAlbum = mAlbum;
    }

    public String getmArtistName() {
        return mArtistName;
    }

    public void setmArtistName(String mArtistName) {
        this.mArtistName = mArtistName;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public void setmFileType(String mFileType) {
        this.mFileType = mFileType;
    }
}
