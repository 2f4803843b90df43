// Stand-in for androidx Fragment, built on the platform's own Fragment.
package androidx.fragment.app;

import android.content.Intent;

public class Fragment extends android.app.Fragment {

    public android.app.Activity h() {
        return getActivity();
    }

    public String I(int resId) {
        return getString(resId);
    }

    public void l1(Intent intent) {
        startActivity(intent);
    }

    public void u0() {
    }
}
