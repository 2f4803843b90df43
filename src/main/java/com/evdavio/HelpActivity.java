/*
 * Help screen: the activity sets up a toolbar with a back arrow and a menu item that returns to
 * the main page, then adds HelpFragment. The fragment renders a bundled Italian HTML page in a
 * WebView and loads a banner ad into the activity's static adView. The activity's pause, resume
 * and destroy handlers then act on that banner.
 */
package com.evdavio;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evdavio.storage.PuzzleStorage;

public class HelpActivity extends AppCompatActivity {
    /**
     * This static adView is assigned by HelpFragment, not by the activity. The lifecycle methods
     * act on whatever view the fragment last set, and do nothing while it is null. onDestroy
     * releases it, so the destroyed screen is not kept.
     */
    private static AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);


        // A missing toolbar or action bar only prints a trace; the fragment is still added below.
        try {

            Toolbar toolbar = this.findViewById(R.id.toolbar_main);
            toolbar.setTitleTextColor(Color.WHITE);
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);

            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ic_action_overflow));

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Only on a fresh start: after a restore, the framework re-adds the saved fragment, and
        // adding again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new HelpFragment()).commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }


    /**
     * MAIN_MENU starts FirstPageActivity by explicit component, in the package named by the
     * packageName resource, and finishes this screen. false is returned for every item, handled or
     * not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.MAIN_MENU) {
            Intent myIntent = new Intent(Intent.ACTION_MAIN);
            myIntent.setComponent(new ComponentName(this.getString(R.string.packageName), "com.evdavio.FirstPageActivity"));
            startActivity(myIntent);
            finish();

        }
        return false;
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Static, with a public no-argument constructor, so the framework can recreate the fragment
     * after a restore.
     */
    public static class HelpFragment extends Fragment {

        WebView webView;

        public HelpFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_help, container, false);
            webView = rootView.findViewById(R.id.webView1);
            webView.getSettings().setDefaultTextEncodingName("latin1");
            // The page comes from the help_it.html asset and is loaded as latin1, so the asset's
            // bytes must be in that encoding for accented letters to display correctly.
            String input = PuzzleStorage.readAsset("help_it.html", rootView.getContext());

            try {
                // Assigned before the request is built, so the activity's onPause and onResume see
                // this banner even if the load below throws.
                adView = rootView.findViewById(R.id.adView1);

                AdRequest.Builder builder1 = new AdRequest.Builder();
                builder1.addTestDevice("FE31165CEDDA6B66B4003EFF09C7A9E3");
                builder1.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                AdRequest adRequest1 = builder1.build();
                adView.setAdListener(new AdListener() {
                    @SuppressWarnings("EmptyMethod")
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @SuppressWarnings("EmptyMethod")
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @SuppressWarnings("EmptyMethod")
                    @Override
                    public void onAdClosed() {
                    }
                });
                adView.loadAd(adRequest1);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The page is loaded after the ad block, so an ad failure never keeps the help text
            // from showing.
            webView.loadData(input, "text/html", "latin1");
            return rootView;
        }
    }
}
