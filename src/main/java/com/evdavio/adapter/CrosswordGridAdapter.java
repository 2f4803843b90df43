/*
 * Grid adapter that renders crossword cells, keeping the player's letters in cellValues and
 * per-cell style codes in cellColors, both inherited from the base class. Values start as a copy
 * of the puzzle's player cells. The solutions array, holding "b" for blocked cells, a clue number
 * or "0", drives rendering and word lookup, while gridCells holds the correct letters used for
 * checking and revealing. Loader methods reallocate cellColors to their input length and give "0"
 * cells blockedColor; range methods highlight or reveal a row or column, and getView maps the
 * codes to backgrounds. Only setColorAt calls notifyDataSetChanged, so callers refresh the grid
 * themselves after the other mutators.
 */
package com.evdavio.adapter;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavio.R;
import com.evdavio.model.Puzzle;
import com.evdavio.model.WordEntry;

/**
 * Color codes in cellColors: 0 plain, 1 selected, 2 second highlight, 3 red letter on the plain
 * background, 4 brief flash then 1. Blocked cells hold blockedColor instead.
 */
public class CrosswordGridAdapter extends GridAdapterBase {

    /**
     * Holds the most recently created or recycled cell view. setCellHeight resizes only this one;
     * other cells get the new sizes only when their views are next created.
     */
    CellHolder currentHolder;
    /**
     * A drawable id stored in the int code array. getView draws black cells from the "b" solution
     * check, not from this code.
     */
    int blockedColor = R.drawable.black;

    public CrosswordGridAdapter(Context context, Puzzle puzzle) {

        this.context = context;
        this.puzzle = puzzle;

        // Copies the player cells, so later edits do not write into the puzzle's array. resetCells
        // then fills the colors and rewrites the values from the same source.
        int l = puzzle.getPlayerCells().length;
        cellValues = new String[l];
        System.arraycopy(puzzle.getPlayerCells(), 0, cellValues, 0, l);
        resetCells();
    }

    /**
     * Counts filled cells whose letter differs from gridCells at the same index; " " and "" count
     * as empty and are skipped. Example: values A, "", C against A, B, D gives 1.
     */
    public int countErrors() {

        int l = cellValues.length;
        int errors = 0;

        for (int z = 0; z < l; z++) {

            String textValue = cellValues[z];

            if (!textValue.equals(" ") && !textValue.equals("")) {

                String correctValue = puzzle.getGridCells()[z];

                if (!cellValues[z].equals(correctValue)) {
                    errors++;
                }
            }
        }

        return errors;
    }

    /**
     * Out-of-range and empty cells count as correct; only a filled, in-range cell is compared with
     * gridCells.
     */
    @Override
    public boolean isCellCorrect(int cell) {

        if (cell < cellValues.length) {

            String textValue = cellValues[cell];

            if (!textValue.equals(" ") && !textValue.equals("")) {
                String correctValue = puzzle.getGridCells()[cell];
                return cellValues[cell].equals(correctValue);
            }
        }

        return true;
    }

    /**
     * Blanks each filled cell that differs from gridCells and leaves correct and empty cells
     * alone. It returns 0 no matter how many cells were cleared.
     */
    @Override
    public int clearWrongCells() {

        int l = cellValues.length;

        for (int z = 0; z < l; z++) {

            String textValue = cellValues[z];

            if (!textValue.equals(" ") && !textValue.equals("")) {

                String correctValue = puzzle.getGridCells()[z];

                if (!cellValues[z].equals(correctValue)) {
                    cellValues[z] = "";
                }
            }
        }

        return 0;
    }

