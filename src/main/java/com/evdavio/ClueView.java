/*
 * Shows the clue strings passed in the "clueLists" intent extra as a one-row-per-clue list, with a
 * banner ad loaded below it. The banner is paused, resumed and destroyed with the activity, and
 * each of those calls is skipped while adView is null.
 */
package com.evdavio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClueView extends Activity {
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue);
        ListView listView = findViewById(R.id.clueListView);
        // Callers must put a String array under "clueLists"; the cast fails for any other type.
        String[] stringArray = (String[]) getIntent().getSerializableExtra("clueLists");
        List<String> list = new ArrayList<>(Arrays.asList(stringArray));
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.simple_row, list));

        // Ad setup has its own try, so a failed banner request still leaves the list on screen.
        try {
            adView = findViewById(R.id.adView1);

            AdRequest.Builder builder1 = new AdRequest.Builder();
            builder1.addTestDevice("FE31165CEDDA6B66B4003EFF09C7A9E3");
            builder1.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest adRequest1 = builder1.build();
            // Every callback is empty, so a failed load leaves the banner blank with no retry.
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
    }

    @Override
    public void onDestroy() {
        // adView stays null when the layout has no adView1 view.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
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
}
