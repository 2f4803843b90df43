/*
 * Drives the app from its launcher the way a user would, so tests reach each screen with the
 * intent the app itself builds. start runs the splash screen and follows it to home, next opens
 * whatever an activity asked for last, and open builds any activity with a given intent. Every
 * step idles the main looper, so posted work is done before a test reads views.
 */
package com.evdavio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part in the tests: starts the app at its launcher and follows the screens it asks for.
 */
final class Host {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainSplashScreen, its background sync, then the home screen it starts. */
    static FirstPageActivity start() {
        // Running AsyncTask work inline makes the splash screen's background sync finish inside
        // setup, before the home intent is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
        idle();
        return next(splash, FirstPageActivity.class);
    }

    /** Starts the activity that the given one asked for last, with that very intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen started a class other than the expected one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, and makes it visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent of a list screen's tab, as its TabHost holds it. */
    static Intent tabIntent(Activity list, String tag) {
        TabHost tabHost = (TabHost) list.findViewById(android.R.id.tabhost);
        return shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getContentAsIntent();
    }
}