    /**
     * Walks left from the cell until column 0 or a "b" solution, then up until row 0 or a "b". The
     * solution value where each walk stops, or the one just before a "b", is the key into
     * acrossWords and downWords. Example: with gridSize 5, cell 7 and "b" at cell 5, the across
     * walk reaches 5 and uses the solution at 6. Any exception is printed and the partly filled
     * array is returned.
     */
    @Override
    public  WordEntry[] getWordsAt(int cell, int gridSize) {

        WordEntry[] words = new WordEntry[2];

        int i = cell;

        try {

            String value = getSolutionAt(i);
            String lastValue = "";

            //ACROSS
            while (i % gridSize > 0 && !value.equals("b")) {
                lastValue = value;
                value = getSolutionAt(--i);
            }

            if (value.equals("b"))
                value = lastValue;

            words[0] = this.puzzle.acrossWords.get(value);
            lastValue = "";

            i = cell;
            value = getSolutionAt(i);

            //DOWN
            while (i >= gridSize && !value.equals("b")) {
                lastValue = value;
                value = getSolutionAt(i -= gridSize);
            }

            if (value.equals("b")) {
                value = lastValue;
                // Steps back down one row to the first non-blocked cell, which becomes the down
                // word's startCell.
                i += gridSize;
            }

            words[1] = this.puzzle.downWords.get(value);

            if (words[1] != null) {

                // An entry numbered "0" is treated as having no down word.
                if (words[1].number.equals("0")) {
                    words[1] = null;
                    return words;
                }

                // Writes into the WordEntry object held in downWords, so the start and end cells
                // remain on that map entry for later readers.
                words[1].startCell = i;
                words[1].endCell = words[1].startCell + (words[1].length * (gridSize - 1));
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return words;
    }

    @Override
    public String getValueAt(int cellNumber) {

        // Returns "0", the same marker used for blocked cells, when the array is missing or the
        // index is out of range.
        if (cellValues != null && cellNumber >= 0 && cellNumber < cellValues.length)
            return cellValues[cellNumber];
        else
            return "0";
    }

    public int getCount() {
        // The count comes from cellColors, which the loader methods reallocate to their input
        // length.
        return cellColors.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Creates a view or reuses a recycled one; sizes and margins are applied only when a view is
     * created. A "b" solution or an index past cellValues draws a black cell. Otherwise the cell
     * shows the player's letter, the clue number unless it is "0", and a background chosen by the
     * style code. A null solution makes val.equals throw inside the try, and the view is returned
     * as it is.
     */
    @SuppressLint("NewApi")
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            currentHolder = new CellHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.casella, viewGroup, false);
            view.getLayoutParams().height = cellHeight;
            currentHolder.letterView = view.findViewById(R.id.lettera_txt);
            currentHolder.numberView = view.findViewById(R.id.num_txt);
            currentHolder.letterView.setTextSize(COMPLEX_UNIT_PX, letterTextSize);
            currentHolder.numberView.setTextSize(COMPLEX_UNIT_PX, numberTextSize);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) currentHolder.letterView.getLayoutParams();
            // The negative top margin pulls the letter up by the size difference so it overlaps
            // the number row; e.g. height 60 gives letter 45 and number 20, so the margin is -25.
            p.setMargins(0, -(letterTextSize - numberTextSize), 0, 0);

            view.setTag(currentHolder);
        } else {
            currentHolder = (CellHolder) view.getTag();
        }

        String val = getSolutionAt(i);

