// Stand-in for the appbrain ad service's interstitial builder (not rebuilt): o(context) shows nothing and answers false.
package com.appbrain;

import android.content.Context;

public class i {

    public static i f() {
        return new i();
    }

    public i j(b_2 adId) {
        return this;
    }

    public void i(Context context) {
    }

    public boolean o(Context context) {
        return false;
    }
}
