package com.evdavio.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * Every getter returns a new array, so changing it leaves the vectors untouched.
 */
public class ClueLists implements Serializable {

    public Vector<String> cells;
    public Vector<String> clues;
    public Vector<String> headers;
    public Vector<String> answers;
    public Vector<String> hints;
    public Vector<String> letters;
    public Vector<String> solutions;
    
    /**
     * All lists start empty, never null, so getters return empty arrays before anything is added.
     */
    public ClueLists() {
        cells = new Vector<String>();
        clues = new Vector<String>();
        headers = new Vector<String>();
        answers = new Vector<String>();
        hints = new Vector<String>();
        letters = new Vector<String>();
        solutions = new Vector<String>();
    }

    public String[] getAnswers() {
    	return answers.toArray(new String[0]);
    }
    
    public String[] getHints() {
    	return hints.toArray(new String[0]);
    }
    
    public String[] getLetters() {
    	return letters.toArray(new String[0]);
    }

    
    public String[] getCells() {
    	return cells.toArray(new String[0]);
    }
    
    public String[] getClues() {
    	return clues.toArray(new String[0]);
    }
    
    public String[] getHeaders() {
    	return headers.toArray(new String[0]);
    }
    
}
