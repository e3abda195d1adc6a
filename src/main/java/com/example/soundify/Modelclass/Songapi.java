package com.example.soundify.Modelclass;

import java.util.ArrayList;

/**
 * One answer of the music search service, read by Gson: the number of tracks and the tracks.
 */
public class Songapi {
    private int resultCount;
    private ArrayList<Result> results;

    public int getResultCount() {
        return resultCount;
    }

    public ArrayList<Result> getResults() {
        return results;
    }
}
