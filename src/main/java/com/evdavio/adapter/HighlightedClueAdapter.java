/*
 * Binds clue strings to list rows like the plain clue adapter, reusing a HighlightedRowHolder kept
 * in each view's tag, but in a normal rather than italic face. Items are shown as HTML at 12 dip
 * when highlight is set, otherwise as plain text at the IntPrefs clue size. Any item whose text
 * contains "Orizzontali" or "Verticali" is also drawn bold and blue.
 */
package com.evdavio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdavio.IntPrefs;
import com.evdavio.R;

import java.util.List;

public class HighlightedClueAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final int layoutRes;
    private final List<String> items;
    HighlightedRowHolder row;
    private final boolean highlight;

    public HighlightedClueAdapter(Context context, int textViewResourceId, List<String> items, boolean highlight) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.highlight = highlight;
        this.layoutRes = textViewResourceId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(layoutRes, null);

            row = new HighlightedRowHolder();
            row.textView = convertView.findViewById(R.id.rowTextViewDef);
            convertView.setTag(row);
        } else {
            row = (HighlightedRowHolder) convertView.getTag();
        }

        row.textView.setMovementMethod(new ScrollingMovementMethod());
        row.textView.setSelected(true);
        row.textView.setTextColor(Color.BLACK);
        // Colour and typeface are reset before the word check, so a recycled view that last showed
        // a bold blue row goes back to normal black.
        row.textView.setTypeface(null, Typeface.NORMAL);

        if (items.get(position) != null) {
            try {
                String text = items.get(position);
                long textSize = 12;
                if (highlight) {
                    Spanned sp = Html.fromHtml(text);
                    row.textView.setText(sp);

                } else {
                    row.textView.setText(text);
                    textSize = IntPrefs.getClueSize(getContext());
                }
                // The match is case-sensitive and runs on the raw item string, before any HTML
                // parsing.
                if (text.contains("Orizzontali") || text.contains("Verticali")) {
                    row.textView.setTypeface(null, Typeface.BOLD);
                    row.textView.setTextColor(Color.BLUE);
                }
                row.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

}
