/*
 * Runs one crossword game. onCreate restores saved letters into the Puzzle from the intent, builds
 * the grid and the clue list, and wires a hidden text field so each typed letter reaches the
 * CrosswordGridAdapter through typeLetter. Taps go through selectAt and select, which set the
 * shared word, across and cursor fields that firstCell, step, lastCell, typing, deleting and the
 * menu all read. highlight redraws after every change, and checkFinished marks the puzzle
 * completed once no cell is empty or wrong. onPause copies the letters back into the puzzle and
 * saves it.
 */
package com.evdavio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavio.adapter.CrosswordGridAdapter;
import com.evdavio.adapter.HighlightedClueAdapter;
import com.evdavio.model.Puzzle;
import com.evdavio.model.WordEntry;
import com.evdavio.storage.PuzzleStorage;

import java.util.Arrays;

/**
 * The game screen: the puzzle of the "codewordObj" extra as a grid, its clue list, the selected
 * word's clue and a text field that takes the letters typed.
 */
public class MainActivity extends AdsManagerActivity {

    Puzzle puzzle;
    CrosswordGridAdapter gridAdapter;
    PuzzleStorage storage;
    GridView gridView;
    TextView clueText;
    EditText input;
    /**
     * The selected word, its direction and the cell that the next letter goes into.
     */
    WordEntry word;
    boolean across;
    /**
     * -1 until the first selection; after that, typing and deleting keep it between firstCell()
     * and lastCell().
     */
    int cursor = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The extra must be present, because everything below dereferences the puzzle.
        puzzle = (Puzzle) getIntent().getSerializableExtra("codewordObj");
        storage = new PuzzleStorage(this, "config.txt", false);
        // A game saved before comes back with its letters, unless the bundled grid has changed.
        Puzzle saved = storage.readPuzzle(puzzle.getAuthor());
        // hasSameGrid stops letters from being restored onto a grid whose cells no longer match
        // them.
        if (saved != null && saved.hasSameGrid(puzzle)) {
            puzzle.setPlayerCells(saved.getPlayerCells());
        }
        // The ad rules read this count of games played since the app was opened.
        IntPrefs.setPlayedSinceOpened(this, IntPrefs.getPlayedSinceOpened(this) + 1);

