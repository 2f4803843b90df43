/*
 * Exercises the home screen that follows the splash screen: the quote of the day and its reload
 * button, the feedback and rating dialogs, the launch-count rating prompt, store links, the reset
 * menu, consent and help. Each test starts the app through Host.start and reads the results from
 * views, dialogs, toasts, started intents and shared preferences. Preferences and the static
 * fields of FirstPageActivity persist across starts within a test. Tests that change a static
 * field therefore restore it, and newProcess resets the flag that makes a start behave like a
 * fresh process.
 */
package com.evdavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evdavio.storage.PuzzleStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(FirstPageActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static Uri nextUri(FirstPageActivity home) {
        // getNextStartedActivity consumes the intent it returns, so each call sees the next link
        // that was opened.
        return shadowOf(home).getNextStartedActivity().getData();
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling the main looper lets the button's listener finish any posted work before the
        // assertions run.
        dialog.getButton(button).performClick();
        Host.idle();
    }

    /** A new process: the home screen's once-per-process block runs again. */
    private static void newProcess() throws Exception {
        // firstLaunch is a private static flag, so reflection is needed to set it back to true.
        Field firstLaunch = FirstPageActivity.class.getDeclaredField("firstLaunch");
        firstLaunch.setAccessible(true);
        firstLaunch.set(null, true);
    }

    @Test
    public void theQuoteOfTheDayStaysAllDayAndReloadReadsTheFileAgain() {
        FirstPageActivity home = Host.start();
        String quote = text(home, R.id.aforisma);
        String author = text(home, R.id.autoreAforisma);
        // Today's quote is kept in preferences as the text and the author joined by "##".
        assertEquals(quote + "##" + author, IntPrefs.getTodayQuote(context));
        int background = shadowOf(FirstPageActivity.HomeFragment.quoteImage.getDrawable()).getCreatedFromResId();
        // The background is one of five drawables, sfondo_0 to sfondo_4.
        assertTrue(context.getResources().getResourceEntryName(background).matches("sfondo_[0-4]"));

        // A quote saved for today is shown unchanged on the next start, without a new one being
        // picked.
        IntPrefs.setTodayQuote(context, "Citazione salvata##Autore salvato");
        FirstPageActivity sameDay = Host.start();
        assertEquals("Citazione salvata", text(sameDay, R.id.aforisma));
        assertEquals("Autore salvato", text(sameDay, R.id.autoreAforisma));

        // After five reloads the saved text is gone, and the quote shown is one found in the
        // quotes asset.
        for (int i = 0; i < 5; i++) {
            sameDay.findViewById(R.id.btnReloadQuote).performClick();
            Host.idle();
        }
        assertNotEquals("Citazione salvata", text(sameDay, R.id.aforisma));
        assertTrue(PuzzleStorage.readAsset("quotes_it/quotes.json", context).contains(text(sameDay, R.id.aforisma)));

        String last = "Le definizioni più brevi nascondono le risposte più lunghe.";
        // The loop stops as soon as this quote is shown; if 200 reloads never reach it, the
        // assertion after the loop fails.
        for (int i = 0; i < 200 && !last.equals(text(sameDay, R.id.aforisma)); i++) {
            sameDay.findViewById(R.id.btnReloadQuote).performClick();
            Host.idle();
        }
        assertEquals(last, text(sameDay, R.id.aforisma));
    }

    @Test
    public void aQuoteFileThatCannotBeReadGivesTheInvalidConfigurationToast() {
        FirstPageActivity home = Host.start();
        // language is a static field that later tests also see, so it is set back to "it" in
        // finally, even if loadQuote throws.
        FirstPageActivity.HomeFragment.language = "en";
        try {
            // With language "en", the quote file cannot be read here, and loadQuote reports this
            // with the invalid configuration toast.
            FirstPageActivity.loadQuote(home, "", "01-Gen-2026", true);
            Host.idle();
        } finally {
            FirstPageActivity.HomeFragment.language = "it";
        }
        assertEquals(context.getString(R.string.invalid_configuration), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsFiveCharactersThenMailsWithTheHeader() {
        FirstPageActivity home = Host.start();
        home.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText comment = (EditText) dialog.findViewById(R.id.editText);
        // "bel" has three characters, fewer than the five the dialog requires, so only a toast
        // appears and no activity is started.
        comment.setText("bel");
        dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
        assertEquals(context.getString(R.string.valid_comment), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        comment.setText("Bel gioco!");
        dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
        // A valid comment sends ACTION_SEND to the feedback address. The body starts with the
        // feedback header, device name, SDK level and app version, and ends with the comment.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.startsWith(context.getString(R.string.feedback) + "\n\nDEVICE:" + DeviceInfo.getDeviceName()
                + ",AND. VER:" + Build.VERSION.SDK_INT + ",App. Version:" + context.getString(R.string.app_version)));
        assertTrue(body.endsWith("Bel gioco!"));

        // With checkActivities on, Robolectric rejects intents that no activity resolves, so the
        // same send now ends in the no-email-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.fab).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Bel gioco!");
        dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
        assertEquals(context.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voteWithFewStarsMailsWithManyOpensTheStoreAndBothSwitchThePromptOff() {
        FirstPageActivity home = Host.start();
        home.findViewById(R.id.vote).performClick();
        AlertDialog stars = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) stars.findViewById(R.id.ratingBar)).setRating(3);
        // Three stars with the negative button open a mail chooser and mark the app as rated, with
        // rating 3 stored.
        press(stars, DialogInterface.BUTTON_NEGATIVE);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto:contact@mail.example",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());
        assertTrue(IntPrefs.isAppRated(context));
        assertEquals(3, IntPrefs.getRating(context));

        // The rating bar is left as the dialog sets it, and this time the same button opens the
        // store page.
        home.findViewById(R.id.vote).performClick();
        stars = (AlertDialog) ShadowDialog.getLatestDialog();
        press(stars, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.evdavio", nextUri(home).toString());
    }

    @Test
    public void theStorePageFallsBackToTheWebWhenNoStoreAppAnswers() {
        FirstPageActivity home = Host.start();
        // Only the web URL has a resolver, so under checkActivities the market intent fails and
        // the click falls back to the web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String web = "https://play.google.com/store/apps/details?id=com.cambiofree";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        FirstPageActivity.HomeFragment.cambioImage.performClick();
        assertEquals(web, nextUri(home).toString());
    }

    @Test
    public void noThanksAndRemindAndTheFifthLaunchPrompt() throws Exception {
        // Launches one to four show no rating prompt; ShadowDialog stays empty because no dialog
        // has been shown yet.
        for (int launch = 1; launch <= 4; launch++) {
            newProcess();
            Host.start();
            assertNull(ShadowDialog.getLatestDialog());
        }
        newProcess();
        Host.start();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // The neutral button leaves the app unrated, and the next launch shows no prompt.
        // Resetting ShadowDialog first means the null check sees only that launch.
        press(prompt, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(IntPrefs.isAppRated(context));
        ShadowDialog.reset();
        newProcess();
        Host.start();
        assertNull(ShadowDialog.getLatestDialog());

        FirstPageActivity home = Host.start();
        home.findViewById(R.id.vote).performClick();
        // Rating through the vote dialog's positive button sets the disabled flag in the
        // package-named preferences, and five more launches never show the prompt.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(IntPrefs.isAppRated(context));
        assertTrue(context.getSharedPreferences(context.getPackageName(), 0).getBoolean("disabled", false));
        for (int launch = 1; launch <= 5; launch++) {
            ShadowDialog.reset();
            newProcess();
            Host.start();
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void storeLinksOpenTheirPagesAndInstalledAppsAreNotPromoted() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.cambiofree";
        shadowOf(context.getPackageManager()).installPackage(installed);
        FirstPageActivity home = Host.start();
        // With that package installed, the cambiLinear and facilitateLinear rows are gone while
        // mazeLayout stays visible.
        assertEquals(View.GONE, home.findViewById(R.id.cambiLinear).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.facilitateLinear).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mazeLayout).getVisibility());

        // Each button opens a market URI for its app, while the store button opens a web page
        // instead.
        home.findViewById(R.id.downloadBtn).performClick();
        assertEquals("market://details?id=com.cruciapp", nextUri(home).toString());
        home.findViewById(R.id.downloadMaze).performClick();
        assertEquals("market://details?id=puzzles.alba.mazeescapepuzzle", nextUri(home).toString());
        home.findViewById(R.id.crossFigureBtn).performClick();
        assertEquals("market://details?id=com.cruciappnum", nextUri(home).toString());
        home.findViewById(R.id.storeBtn).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", nextUri(home).toString());
    }

    @Test
    public void resetYesWipesTheGamesAndPrefsNoLeavesThem() {
        FirstPageActivity home = Host.start();
        // Seeds a completed puzzle, a saved game file and non-default preferences, so the reset
        // has something to undo.
        PuzzleStorage storage = new PuzzleStorage(context, "config.txt", true);
        storage.updatePuzzleState("data_input/8x8/cruci_1.txt", "2");
        storage.saveObject("Otto 1_8.txt", "saved");
        IntPrefs.setClueSize(context, 24);
        IntPrefs.setNextMode(context, false);
        IntPrefs.setVideoWatchedCount(context, 3);
        String before = PuzzleStorage.readConfig();

        home.onOptionsItemSelected(new RoboMenuItem(R.id.RESET));
        // The negative button leaves both config and preferences unchanged.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, PuzzleStorage.readConfig());
        assertEquals(24, IntPrefs.getClueSize(context));

        home.onOptionsItemSelected(new RoboMenuItem(R.id.RESET));
        // The positive button deletes the saved .txt files and sets every config entry back to not
        // completed. It also restores the defaults: clue size 18, next mode on, size "0", video
        // count 0 and not rated.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, storage.listFilesContaining(".txt").length);
        assertEquals(0, Utils.countCompleted(PuzzleStorage.readConfig()));
        assertTrue(PuzzleStorage.readConfig().contains("data_input/8x8/cruci_1.txt*0*Otto 1*0"));
        assertEquals(18, IntPrefs.getClueSize(context));
        assertTrue(IntPrefs.isNextMode(context));
        assertEquals("0", IntPrefs.getCruciSize(context));
        assertEquals(0, IntPrefs.getVideoWatchedCount(context));
        assertFalse(IntPrefs.isAppRated(context));
    }

    @Test
    public void consentFormCannotLoadHereAndNothingOpens() {
        FirstPageActivity home = Host.start();
        // The consent item returns false: a form object is created, but it cannot load under
        // Robolectric, so nothing is started.
        assertFalse(home.onOptionsItemSelected(new RoboMenuItem(R.id.CONSENT)));
        assertNotNull(home.consentForm);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void helpShowsItsPageWithTheToolbarAsBarAndGoesBackToTheMenu() {
        FirstPageActivity home = Host.start();
        home.findViewById(R.id.helpBtn).performClick();
        HelpActivity help = Host.next(home, HelpActivity.class);
        // The help screen uses its toolbar as the action bar and loads its page as inline data.
        assertNotNull(help.getActionBar());
        WebView page = (WebView) help.findViewById(R.id.webView1);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("Come si gioca"));

        // MAIN_MENU starts the home screen and finishes the help screen.
        help.onOptionsItemSelected(new RoboMenuItem(R.id.MAIN_MENU));
        assertEquals("com.evdavio.FirstPageActivity", shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }
}
