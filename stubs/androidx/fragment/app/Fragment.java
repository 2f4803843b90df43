// Stand-in for androidx Fragment, built on the platform's own Fragment.
package androidx.fragment.app;

/**
 * The androidx Fragment does not extend the platform Fragment.
 */
public class Fragment extends android.app.Fragment {

    public void u0() {
    }
}
