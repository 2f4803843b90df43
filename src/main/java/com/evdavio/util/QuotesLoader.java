/*
 * Parses the quotes on an AsyncTask worker thread and reports them on the main thread through
 * QuotesLoadListener. An empty list doubles as the failure signal.
 */
package com.evdavio.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.evdavio.storage.PuzzleStorage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the quotes file of the assets, a JSON array of {"text", "author"} objects, off the main
 * thread and hands the list to the listener on it. A missing file, or one that holds no quote, is
 * an invalid configuration.
 */
public class QuotesLoader extends AsyncTask<Void, Void, ArrayList<Quote>> {

    public interface QuotesLoadListener {
        void onQuotesLoaded(ArrayList<Quote> quotes, boolean invalidConfig);
    }

    private final String assetPath;
    private final Activity activity;
    private final QuotesLoadListener listener;

    public QuotesLoader(String assetPath, Activity activity, QuotesLoadListener listener) {
        this.assetPath = assetPath;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected ArrayList<Quote> doInBackground(Void... params) {
        ArrayList<Quote> quotes = new ArrayList<>();
        try {
            // A missing asset or malformed JSON throws into the catch below.
            JSONArray array = new JSONArray(PuzzleStorage.readAsset(assetPath, activity));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing "text" throws. optString gives "" for a missing author, which
                // Quote.getText turns into the unknown-author string.
                quotes.add(new Quote(item.getString("text"), item.optString("author")));
            }
        } catch (Exception e) {
            AppLogger.log("QUOTES", "Cannot read " + assetPath);
            // A failure partway through discards the quotes already read, so the listener gets all
            // of the quotes or none.
            quotes.clear();
        }
        return quotes;
    }

    @Override
    protected void onPostExecute(ArrayList<Quote> quotes) {
        // Runs on the main thread, and the flag is true exactly when the list is empty.
        listener.onQuotesLoaded(quotes, quotes.isEmpty());
    }
}
