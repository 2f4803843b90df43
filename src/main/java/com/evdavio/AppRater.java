/*
 * Shows a star-rating prompt after a set number of launches and acts on the user's choice.
 * trackLaunch counts launches under "numOfAccess" in a preferences file named after the package,
 * and shows the dialog once the count reaches the threshold, provided the "disabled" flag in that
 * file is not set. Moving the stars stores the rounded rating through IntPrefs and can open the
 * store at once. The button with the negative role sends feedback mail or opens the store,
 * depending on the stars, and the button with the positive role only disables prompting. Both of
 * those write "disabled" here and "apprate" in IntPrefs's own file, while the neutral button
 * resets the launch counter.
 */
package com.evdavio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

public class AppRater implements DialogInterface.OnClickListener {

    /**
     * When true, moving the stars to 4 or more opens the store directly from the rating listener,
     * before any button is pressed.
     */
    private boolean openStoreOnHighRating = false;
    /**
     * The constructor always overwrites this initial value with its email argument.
     */
    private String feedbackEmail = "feedback@mail.example";

    private final Context context;
    /**
     * This is a package-private preferences file named after the app package, separate from the
     * "int_pref" file that IntPrefs uses. It holds the "disabled" flag and the "numOfAccess"
     * launch counter.
     */
    final SharedPreferences prefs;

    private AlertDialog dialog;
    private RatingBar ratingBar;
    private String title = null;
    private String message = null;

    public AppRater(final Context context, String email) {
        this.context = context;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.feedbackEmail = email;
    }

    /**
     * Rebuilds the dialog and rating bar from scratch on each call, replacing the dialog and
     * ratingBar fields. Title and message fall back to fixed defaults while their fields are null.
     * The view is inflated without a parent, which is what the lint suppression covers.
     */
    @SuppressLint("InflateParams")
    private void buildDialog() {
        // initialize dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        String dialogTitle;
        if (title == null) {
            dialogTitle = "Rate this app";
        } else {
            dialogTitle = title;
        }

        String dialogMessage;
        if (message == null) {
            dialogMessage = "How much do you love our app?";
        } else {
            dialogMessage = message;
        }

        View dialogView = layoutInflater.inflate(R.layout.stars, null);
        TextView mainTextView = dialogView.findViewById(R.id.text_content);
        mainTextView.setText(dialogMessage);

        ratingBar = dialogView.findViewById(R.id.ratingBar);
        // The bar starts at five stars, so pressing the negative-role button without touching it
        // takes the store branch in onClick (5 > 3). This call comes before the listener is
        // attached, so it does not trigger that listener.
        ratingBar.setRating(5);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float is rounded before it is stored as a long, e.g. 3.5 becomes 4 and 2.4
                // becomes 2.
                IntPrefs.setRating(context, Math.round(rating));

                if (openStoreOnHighRating && rating >= 4) {
                    openStore();
                }
            }
        });

        // onClick dispatches by button role, not by label: the negative role carries the
        // R.string.rate text, the neutral role R.string.remind and the positive role
        // R.string.no_thanks.
        builder.setTitle(dialogTitle)
                .setView(dialogView)
                .setNegativeButton(context.getResources().getString(R.string.rate), this)
                .setNeutralButton(context.getResources().getString(R.string.remind), this)
                .setPositiveButton(context.getResources().getString(R.string.no_thanks), this);
        dialog = builder.create();
    }

    /**
     * Marks prompting as done in both stores: "disabled" in the package-named file, which
     * showIfDue checks, and "apprate" in IntPrefs's file.
     */
    private void disableRating() {
        final SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("disabled", true);
        editor.apply();
        IntPrefs.setAppRated(context, true);
    }

    private void openStore() {
        // Tries the store app's URI scheme first; if no activity handles it, it falls back to the
        // web URL for the same package id.
        final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context
                    .startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + context.getPackageName())));
        }
    }

    /**
     * Opens a chooser for a mailto intent addressed to feedbackEmail, with a subject built from
     * the package name and an empty body.
     */
    private void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("plain/text");

        int rate = (int) ratingBar.getRating();

        emailIntent.setData(Uri.parse("mailto:" + feedbackEmail));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Come possiamo migliorare (" + context.getPackageName() + "?)");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        this.context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * The dialog is rebuilt before showing, so title and message changes made after trackLaunch
     * still apply.
     */
    private void showIfDue() {
        if (!prefs.getBoolean("disabled", false)) {
            buildDialog();
            dialog.show();
        }
    }

    /**
     * Null until buildDialog has run, for example before the first trackLaunch call.
     */
    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * This setter and the two below return this for chaining. Call them before trackLaunch if the
     * dialog built there should reflect them.
     */
    public AppRater setOpenStoreOnHighRating(boolean active) {
        this.openStoreOnHighRating = active;
        return this;
    }

    public AppRater setMessage(String message) {
        this.message = message;
        return this;
    }

    public AppRater setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Call once per launch. The dialog is built first, so getDialog and onClick have a dialog and
     * a rating bar even when no prompt is shown. With launchesUntilPrompt 3, counts 1 and 2 skip,
     * and count 3 and every later launch reach showIfDue until prompting is disabled or the
     * counter is reset. A threshold of zero or less prompts from the first launch.
     */
    public void trackLaunch(int launchesUntilPrompt) {

        buildDialog();

        final SharedPreferences.Editor editor = prefs.edit();
        final int numOfAccess = prefs.getInt("numOfAccess", 0) + 1;
        editor.putInt("numOfAccess", numOfAccess);
        editor.apply();
        if (numOfAccess >= launchesUntilPrompt) {
            showIfDue();
        }

    }


    /**
     * Negative role: a rating up to 3 (e.g. 3.0) sends feedback mail, while 3.5 or more opens the
     * store, and both then disable prompting. Positive role only disables prompting. Neutral role
     * resets the counter to 0, so the prompt returns after launchesUntilPrompt more launches.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            if (ratingBar.getRating() <= 3) {
                sendFeedbackEmail();
            } else
                openStore();

            disableRating();
        }

        if (which == DialogInterface.BUTTON_POSITIVE) {
            disableRating();
        }

        if (which == DialogInterface.BUTTON_NEUTRAL) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("numOfAccess", 0);
            editor.apply();
        }
        // Uses the dialog field rather than the callback parameter, and runs for every button.
        this.dialog.hide();
    }
}
