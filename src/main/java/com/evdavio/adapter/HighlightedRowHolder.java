/*
 * Caches a clue row's text view, stored as that row's tag.
 */
package com.evdavio.adapter;

import android.widget.TextView;

class HighlightedRowHolder {

    TextView textView;

}
