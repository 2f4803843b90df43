/*
 * Computes the display's physical diagonal in whole inches, rounded up, and records the pixel
 * width and height in static fields as a side effect.
 */
package com.evdavio;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenSize {

    /**
     * Zero until the first getScreenDiagonal call; overwritten on each call.
     */
    static int screenWidth, screenHeight;

    public static int getScreenDiagonal(Context context) {

        // Calculate screen diagonal in inches, rounded up
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        float sWidth = (float) dm.widthPixels / dm.xdpi;
        float sHeight = (float) dm.heightPixels / dm.ydpi;

        // Example: a 3 by 4 inch screen gives sqrt(9 + 16) = 5, while 3.1 by 4 gives about 5.06,
        // which rounds up to 6.
        return (int) Math.ceil(Math.sqrt(sWidth * sWidth + sHeight * sHeight));
    }
}
