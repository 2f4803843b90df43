package com.evdavio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part: starts the launcher activity, lets its background sync finish, starts the
 * screen it asked for and prints what the home screen shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainSplashScreen splash = Robolectric.buildActivity(MainSplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(home.getTitle());
        System.out.println(((TextView) home.findViewById(R.id.aforisma)).getText());
        System.out.println("- " + ((TextView) home.findViewById(R.id.autoreAforisma)).getText());
    }
}
