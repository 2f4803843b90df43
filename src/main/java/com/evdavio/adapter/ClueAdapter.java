/*
 * Supplies list rows for a list of clue strings, inflating the given layout for each new view and
 * caching its text view in a RowHolder stored as the view's tag. Each getView call restyles the
 * row as black italic scrolling text, then shows the item either as HTML at a fixed 12 dip or as
 * plain text at the clue size read from IntPrefs.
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

public class ClueAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final int layoutRes;
    private final List<String> items;
    /**
     * Holder of the row being bound; it is reassigned on every getView call, so it refers to the
     * current row only during that call.
     */
    RowHolder row;
    /**
     * When true, items are parsed as HTML and the preference-based clue size is not used.
     */
    private final boolean html;

    public ClueAdapter(Context context, int textViewResourceId, List<String> items, boolean html) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.html = html;
        this.layoutRes = textViewResourceId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(layoutRes, null);

            row = new RowHolder();
            row.textView = convertView.findViewById(R.id.rowTextViewDef);
            convertView.setTag(row);
        } else {
            row = (RowHolder) convertView.getTag();
        }

        // These style calls run for new and recycled views alike, so every row leaves with the
        // same look whatever it showed before.
        row.textView.setMovementMethod(new ScrollingMovementMethod());
        row.textView.setSelected(true);
        row.textView.setTextColor(Color.BLACK);
        row.textView.setTypeface(null, Typeface.ITALIC);

        // A null item clears the text, so a recycled row does not show its previous clue.
        if (items.get(position) == null) {
            row.textView.setText("");
        } else {
            try {
                String text = items.get(position);
                // Default for the HTML branch; the plain-text branch replaces it with the stored
                // preference, e.g. a stored 16 gives 16 dip.
                long textSize = 12;
                if (html) {
                    Spanned sp = Html.fromHtml(text);
                    row.textView.setText(sp);

                } else {
                    row.textView.setText(text);
                    textSize = IntPrefs.getClueSize(getContext());
                }
                row.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

}
