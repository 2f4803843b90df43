/*
 * Builds a crossword model from a flat grid array and two arrays of '|'-separated clue records,
 * one across and one down. The constructor sets the grid and an empty player copy, then parses
 * every record into a WordEntry kept by number in acrossWords or downWords. It collects clue texts
 * and answers into parallel label and answer lists with a header row before each direction.
 * Entries whose number is numeric are copied, with the start turned into a flat grid index, into
 * acrossEntries and downEntries, which are sorted by number at the end. The remaining members are
 * plain getters and setters.
 */
package com.evdavio.model;

import android.content.Context;

import com.evdavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads game puzzle in object from three arrays: cruciverba, orizzontali, verticali
 */
public class Puzzle implements Serializable {

    private String source;
    private String version = "0";
    private String[] clueTexts;
    private String dimensions;
    private String author;
    private String name;
    private Vector<String> clueLabels;
    private Vector<String> clueAnswers;
    private String[] solutions;
    private int gridSize; // n=5 means 5x5 matrix = 25 cells

    private String[] acrossClueTexts;
    private String[] downClueTexts;
    public ConcurrentHashMap<String, WordEntry> acrossWords;
    public ConcurrentHashMap<String, WordEntry> downWords;
    public ArrayList<WordEntry> acrossEntries;
    public ArrayList<WordEntry> downEntries;

    private String[] gridCells; //'0' if grid cell is barred
    /**
     * Same length as gridCells: "0" where the grid is barred and an empty string where the player
     * still has to write.
     */
    private String[] playerCells;
    
    // true when both puzzles have the same grid cells
    public boolean hasSameGrid(Puzzle other) {
        // Lengths are compared first, so grids of different sizes return false without comparing
        // any cell.
        if (other.gridCells.length != this.gridCells.length) return false;
        for (int i = 0; i < other.gridCells.length; i++) {
            if (!other.gridCells[i].equals(this.gridCells[i])) return false;
        }
        return true;
    }

    /**
     * Index 0 of both arrays is the across header, and the down header comes right after the last
     * across clue, so labels and answers stay aligned by index.
     */
    public String[] getClueLabels() {
        return clueLabels.toArray(new String[clueLabels.size()]);
    }

    public String[] getClueAnswers() {
        return clueAnswers.toArray(new String[clueAnswers.size()]);
    }
    

