/*
 * Checks the puzzle catalogue end to end under Robolectric. It covers what the first start writes
 * to config.txt and how the list screens and tabs show the entries. It also covers how tapping,
 * locking, unlocking and completing puzzles change their states, and how those states survive a
 * lost catalogue, a new app version and a sync with the preferences. Catalogue lines are fields
 * split on '*', and field 3 is the state.
 */
package com.evdavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.evdavio.adapter.PuzzleGridAdapter;
import com.evdavio.model.Puzzle;
import com.evdavio.storage.PuzzleAssetLoader;
import com.evdavio.storage.PuzzleStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private static final String OTTO_1 = "data_input/8x8/cruci_1.txt";
    private static final String OTTO_2 = "data_input/8x8/cruci_2.txt";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clicks Play on the home screen and returns the activity that the click started.
     */
    private ListPuzzleActivity openLists(FirstPageActivity home) {
        home.findViewById(R.id.playBtn).performClick();
        return Host.next(home, ListPuzzleActivity.class);
    }

    /**
     * Opens the 8x8 tab from the intent that the list screen gives that tab.
     */
    private Tab0Activity openTab8(FirstPageActivity home) {
        return Host.open(Tab0Activity.class, Host.tabIntent(openLists(home), "8x8"));
    }

    private static String[] list(Intent intent, String key) {
        return (String[]) intent.getSerializableExtra(key);
    }

    /**
     * Finds the line that starts with the puzzle's path and '*', and returns field 3. "[*]"
     * matches a literal star, because a bare * is a regex quantifier.
     * "data_input/8x8/cruci_1.txt*0*Otto 1*0" gives "0", and an absent puzzle gives null.
     */
    private static String state(String puzzle) {
        for (String line : PuzzleStorage.readConfig().split("\n")) {
            if (line.startsWith(puzzle + "*")) return line.split("[*]")[3];
        }
        return null;
    }

    private static GridView grid(Tab0Activity tab) {
        return (GridView) tab.findViewById(R.id.gridViewPuzzles);
    }

    /**
     * Builds the row view for a position and returns the resource id that its status image was
     * created from.
     */
    private static int icon(Tab0Activity tab, int position) {
        android.widget.ImageView icon = (android.widget.ImageView) tab.adapter.getView(position, null, grid(tab))
                .findViewById(R.id.puzzle_status_image);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a grid item without a row view, which is enough for the item click listener.
     */
    private static void tap(Tab0Activity tab, int position) {
        grid(tab).performItemClick(null, position, position);
    }

    /** The shipped puzzles plus entries that name no asset, as a longer list handed to the tab. */
    private static Intent longList8(int size) {
        String[] entries = new String[size];
        entries[0] = OTTO_1 + "*0*Otto 1*0";
        entries[1] = OTTO_2 + "*0*Otto 2*0";
        // Entries from index 2 on name paths with no asset and serve scrolling and locking; size
        // 40 gives extra_2 to extra_39.
        for (int i = 2; i < size; i++) {
            entries[i] = "data_input/8x8/extra_" + i + ".txt*0*Extra " + i + "*0";
        }
        return new Intent(RuntimeEnvironment.getApplication(), Tab0Activity.class).putExtra("list8", entries);
    }

    @Test
    public void firstStartBuildsTheCatalogueAndTheListsCarryTheirPuzzles() {
        FirstPageActivity home = Host.start();
        String[] config = PuzzleStorage.readConfig().split("\n");
        // The catalogue's first line is the version marker.
        assertEquals("version:" + context.getString(R.string.app_version), config[0]);
        // Size headers and puzzle lines are among the catalogue lines, and each new puzzle has
        // state 0.
        assertTrue(Arrays.asList(config).containsAll(Arrays.asList("6x6", "8x8", "9x9", "11x11",
                OTTO_1 + "*0*Otto 1*0", "data_input/11x11/cruci_2.txt*0*Undici 2*0")));

        ListPuzzleActivity lists = openLists(home);
        // Each size tab gets its puzzles as a String[] extra named after the size, such as
        // "list8".
        assertEquals(Arrays.asList(OTTO_1 + "*0*Otto 1*0", OTTO_2 + "*0*Otto 2*0"),
                Arrays.asList(list(Host.tabIntent(lists, "8x8"), "list8")));
        assertEquals(2, list(Host.tabIntent(lists, "9x9"), "list9").length);
        assertTrue(list(Host.tabIntent(lists, "11x11"), "list11")[1].contains("Undici 2"));

        // The mini screen serves the 6x6 puzzles the same way.
        home.findViewById(R.id.miniBtn).performClick();
        ListPuzzleActivityMini mini = Host.next(home, ListPuzzleActivityMini.class);
        String[] list6 = list(Host.tabIntent(mini, "6x6"), "list6");
        assertEquals(2, list6.length);
        TabMini0Activity miniTab = Host.open(TabMini0Activity.class, Host.tabIntent(mini, "6x6"));
        assertEquals(2, ((GridView) miniTab.findViewById(R.id.gridViewPuzzles)).getAdapter().getCount());
        assertEquals(2, Host.open(Tab1Activity.class, Host.tabIntent(lists, "9x9")).adapter.getCount());
        assertEquals(2, Host.open(Tab2Activity.class, Host.tabIntent(lists, "11x11")).adapter.getCount());
    }

    /** Every across and down run of two or more letters is listed where it starts, with its answer. */
    @Test
    public void everyShippedPuzzleListsEachWordOfItsGrid() throws Exception {
        for (String size : new String[]{"6x6", "8x8", "9x9", "11x11"}) {
            Puzzle[] puzzles = new PuzzleAssetLoader(context).loadPuzzles("data_input/" + size);
            // Every size folder ships two puzzles.
            assertEquals(2, puzzles.length);
            for (Puzzle p : puzzles) {
                int n = p.getGridSize();
                String[] cells = p.getGridCells();
                int words = 0;
                for (int i = 0; i < n * n; i++) {
                    // Each cell is tried as the start of an across run (step 1) and of a down run
                    // (step n).
                    for (int step : new int[]{1, n}) {
                        boolean across = step == 1;
                        // The previous cell in the run's direction. Across, the first column gives
                        // -1; down, the first row gives a negative index. With n 8 and i 16,
                        // across gives -1 and down gives 8.
                        int before = across ? (i % n == 0 ? -1 : i - 1) : i - n;
                        // "0" is a black cell; a word starts on a letter whose predecessor is off
                        // the grid or black.
                        boolean starts = !cells[i].equals("0") && (before < 0 || cells[before].equals("0"));
                        StringBuilder run = new StringBuilder();
                        // Collects letters until a black cell, the end of the grid or, across, the
                        // next row; with n 8 and i 14, an across run reads only cells 14 and 15.
                        for (int j = i; j < n * n && !cells[j].equals("0") && (!across || j / n == i / n); j += step) {
                            run.append(cells[j]);
                        }
                        // Single letters, and runs that do not start at this cell, are not words.
                        if (!starts || run.length() < 2) continue;
                        words++;
                        // getSolutions()[i] at the start cell is the key into acrossWords or
                        // downWords.
                        String number = p.getSolutions()[i];
                        com.evdavio.model.WordEntry entry = (across ? p.acrossWords : p.downWords).get(number);
                        assertEquals(p.getName() + " " + number, run.toString(), entry.answer);
                        // The entry's position must lead back to the start cell: n * row +
                        // startCell across, n * column + startCell down.
                        assertEquals(i, n * (across ? entry.row : entry.column) + entry.startCell);
                    }
                }
                // No extra entries: the two map sizes add up to the runs found.
                assertEquals(p.getName(), words, p.acrossWords.size() + p.downWords.size());
            }
        }
    }

    @Test
    public void completedCheckboxHidesFinishedPuzzlesAndIsRemembered() {
        FirstPageActivity home = Host.start();
        // Marks the second 8x8 puzzle completed before the tab opens.
        new PuzzleStorage(context, "config.txt", true).updatePuzzleState(OTTO_2, "2");
        Tab0Activity tab = openTab8(home);
        assertEquals(2, tab.adapter.getCount());
        assertEquals("2", tab.adapter.getStatus(1));
        // A new puzzle shows the get-app icon, and a completed one shows the done icon.
        assertEquals(R.drawable.ic_action_get_app, icon(tab, 0));
        assertEquals(R.drawable.ic_action_done, icon(tab, 1));

        CheckBox hide = (CheckBox) tab.findViewById(R.id.checkBox1);
        // Checking the box leaves only the unfinished puzzle in the grid.
        hide.performClick();
        assertEquals(1, grid(tab).getAdapter().getCount());
        assertEquals("Otto 1", ((TextView) grid(tab).getAdapter().getView(0, null, grid(tab))
                .findViewById(R.id.puzzle_title)).getText().toString());

        // Reopening the tab restores the checked box and the filtered list.
        Tab0Activity again = openTab8(home);
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
        assertEquals(1, again.adapter.getCount());
    }

    @Test
    public void nextAndPreviousScrollTheGrid() {
        Host.start();
        // A 40-entry list gives the grid room to scroll.
        Tab0Activity tab = Host.open(Tab0Activity.class, longList8(40));
        // Next scrolls to the end. Host.idle and populateItems run the scroll and lay out the rows
        // before the visible positions are read.
        tab.findViewById(R.id.avanti).performClick();
        Host.idle();
        shadowOf(grid(tab)).populateItems();
        assertEquals(39, grid(tab).getLastVisiblePosition());
        tab.findViewById(R.id.indietro).performClick();
        Host.idle();
        shadowOf(grid(tab)).populateItems();
        assertEquals(0, grid(tab).getFirstVisiblePosition());
    }

    @Test
    public void tappingAFreePuzzleStartsTheGameAndTheRestartButtonReopensIt() {
        FirstPageActivity home = Host.start();
        Tab0Activity tab = openTab8(home);
        // Before any game has been played, the restart button is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.playBtn).getVisibility());
        tap(tab, 0);

        // Tapping a free puzzle starts MainActivity with the Puzzle as "codewordObj", marks it
        // started ("1") and stores its path as the last one played for 8x8.
        Intent game = shadowOf(tab).getNextStartedActivity();
        assertEquals("com.evdavio.MainActivity", game.getComponent().getClassName());
        Puzzle puzzle = (Puzzle) game.getSerializableExtra("codewordObj");
        assertEquals(OTTO_1, puzzle.getName());
        assertEquals("1", state(OTTO_1));
        assertEquals(OTTO_1, IntPrefs.getStringValue(context, "8x8"));

        Tab0Activity back = openTab8(home);
        Button restart = (Button) back.findViewById(R.id.playBtn);
        assertEquals(View.VISIBLE, restart.getVisibility());
        // The restart button names the last puzzle played and reopens it.
        assertEquals(context.getString(R.string.restart) + "Otto 1", restart.getText().toString());
        restart.performClick();
        Puzzle again = (Puzzle) shadowOf(back).getNextStartedActivity().getSerializableExtra("codewordObj");
        assertEquals(OTTO_1, again.getName());
    }

    @Test
    public void lockedPuzzlesOfferAVideoAndARewardUnlocksThem() {
        Host.start();
        Tab0Activity tab = Host.open(Tab0Activity.class, longList8(30));
        long unlock = PuzzleGridAdapter.getUnlockLimit(context);
        // The first locked position is the free count plus the current unlock limit. Positions one
        // unlockStep further on show the locked suffix instead of the pro-only one.
        int firstLocked = (int) (PuzzleGridAdapter.freeSize8x8 + unlock);
        String title = ((TextView) tab.adapter.getView(firstLocked, null, grid(tab))
                .findViewById(R.id.puzzle_title)).getText().toString();
        assertTrue(title.endsWith(context.getString(R.string.pro_only)));
        String later = ((TextView) tab.adapter.getView(firstLocked + PuzzleGridAdapter.unlockStep, null, grid(tab))
                .findViewById(R.id.puzzle_title)).getText().toString();
        assertTrue(later.endsWith(context.getString(R.string.bloccato)));

        // Tapping a locked entry offers a video; with none available, the toast says so and no
        // game starts.
        tap(tab, firstLocked);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.watch_video),
                ((TextView) offer.findViewById(R.id.textWrn)).getText().toString());
        offer.findViewById(R.id.dialogButtonOKWrn).performClick();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(context.getString(R.string.video_unav),
                ((TextView) toast.findViewById(R.id.textUnit)).getText().toString());
        assertNull(shadowOf(tab).getNextStartedActivity());

        // A reward raises the limit by unlockStep; the entry, which names no asset, then ends in
        // the update toast.
        tab.onRewarded(null);
        assertEquals(unlock + PuzzleGridAdapter.unlockStep, PuzzleGridAdapter.getUnlockLimit(context));
        tap(tab, firstLocked);
        assertEquals(context.getString(R.string.update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompletedPuzzleStaysCompletedWhenTheCatalogueIsLost() {
        Host.start();
        // The state goes to started and then completed, after which the catalogue file is deleted.
        new PuzzleStorage(context, "config.txt", true).updatePuzzleState(OTTO_1, "1");
        new PuzzleStorage(context, "config.txt", true).updatePuzzleState(OTTO_1, "2");
        assertTrue(new File(context.getExternalFilesDir(null), "config.txt").delete());

        // The next start rebuilds the catalogue with the completed state back and the other puzzle
        // new.
        Host.start();
        assertEquals("2", state(OTTO_1));
        assertEquals("0", state(OTTO_2));
    }

    @Test
    public void aNewAppVersionKeepsStatesOfUnchangedGamesAndDropsChangedSaves() {
        Host.start();
        PuzzleStorage storage = new PuzzleStorage(context, "config.txt", true);
        PuzzleAssetLoader loader = new PuzzleAssetLoader(context);
        Puzzle done = loader.loadPuzzle(OTTO_1);
        storage.saveObject(done.getAuthor(), done);
        storage.updatePuzzleState(OTTO_1, "2");
        // One save matches the shipped grid; the other has its first cell changed, so it no longer
        // matches.
        Puzzle changed = loader.loadPuzzle(OTTO_2);
        String[] cells = changed.getGridCells().clone();
        cells[0] = "Z";
        changed.setGridCells(cells);
        storage.saveObject(changed.getAuthor(), changed);
        storage.updatePuzzleState(OTTO_2, "1");
        String config = PuzzleStorage.readConfig();
        // Replaces the catalogue's version marker with an older one, so the next start runs as an
        // upgrade.
        storage.writeText("config.txt", config.replace("version:" + context.getString(R.string.app_version), "version:0.9"), false);

        // After the upgrade start, the version is current and the unchanged completed puzzle keeps
        // "2". The changed puzzle drops to "0", and only the unchanged save remains.
        Host.start();
        assertEquals("version:" + context.getString(R.string.app_version), storage.readVersion());
        assertEquals("2", state(OTTO_1));
        assertEquals("0", state(OTTO_2));
        assertEquals(Arrays.asList(done.getAuthor()), Arrays.asList(storage.listFilesContaining(".txt")));
    }

    @Test
    public void updatePuzzleStateNeverReplacesACompletedState() {
        Host.start();
        PuzzleStorage storage = new PuzzleStorage(context, "config.txt", true);
        storage.updatePuzzleState(OTTO_1, "2");
        // A later "1" leaves the "2" in place, and the preferences' game status counts one
        // completed puzzle.
        storage.updatePuzzleState(OTTO_1, "1");
        assertEquals("2", state(OTTO_1));
        assertEquals("0", state(OTTO_2));
        assertEquals(1, Utils.countCompleted(IntPrefs.getGamesStatus(context)));
    }

    @Test
    public void syncProgressCopiesTheSideWithMoreCompletedPuzzles() {
        Host.start();
        PuzzleStorage storage = new PuzzleStorage(context, "config.txt", true);
        storage.updatePuzzleState(OTTO_1, "2");
        // Two snapshots of the catalogue, holding one and two completed puzzles.
        String withOne = PuzzleStorage.readConfig();
        storage.updatePuzzleState(OTTO_2, "2");
        String withTwo = PuzzleStorage.readConfig();

        // With the older catalogue on disk, the sync takes the preferences' side, which holds two
        // completed puzzles.
        storage.writeText("config.txt", withOne, false);
        Utils.syncProgress(context);
        assertEquals("2", state(OTTO_2));

        // With the preferences emptied, the sync copies the catalogue back into them unchanged.
        IntPrefs.setGamesStatus(context, "");
        Utils.syncProgress(context);
        assertEquals(withTwo, IntPrefs.getGamesStatus(context));
    }
}
