/*
 * Holds puzzle entry strings grouped by grid size, each in its own Vector that the constructor
 * creates empty, plus one extra list. The getters return new arrays built with toArray, so changes
 * to a returned array do not reach the stored vectors; extraPuzzles has no getter and is reached
 * only through its public field.
 */
package com.evdavio.model;

import java.io.Serializable;
import java.util.Vector;

public class ClueLists implements Serializable {

    public Vector<String> puzzles6x6;
    public Vector<String> puzzles8x8;
    public Vector<String> puzzles9x9;
    public Vector<String> puzzles11x11;
    public Vector<String> puzzles13x13;
    public Vector<String> puzzles15x15;
    public Vector<String> extraPuzzles;
    
    public ClueLists() {
        puzzles6x6 = new Vector<String>();
        puzzles8x8 = new Vector<String>();
        puzzles9x9 = new Vector<String>();
        puzzles11x11 = new Vector<String>();
        puzzles13x13 = new Vector<String>();
        puzzles15x15 = new Vector<String>();
        extraPuzzles = new Vector<String>();
    }

    public String[] getPuzzles11x11() {
    	return puzzles11x11.toArray(new String[0]);
    }
    
    public String[] getPuzzles13x13() {
    	return puzzles13x13.toArray(new String[0]);
    }
    
    public String[] getPuzzles15x15() {
    	return puzzles15x15.toArray(new String[0]);
    }

    
    public String[] getPuzzles6x6() {
    	return puzzles6x6.toArray(new String[0]);
    }
    
    public String[] getPuzzles8x8() {
    	return puzzles8x8.toArray(new String[0]);
    }
    
    public String[] getPuzzles9x9() {
    	return puzzles9x9.toArray(new String[0]);
    }
    
}
