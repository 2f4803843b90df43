/*
 * Reads puzzle definitions from text files in the app's assets and builds a Puzzle from each one.
 * loadPuzzles lists one asset folder and calls loadPuzzle on each entry, keeping only non-null
 * results. loadPuzzle scans a file line by line and matches each line against key prefixes such as
 * "size=" or "solution=". It stores each parsed value in an instance field, then builds the Puzzle
 * from those fields. The fields are shared across calls and only startParts and type are reset per
 * file, so a key absent from one file keeps the value parsed from the previous file.
 */
package com.evdavio.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.evdavio.model.Puzzle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Vector;

public class PuzzleAssetLoader implements Serializable {

    private Context context;
    private String[] solutionParts;
    private String[] numberParts;
    private String[] startParts;
    private String size;
    private String difficulty;
    /**
     * Defaults to "0" and is reset to "0" by every loadPuzzle call; a parsed value of "1" makes
     * loadPuzzle set difficulty to "1".
     */
    private String type = "0";
    /**
     * Clue lines are split on '#' rather than ',', so a clue text may contain commas.
     */
    private String[] horizontalClues;
    private String[] verticalClues;
    private String puzzleId;


    public PuzzleAssetLoader(Context context) {
        this.context = context;
    }

    /**
     * Carica tutti i puzzle presenti nella cartella indicata degli assets
     */
    public Puzzle[] loadPuzzles(String path) {
        Vector<Puzzle> puzzleVector = new Vector<>();
        AssetManager assetManager = context.getResources().getAssets();
        try {
            String[] list = assetManager.list(path);
            // A null listing yields an empty array rather than null, so callers can always read
            // the result's length.
            if (list == null) {
                Log.d("FileM", "Not Found");
                return puzzleVector.toArray(new Puzzle[0]);
            }
            for (String f : list) {
                // Each file has its own try, so an exception from one file is printed and the
                // remaining files are still loaded.
                try{
                // Entries are joined to the folder path, e.g. "data_input/6x6" and "a.txt" give
                // "data_input/6x6/a.txt".
                Puzzle p = loadPuzzle( path + "/" + f);
                if (p != null)
                    puzzleVector.add(p);}
                catch(Exception e)
                {e.printStackTrace();}
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return puzzleVector.toArray(new Puzzle[0]);
    }

    public Puzzle loadPuzzle(String name) {
        // diventa false se una riga del file non viene letta correttamente
        boolean done = true;
        AssetManager assetManager = context.getAssets();
        startParts = null;
        type = "0";
        Puzzle result = null;
        try {
            InputStream file = assetManager.open(name);
            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(file));
                String line;
                while ((line = r.readLine()) != null) {
                    try {
                        // The checks run in order and only the first key found in a line is used.
                        // For example, "start=A-B,C-D" splits to ["start=A-B","C-D"], and only the
                        // first element has "start=" and "-" removed, giving ["AB","C-D"].
                        if (line.contains("start=")) {
                            startParts = line.split("[,]");
                            startParts[0] = startParts[0].replaceAll("start=", "");
                            startParts[0] = startParts[0].replaceAll("-", "");
                        } else if (line.contains("size=")) {
                            // Only the text before the first comma is kept, e.g. "size=9,x" gives
                            // "9".
                            size = line.split("[,]")[0];
                            size = size.replaceAll("size=", "");
                        } else if (line.contains("type=")) {
                            type = line.split("[,]")[0];
                            type = type.replaceAll("type=", "");
                        } else if (line.contains("puzzleId=")) {
                            puzzleId = line.split("[,]")[0];
                            puzzleId = puzzleId.replaceAll("puzzleId=", "");
                        } else if (line.contains("solution=")) {
                            solutionParts = line.split("[,]");
                            solutionParts[0] = solutionParts[0].replaceAll("solution=", "");
                        } else if (line.contains("numbers=")) {
                            numberParts = line.split("[,]");
                            numberParts[0] = numberParts[0].replaceAll("numbers=", "");
                        } else if (line.contains("orizzontali=")) {
                            // For example, "orizzontali=one, two#three" gives ["one,
                            // two","three"].
                            horizontalClues = line.split("[#]");
                            horizontalClues[0] = horizontalClues[0].replaceAll("orizzontali=", "");
                        } else if (line.contains("verticali=")) {
                            verticalClues = line.split("[#]");
                            verticalClues[0] = verticalClues[0].replaceAll("verticali=", "");
                        } else if (line.contains("difficulty=")) {
                            difficulty = line.split("[,]")[0];
                            difficulty = difficulty.replaceAll("difficulty=", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        done = false;
                    }
                }
                file.close();
                // A file with any failed line yields null, which loadPuzzles skips.
                if (!done) {
                    return null;
                }
                result = new Puzzle(context, name, horizontalClues, verticalClues, solutionParts, type, size);
                // The start cells are applied only when the file had a "start=" line, because
                // startParts is reset to null for each file.
                if(startParts !=null)
                    result.setPlayerCells(startParts);
                if (type.equals("1")) {
                    difficulty = "1";
                }
                result.setGridSize(size);
                result.setSource(puzzleId);
                result.setSolutions(numberParts);
                result.setDimensions("0");
                // Combines puzzleId and size, e.g. "abc" and "9" give "abc_9.txt".
                result.setAuthor(puzzleId+"_"+size+".txt");
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
                file.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;

    }
}
