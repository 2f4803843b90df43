/*
 * Shows the 11x11 puzzle list in a grid, built from a string array passed in the launching intent.
 * Three fields are rebuilt together: `checked`, read from and written to IntPrefs, the adapter
 * built from it, and `puzzleList`. The adapter is rebuilt whenever the checkbox changes and on
 * every resume. A grid tap compares the adapter's status and position against the unlock
 * thresholds and either shows a dialog or starts the play activity. Before starting it, the tap
 * loads the puzzle, marks it as "1" in config storage and records it as the last played puzzle
 * under the "11x11" key, which the replay button reads.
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

public class Tab2Activity extends AdsManagerActivity {
	/**
	 * Set to this activity in onCreate so the anonymous listeners can reach it for preferences,
	 * dialogs and loaders.
	 */
	Context context = null;
	GridView gridView;
	Button playButton;
	PuzzleGridAdapter adapter;
	CheckBox checkBox;
	/**
	 * Mirrors IntPrefs.isCompleted and is passed to every adapter built here.
	 */
	private boolean checked;
	/**
	 * Kept so each rebuilt adapter gets the same list that came from the intent.
	 */
	String[] puzzleList;
	// Declare Variables
	private Button nextButton, prevButton;

	@Override
	public void onBackPressed() {
		// finishAfterTransition is called and the adapter reference is dropped before the base
		// handler runs. Exceptions are only printed, so super.onBackPressed is still reached.
		try {
			ActivityCompat.finishAfterTransition(this);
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
		this.setContentView(R.layout.puzzle_list_layout);
		checkBox = findViewById(R.id.checkBox1);
		gridView = findViewById(R.id.gridViewPuzzles);
		/**** Get Value from Intent *****/
		puzzleList = (String[]) getIntent().getSerializableExtra("list11");
		// If a view or the preference read fails here, the error is printed and `checked` keeps
		// its default of false for the adapter below.
		try
		{
			nextButton = findViewById(R.id.avanti);
			prevButton = findViewById(R.id.indietro);
			checked = IntPrefs.isCompleted(context);
			checkBox.setChecked(checked);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The "11x11" argument selects the adapter's size category. The same key is used for every
		// IntPrefs call in this class.
		adapter = new PuzzleGridAdapter(this, puzzleList, checked, "11x11");
		gridView.setAdapter(adapter);
		gridView.refreshDrawableState();
		checkBox
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// `checked` is a constructor argument, so a fresh adapter is built and
						// set, rather than updating the old one in place.
						checked = checkBox.isChecked();
						IntPrefs.setCompleted(context, checked);
						gridView.invalidate();
						adapter = new PuzzleGridAdapter(context,
								puzzleList, checked, "11x11");
						gridView.setAdapter(adapter);
					}
				});
		// An empty result means no puzzle has been recorded for this size, which hides the replay
		// button below. The value must not be null, because equals is called on it.
		String name = IntPrefs.getPlayerName(context, "11x11");		
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Selecting the position equal to getCount scrolls the grid to its end.
					gridView.setSelection(adapter.getCount());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		prevButton.setOnClickListener(new View.OnClickListener() {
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
		if (name.equals("")) {
			playButton.setVisibility(View.GONE);
		} else {
			playButton.setVisibility(View.VISIBLE);
			playButton.setText(getString(R.string.restart1) + name);
			playButton
					.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							PuzzleAssetLoader puzzleLoader = new PuzzleAssetLoader(
									context);
							// Reads the puzzle id that savePlayerName stored under "11x11" when a
							// puzzle was last opened from the grid.
							String puzzleId = IntPrefs.getStringValue(
									context, "11x11");
							Puzzle puzzle = puzzleLoader
									.loadPuzzle(puzzleId);

							// Targets MainActivity in this package by an explicit component and
							// passes the loaded puzzle under "codewordObj", the same key the grid
							// tap uses.
							Intent newIntent = new Intent(Intent.ACTION_MAIN);
							ComponentName cn = new ComponentName(
									getPackageName(),
									getPackageName() + ".MainActivity");
							newIntent.setComponent(cn);
							newIntent.putExtra("codewordObj",
									puzzle);
							startActivityWithAd(newIntent);
						}
					});
		}
		// GridView
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				/****** Start Single View Activity *******/
				try {
					// Only the status "0" counts as locked in the check below. Any other status
					// opens the puzzle whatever its position.
					String status = adapter.getStatus(position);
					// Example: freeSize11x11 20, unlock limit 5, hiddenCount 2 gives 23 as the first
					// locked position. Cells from 23 on with status "0" are locked. The first
					// unlockStep of them offer a video; the rest up to maxSize11x11 - hiddenCount show
					// the locked warning. Any beyond that get no dialog.
					int firstLocked = (int) (adapter.freeSize11x11 +PuzzleGridAdapter.getUnlockLimit(context))
							- PuzzleGridAdapter.hiddenCount;
					// watch video position
					if (position >= firstLocked && status.equals("0"))
					{
						// Both bounds must hold for the video offer. A locked position past
						// maxSize11x11 - hiddenCount matches neither branch and the tap does
						// nothing.
						if(position < firstLocked+adapter.unlockStep &&  position <= (adapter.maxSize11x11-PuzzleGridAdapter.hiddenCount))
						{ // show watch video message
							Utils.showWatchVideoDialog(context, getString(R.string.watch_video)).show(); 
							gridView.invalidate();
						}
						else if (position <= (adapter.maxSize11x11 -PuzzleGridAdapter.hiddenCount))
						{
							// show warning mesage locked puzzles
							Utils.showWatchVideoDialog(context, getString(R.string.bloccati_txt)).show(); 
						}
					} 
					else {
						// This branch runs for positions before firstLocked, or for any position
						// whose status is not "0".
						String puzzleId = adapter.getId(position);
						Intent newIntent = new Intent(Intent.ACTION_MAIN);
						ComponentName cn = new ComponentName(getPackageName(),
								getPackageName() + ".MainActivity");
						newIntent.setComponent(cn);
						PuzzleAssetLoader puzzleLoader = new PuzzleAssetLoader(
								arg0.getContext());
						Puzzle puzzle = puzzleLoader.loadPuzzle(puzzleId);
						newIntent.putExtra("codewordObj", puzzle);
						// update category puzzle state
						PuzzleStorage ps = new PuzzleStorage(arg0.getContext(),
								"config.txt", true);
						ps.updatePuzzleState(puzzle.getName(), "1");
						// Stores this id and source as the last played 11x11 puzzle, which the
						// replay button uses on the next onCreate.
						IntPrefs.savePlayerName(context, "11x11", puzzleId, puzzle.getSource());
						startActivityWithAd(newIntent);
						}
					} catch (Exception e) {
						// Any failure in the tap handler ends here, so a failed load or missing id
						// shows the update message instead of crashing.
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
					}
			}
		});
	}	

	/**
	 * Also runs right after onCreate, so the first adapter is replaced at once. Each return to the
	 * foreground re-reads the stored flag and rebuilds the grid from current values.
	 */
	@Override
	public void onResume()  
	{
		super.onResume();	
		checked = IntPrefs.isCompleted(context);
		adapter = new PuzzleGridAdapter(this, puzzleList, checked, "11x11");
		checkBox.setChecked(checked);
		gridView.invalidateViews();
		gridView.invalidate();
		gridView.setAdapter(adapter);
			
	}
}
