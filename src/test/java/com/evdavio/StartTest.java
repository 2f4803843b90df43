/*
 * Checks that the app starts through the splash screen into a home screen with the expected title,
 * showing a quote that comes from the Italian quotes asset and that is actually on screen once
 * laid out.
 */
package com.evdavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.evdavio.storage.PuzzleStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashThenHomeScreenWithAQuoteFromTheAssets() {
        FirstPageActivity home = Host.start();
        assertEquals("Cruciverba (v.1.0)", home.getTitle().toString());
        String quote = ((TextView) home.findViewById(R.id.aforisma)).getText().toString();
        String author = ((TextView) home.findViewById(R.id.autoreAforisma)).getText().toString();
        String quotes = PuzzleStorage.readAsset("quotes_it/quotes.json", home);
        // The quote and author must appear together in the JSON as one text/author pair, so a
        // quote shown with the wrong author fails.
        assertTrue(quote, !quote.isEmpty() && quotes.contains("\"text\": \"" + quote + "\", \"author\": \"" + author + "\""));

        View screen = home.getWindow().getDecorView();
        // Measuring and laying out the decor view at a fixed 720 by 1280 gives the quote view real
        // bounds, so getGlobalVisibleRect returns true only if the view lands inside that screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertTrue(home.findViewById(R.id.aforisma).getGlobalVisibleRect(new Rect()));
    }
}
