/*
 * Static accessors for the private "int_pref" preferences file, which stores game settings and
 * progress: launch count, clue and grid size, the day's date and quote, a record, video counts,
 * the rating, completion and rated flags, and player names. Each getter opens the file on every
 * call and returns the stored value or a fixed default. Each setter writes one key with apply,
 * which updates the in-memory copy at once and writes to disk in the background, so a read right
 * after a set sees the new value. Keys are shared with callers elsewhere only through these method
 * names. The constructor is the only instance member and is used for its side effect of counting
 * launches into the static launchCount.
 */
package com.evdavio;

import android.content.Context;
import android.content.SharedPreferences;

public class IntPrefs {

    /**
     * Shared by all instances and static callers. The constructor sets it to the persisted count
     * after incrementing, or to 2 if reading or writing throws.
     */
    public static long launchCount;

    /**
     * Each construction adds one to "launch_count_t", so building more than one instance per
     * launch counts extra launches. Example: a stored value of 4 makes launchCount 5, and 5 is
     * written back.
     */
    public IntPrefs(Context context) {

        try {

            SharedPreferences preferences = context.getSharedPreferences("int_pref",
                    android.content.Context.MODE_PRIVATE);

            launchCount = preferences.getLong("launch_count_t", 0);
            launchCount += 1;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("launch_count_t", launchCount);
            editor.apply();
        } catch (Exception ex) {
            // Fallback on any exception; nothing is persisted in this case.
            launchCount = 2;
        }
    }

    /**
     * Stores two entries: the id under the bare game key and the name under game + "_name".
     * getPlayerName reads the name back with the same game string, and getStringValue can read the
     * id.
     */
    public static void savePlayerName(Context context, String game, String id, String name) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;

        preferences = context.getSharedPreferences("int_pref",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(game, id);
        editor.putString(game + "_name", name);
        editor.apply();
    }

    public static long getClueSize(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        // Defaults to 18 until setClueSize writes a value.
        return preferences.getLong("dimensione_clue", 18);
    }

    public static String getTodayDate(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        // Empty until setTodayDate writes a value; the quote getter below behaves the same way.
        return preferences.getString("today_date", "");
    }

    public static String getTodayQuote(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        return preferences.getString("today_quote", "");
    }

    public static boolean isNextMode(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        // Defaults to true, unlike the other boolean flags in this class, which default to false.
        return preferences.getBoolean("next_mode", true);
    }

    public static long getPlayedSinceOpened(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        // Defaults to 0, as do the record and video counters below.
        return preferences.getLong("playedSinceOpened", 0);
    }

    public static long getRating(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        // The default of 5 matches the five stars AppRater's bar starts at; AppRater writes the
        // rounded bar value through setRating.
        return preferences.getLong("rating", 5);
    }

    public static long getCrociRecord(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        // Reads the same key that setCrociRecord writes.
        return preferences.getLong("cruci_record", 0);
    }

    public static long getVideoWatchedCount(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        return preferences.getLong("videoWatched", 0);
    }

    public static boolean isAppRated(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        // Set to true by AppRater when prompting is disabled; false until then.
        return preferences.getBoolean("apprate", false);
    }

    public static String getGamesStatus(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);

        return preferences.getString("games_status", "");
    }

    public static boolean isCompleted(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        return preferences.getBoolean("completati", false);
    }

    public static boolean isVideoWatched(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        return preferences.getBoolean("isVideoWatched", false);

    }

    public static String getPlayerName(Context context, String key) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        // Reads only the "_name" half written by savePlayerName.
        return preferences.getString(key + "_name", "");
    }

    public static void setGamesStatus(Context context, String value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("games_status", value);
        editor.apply();
    }

    /**
     * Generic string read for any key, returning "" when the key is missing. A key stored as a
     * long or boolean makes SharedPreferences.getString throw ClassCastException.
     */
    public static String getStringValue(Context context, String key) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);

        return preferences.getString(key, "");
    }

    public static void setTodayDate(Context context, String value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("today_date", value);
        editor.apply();
    }

    public static void setTodayQuote(Context context, String value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("today_quote", value);
        editor.apply();
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed for putBoolean.
     */
    public static void setCompleted(Context context, Boolean value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("completati", value);
        editor.apply();
    }

    public static void setVideoWatched(Context context, boolean value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("isVideoWatched", value);
        editor.apply();
    }

    public static void setNextMode(Context context, boolean value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("next_mode", value);
        editor.apply();
    }

    /**
     * Called by AppRater with true when prompting is disabled.
     */
    public static void setAppRated(Context context, boolean value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean("apprate", value);
        editor.apply();
    }

    /**
     * Stored as a long under its own key.
     */
    public static void setFreePuzzlesCount(Context context, long value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong("no_puzzles_cruci_free", value);
        editor.apply();
    }

    public static void setCrociRecord(Context context, long value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong("cruci_record", value);
        editor.apply();
    }

    /**
     * Receives Math.round of AppRater's float star value.
     */
    public static void setRating(Context context, long value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong("rating", value);
        editor.apply();
    }

    public static void setVideoWatchedCount(Context context, long value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong("videoWatched", value);
        editor.apply();
    }

    public static void setPlayedSinceOpened(Context context, long value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong("playedSinceOpened", value);
        editor.apply();
    }

    public static void setClueSize(Context context, long value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong("dimensione_clue", value);
        editor.apply();
    }

    /**
     * The key is "cruci_completed_" followed by what, so each distinct what has its own counter;
     * e.g. what "5" writes "cruci_completed_5".
     */
    public static void setCrociCompleted(Context context, String what, long value) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putLong("cruci_completed_" + what, value);
        editor.apply();
    }

    /**
     * Stored as a string, unlike the clue size, which is a long.
     */
    public static void setCruciSize(Context context, String name) {

        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = context.getSharedPreferences("int_pref",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("dimensione_cruci", name);
        editor.apply();
    }

    public static String getCruciSize(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("int_pref",
                android.content.Context.MODE_PRIVATE);
        // Returns "1" until setCruciSize writes a value.
        return (preferences.getString("dimensione_cruci", "1"));
    }
}
