/*
 * Drives the game screen of the first 6x6 mini puzzle through the app's own flow, reaching it from
 * the home screen instead of building its intent by hand. Helpers tap grid cells, append letters
 * to the input field, send delete keys and pick menu items. Each test then checks the adapter's
 * cell values and colours, the clue line, dialogs, toasts and saved state. Cells are numbered row
 * by row, so with the layout in the class comment, cell 7 is the S of ISOLA and cell 30 is the
 * bottom A of the first column.
 */
package com.evdavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavio.model.Puzzle;
import com.evdavio.model.WordEntry;
import com.evdavio.storage.PuzzleStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Mini 1 (6x6), as shipped:
 * RE##DA / ISOLA# / STRADA / A###OD / TANA## / A#ALA#
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The intent that the mini tab screen builds when its first puzzle is tapped. */
    private Intent gameIntent() {
        // Host.start runs the splash screen first, so the puzzle list and config are in place
        // before the mini button is pressed.
        FirstPageActivity home = Host.start();
        home.findViewById(R.id.miniBtn).performClick();
        ListPuzzleActivityMini lists = Host.next(home, ListPuzzleActivityMini.class);
        // The tab's content intent is opened directly, because the list screen's TabHost holds
        // that intent rather than starting it.
        TabMini0Activity tab = Host.open(TabMini0Activity.class, Host.tabIntent(lists, "6x6"));
        GridView grid = (GridView) tab.findViewById(R.id.gridViewPuzzles);
        // Clicking position 0 makes the tab start the game for its first puzzle; the intent is
        // returned unstarted so a test can inspect it or reuse it.
        grid.performItemClick(null, 0, 0);
        return shadowOf(tab).getNextStartedActivity();
    }

    private MainActivity open() {
        return Host.open(MainActivity.class, gameIntent());
    }

    /**
     * Cells are addressed as row * 6 + column, and the same number is passed as both position and
     * id.
     */
    private static void tap(MainActivity game, int cell) {
        ((GridView) game.findViewById(R.id.gridView)).performItemClick(null, cell, cell);
    }

    /**
     * Letters reach the game by being appended to the input field; each letter goes into the
     * current cell, and the cursor then moves along the selected word.
     */
    private static void type(MainActivity game, String letters) {
        ((EditText) game.findViewById(R.id.input)).append(letters);
    }

    private static void delete(MainActivity game) {
        ((EditText) game.findViewById(R.id.input)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    private static String clue(MainActivity game) {
        return ((TextView) game.findViewById(R.id.clueText)).getText().toString();
    }

    private static void menu(MainActivity game, int id) {
        game.onOptionsItemSelected(new RoboMenuItem(id));
    }

    @Test
    public void openShowsTheGridTheCluesAndCountsTheGame() {
        Intent intent = gameIntent();
        assertEquals("com.evdavio.MainActivity", intent.getComponent().getClassName());
        // The counter lives in shared preferences and may already be above zero, so only its
        // increase by one is checked.
        long played = IntPrefs.getPlayedSinceOpened(context);
        MainActivity game = Host.open(MainActivity.class, intent);
        assertEquals(played + 1, IntPrefs.getPlayedSinceOpened(context));

        GridView grid = (GridView) game.findViewById(R.id.gridView);
        assertEquals(6, grid.getNumColumns());
        assertEquals(36, grid.getAdapter().getCount());
        // Cell 0 starts clue 1, so it shows that number.
        assertEquals("1", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.num_txt)).getText().toString());
        // Cell 2 is a # in row 0, so its view uses the black background.
        assertEquals(R.drawable.bordergrid_black, shadowOf(grid.getAdapter().getView(2, null, grid).getBackground()).getCreatedFromResId());

        ListView clues = (ListView) game.findViewById(R.id.clueList);
        assertEquals(game.puzzle.getClueLabels().length, clues.getAdapter().getCount());
        // Item 0 is the across heading, and the down heading comes after at least one across clue,
        // so the list mixes headings with clues.
        assertEquals("Orizzontali", clues.getAdapter().getItem(0));
        assertTrue(java.util.Arrays.asList(game.puzzle.getClueLabels()).indexOf("Verticali") > 1);
    }

    @Test
    public void tappingSelectsTheAcrossWordThenTheDownWordAndABlackCellNothing() {
        MainActivity game = open();
        // Cell 7 lies in ISOLA across (cells 6 to 10) and in EST down (cells 1, 7, 13). The first
        // tap picks the across word and marks its cells with colour 1.
        tap(game, 7);
        assertEquals("4. Terra circondata dal mare", clue(game));
        for (int cell = 6; cell <= 10; cell++) assertEquals(1, game.gridAdapter.cellColors[cell]);
        assertEquals(0, game.gridAdapter.cellColors[1]);

        // Tapping the same cell again switches to the down word, so cells 1 and 13 turn to 1 and
        // cell 6 goes back to 0.
        tap(game, 7);
        assertEquals("2. Punto cardinale dell'alba", clue(game));
        assertEquals(1, game.gridAdapter.cellColors[1]);
        assertEquals(1, game.gridAdapter.cellColors[13]);
        assertEquals(0, game.gridAdapter.cellColors[6]);

        // Tapping a black cell changes neither the clue nor the highlight.
        tap(game, 2);
        assertEquals("2. Punto cardinale dell'alba", clue(game));
        assertEquals(1, game.gridAdapter.cellColors[13]);
    }

    @Test
    public void typedLettersFillTheWordMoveOnAndDeleteStepsBack() {
        MainActivity game = open();
        // TANA fills cells 24 to 27. After its last letter, the selection moves on to the next
        // across word, ALA at cell 32, which is clue 13.
        tap(game, 24);
        type(game, "tana");
        assertEquals("TANA", String.join("", java.util.Arrays.copyOfRange(game.gridAdapter.cellValues, 24, 28)));
        assertEquals("13. Serve agli uccelli per volare", clue(game));

        type(game, "a");
        assertEquals("A", game.gridAdapter.getValueAt(32));
        // Two deletes after the A at cell 32 are enough to empty that cell again.
        delete(game);
        delete(game);
        assertEquals("", game.gridAdapter.getValueAt(32));

        // Two taps on cell 1 select the down word EST, so typed letters go down the column: E to
        // cell 1 and S to cell 7.
        tap(game, 1);
        tap(game, 1);
        type(game, "e");
        type(game, "s");
        assertEquals("E", game.gridAdapter.getValueAt(1));
        assertEquals("S", game.gridAdapter.getValueAt(7));
    }

    @Test
    public void menuChecksClearsShowsRestartsAndOpensTheClues() {
        MainActivity game = open();
        tap(game, 6);
        type(game, "ix");
        GridView grid = (GridView) game.findViewById(R.id.gridView);
        // The view of cell 8 is taken before the check and then passed back as convertView for
        // cell 7, which proves that a recycled view gets the error background.
        View selected = grid.getAdapter().getView(8, null, grid);
        menu(game, R.id.CHECK);
        // After CHECK, colour 3 marks a wrong cell, and the warning dialog reports the error
        // count, here 1.
        assertEquals(3, game.gridAdapter.cellColors[7]);
        View error = grid.getAdapter().getView(7, selected, grid);
        assertEquals(R.drawable.bordergrid_1, shadowOf(error.getBackground()).getCreatedFromResId());
        assertEquals(context.getString(R.string.errori) + 1,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textWrn)).getText().toString());

        menu(game, R.id.CLEAR_ERRORS);
        assertEquals("I", game.gridAdapter.getValueAt(6));
        assertEquals("", game.gridAdapter.getValueAt(7));

        // SHOW_WORD fills the whole selected word with its answer.
        menu(game, R.id.SHOW_WORD);
        assertEquals("ISOLA", String.join("", java.util.Arrays.copyOfRange(game.gridAdapter.cellValues, 6, 11)));
        // Two taps on cell 6 move to the down word RISATA (cells 0, 6, 12, 18, 24, 30), so the
        // next SHOW_WORD fills its last cell, 30.
        tap(game, 6);
        tap(game, 6);
        menu(game, R.id.SHOW_WORD);
        assertEquals("A", game.gridAdapter.getValueAt(30));

        // RESTART_GAME empties letters placed both by typing and by SHOW_WORD.
        menu(game, R.id.RESTART_GAME);
        assertEquals("", game.gridAdapter.getValueAt(6));
        assertEquals("", game.gridAdapter.getValueAt(30));

        // The clue menu starts a separate screen whose list has as many rows as the game has clue
        // labels.
        menu(game, R.id.CLUES);
        Intent clues = shadowOf(game).getNextStartedActivity();
        ClueView view = Host.open(ClueView.class, clues);
        assertEquals(game.puzzle.getClueLabels().length,
                ((ListView) view.findViewById(R.id.clueListView)).getAdapter().getCount());
    }

    @Test
    public void fillingEveryCellRightCompletesThePuzzle() {
        MainActivity game = open();
        String[] solution = game.puzzle.getGridCells();
        for (int cell = 0; cell < solution.length; cell++) {
            // In the solution array, "0" marks a black cell, so it is skipped.
            if (solution[cell].equals("0")) continue;
            tap(game, cell);
            type(game, solution[cell]);
        }
        // Completing the last cell stores state "2" for the puzzle in config.txt and shows the
        // completed toast.
        assertEquals("2", new PuzzleStorage(context, "config.txt", false).getPuzzleState(game.puzzle.getName()));
        assertEquals(context.getString(R.string.completato),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textUnit)).getText().toString());
    }

    @Test
    public void lettersAreSavedOnPauseAndComeBack() {
        Intent intent = gameIntent();
        // The controller is kept so the activity can be paused, stopped and destroyed, which is
        // when its letters get saved.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity game = controller.get();
        tap(game, 12);
        type(game, "str");
        controller.pause().stop().destroy();

        // A fresh game for the same puzzle reads the letters back: S and R of STR at cells 12 and
        // 14, and nothing at 15.
        MainActivity again = open();
        assertEquals("S", again.gridAdapter.getValueAt(12));
        assertEquals("R", again.gridAdapter.getValueAt(14));
        assertEquals("", again.gridAdapter.getValueAt(15));
    }

    @Test
    public void wordsAtTheEdgesOfTheGrid() {
        MainActivity game = open();
        // Index 0 holds the across word and index 1 the down word, with 6 as the grid width. Cell
        // 5 ends DA across but has a # below it, so it has no down word.
        WordEntry[] lastColumn = game.gridAdapter.getWordsAt(5, 6);
        assertEquals("DA", lastColumn[0].answer);
        assertNull(lastColumn[1]);
        // Cell 30 has a # to its right, so it starts no across word. It is the last letter of
        // RISATA, which starts at cell 0.
        WordEntry[] bottomLeft = game.gridAdapter.getWordsAt(30, 6);
        assertNull(bottomLeft[0]);
        assertEquals("RISATA", bottomLeft[1].answer);
        assertEquals(0, bottomLeft[1].startCell);
        // Cell 35 is black and belongs to no word.
        WordEntry[] black = game.gridAdapter.getWordsAt(35, 6);
        assertNull(black[0]);
        assertNull(black[1]);
    }

    @Test
    public void theLastWordHasNoNextWord() {
        MainActivity game = open();
        // The first argument follows the grid's clue numbers. Clue 13 is ALA, the last across
        // word, and clue 12 is AL, the last down word, so both calls return -1. From clue 10,
        // TANA, the next across word starts at cell 32.
        assertEquals(-1, game.gridAdapter.findAcrossWord(13, game.puzzle, true));
        assertEquals(-1, game.gridAdapter.findDownWord(12, game.puzzle, true));
        assertEquals(32, game.gridAdapter.findAcrossWord(10, game.puzzle, true));
        // Filling the last across word leaves the selection on clue 13, because there is no next
        // word to move to.
        tap(game, 32);
        type(game, "ala");
        assertEquals("13. Serve agli uccelli per volare", clue(game));
    }

    @Test
    public void blankCellsAreNeitherErrorsNorCleared() {
        MainActivity game = open();
        // A single space counts as empty, so it is neither an error nor cleared.
        game.gridAdapter.setValueAt(" ", 0);
        game.gridAdapter.setValueAt("X", 1);
        game.gridAdapter.setValueAt("I", 6);
        assertEquals(1, game.gridAdapter.countErrors());
        game.gridAdapter.clearWrongCells();
        assertEquals(" ", game.gridAdapter.getValueAt(0));
        assertEquals("", game.gridAdapter.getValueAt(1));
        assertEquals("I", game.gridAdapter.getValueAt(6));
        assertEquals(0, game.gridAdapter.countErrors());
    }
}
