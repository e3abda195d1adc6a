package com.example.soundify.Modelclass;

import java.io.Serializable;

/**
 * One track of a search answer. Serializable, since a list of them travels in the "finddata"
 * extra.
 */
public class Result implements Serializable {
    private String trackName;
    private String artistName;
    private String collectionName;
    private String artworkUrl100;
    private String previewUrl;
    private Integer trackTimeMillis;

    public String getTrackName() {
        return trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getArtworkUrl100() {
        return artworkUrl100;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public Integer getTrackTimeMillis() {
        return trackTimeMillis;
    }
}