        // Its result is not used; the call runs before screenWidth is read on the next line.
        ScreenSize.getScreenDiagonal(this);
        gridAdapter = new CrosswordGridAdapter(this, puzzle);
        // Square cells that fill the width: a 1080-pixel screen and an 8x8 grid give 1080 / 8 =
        // 135 pixels per cell, with integer division dropping any remainder.
        gridAdapter.setCellHeight(ScreenSize.screenWidth / puzzle.getGridSize());
        gridView = findViewById(R.id.gridView);
        // One column per grid column, so position p is row p / size and column p % size, the same
        // indexing that firstCell() uses.
        gridView.setNumColumns(puzzle.getGridSize());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAt(position);
            }
        });

        ListView clueList = findViewById(R.id.clueList);
        clueList.setAdapter(new HighlightedClueAdapter(this, R.layout.simple_row,
                Arrays.asList(puzzle.getClueLabels()), false));
        clueText = findViewById(R.id.clueText);

        input = findViewById(R.id.input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing s below fires this watcher again with empty text, and this return ends
                // that second call.
                if (s.length() == 0) {
                    return;
                }
                // The text is copied first because s is emptied on the next line.
                String typed = s.toString();
                s.clear();
                for (char c : typed.toCharArray()) {
                    // Digits, spaces and punctuation are dropped, so pasting "a1b" types A and
                    // then B into consecutive cells.
                    if (Character.isLetter(c)) {
                        typeLetter(String.valueOf(c).toUpperCase());
                    }
                }
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The field is always kept empty, so backspace has no text to delete and is caught
                // here as a key-down. Returning true consumes it, and every other key passes on.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteLetter();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Across, the index is size * row + startCell, so size 8, row 2 and startCell 3 give 19; down,
     * startCell is used as it stands.
     */
    private int firstCell() {
        return across ? puzzle.getGridSize() * word.row + word.startCell : word.startCell;
    }

    private int step() {
        return across ? 1 : puzzle.getGridSize();
    }

    /**
     * An across word from 19 with length 4 ends at 19 + 3 * 1 = 22; a down word from 3 with length
     * 3 in an 8-wide grid ends at 3 + 2 * 8 = 19.
     */
    private int lastCell() {
        return firstCell() + (word.length - 1) * step();
    }

    /**
     * The across word through the cell first; the down word on a second tap of the same cell, or
     * when there is no across word. A black cell selects nothing.
     */
    void selectAt(int cell) {
        // Slot 0 holds the across word through the cell and slot 1 the down word; either may be
        // null.
        WordEntry[] words = gridAdapter.getWordsAt(cell, puzzle.getGridSize());
        // Only a tap on the cursor's own cell while an across word is selected counts. With a down
        // word selected, any tap returns to across, so repeated taps on one cell toggle the
        // direction.
        boolean secondTap = word != null && across && cell == cursor;
        if (words[0] != null && !(secondTap && words[1] != null)) {
            select(words[0], true, cell);
        } else if (words[1] != null) {
            select(words[1], false, cell);
        }
    }

    /**
     * Sets all three selection fields together, since firstCell(), step() and lastCell() read them
     * all. It then opens the soft keyboard on the hidden field so that letters reach the
     * TextWatcher.
     */
    private void select(WordEntry entry, boolean isAcross, int cell) {
        word = entry;
        across = isAcross;
        cursor = cell;
        highlight();
        clueText.setText(word.number + ". " + word.clue);
        input.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
    }

    private void highlight() {
        // Rebuilt from cellValues on every call, with the selected word marked over it; when no
        // word is selected, only the rebuild runs.
        gridAdapter.setValuesAndColors(gridAdapter.cellValues);
        if (word != null) {
            if (across) {
                gridAdapter.setRangeHighlighted(firstCell(), firstCell() + word.length, true);
            } else {
                gridAdapter.setRangeHighlightedStep(firstCell(), word.endCell, true);
            }
        }
        // Without this call the GridView would not redraw the changed cells.
        gridAdapter.notifyDataSetChanged();
    }

    private boolean wordIsFull() {
        // Walks the word's cells by step(); a value that is blank after trimming, such as " ",
        // counts as empty.
        for (int cell = firstCell(); cell <= lastCell(); cell += step()) {
            if (gridAdapter.getValueAt(cell).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The letter goes into the cursor's cell and the cursor moves on along the word; a full word
     * moves on to the next word of the same direction when IntPrefs.isNextMode is on.
     */
    void typeLetter(String letter) {
        if (word == null) {
            return;
        }
        // Overwrites whatever the cell held: the cursor, not the first blank cell, decides where a
        // letter goes.
        gridAdapter.setValueAt(letter, cursor);
        // With next mode off, a full word still advances the cursor through the else branch.
        if (wordIsFull() && IntPrefs.isNextMode(this)) {
            int number = Integer.parseInt(word.number);
            int next = across ? gridAdapter.findAcrossWord(number, puzzle, true)
                    : gridAdapter.findDownWord(number, puzzle, true);
            // Only a non-negative cell index leads to a new selection; otherwise the selection and
            // the cursor stay where they are.
            if (next >= 0) {
                // The new word is taken from the slot of the current direction, so across follows
                // across and down follows down.
                select(gridAdapter.getWordsAt(next, puzzle.getGridSize())[across ? 0 : 1], across, next);
            }
        } else if (cursor < lastCell()) {
            cursor += step();
        }
        highlight();
        checkFinished();
    }

    /**
     * Empties the cursor's cell and steps back along the word.
     */
    void deleteLetter() {
        if (word == null) {
            return;
        }
        // Empties the current cell before stepping back. Two backspaces from cell 21 of a word
        // starting at 19 clear 21 and then 20, and leave the cursor on 19.
        gridAdapter.setValueAt("", cursor);
        // On the first cell the cursor stays, and later deletes keep clearing that cell.
        if (cursor > firstCell()) {
            cursor -= step();
        }
        highlight();
    }

    private void checkFinished() {
        // hasEmptyCells returns a count, so both counts must be zero.
        if (gridAdapter.hasEmptyCells() == 0 && gridAdapter.countErrors() == 0) {
            // Sets the catalogue state to completed ("2"). This can run again on a finished grid,
            // for example after each SHOW_WORD.
            storage.updatePuzzleState(puzzle.getName(), "2");
            Utils.showToast(this, getString(R.string.completato), R.drawable.ok);
            showAdIfDue(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.CHECK) {
            // Marks the wrong cells in the grid, and the dialog appends the error count to its
            // message.
            gridAdapter.setValuesWithMistakes(gridAdapter.cellValues, true);
            gridAdapter.notifyDataSetChanged();
            Utils.showWarningDialog(this, getString(R.string.errori) + gridAdapter.countErrors(),
                    R.drawable.danger).show();
        } else if (id == R.id.CLEAR_ERRORS) {
            gridAdapter.clearWrongCells();
            // highlight rebuilds the colours and keeps the selected word marked once the wrong
            // letters are gone.
            highlight();
        } else if (id == R.id.SHOW_WORD) {
            if (word != null) {
                if (across) {
                    // Reveals the selected word's letters; with no selection this item does
                    // nothing.
                    gridAdapter.setRangeLetters(firstCell(), firstCell() + word.length, true);
                } else {
                    gridAdapter.setRangeLettersStep(firstCell(), word.endCell, true);
                }
                gridAdapter.notifyDataSetChanged();
                // Revealing a word can fill the last empty cells, so completion is checked here
                // too.
                checkFinished();
            }
        } else if (id == R.id.RESTART_GAME) {
            puzzle.setGridCells(puzzle.getGridCells());
            gridAdapter.resetCells();
            // With no selection, typing and deleting are ignored until a cell is tapped, and
            // highlight draws no word.
            word = null;
            clueText.setText("");
            highlight();
        } else if (id == R.id.CLUES) {
            Intent clues = new Intent(this, ClueView.class);
            clues.putExtra("clueLists", puzzle.getClueLabels());
            startActivity(clues);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The letters are kept in the puzzle and saved under its file name, where onCreate and the
     * splash screen read them back.
     */
    @Override
    public void onPause() {
        // The array is a copy, so later edits to the adapter's array do not change the cells
        // stored in the puzzle.
        puzzle.setPlayerCells(gridAdapter.cellValues.clone());
        // Stored under getAuthor(), the key that onCreate reads back.
        storage.saveObject(puzzle.getAuthor(), puzzle);
        super.onPause();
    }
}