    public Puzzle(Context context, String name, String[] across, String[] down, String[] crossword, String version, String size) {
    	clueLabels = new Vector<String>();
    	clueAnswers = new Vector<String>();
        acrossWords = new ConcurrentHashMap<String, WordEntry>();
        downWords = new ConcurrentHashMap<String, WordEntry>();
    	acrossEntries = new ArrayList<WordEntry>();
    	downEntries = new ArrayList<WordEntry>();
        setName(name);
        // A non-numeric size throws here, outside the try below, so construction fails instead of
        // being logged.
        gridSize = Integer.valueOf(size); // quadrata
        
        setGridCells(crossword); //sets also playerCells
        setVersion(version);

        int nA = across.length;
        int nD = down.length;
        acrossClueTexts = new String[nA];
        downClueTexts = new String[nD];

        try {
        	clueLabels.add(context.getResources().getString(R.string.orizzontali));
        	clueAnswers.add(context.getResources().getString(R.string.orizzontali));
            for (int i = 0; i < nA; i++) {
            	// Record fields: 0 the number, 1 the clue text ("0" when it has none), 2 the start
            	// cell, 3 the row, 4 the answer; a short or non-numeric record throws into the
            	// outer catch, which ends all remaining parsing and the sort.
            	String[] buffer = across[i].split("[|]");
            	WordEntry we = new WordEntry();
            	String numberKey = buffer[0];
            	// Spaces are stripped only from the map key; the entry keeps the raw number
            	// string.
            	numberKey = numberKey.replace(" ", "");
				we.across = true;
            	we.clue = buffer[1];
            	we.startCell = Integer.parseInt(buffer[2]);
            	we.row = Integer.parseInt(buffer[3]);
            	we.answer = buffer[4];
            	we.length = buffer[4].length();
            	// endCell is one past the last letter, e.g. start 2 with answer "ABCD" gives 6.
            	we.endCell = we.startCell + we.length;
            	we.number = buffer[0];
            	// A repeated key replaces the earlier entry in the map.
            	acrossWords.put(numberKey, we);
            	
            	if(!buffer[1].equals("0")) {
            		// acrossClueTexts keeps the record's index, so a record without a clue leaves
            		// a null slot.
            		acrossClueTexts[i] = buffer[1];
            		clueLabels.add(buffer[1]);
            		clueAnswers.add(buffer[4]);

                }
            	//solo le voci numerate entrano nell'elenco
            	try {
	            	Integer.parseInt(we.number);
	            	WordEntry cwe = new WordEntry();	            	
	            	cwe.number = we.number; 
	                // Flat index is row times grid size plus the in-row start, e.g. row 2, start 3
	                // in a 9-wide grid gives 21; endCell stays row-relative.
	                cwe.startCell = gridSize * we.row + we.startCell;
	                cwe.column = we.row; 
                    cwe.endCell = we.endCell;
                    cwe.answer = we.answer;
	                acrossEntries.add(cwe);
            	} catch (NumberFormatException e) {
            		
            	}
            }
            clueLabels.add(context.getResources().getString(R.string.verticali));
            clueAnswers.add(context.getResources().getString(R.string.verticali));

            for (int i = 0; i < nD; i++) {
            	WordEntry we = new WordEntry();
            	String[] buffer = down[i].split("[|]");
            	String numberKey = buffer[0];
            	numberKey = numberKey.replace(" ", "");
				we.across = false;
            	we.clue = buffer[1];
            	we.startCell = Integer.parseInt(buffer[2]);
            	we.column = Integer.parseInt(buffer[3]);
            	we.answer = buffer[4];
            	we.length = buffer[4].length();
            	we.endCell = we.startCell + we.length;
            	we.number = buffer[0];
            	downWords.put(numberKey, we);
            	if(!buffer[1].equals("0")) {
            		downClueTexts[i] = buffer[1];
            		clueLabels.add(buffer[1]);
            		clueAnswers.add(buffer[4]);
            	}
            	
            	//solo le voci numerate entrano nell'elenco
            	try {
	            	Integer.parseInt(we.number);
	                // Computed as column times grid size plus startCell, e.g. column 4 and start 1
	                // in a 9-wide grid give 37.
	                int absCellStart = Integer.valueOf(size) * we.column + we.startCell;
	            	WordEntry cwe = new WordEntry();
	            	cwe.number = we.number;
	                cwe.startCell = absCellStart;
	                cwe.column = we.column;
	                cwe.endCell = we.endCell;
	                cwe.answer = we.answer;
	                downEntries.add(cwe); //aggiunge alla fine non ordinata
	            } catch (Exception e) {
	            	
	        	}
            }
            
            // Sorting uses WordEntry.compareTo on the number strings; every entry here has already
            // passed parseInt, so the comparison cannot fail.
            Collections.sort(downEntries);
            Collections.sort(acrossEntries);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getDisplayName() {
        return getName();
    }

    public String[] getClueTexts() {
        return clueTexts;
    }

    public String getDimensions() {
        return dimensions;
    }

    public String getAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public String[] getSolutions() {
        return solutions;
    }

    public String getSource() {
        return source;
    }

    public int getGridSize() { return gridSize; }


    public String[] getGridCells() {
        return gridCells;
    }

    public String[] getPlayerCells() { return playerCells; }


    public String getVersion() {
        return version;
    }
    
    /**
     * Copies the array, so later changes the caller makes to it do not reach this puzzle; null
     * leaves the previous value in place.
     */
    public void setClueTexts(String[] clueTexts) {
        if (clueTexts != null) {
            try {
                int iLen = clueTexts.length;
                this.clueTexts = new String[iLen];
                System.arraycopy(clueTexts, 0, this.clueTexts, 0, iLen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSolutions(String[] solutions) {
        this.solutions = solutions;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Joins name, dimensions and source with '*'; unset fields print as null.
        return getName() + "*" + getDimensions() + "*" + getSource();
    }


    public void setGridSize(String size) {
        gridSize = Integer.valueOf(size);
    }


    /**
     * Keeps the given array itself and rebuilds playerCells from it, discarding any player cells
     * set before.
     */
    public void setGridCells(String[] gridCells) {

        this.gridCells = gridCells;
        playerCells = new String[gridCells.length];
        for (int i = 0; i < gridCells.length; i++) { //carica la parte da riempire
            if(gridCells[i].equals("0")) {
                playerCells[i] = "0";
            } else {
                playerCells[i] = "";
            }
        }
    }

    /**
     * Stores the array as given, without checking its length against gridCells.
     */
    public void setPlayerCells(String[] playerCells) {

        this.playerCells = playerCells;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
