/*
 * Holds one crossword answer with its direction, clue, cell span, number and position, and orders
 * entries by their number parsed as an integer. compareTo, which Collections.sort uses in Puzzle,
 * and compare both throw NumberFormatException when a number is not numeric.
 */
package com.evdavio.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * gestisce ogni risposta copre tutti i casi, (clue, horizontal cells, number, answer, length, row, col)
 */

public class WordEntry
    implements Serializable, Comparable<WordEntry>, Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		int a1 = Integer.valueOf(((WordEntry) o1).number);
		int a2 = Integer.valueOf(((WordEntry) o2).number);
		if (a1 > a2)
			return 1;
		else if (a1 < a2)
			return -1;
		else
			return 0;
	}
	
	@Override
	public int compareTo(WordEntry other) {
		int a1 = Integer.valueOf(this.number);
		int a2 = Integer.valueOf(other.number);
		  // E.g. numbers "3" and "12" give -9, so 3 sorts first, numerically rather than as text.
		  return a1 - a2;
		}
	
	
    public WordEntry() {
        startCell = 0;
        endCell = 0;
        // -1 marks a row or column that was never set.
        row = -1;
        column = -1;
    }

	public boolean across;
    public String clue;
    public int startCell;
    public int endCell;
    public String answer;
    public String number;
    public int length;
    public int row;
    public int column;

    @Override
    public String toString() {
    	String s = "";
    	s += across +"[" + startCell + ":" + endCell + "] "+ clue ;
        return s;
    }
}
