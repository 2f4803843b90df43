/*
 * Splash screen that brings the stored puzzle database in line with the bundled puzzles and the
 * app version on a background task, then opens FirstPageActivity. onCreate sets the layout,
 * constructs IntPrefs, initializes MobileAds and starts an AsyncTask: doInBackground runs
 * syncPuzzleFiles, and onPostExecute, on the UI thread, starts the first page once it returns.
 * syncPuzzleFiles takes one of three paths. With no index it builds the database fresh; when the
 * stored version differs it rebuilds and carries puzzle states over; when the version matches it
 * only syncs progress. Most steps catch and print their own exceptions, so one failed step lets
 * the rest continue.
 */
package com.evdavio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.evdavio.model.Puzzle;
import com.evdavio.storage.PuzzleAssetLoader;
import com.evdavio.storage.PuzzleStorage;

import java.util.Vector;

public class MainSplashScreen extends Activity {

    /**
     * Runs from doInBackground, off the UI thread. With no index the database is built fresh and
     * the progress kept in the preferences is synced back into it. Otherwise a stored version different from the app version rebuilds the
     * database and carries over per-puzzle states.
     */
    protected void syncPuzzleFiles() {
        PuzzleStorage storage = new PuzzleStorage(this, "config.txt", false);
        // With no index, the database is built, progress is synced from the preferences, and the
        // return skips the version comparison and state carry-over below.
        if (!storage.hasIndex()) {
            try {
                storage.rebuildDatabase(getResources().getString(R.string.app_version), true);
                Utils.syncProgress(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // The free-puzzle count is read from PuzzleStorage only after loadCatalog; if loading
            // throws, the count is not updated and the version check still runs.
            storage.loadCatalog();
            IntPrefs.setFreePuzzlesCount(this, PuzzleStorage.getPuzzleCount());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        }

        try {
            // Starts true, so a null or non-numeric stored version makes a comparison below throw,
            // which is caught here and leaves the rebuild path chosen.
            boolean forceCompare = true;
            final String fileVersion = storage.readVersion();
            final String localVersion = "version:" + getResources().getString(R.string.app_version);
            try {
                if (localVersion.equals(fileVersion)) {
                    forceCompare = false;
                } 
                else if (fileVersion.contains("version")) {
					String versionFromFile = fileVersion.replace("version:", "");
					String versionToCompare =  localVersion.replace("version:", "");
					versionFromFile = versionFromFile.replace(".", "");
					versionToCompare = versionToCompare.replace(".", "");
					if (Integer.parseInt(versionToCompare) == Integer.parseInt(versionFromFile)){
						forceCompare = false;
					}
				}
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (forceCompare) {
                // Names of puzzles whose saved file still matches the bundled grid, split by
                // stored state: "2" goes to the first list, any other state to the second. They
                // are gathered before the rebuild and written back after it.
                final Vector<String> cluesCompletati = new Vector<>();
                final Vector<String> cluesGiaUtilizzati = new Vector<>();
                try {
                    final String[] files = storage.listFilesContaining(".txt");
                    PuzzleAssetLoader assetLoader = new PuzzleAssetLoader(this);
                    for (String f : files) {
                        Puzzle savedPuzzle = storage.readPuzzle(f);
                        if (savedPuzzle != null) {
                            try {
                                String state = storage.getPuzzleState(savedPuzzle.getDisplayName());
                                // If the asset loader throws or returns null for this display
                                // name, the inner catch skips only this file.
                                Puzzle refreshedObj = assetLoader.loadPuzzle(savedPuzzle.getDisplayName());
                                // drop the saved file when it no longer matches the bundled puzzle
                                if (!refreshedObj.hasSameGrid(savedPuzzle)) {
                                    storage.deleteFile(f);
                                }
                                else if (state.equals("2")) {
									cluesCompletati.add(refreshedObj.getName());
								}
								else {
									cluesGiaUtilizzati.add(refreshedObj.getName());
								}
                            } catch (Exception obj) {
                                obj.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

                try {
                    try {
                        // Rebuilt with the flag false, unlike the fresh build above; a failed
                        // rebuild is printed and the state updates are still attempted.
                        storage.rebuildDatabase(getResources().getString(R.string.app_version), false);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    // Completed names are written as "2", then started ones as "1"; no name can be
                    // in both lists, and a name in neither is not updated here.
                    if (cluesCompletati.size() > 0) {
						final int completedCount = cluesCompletati.size();
						for (int i = 0; i < completedCount; i++) {
							storage.updatePuzzleState(cluesCompletati.get(i), "2");
						}
					}
					final int startedCount = cluesGiaUtilizzati.size();
					for (int i = 0; i < startedCount; i++) {
						storage.updatePuzzleState(cluesGiaUtilizzati.get(i), "1");
					}
                   
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

               
                try {
                    Utils.syncProgress(this);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            } else {
                
                try {
                    Utils.syncProgress(this);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_splash_screen);

        // Constructed only for its constructor's effect; the instance is not kept.
        new IntPrefs(this);

        MobileAds.initialize(this);
        AsyncTask<String, String, String> runTask = new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {}

            @Override
            protected String doInBackground(String... params) {

                syncPuzzleFiles();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    Intent intent = new Intent(getBaseContext(), FirstPageActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        runTask.execute();
    }

}
