/*
 * Shows the 6x6 puzzle list in a grid from a string array in the launching intent. It keeps
 * `checked` and the adapter in step with the IntPrefs flag on checkbox clicks and on every resume.
 * A grid tap uses the adapter's status and unlock thresholds to offer a video, warn that the
 * puzzle is locked, or load it and start the play activity. A started puzzle is marked "1" in
 * config storage and saved as the last played puzzle under "6x6" for the replay button. Back
 * always leaves for the first page activity instead of the previous screen.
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

import com.evdavio.adapter.PuzzleGridAdapter;
import com.evdavio.model.Puzzle;
import com.evdavio.storage.PuzzleAssetLoader;
import com.evdavio.storage.PuzzleStorage;

public class TabMini0Activity extends AdsManagerActivity {
	/**
	 * Holds this activity, assigned in onCreate, for use inside the anonymous listeners.
	 */
	Context context = null;
	GridView gridView;
	Button playButton;
	PuzzleGridAdapter adapter;
	CheckBox checkBox;
	private boolean checked;
	/**
	 * Reused for every adapter rebuild after onCreate reads it from the intent.
	 */
	String[] puzzleList;
	// Declare Variables
	private Button nextButton, prevButton;

	@Override
	public void onBackPressed() {
		try {
			// The component names the fixed "com.evdavio" package rather than getPackageName. The
			// screen is then finished, so it does not stay on the back stack.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cn = new ComponentName("com.evdavio", 		
					"com.evdavio" + ".FirstPageActivity");

			intent.setComponent(cn);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			// The default back handling runs only if starting the first page activity threw.
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.puzzle_list_layout);
		checkBox = findViewById(R.id.checkBox1);
		gridView = findViewById(R.id.gridViewPuzzles);
		/**** Get Value from Intent *****/
		puzzleList = (String[]) getIntent().getSerializableExtra("list" + 6);
		// On failure `checked` stays false, and the adapter below is still built with it.
		try
		{
			nextButton = findViewById(R.id.avanti);
			prevButton = findViewById(R.id.indietro);
			checked = IntPrefs.isCompleted(context);
			checkBox.setChecked(checked);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "6x6" selects the adapter's size category and matches every IntPrefs key in this class.
		adapter = new PuzzleGridAdapter(this, puzzleList, checked, "6x6");
		gridView.setAdapter(adapter);
		gridView.refreshDrawableState();
		checkBox
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag is saved first and then fed into a new adapter, because the
						// adapter only takes it at construction.
						checked = checkBox.isChecked();
						IntPrefs.setCompleted(context, checked);
						gridView.invalidate();
						adapter = new PuzzleGridAdapter(context,
								puzzleList, checked, "6x6");
						gridView.setAdapter(adapter);
					}
				});
		// The empty string hides the replay button. Anything else becomes the button label after
		// the restart prefix.
		String name = IntPrefs.getPlayerName(context, "6x6");
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Scrolling to position getCount moves the grid to its last row. Exceptions
					// are printed and ignored.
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
			playButton.setText(getString(R.string.restart) + name);
			playButton
					.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							PuzzleAssetLoader puzzleLoader = new PuzzleAssetLoader(
									context);
							// Reads the id that the grid tap saved under "6x6" through
							// savePlayerName.
							String puzzleId = IntPrefs.getStringValue(
									context, "6x6");
							Puzzle puzzle = puzzleLoader
									.loadPuzzle(puzzleId);

							// Starts MainActivity of this package explicitly, carrying the loaded
							// puzzle as "codewordObj".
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
					// A status of "0" is the only locked state tested below.
					String status = adapter.getStatus(position);
					// Example: freeSize6x6 20, unlock limit 5, hiddenCount 2 gives 23 as the first
					// locked position. Locked cells ("0") in the next unlockStep positions offer a
					// video. Later ones up to maxSize6x6 - hiddenCount warn that they are locked, and
					// past that no dialog is shown.
					int firstLocked = (int) (adapter.freeSize6x6 + PuzzleGridAdapter.getUnlockLimit(context))
							- PuzzleGridAdapter.hiddenCount;
					// watch video position
					if (position >= firstLocked && status.equals("0"))
					{
						// The video offer needs both a position in the first unlockStep locked
						// slots and one no greater than maxSize6x6 - hiddenCount.
						if(position < firstLocked+adapter.unlockStep &&  position <= (adapter.maxSize6x6-PuzzleGridAdapter.hiddenCount))
						{ // show watch video message
							Utils.showWatchVideoDialog(context, getString(R.string.watch_video)).show(); 
							gridView.invalidate();
						}
						else
						{
							if (position <= (adapter.maxSize6x6-PuzzleGridAdapter.hiddenCount))
							{
								// show warning mesage locked puzzles
								Utils.showWatchVideoDialog(context, getString(R.string.bloccati_txt)).show(); 
							}
							// Unlike the 11x11 screen, the grid is invalidated here even when the
							// position is past the warning range and no dialog appears.
							gridView.invalidate();
						}
					} 
					else {
						// Reached by positions before firstLocked or by any cell not in state "0".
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
						// The puzzle's name is set to state "1" in "config.txt" before the launch.
						ps.updatePuzzleState(puzzle.getName(), "1");
						// Saves the id and source so the replay button offers this puzzle the next
						// time the screen is created.
						IntPrefs.savePlayerName(context, "6x6", puzzleId, puzzle.getSource() );
						startActivityWithAd(newIntent);
						}
					} catch (Exception e) {
						// Any exception in loading or launching is reported with the update
						// message.
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
					}
			}
		});
	}	
	
	/**
	 * Runs after onCreate and on each return. The stored flag is re-read and a new adapter is set,
	 * so the grid reflects current stored state.
	 */
	@Override
	public void onResume()  
	{

		super.onResume();	
			checked = IntPrefs.isCompleted(context);
		adapter = new PuzzleGridAdapter(this, puzzleList, checked, "6x6");
		checkBox.setChecked(checked);
		gridView.invalidateViews();
		gridView.invalidate();
		gridView.setAdapter(adapter);
	}
}
