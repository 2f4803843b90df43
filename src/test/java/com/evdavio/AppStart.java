/*
 * Starts the home screen through Host.start and prints its title, its quote and, after a dash, the
 * quote's author; it asserts nothing.
 */
package com.evdavio;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way its host does and prints what the home screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        FirstPageActivity home = Host.start();
        System.out.println(home.getTitle());
        System.out.println(((TextView) home.findViewById(R.id.aforisma)).getText());
        System.out.println("- " + ((TextView) home.findViewById(R.id.autoreAforisma)).getText());
    }
}
