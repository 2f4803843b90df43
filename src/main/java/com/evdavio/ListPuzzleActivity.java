/*
 * Tabbed puzzle browser. onCreate loads the puzzle catalog and, if that throws, rebuilds it once
 * and loads it again; it then hands each board size's list to its own tab activity through an
 * intent extra. A banner ad is loaded and follows the activity's pause, resume and destroy. The
 * selected tab is saved to default shared preferences under currentTab on pause and on save, and
 * onResume selects it again. This keeps the last tab across leaving the screen and across
 * restarts, which recreate the whole activity.
 */
package com.evdavio;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TabHost;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evdavio.model.ClueLists;
import com.evdavio.storage.PuzzleStorage;

public class ListPuzzleActivity extends TabActivity {

    private AdView adView;
    private TabHost tabHost;

    /**
     * Writes the same preference that onResume reads back to pick the tab.
     */
    private void saveCurrentTab(int currentTab) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("currentTab", currentTab);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_puzzles);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PuzzleStorage puzzleStorage = new PuzzleStorage(this, "config.txt", true);
        ClueLists clueLists;
        // A failing first load triggers a rebuild stamped with the app_version resource and a
        // second load; if that one also throws, the exception leaves onCreate.
        try {
            clueLists = puzzleStorage.loadCatalog();
        } catch (Exception e) {
            puzzleStorage.rebuildDatabase(getResources().getString(R.string.app_version), true);
            clueLists = puzzleStorage.loadCatalog();
        }

        // The banner sits in its own try, so an ad failure still lets the tabs be built below.
        try {
            adView = findViewById(R.id.adView2);
            AdRequest adRequest1 = new AdRequest.Builder().build();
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

        } catch (Exception e) {
            e.printStackTrace();
        }

        tabHost = findViewById(android.R.id.tabhost);
        // Each tab activity must read its array under the matching key: list8 holds the 8x8
        // puzzles, list9 the 9x9 and list11 the 11x11.
        TabHost.TabSpec spec8x8 = tabHost.newTabSpec("8x8");
        TabHost.TabSpec spec9x9 = tabHost.newTabSpec("9x9");
        TabHost.TabSpec spec11x11 = tabHost.newTabSpec("11x11");


        spec8x8.setIndicator("8x8");
        Intent list8x8 = new Intent(this, Tab0Activity.class);
        // Each tab activity receives only the list for its own size.
        list8x8.putExtra("list8", clueLists.getPuzzles8x8());
        spec8x8.setContent(list8x8);
        tabHost.addTab(spec8x8);

        spec9x9.setIndicator("9x9");
        Intent list9x9 = new Intent(this, Tab1Activity.class);
        list9x9.putExtra("list9", clueLists.getPuzzles9x9());
        spec9x9.setContent(list9x9);
        tabHost.addTab(spec9x9);

        spec11x11.setIndicator("11x11");
        Intent list11x11 = new Intent(this, Tab2Activity.class);
        list11x11.putExtra("list11", clueLists.getPuzzles11x11());
        spec11x11.setContent(list11x11);
        tabHost.addTab(spec11x11);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.games, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

    }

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
        // Saved after super.onPause, so the tab in view is recorded each time the screen leaves
        // the foreground.
        saveCurrentTab(getTabHost().getCurrentTab());
        System.gc();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Recreating on every restart rebuilds the tabs and reloads the catalog; onResume then
        // selects the saved tab again.
        recreate();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Falls back to tab 0 for a null bundle, and getInt also gives 0 if the key is missing.
        // onResume runs after this and sets the tab again from preferences.
        int tab = savedInstanceState == null ? 0 : savedInstanceState.getInt("currentTab");
        if (tab >= 0)
            getTabHost().setCurrentTab(tab);
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to the first tab when nothing has been saved yet.
        int currentTab = sharedPreferences.getInt("currentTab", 0);
        getTabHost().setCurrentTab(currentTab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written both to preferences and to the bundle, so either restore path finds the same
        // index.
        saveCurrentTab(getTabHost().getCurrentTab());
        outState.putInt("currentTab", getTabHost().getCurrentTab());
    }

}
