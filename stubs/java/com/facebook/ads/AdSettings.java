// Stand-in for the Facebook Audience Network SDK (not rebuilt): test devices are accepted and ignored.
package com.facebook.ads;

import java.util.List;

public class AdSettings {
    public static void addTestDevices(List<String> deviceIdHashes) {
    }
}
