// Stand-in for the Google Mobile Ads SDK (not rebuilt): an ad request, and the error code of a
// load that found no ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
