// Stand-in for the appbrain ad service's entry point (not rebuilt): it starts nothing, and its ad
// service shows nothing.
package com.appbrain;

import android.content.Context;

public class AppBrain {

    public static void init(Context context) {
    }

    public static AdService getAds() {
        return new AdService();
    }
}
