// Stand-in for androidx ContextCompat: e(context, id) is the drawable of that id.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable e(Context context, int id) {
        return context.getDrawable(id);
    }
}
