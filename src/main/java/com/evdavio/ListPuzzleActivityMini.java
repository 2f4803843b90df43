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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.evdavio.model.ClueLists;
import com.evdavio.storage.PuzzleStorage;

/**
 * Single-tab host. The selected tab index is kept in two places: under "currentTabMini" in the
 * default SharedPreferences, apart from ListPuzzleActivity's "currentTab", and under "currentTab"
 * in the instance state.
 */
public class ListPuzzleActivityMini extends TabActivity {

	/**
	 * This instance's ad view. onPause, onResume and onDestroy act on it.
	 */
	private AdView adView;
	private TabHost tabHost;

	private void saveCurrentTab(int currentTabValue) {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt("currentTabMini", currentTabValue).apply();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_puzzles);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		PuzzleStorage storage = new PuzzleStorage(this, "config.txt", true);
		ClueLists clueLists;
		try {
			clueLists = storage.loadCatalog();
		} catch (final Exception e) {
			storage.rebuildDatabase(getResources().getString(R.string.app_version), true);
			clueLists = storage.loadCatalog();
		}

		try {
			adView = this.findViewById(R.id.adView2);
			// Request for Ads
			final AdRequest adRequest = new AdRequest.Builder().build();
			// Attach Ads as a AdListener
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(final int erroCode) {}

				@Override
				public void onAdOpened() {}

				@Override
				public void onAdLoaded() {}

				@Override
				public void onAdLeftApplication() {}

				@Override
				public void onAdClosed() {}
			});
			// Load Ads
			adView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// Get the tab host
		tabHost = findViewById(android.R.id.tabhost);
		TabHost.TabSpec spec0;

		spec0 = tabHost.newTabSpec("6x6"); // Set tab tag
		spec0.setIndicator("Mini");
		Intent intent0 = new Intent(this, TabMini0Activity.class);
		// The tab activity receives the 6x6 puzzles only through the "list6" extra.
		intent0.putExtra("list6", clueLists.getPuzzles6x6());
		spec0.setContent(intent0);
		tabHost.addTab(spec0);

		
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
		// Handle item selection
		if (item.getItemId() == R.id.MAIN_MENU) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName(getString(R.string.packageName),
					"com.evdavio.FirstPageActivity"));
			startActivity(intent);
			finish();
		}

		// Returns false even after handling MAIN_MENU.
		return false;
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Save the current Tab context
		saveCurrentTab(getTabHost().getCurrentTab());
		System.gc();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Forces onCreate to run again on each return, which reloads the catalogue and rebuilds
		// the tab.
		this.recreate();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		int pos = 0;
		if (savedInstanceState != null) {
			pos = savedInstanceState.getInt("currentTab");
		}

		// pos is 0 when there is no bundle. A negative index is skipped.
		if (pos >= 0) {
			getTabHost().setCurrentTab(pos);
		}
	}

	@Override
	public void onResume() {
		try {
			if (adView != null) {
				adView.resume();
			}
			super.onResume();
			// Restore the preferences for the current context
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// onResume runs after onRestoreInstanceState, so the preference value wins over the
			// bundle value. Default is tab 0.
			getTabHost().setCurrentTab(prefs.getInt("currentTabMini", 0));
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		saveCurrentTab(getTabHost().getCurrentTab());
		outState.putInt("currentTab", getTabHost().getCurrentTab());
	}

	
}
