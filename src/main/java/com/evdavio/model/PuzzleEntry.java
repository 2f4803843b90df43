/*
 * Holds one catalogue entry's puzzle name and state as read-only values that the constructor sets
 * once.
 */
package com.evdavio.model;

/**
 * One catalogue line as Utils.parsePuzzles reads it: the puzzle's name (field 0) and its state
 * (field 3: "0" new, "1" started, "2" completed).
 */
public class PuzzleEntry {

    private final String puzzleName;
    private final String state;

    public PuzzleEntry(String puzzleName, String state, String source) {
        this.puzzleName = puzzleName;
        this.state = state;
    }

    public String getPuzzleName() {
        return puzzleName;
    }

    public String getState() {
        return state;
    }
}
