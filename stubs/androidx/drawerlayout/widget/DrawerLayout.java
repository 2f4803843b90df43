// Stand-in for androidx DrawerLayout: a frame that keeps its lock mode.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private int lockMode;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerLockMode(int lockMode) {
        // Only stored here; androidx also closes the drawers and blocks swiping.
        this.lockMode = lockMode;
    }
}
