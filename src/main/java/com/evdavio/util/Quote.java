/*
 * Keeps a quote and its optional author unchanged and joins them with "##" for the home screen;
 * ("Be brief", null) becomes "Be brief##" followed by the unknown-author string.
 */
package com.evdavio.util;

import android.content.Context;

import com.evdavio.R;

/**
 * A quote and its author, as listed in the quotes file.
 */
public class Quote {

    private final String text;
    private final String author;

    public Quote(String text, String author) {
        this.text = text;
        this.author = author;
    }

    /**
     * "text##author", the form FirstPageActivity.loadQuote splits; a quote with no author gets the
     * unknown-author string.
     */
    public String getText(Context context) {
        String by = (author == null || author.isEmpty()) ? context.getString(R.string.unknownAuthor) : author;
        return text + "##" + by;
    }
}