        try {

            if (val.equals("b") || i >= cellValues.length) {

                currentHolder.letterView.setText("");
                currentHolder.numberView.setText("");
                view.setBackgroundResource(R.drawable.bordergrid_black);

            } else {

                currentHolder.letterView.setText(cellValues[i]);

                if (val.equals("0")) {
                    currentHolder.numberView.setText("");
                } else {
                    currentHolder.numberView.setText(val);
                }

                int style = cellColors[i];

                // Reset on every bind, because a recycled view may still carry red from code 3.
                currentHolder.letterView.setTextColor(Color.BLACK);

                switch (style) {

                    case 0:
                        view.setBackgroundResource(R.drawable.bordergrid_1);
                        break;
                    case 1:
                        view.setBackgroundResource(R.drawable.bordergrid_sel);
                        break;
                    case 2:
                        view.setBackgroundResource(R.drawable.bordergrid_sel1);
                        break;
                    case 3:
                        view.setBackgroundResource(R.drawable.bordergrid_1);
                        currentHolder.letterView.setTextColor(Color.RED);
                        break;
                    case 4:
                        // Animates the "BackgroundResource" property, meaning
                        // setBackgroundResource, between two drawables over 100 ms.
                        ObjectAnimator colorAnim = ObjectAnimator.ofInt(view, "BackgroundResource", new int[]{R.drawable.bordergrid_sel2, R.drawable.bordergrid_sel});
                        colorAnim.setDuration(100);
                        colorAnim.start();
                        // Stored back as 1, so later redraws show the plain selected background
                        // without replaying the flash.
                        cellColors[i] = 1;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public String getSolutionAt(int index) {

        if (index >= puzzle.getSolutions().length || index < 0)
            return null;
        else
            return puzzle.getSolutions()[index];
    }

    /**
     * Ignores both arguments and always returns code 0, the plain style; getErrorCellColor below
     * always returns 3.
     */
    public Integer getCellColor(String val, String sol) {

        return 0;
    }

    public Integer getErrorCellColor(String val, String sol) {

        return 3;
    }

    /**
     * Ignores the strings: returns 2 when both is true, otherwise 1.
     */
    public Integer getStyleFor(String val, String sol, boolean both) {
        return both ? 2 : 1;
    }

    /**
     * Returns 1 at the first " " or "" cell and 0 if there is none; blocked "0" cells are not
     * counted as empty.
     */
    public int hasEmptyCells() {

        for (String cellValue : cellValues)
            if (cellValue.equals(" ") || cellValue.equals(""))
                return 1;

        return 0;
    }

    /**
     * Restores values and colors from the puzzle's player cells, discarding player edits. Only
     * cellColors is reallocated, so cellValues must already be at least as long; a failure in one
     * cell is printed and the loop continues.
     */
    public void resetCells() {

        int l = puzzle.getPlayerCells().length;
        cellColors = new int[l];

        String[] cells = puzzle.getPlayerCells();
        String[] solutions = puzzle.getSolutions();

        for (int z = 0; z < l; z++) {

            try {

                String val = cells[z];
                String sol = solutions[z];

                if (val.equals("0")) {
                    cellColors[z] = blockedColor;
                    cellValues[z] = "0";

                } else {

                    cellValues[z] = val;
                    cellColors[z] = getCellColor(val, sol);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes into the existing cellValues without reallocating it; indices beyond its length throw
     * per cell and are printed. Empty " " or "" cells pass "empty" to getCellColor, which still
     * returns 0.
     */
    public void setCellValues(String[] cells) {

        int l = cells.length;
        cellColors = new int[l];

        for (int z = 0; z < l; z++) {

            try {

                String val = cells[z];
                String sol = puzzle.getSolutions()[z];

                if (val.equals("0")) {
                    cellColors[z] = blockedColor;
                    cellValues[z] = "0";

                } else {

                    cellValues[z] = val;

                    if (!val.equals("") && !val.equals(" "))
                        cellColors[z] = getCellColor(val, sol);
                    else
                        cellColors[z] = getCellColor("empty", sol);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets codes for cells start through end - 1: 1 when across is true, otherwise 0, which clears
     * a highlight. Out-of-range indices print a trace and are skipped.
     */
    public void setRangeHighlighted(int start, int end, boolean across) {

        for (int i = start; i < end; i++) {

            try {

                if (across)
                    cellColors[i] = 1;
                else
                    cellColors[i] = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Steps by the grid size down a column with an inclusive end; e.g. gridSize 5, start 2 and end
     * 12 visit cells 2, 7 and 12. Exceptions are ignored without a trace.
     */
    public void setRangeHighlightedStep(int start, int end, boolean across) {

        int step = puzzle.getGridSize();

        for (int i = start; i <= end; i += step) {

            try {
                if (across)
                    cellColors[i] = 1;
                else
                    cellColors[i] = 0;

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Example: height 60 gives number 20 and letter 45; height 15 gives number 5, raised to the
     * minimum of 7, and letter 11.
     */
    public void setCellHeight(int height) {

        cellHeight = height;
        numberTextSize = height / 3;
        letterTextSize = (int) (height * 0.75);

        if (numberTextSize < 7)
            numberTextSize = 7;

        if (currentHolder != null) {
            currentHolder.letterView.setTextSize(COMPLEX_UNIT_PX, letterTextSize);
            currentHolder.numberView.setTextSize(COMPLEX_UNIT_PX, numberTextSize);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) currentHolder.letterView.getLayoutParams();
            p.setMargins(0, -(letterTextSize - numberTextSize), 0, 0);
        }
    }

    /**
     * Same as resetCells, but loads from the given array instead of the puzzle's player cells.
     */
    public void setValuesAndColors(String[] cells) {

        int l = cells.length;
        cellColors = new int[l];

        for (int z = 0; z < l; z++) {

            try {

                String val = cells[z];
                String sol = puzzle.getSolutions()[z];

                if (val.equals("0")) {
                    cellColors[z] = blockedColor;
                    cellValues[z] = "0";

                } else {

                    cellColors[z] = getCellColor(val, sol);
                    cellValues[z] = val;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled cells that differ from gridCells get the error code 3, and empty or matching cells
     * get getCellColor's code. The boolean parameter is not read here.
     */
    public void setValuesWithMistakes(String[] cells, boolean andColors) {

        int l = cells.length;
        cellColors = new int[l];

        for (int z = 0; z < l; z++) {

            try {

                String val = cells[z];
                String sol = puzzle.getSolutions()[z];
                String solAtIndex = puzzle.getGridCells()[z];

                if (val.equals("0")) {
                    cellColors[z] = blockedColor;
                    cellValues[z] = "0";

                } else {

                    if (val.equals("") || val.equals(" ") || val.equals(solAtIndex))
                        cellColors[z] = getCellColor(val, sol);
                    else
                        cellColors[z] = getErrorCellColor(val, sol);

                    cellValues[z] = val;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * No bounds check: an out-of-range cell throws ArrayIndexOutOfBoundsException to the caller.
     */
    public void setValueAt(String val, int cell) {

        cellValues[cell] = val;
    }

    /**
     * Replaces cellValues with a copy of the new length and leaves cellColors alone, so getCount
     * still reflects the old color array.
     */
    public void replaceValues(String[] cells) {

        int l = cells.length;
        cellValues = new String[l];
        System.arraycopy(cells, 0, cellValues, 0, l);
    }

    /**
     * Checks against the gridCells length rather than cellColors, and refreshes the grid at once.
     * A negative cell throws, and the exception is caught and printed.
     */
    public void setColorAt(int cell, int color) {

        try {
            if (cell < puzzle.getGridCells().length) {
                cellColors[cell] = color;
                notifyDataSetChanged();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reveals upper-cased letters from gridCells over start through end - 1 and sets the same
     * codes as setRangeHighlighted.
     */
    public void setRangeLetters(int start, int end, boolean across) {

        for (int i = start; i < end; i++) {

            try {
                String value = puzzle.getGridCells()[i].toUpperCase();
                cellValues[i] = value;

                if (across)
                    cellColors[i] = 1;
                else
                    cellColors[i] = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Column version with an inclusive end that steps by the grid size; it copies gridCells
     * letters without upper-casing them.
     */
    public void setRangeLettersStep(int start, int end, boolean across) {

        int step = puzzle.getGridSize();

        for (int i = start; i <= end; i += step) {

            try {
                String value = puzzle.getGridCells()[i];
                cellValues[i] = value;

                if (across) {
                    cellColors[i] = 1;
                } else
                    cellColors[i] = 0;

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Stored as each cell view's tag so recycled views skip findViewById.
     */
    public static class CellHolder {
        TextView letterView;
        TextView numberView;
    }
}
