// Stand-in for androidx's activity helper that the tab screens call as they go back: it ends the activity.
package androidx.core.app;

import android.app.Activity;

public class g {

    public static void e(Activity activity) {
        activity.finish();
    }
}
