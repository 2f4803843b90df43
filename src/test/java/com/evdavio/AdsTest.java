/*
 * Checks AdsManagerActivity's ad pacing on a home screen that Host.start opens fresh before each
 * test. Network state is faked through Robolectric's ConnectivityManager shadow. Results are read
 * from the "adsManager" preferences (the "adsCounter" long and the last ad time), from IntPrefs
 * flags and from the latest toast.
 */
package com.evdavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad pacing of AdsManagerActivity, through the home screen (one of its screens).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private FirstPageActivity home;
    private SharedPreferences ads;

    @Before
    public void openHome() {
        home = Host.start();
        ads = home.getSharedPreferences("adsManager", 0);
    }

    /**
     * Installs a Wi-Fi NetworkInfo in the chosen connected or disconnected state, which the ad
     * code then sees.
     */
    private void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    private long counter() {
        return ads.getLong("adsCounter", 0);
    }

    /** Starts a screen through startActivityWithAd and checks that it was started. */
    private void startWithAd() {
        home.startActivityWithAd(new Intent(home, ListPuzzleActivity.class));
        assertNotNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * The app's toasts use a custom view, so their text is read from its textUnit view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textUnit)).getText().toString();
    }

    @Test
    public void startActivityWithAdAlwaysStartsAndCountsAnAdOnlyWhenItsRulesAllow() {
        // Launch count 3, three games played and no earlier ad (time 0): once Wi-Fi is on, the
        // fourth start below counts an ad.
        IntPrefs.launchCount = 3;
        IntPrefs.setPlayedSinceOpened(home, 3);
        home.saveLastAdTime(home, 0);

        // Without Wi-Fi the screen still starts, but no ad is counted.
        wifi(false);
        startWithAd();
        assertEquals(0, counter());

        wifi(true);
        // A watched video skips one ad and clears its flag.
        IntPrefs.setVideoWatched(home, true);
        startWithAd();
        assertFalse(IntPrefs.isVideoWatched(home));
        assertEquals(0, counter());

        // A single game played is not enough for an ad.
        IntPrefs.setPlayedSinceOpened(home, 1);
        startWithAd();
        assertEquals(0, counter());

        IntPrefs.setPlayedSinceOpened(home, 3);
        long before = System.currentTimeMillis();
        startWithAd();
        assertEquals(1, counter());
        assertTrue(home.getLastAdTime(home) >= before);

        // Right after an ad, the time gap holds back another one.
        startWithAd();
        assertEquals(1, counter());

        // Neither a launch count of 4 nor six games played lets an ad through, and the last ad
        // time stays 0.
        home.saveLastAdTime(home, 0);
        IntPrefs.launchCount = 4;
        startWithAd();
        IntPrefs.launchCount = 3;
        IntPrefs.setPlayedSinceOpened(home, 6);
        startWithAd();
        assertEquals(1, counter());
        assertEquals(0, home.getLastAdTime(home));

        // With no interstitial loaded, the screen still starts, exactly once.
        AdsManagerActivity.interstitialAd = null;
        IntPrefs.setPlayedSinceOpened(home, 7);
        home.startActivityWithAd(new Intent(home, ListPuzzleActivity.class));
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void showAdIfDueKeepsTheGapTheCounterAndSkipsOneAdAfterAVideo() {
        // With no earlier ad the first call counts one and the second is held back by the gap,
        // while a call with true counts despite the gap.
        home.saveLastAdTime(home, 0);
        home.showAdIfDue(false);
        assertEquals(1, counter());
        home.showAdIfDue(false);
        assertEquals(1, counter());
        home.showAdIfDue(true);
        assertEquals(2, counter());

        // After a video the next ad is skipped even with true, and the flag is cleared.
        IntPrefs.setVideoWatched(home, true);
        home.showAdIfDue(true);
        assertEquals(2, counter());
        assertFalse(IntPrefs.isVideoWatched(home));

        // From 9 the counter goes back to 0 after the next ad.
        ads.edit().putLong("adsCounter", 9).commit();
        home.showAdIfDue(true);
        assertEquals(0, counter());
    }

    @Test
    public void showBackAdKeepsTheTimeButNotTheCounter() {
        home.saveLastAdTime(home, 0);
        ads.edit().putLong("adsCounter", 4).commit();
        long before = System.currentTimeMillis();
        home.showBackAd();
        assertTrue(home.getLastAdTime(home) >= before);
        assertEquals(4, counter());
    }

    @Test
    public void aRewardRaisesTheWatchedCountAndAClosedVideoWithoutOneSaysSorry() {
        // A reward adds one to the watched count, sets the video flag and shows the unlocked
        // toast.
        long watched = IntPrefs.getVideoWatchedCount(home);
        home.onRewarded(null);
        assertEquals(watched + 1, IntPrefs.getVideoWatchedCount(home));
        assertTrue(IntPrefs.isVideoWatched(home));
        assertEquals(home.getString(R.string.sbloccato), toast());

        // The first close after a reward keeps the flag and the same toast; a second close with no
        // new reward clears the flag and shows the sorry toast.
        home.onRewardedVideoAdClosed();
        assertTrue(IntPrefs.isVideoWatched(home));
        assertEquals(home.getString(R.string.sbloccato), toast());

        home.onRewardedVideoAdClosed();
        assertFalse(IntPrefs.isVideoWatched(home));
        assertEquals(home.getString(R.string.sorry_left), toast());
    }
}
