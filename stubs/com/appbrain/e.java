// Stand-in for the appbrain ad service's entry point (not rebuilt): it starts and shows nothing.
package com.appbrain;

import android.content.Context;

public class e {

    public static e a() {
        return new e();
    }

    public static void b(Context context) {
    }

    public boolean a(Context context) {
        return false;
    }
}
