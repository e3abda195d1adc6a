// Stand-in for the Google Mobile Ads SDK (not rebuilt): the size of a banner in dp, which the
// empty stand-in views do not use.
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    public AdSize(int width, int height) {
    }
}
