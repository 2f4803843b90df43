/*
 * Abstract base for crossword grid adapters. It holds the shared cell state (player values, style
 * codes, text sizes, puzzle, context and a default cell height of 50) and declares the operations
 * a concrete grid must implement. It also provides two navigation helpers that return the start
 * cell of the next or previous across or down entry by comparing clue numbers.
 */
package com.evdavio.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.evdavio.model.Puzzle;
import com.evdavio.model.WordEntry;

public abstract class GridAdapterBase extends BaseAdapter {

    /**
     * Public, so callers can read or replace them directly; subclasses keep both arrays
     * index-aligned with the puzzle's cells.
     */
    public String[] cellValues = null;
    public int[] cellColors = null;
    public int letterTextSize;
    public int numberTextSize;
    protected Puzzle puzzle;
    protected Context context;
    protected int cellHeight = 50;

    public abstract Integer getStyleFor(String name, String color, boolean numbers);
    public abstract boolean isCellCorrect(int cellNumber);
    public abstract int clearWrongCells();
    public abstract String getValueAt(int cell);
    public abstract WordEntry[] getWordsAt(int cell, int gridSize);
    public abstract String getSolutionAt(int cell);
    public abstract void setCellValues(String[] cellValues);
    public abstract void setCellHeight(int height);
    public abstract void setValuesAndColors(String[] cellValues);
    public abstract void setValuesWithMistakes(String[] cellValues, boolean mistakes);
    public abstract void replaceValues(String[] cellValues);
    public abstract void setColorAt(int cellNumber, int color);
    public abstract void setValueAt(String text, int cell);
    public abstract void setRangeLetters(int start, int end, boolean across);
    public abstract void setRangeLettersStep(int start, int end, boolean across);
    public abstract void setRangeHighlightedStep(int start, int end, boolean across);
    public abstract void setRangeHighlighted(int start, int end, boolean across);
    public abstract int countErrors();
    public abstract int hasEmptyCells();
    public abstract void resetCells();

    /**
     * startCell is compared with entry numbers, not cell indices. With next, it returns the
     * startCell of the first entry in list order whose number is at least startCell + 1. Otherwise
     * it scans backward for the last entry numbered at most startCell - 1. Example: numbers 1, 4,
     * 7 with startCell 4 give entry 7 forward and entry 1 backward. It returns -1 when nothing
     * matches, and a non-numeric number throws NumberFormatException.
     */
    public int findAcrossWord(int startCell, Puzzle thePuzzle, boolean next) {

        int cell = -1;
        int howMany = thePuzzle.acrossEntries.size();

        if (next) {

            for (int i = 0; i < howMany; i++) {

                WordEntry entry = thePuzzle.acrossEntries.get(i);

                if (Integer.parseInt(entry.number) >= startCell + 1) {
                    cell = entry.startCell;
                    break;
                }
            }

        } else {

            for (int i = howMany - 1; i >= 0; i--) {

                WordEntry entry = thePuzzle.acrossEntries.get(i);
                int number = Integer.parseInt(entry.number);

                // An entry numbered 0 ends the backward search, so entries listed before it are
                // never reached.
                if (number == 0)
                    break;

                if (number <= startCell - 1) {
                    cell = entry.startCell;
                    break;
                }
            }
        }

        return cell;
    }

    /**
     * Same search as findAcrossWord, over the down entries.
     */
    public int findDownWord(int startCell, Puzzle thePuzzle, boolean next) {

        int cell = -1;
        int howMany = thePuzzle.downEntries.size();

        if (next) {

            for (int i = 0; i < howMany; i++) {

                WordEntry entry = thePuzzle.downEntries.get(i);

                if (Integer.parseInt(entry.number) >= startCell + 1) {
                    cell = entry.startCell;
                    break;
                }
            }

        } else {

            for (int i = howMany - 1; i >= 0; i--) {

                WordEntry entry = thePuzzle.downEntries.get(i);
                int number = Integer.parseInt(entry.number);

                if (number == 0)
                    break;

                if (number <= startCell - 1) {
                    cell = entry.startCell;
                    break;
                }
            }
        }

        return cell;
    }
}
