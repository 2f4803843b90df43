// Stand-in for the ads service's start-up call (not rebuilt): it starts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class o {

    public static void b(Context context) {
    }
}
