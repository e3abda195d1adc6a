// Stand-in for the Facebook Audience Network SDK (not rebuilt): the size of a banner.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
