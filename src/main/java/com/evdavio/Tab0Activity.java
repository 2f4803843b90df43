/*
 * Shows the 8x8 puzzle names passed in the "list8" extra as a grid built by PuzzleGridAdapter, and
 * opens a tapped puzzle in MainActivity through startActivityWithAd. The hide-completed flag comes
 * from IntPrefs and is fixed when an adapter is built, so the checkbox and onResume each build a
 * fresh adapter. A tap at or past the free limit on a puzzle with status "0" shows an unlock
 * dialog. Any other tap loads the puzzle from the assets, stores its state as "1", records it with
 * IntPrefs.savePlayerName and launches it. The play button appears only when a player name is
 * stored for "8x8", and it reopens the puzzle stored under that key.
 */
package com.evdavio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.evdavio.adapter.PuzzleGridAdapter;
import com.evdavio.model.Puzzle;
import com.evdavio.storage.PuzzleAssetLoader;
import com.evdavio.storage.PuzzleStorage;

public class Tab0Activity extends AdsManagerActivity {

    /**
     * Mirrors the stored hide-completed setting. It is read with no size argument, the same call
     * Tab1Activity makes, so both tabs share the setting.
     */
    private boolean hideCompleted;
    PuzzleGridAdapter adapter;
    /**
     * Set from the "list8" extra in onCreate and reused by every adapter rebuilt later.
     */
    String[] puzzleNames;
    CheckBox checkBox;
    GridView gridView;
    private Button nextButton;
    private Button previousButton;
    Button playButton;
    /**
     * Set to this activity in onCreate so the listeners, where this is the listener itself, can
     * reach IntPrefs and the loaders.
     */
    Context context = null;

    @Override
    public void onBackPressed() {
        try {
            ActivityCompat.finishAfterTransition(this);
            // The adapter reference is dropped before the default back handling runs.
            adapter = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.puzzle_list_layout);

        checkBox = this.findViewById(R.id.checkBox1);
        gridView = this.findViewById(R.id.gridViewPuzzles);

        Intent intent = getIntent();
        puzzleNames = (String[]) intent.getSerializableExtra("list8");

        try {
            nextButton = findViewById(R.id.avanti);

            previousButton = findViewById(R.id.indietro);

            hideCompleted = IntPrefs.isCompleted(context);
            checkBox.setChecked(hideCompleted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reading the preference above threw, hideCompleted keeps its default false here.
        adapter = new PuzzleGridAdapter(this, puzzleNames, hideCompleted, "8x8");

        // Set the adapter
        gridView.setAdapter(adapter);

        gridView.refreshDrawableState();

        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCompleted = checkBox.isChecked();
                IntPrefs.setCompleted(context, hideCompleted);
                gridView.invalidate();
                // A new adapter is built rather than updating the old one, because hideCompleted is
                // only applied at construction.
                adapter = new PuzzleGridAdapter(context, puzzleNames, hideCompleted, "8x8");
                gridView.setAdapter(adapter);

            }
        });

        // Read only once, so the play button's label and visibility change only when onCreate runs
        // again; onResume leaves them alone.
        final String playerName = IntPrefs.getPlayerName(context, "8x8");

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Selecting the position equal to the item count scrolls the grid to its end;
                    // the previous button selects 0 to go back to the top.
                    gridView.setSelection(adapter.getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    gridView.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        playButton = findViewById(R.id.playBtn);

        if (!playerName.equals("")) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setText(getString(R.string.restart) + playerName);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PuzzleAssetLoader assetLoader = new PuzzleAssetLoader(context);
                    // Reloads from the bundled assets the puzzle named by the stored "8x8" value,
                    // without changing any saved state as a grid tap does.
                    Puzzle puzzle = assetLoader.loadPuzzle(IntPrefs.getStringValue(context, "8x8"));
                    Intent puzzleIntent = new Intent(Intent.ACTION_MAIN);
                    puzzleIntent.setComponent(new ComponentName(getPackageName(),
                            getPackageName() + ".MainActivity"));
                    puzzleIntent.putExtra("codewordObj", puzzle);
                    startActivityWithAd(puzzleIntent);
                }
            });

        } else {
            playButton.setVisibility(View.GONE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Status "0" counts as locked only at or past limitFree; a puzzle past the
                    // limit with any other status opens like a free one.
                    String status = adapter.getStatus(position);

                    // First locked position. For example, freeSize8x8 20, unlock limit 5 and
                    // hiddenCount 2 give limitFree 23.
                    int limitFree = (int) (PuzzleGridAdapter.freeSize8x8 + PuzzleGridAdapter.getUnlockLimit(context))
                    		- PuzzleGridAdapter.hiddenCount;

                    // Example with limitFree 23, unlockStep 5, maxSize8x8 50 and hiddenCount 2:
                    // positions 23 to 27 get the watch-video prompt, 28 to 48 the bloccati_txt
                    // dialog, and 49 or more nothing.
                    if (position >= limitFree && status.equals("0")) {

                        // The next unlockStep positions, capped at maxSize8x8 minus hiddenCount,
                        // offer the watch-video prompt. Positions beyond that cap do nothing.
                        // Other locked positions show the bloccati_txt dialog.
                        if (position < limitFree + PuzzleGridAdapter.unlockStep
                                && position <= PuzzleGridAdapter.maxSize8x8-PuzzleGridAdapter.hiddenCount) {
                            Utils.showWatchVideoDialog(context, getString(R.string.watch_video)).show();
                        } else if (position > PuzzleGridAdapter.maxSize8x8-PuzzleGridAdapter.hiddenCount) {

                        } else {
                            Utils.showWatchVideoDialog(context, getString(R.string.bloccati_txt)).show();
                        }
                        gridView.invalidate();
                    } else {
                        String puzzleId = adapter.getId(position);

                        Intent puzzleIntent = new Intent(Intent.ACTION_MAIN);
                        puzzleIntent.setComponent(new ComponentName(getPackageName(), getPackageName()
                                + ".MainActivity"));

                        PuzzleAssetLoader assetLoader = new PuzzleAssetLoader(parent.getContext());
                        Puzzle puzzle = assetLoader.loadPuzzle(puzzleId);
                        puzzleIntent.putExtra("codewordObj", puzzle);

                        PuzzleStorage storage = new PuzzleStorage(parent.getContext(), "config.txt", true);
                        // Every opened puzzle is stored as "1", including one already at "2",
                        // before MainActivity starts.
                        storage.updatePuzzleState(puzzle.getName(), "1");
                        // Records the opened puzzle and its source under "8x8", the same key
                        // getPlayerName reads in onCreate.
                        IntPrefs.savePlayerName(context, "8x8", puzzleId, puzzle.getSource());
                        startActivityWithAd(puzzleIntent);
                    }

                } catch (Exception e) {
                        // Any exception while resolving, loading or storing the tapped puzzle ends
                        // here with the update toast, and nothing is launched.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
                }
            }
        });
    

}

	/**
	 * Rebuilds the adapter from the stored setting on each return, so state changes saved while
	 * MainActivity was open, or a checkbox change made in the other tab, show in the grid. Right
	 * after onCreate this builds a second adapter at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		hideCompleted = IntPrefs.isCompleted(context);
		adapter = new PuzzleGridAdapter(this, puzzleNames, hideCompleted, "8x8");
		checkBox.setChecked(hideCompleted);
		gridView.invalidateViews();
		gridView.invalidate();
		gridView.setAdapter(adapter);
	}

}
