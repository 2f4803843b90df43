/*
 * Manages the app's puzzle files: an index file and config.txt in the external files directory,
 * serialized objects in the internal files directory, and text read from assets. The constructor
 * stores the context in a static field that every instance and the static methods share, so a
 * PuzzleStorage must be constructed before readConfig is called. rebuildDatabase loads asset
 * puzzles through PuzzleAssetLoader and writes the index: a version line, then a header per grid
 * size followed by one line per puzzle ending in "*0". getPuzzleState and the update methods later
 * read or rewrite the fourth '*'-separated field of those lines.
 */
package com.evdavio.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;

import com.evdavio.IntPrefs;
import com.evdavio.R;
import com.evdavio.Utils;
import com.evdavio.model.ClueLists;
import com.evdavio.model.Puzzle;
import com.evdavio.model.PuzzleEntry;
import com.evdavio.util.AppLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class PuzzleStorage implements Serializable {
    /**
     * Reset and recounted by both rebuildDatabase and loadCatalog; whichever ran last determines
     * the value getPuzzleCount returns.
     */
    public static int puzzleCount;
    private final String indexFileName;
    /**
     * Overwritten by every constructor call; the static readConfig depends on it having been set.
     */
    private static Context appContext;
    private static final String dataInputDir = "data_input";
    private static final String configFile = "config.txt";


    public PuzzleStorage(Context ct, String indexFile, boolean checkIndex) {
        appContext = ct;
        indexFileName = indexFile;
        // With checkIndex false the index is never built here; with true it is rebuilt only when
        // the file does not exist yet.
        if (checkIndex && !hasIndex()) {
            String version = appContext.getResources().getString(R.string.app_version);
            this.rebuildDatabase(version, true);
        }
    }


    /**
     * Lines are concatenated without separators, so an asset holding "ab" and "cd" on two lines
     * yields "abcd". Errors are swallowed, and whatever text was read so far (possibly "") is
     * returned.
     */
    public static String readAsset(String path, Context ct) {
        StringBuilder text = new StringBuilder();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = ct.getResources().getAssets().open(path, AssetManager.ACCESS_RANDOM);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null) isr.close();
                if (is != null) is.close();
                if (br != null) br.close();

            } catch (Exception e) {
                e.getMessage();
            }
        }
        return text.toString();

    }
    
    /**
     * With isReset true any existing file is deleted and recreated empty; with false the file is
     * created only when missing and its content is left untouched.
     */
    private void touchFile(String path, boolean isReset) {
        try {
            File file = new File(appContext.getExternalFilesDir(null), path);
            if (!file.exists() || isReset) {
                if (isReset)
                    file.delete();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int getPuzzleCount()
    {
        return puzzleCount;
    }

    /**
     * Keeps line breaks by appending "\n" after every line, so a file with lines "a" and "b" gives
     * "a\nb\n". On an IOException the text read so far is returned.
     */
    public static String readConfig() {
        StringBuilder text = new StringBuilder();
        try {
            File file = new File(appContext.getExternalFilesDir(null), configFile);
            BufferedReader r = new BufferedReader(new FileReader(file));
            String line;
            while ((line = r.readLine()) != null) {
                text.append(line);
                text.append("\n");
            }
            r.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Returns null when the file cannot be read, which differs from an empty array for an empty
     * index; callers check for null before using the result.
     */
    private String[] readIndex() {
        Vector<String> result = new Vector<String>();
        try {
            File file = new File(appContext.getExternalFilesDir(null), indexFileName);
            BufferedReader r = new BufferedReader(new FileReader(file));
            String l;
            while ((l = r.readLine()) != null) {
                result.add(l);
            }
            r.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result.toArray(new String[0]);
    }

    /**
     * Adds "\n" after each line. After writing, the file is passed to the media scanner so it is
     * indexed on the device.
     */
    private void writeLines(String path, String[] lines, boolean append) {
        try {
            File file = new File(appContext.getExternalFilesDir(null), path);
            BufferedWriter w = new BufferedWriter(new FileWriter(file, append));
            for (String l : lines) {
                w.write(l + "\n");
            }
            w.close();
            MediaScannerConnection.scanFile(appContext,
                    new String[]{file.toString()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clearFiles() {
        String[] files = appContext.getFilesDir().getAbsoluteFile().list();
        // Throws NullPointerException when the internal files directory cannot be listed.
        Objects.requireNonNull(files);
        for (String fname : files) {
            appContext.deleteFile(fname);
        }
    }

    public void deleteFile(String name) {
        String[] files = appContext.getFilesDir().getAbsoluteFile().list();
        Objects.requireNonNull(files);
        for (String f : files) {
            if (f.equals(name)) {
                appContext.deleteFile(f);
                break;
            }
        }
    }

    /**
     * With condition false nothing is deleted. With true, every internal file whose name lacks the
     * given substring is deleted, e.g. with ".cp" the file "x.cp" stays and "x.dat" goes.
     */
    public void deleteFilesNotContaining(boolean condition, String exception) {
        String[] files = appContext.getFilesDir().getAbsoluteFile().list();
        Objects.requireNonNull(files);
        for (String f : files) {
            if(condition) {
                try {
                    if (!f.contains(exception)) {
                        appContext.deleteFile(f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean hasIndex() {
        try {
            File f = new File(appContext.getExternalFilesDir(null), indexFileName);
            return f.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matching is by substring and the first matching line wins. It returns the fourth
     * '*'-separated field, e.g. "a*b*c*1" gives "1".
     */
    public String getPuzzleState(String puzzle) {
        String[] savedFiles = readIndex();
        if (savedFiles != null) {
            for (String line : savedFiles) {
                if (line.contains(puzzle)) {
                    String[] parts = line.split("[*]");
                    return parts[3];
                }
            }
        }
        return null;
    }

    /**
     * Reads back an object written by saveObject to the internal file of the same name; any
     * failure, including a missing file or a wrong type, gives null.
     */
    public Puzzle readPuzzle(String name) {
        Puzzle retVal = null;
        try (FileInputStream fis = appContext.openFileInput(name);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            retVal = (Puzzle) is.readObject();
        } catch (Exception e) {
            retVal = null;
        }
        return retVal;
    }

    public String[] listFilesContaining(String value) {
        Vector<String> result = new Vector<>();
        String[] files = appContext.getFilesDir().getAbsoluteFile().list();
        Objects.requireNonNull(files);
        for (String fname : files) {
            if (fname.contains(value)) {
                result.add(fname);
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * Sorts config.txt lines by the size folder they contain; 13x13 lines fall into no list. A
     * line containing several folder markers is added to each matching list and counted once per
     * list.
     */
    public ClueLists loadCatalog() {
        ClueLists retVal = new ClueLists();
        puzzleCount = 0;
        try {
            File file = new File(appContext.getExternalFilesDir(null), configFile);
            BufferedReader r = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = r.readLine()) != null) {
                if(line.contains("/6x6/")) {
                    retVal.puzzles6x6.add(line);
                    puzzleCount++;
                }
                if(line.contains("/8x8/")) {
                    retVal.puzzles8x8.add(line);
                    puzzleCount++;
                }
                if(line.contains("/9x9/")) {
                    retVal.puzzles9x9.add(line);
                    puzzleCount++;
                }
                if(line.contains("/11x11/")) {
                    retVal.puzzles11x11.add(line);
                    puzzleCount++;
                }
                if(line.contains("/extra/")) {
                    retVal.extraPuzzles.add(line);
                    puzzleCount++;
                }
            }
            r.close();
            // Stored only after the whole file was read; after an IOException the count stays in
            // puzzleCount but is not saved to preferences.
            IntPrefs.setFreePuzzlesCount(appContext, puzzleCount);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retVal;
    }


    /**
     * Returns the whole first line that contains "version", including any prefix, or "" when none
     * is found or the file cannot be read.
     */
    public String readVersion() {
        String version = "";
        try {
            File file = new File(appContext.getExternalFilesDir(null), configFile);
            BufferedReader r = new BufferedReader(new FileReader(file));
            String line;
            while ((line = r.readLine()) != null) {
                if (line.contains("version")) {
                    version = line;
                    break;
                }
            }
            r.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void rebuildDatabase(String version, boolean rebuild) {
        puzzleCount = 0;
        // Empties the index first, because the built text is later appended to it.
        touchFile(indexFileName, true);
        Puzzle[] p6x6Archive, p8x8Archive,p9x9Archive,p11x11Archive, p13x13Archive;
        String assetRoot = dataInputDir;
        PuzzleAssetLoader puzzleAssetLoader = new PuzzleAssetLoader(appContext);
        p6x6Archive = puzzleAssetLoader.loadPuzzles(assetRoot+"/6x6");
        p8x8Archive = puzzleAssetLoader.loadPuzzles(assetRoot+"/8x8");
        p9x9Archive = puzzleAssetLoader.loadPuzzles(assetRoot+"/9x9");
        p11x11Archive = puzzleAssetLoader.loadPuzzles(assetRoot+"/11x11");
        p13x13Archive = puzzleAssetLoader.loadPuzzles(assetRoot+"/13x13");
        puzzleAssetLoader.loadPuzzles(assetRoot+"/15x15");
        puzzleAssetLoader.loadPuzzles(assetRoot+"/special");
        puzzleAssetLoader.loadPuzzles(assetRoot+"/bifronte");

        StringBuilder builder = new StringBuilder();
        // The first index line is "version:" followed by the given version.
        builder.append("version:");
        builder.append(version);
        builder.append("\n");
            //GENERA db
        try {
            // The archive length is added before the loop, so an exception partway through still
            // counts the whole archive.
            puzzleCount += p6x6Archive.length;
            builder.append("6x6");
            builder.append("\n");
            for (Puzzle pz : p6x6Archive) {
                builder.append(pz.toString());
                builder.append("*");
                // Every puzzle starts with state "0", the fourth '*'-separated field that
                // getPuzzleState returns and the update methods replace.
                builder.append("0");
                builder.append("\n");
            }
        } catch (Exception e) {
            AppLogger.log("CRUCI_DB", "Issue with 6");
        }

                try {
                    puzzleCount += p8x8Archive.length;
                    builder.append("8x8");
                    builder.append("\n");
                    for (Puzzle pz : p8x8Archive) {
                        builder.append(pz.toString());
                        builder.append("*");
                        builder.append("0");
                        builder.append("\n");
                    }
                } catch (Exception e) {
                    AppLogger.log("CRUCI_DB", "Issue with 8");
                }

                        try {
                            puzzleCount += p9x9Archive.length;
                            builder.append("9x9");
                            builder.append("\n");
                            for (Puzzle pz : p9x9Archive) {
                                builder.append(pz.toString());
                                    builder.append("*");
                                    builder.append("0");
                                builder.append("\n");
                            }
                        } catch (Exception e) {
                            AppLogger.log("CRUCI_DB", "Issue with 9");
                        }

                            try {
                                // Unlike the sections above, these headers are written even when
                                // the archive is null, while the count is only increased for a
                                // non-null archive.
                                builder.append("11x11");
                                builder.append("\n");
                                if (p11x11Archive != null) {
                                puzzleCount += p11x11Archive.length;
                                    for (Puzzle pz : p11x11Archive) {
                                        builder.append(pz.toString());
                                        builder.append("*");
                                        builder.append("0");
                                        builder.append("\n");
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.log("CRUCI_DB", "Issue with 11");
                            }

                            try {
                                builder.append("13x13");
                                builder.append("\n");
                                if(p13x13Archive != null) {
                                    puzzleCount += p13x13Archive.length;
                                    for (Puzzle pz : p13x13Archive) {
                                        builder.append(pz.toString());
                                        builder.append("*");
                                        builder.append("0");
                                        builder.append("\n");
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.log("CRUCI_DB", "Issue with 13");
                            }

                            try {
                                // Appends onto the file that touchFile just emptied, so the index
                                // ends up holding exactly the built text.
                                writeText(indexFileName, builder.toString(), true);
                                IntPrefs.setFreePuzzlesCount(appContext, puzzleCount);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                    if(rebuild)
                    {
                        // Deletes every internal file whose name lacks ".cp", keeping only those
                        // files across a rebuild.
                        deleteFilesNotContaining(true, ".cp");
                    }
            }

    public void saveObject(String path, Object obj) {
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            FileOutputStream fos = appContext.openFileOutput(path, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(obj);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePuzzleState(String puzzle, String state) {
        String[] savedFiles = readIndex();
        // The index is read into memory first and then emptied, so the lines written back below
        // are its complete new content.
        touchFile(indexFileName, true);
        if (savedFiles != null) {
            for (int i = 0, savedFilesLength = savedFiles.length; i < savedFilesLength; i++) {
                String line = savedFiles[i];
                if (line.contains(puzzle)) {
                    String[] parts = line.split("[*]");
                    // The state changes only if it differs and the current state is not "2", which
                    // therefore can never be overwritten. For example, "a*b*c*1" with state "2"
                    // becomes "a*b*c*2", while a line ending "*2" stays as it is. Only the first
                    // matching line is considered.
                    if(!parts[3].equals(state)&&!parts[3].equals("2"))
                        line = parts[0] + "*" + parts[1] + "*" + parts[2] + "*" + state;
                    savedFiles[i] = line;
                    break;
                }
            }
        }

        if (savedFiles != null) {
            writeLines(indexFileName, savedFiles, true);
            try {
                String catalogNext = readConfig();
                String catalogOld = IntPrefs.getGamesStatus(appContext);
                // The config text replaces the stored games status only when the two differ and
                // the stored text does not have more completed entries, as counted by
                // Utils.countCompleted.
                if(!catalogNext.equals(catalogOld)) {
                    if (Utils.countCompleted(catalogOld) <= Utils.countCompleted(catalogNext))
                        IntPrefs.setGamesStatus(appContext, catalogNext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updatePuzzleStates(PuzzleEntry[] entries) {
        String[] savedFiles = readIndex();
        touchFile(indexFileName, true);
        if (savedFiles != null) {
            for(PuzzleEntry entry:entries) {
                for (int i = 0, savedFilesLength = savedFiles.length; i < savedFilesLength; i++) {
                    String line = savedFiles[i];
                    if (line.contains(entry.getPuzzleName())) {
                        String[] parts = line.split("[*]");
                        // Extends the single-puzzle rule: a new state of "0" is never applied
                        // either, so resetting to "0" through this method is ignored.
                        String newState = entry.getState();
                        if(!parts[3].equals(newState)&&!parts[3].equals("2")&&!newState.equals("0"))
                            line = parts[0] + "*" + parts[1] + "*" + parts[2] + "*" + newState;
                        savedFiles[i] = line;
                        break;
                    }
                }
            }
        }
        if (savedFiles != null) {
            writeLines(indexFileName, savedFiles, true);
        }
        try {
            // Unlike updatePuzzleState, the config text is stored unconditionally, even when the
            // index could not be read.
            String catalog = readConfig();
            IntPrefs.setGamesStatus(appContext, catalog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the string as given, without adding a newline, then passes the file to the media
     * scanner.
     */
    public void writeText(String path, String line, boolean append) {
        try {
            File file = new File(appContext.getExternalFilesDir(null), path);
            BufferedWriter w = new BufferedWriter(new FileWriter(file, append));
            w.write(line);
            w.close();
            MediaScannerConnection.scanFile(appContext,
                    new String[]{file.toString()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
