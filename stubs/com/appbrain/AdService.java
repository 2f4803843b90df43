// Stand-in for the appbrain ad service (not rebuilt): showInterstitial shows nothing and answers
// false.
package com.appbrain;

import android.content.Context;

public class AdService {

    public boolean showInterstitial(Context context) {
        return false;
    }
}
