/*
 * Base activity that decides when, and which, full-screen ad to show. It mixes an AdMob
 * interstitial, an AppBrain interstitial and an AdMob rewarded video. onCreate builds all three
 * and stores them in static fields shared by every instance, so showInterstitial, showAd and the
 * show methods need an instance to have run onCreate first. Pacing lives in the "adsManager"
 * preferences: adsTime holds the last ad's epoch millis, and adsCounter holds a slot from 0 to 9
 * that showAdIfDue and startActivityWithAd advance. When a video reward is earned, a video-watched
 * flag is set; the next ad check then skips its ad and clears the flag.
 */
package com.evdavio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdsManagerActivity extends AppCompatActivity implements View.OnTouchListener, RewardedVideoAdListener {
    /**
     * Shared by all instances; each onCreate replaces it with a new InterstitialAd bound to the
     * activity being created.
     */
    static InterstitialAd interstitialAd;
    /**
     * In-memory copy of the persisted adsCounter, refreshed from preferences by every
     * incrementAdsCounter call.
     */
    static long adsCounter = 0;
    /**
     * Static, so the reset in onCreate runs once per process rather than once per activity.
     */
    private static boolean firstRun = true;
    private static InterstitialBuilder appBrainAd;
    static RewardedVideoAd rewardedAd;
    /**
     * Set by onRewarded or onRewardedVideoCompleted and checked in onRewardedVideoAdClosed, which
     * tells a finished video from one closed early.
     */
    protected boolean adRewarded = false;

    /**
     * Reads the stored counter and, only when increment is true, advances it, wraps it to stay
     * within 0 to 9, and saves it; with false it just returns the stored value. Example: stored 9
     * becomes 10, which wraps to 0, so 0 is saved and returned.
     */
    private int incrementAdsCounter(Context context, boolean increment) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);
        adsCounter = sharedPreferences.getLong("adsCounter", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (increment) {
            adsCounter++;
            if (adsCounter > 9) {
                adsCounter = 0;
            }
            editor.putLong("adsCounter", adsCounter);
            editor.apply();
        }
        return (int) adsCounter;
    }

    /**
     * Requests a new ad for the shared interstitialAd; called from onCreate and again from its
     * listener each time an interstitial is closed.
     */
    private void loadInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("F305DB29B387D0ABB06CA36790A06EBC");
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing when no interstitial is loaded; there is no fallback here, unlike showAd.
     */
    public static void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Falls back to the AppBrain interstitial whenever the AdMob one has not finished loading.
     */
    static void showAd(Context context) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            appBrainAd.show(context);
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A close without a reward shows a warning toast and clears the video-watched flag, so the
        // next ad check is not skipped; a rewarded close only resets adRewarded for the next
        // video.
        if (!adRewarded) {
            Utils.showToast(this, getString(R.string.sorry_left), R.drawable.danger);
            IntPrefs.setVideoWatched(this, false);
        } else
            adRewarded = false;
        // The next video is requested after every close, rewarded or not.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    /**
     * A pending video-watched flag suppresses this one ad and is cleared. Slots 0, 1, 3 and 4 call
     * show() when isLoaded() is true. Slot 2 first tries appBrainAd.show and uses its boolean
     * result to decide whether to return.
     */
    public void showAdByCounter(int counter) {
        if (IntPrefs.isVideoWatched(AdsManagerActivity.this)) {
            IntPrefs.setVideoWatched(AdsManagerActivity.this, false);
            return;
        }
        // Callers in this class pass 0 to 4; any other value takes the default branch, which tries
        // the interstitial first and AppBrain second.
        switch (counter) {
            case 0:
            case 1:
            case 3:
            case 4:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                break;
            case 2:
                // If AppBrain shows nothing, the AdMob interstitial is tried next.
                if (appBrainAd.show(AdsManagerActivity.this)) {
                    return;
                } else if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                break;
            default:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                if (appBrainAd.show(AdsManagerActivity.this)) {
                    return;
                }
                break;
        }
        // Reached only when no branch above returned. It calls appBrainAd.show whatever that call
        // returns.
        appBrainAd.show(AdsManagerActivity.this);


    }

    /**
     * This is like showAdByCounter, except that slots 2 and 4 go straight to appBrainAd.show and
     * return without checking interstitialAd.
     */
    public void showAdAlternate(int counter) {
        if (IntPrefs.isVideoWatched(AdsManagerActivity.this)) {
            IntPrefs.setVideoWatched(AdsManagerActivity.this, false);
            return;
        }
        // startActivityWithAd passes n % 4, so only 0 to 3 arrive from there: 2 goes to AppBrain,
        // and 0, 1 and 3 try the interstitial.
        switch (counter) {
            case 0:
            case 1:
            case 3:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                break;
            case 4:
            case 2:
                appBrainAd.show(AdsManagerActivity.this);
                return;
            default:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                if (appBrainAd.show(AdsManagerActivity.this)) {
                    return;
                }
                break;
        }
        // Reached when slots 0, 1 or 3 found no loaded interstitial, or when both attempts in the
        // default branch failed.
        appBrainAd.show(AdsManagerActivity.this);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Returns 0 when nothing was saved, which makes the time difference in callers large enough to
     * pass the 15-minute check.
     */
    protected long getLastAdTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);
        long ans = sharedPreferences.getLong("adsTime", 0);
        return ans;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Besides marking this video rewarded, raises the stored watched count by one and sets the
        // flag that makes the next ad check skip its ad.
        adRewarded = true;
        IntPrefs.setVideoWatchedCount(AdsManagerActivity.this, IntPrefs.getVideoWatchedCount(AdsManagerActivity.this) + 1);
        IntPrefs.setVideoWatched(AdsManagerActivity.this, true);
        Utils.showToast(AdsManagerActivity.this, getString(R.string.sbloccato), R.drawable.ok);
    }

    /**
     * Only loads the video under the ADMOB_REWARD_VIDEO_OD resource id; nothing here shows it.
     */
    void loadRewardedAd() {
        String resourceId = getString(R.string.ADMOB_REWARD_VIDEO_OD);
        rewardedAd.loadAd(resourceId, new AdRequest.Builder().build());
    }

    /**
     * apply writes to disk in the background, but reads of these preferences in the same process
     * see the new value at once.
     */
    protected void saveLastAdTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("adsManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("adsTime", time);
        editor.apply();
    }

    /**
     * A pending video-watched flag wins even over forceShow: it is cleared and no ad is shown.
     */
    public void showAdIfDue(boolean forceShow) {
        try {

            long currentTime = System.currentTimeMillis();
            long timeDifference = currentTime - getLastAdTime(AdsManagerActivity.this);

            if (IntPrefs.isVideoWatched(AdsManagerActivity.this)) {
                IntPrefs.setVideoWatched(AdsManagerActivity.this, false);
                return;
            }
            // at most one ad every 15 minutes unless forced
            if (timeDifference >= 900000L || forceShow) {
                // The time is saved before any ad is attempted, so a failure below still starts a
                // new 15-minute window.
                saveLastAdTime(AdsManagerActivity.this, currentTime);
                int counter = incrementAdsCounter(AdsManagerActivity.this, true);

                saveLastAdTime(AdsManagerActivity.this, currentTime);

                // Maps the counter onto showAdByCounter slots: 1, 5, 6 and 9 to slot 1; 2 and 7 to
                // slot 2; 4 to slot 4; 3 and 8 to slot 3; 0 to slot 0. Example: stored 6 advances
                // to 7, so slot 2 tries AppBrain first.
                switch (counter) {
                    case 1:
                    case 5:
                    case 6:
                    case 9:
                        showAdByCounter(1);
                        break;
                    case 2:
                    case 7:
                        showAdByCounter(2);
                        break;
                    case 4:
                        showAdByCounter(4);
                        break;
                    case 3:
                    case 8:
                        showAdByCounter(3);
                        break;
                    case 0:
                    default:
                        showAdByCounter(0);
                }
            }
        } catch (Exception e1) {
            // Any exception here, such as one from an ad field that onCreate never set, is printed
            // and no ad is shown.
            e1.printStackTrace();
        }
    }

    /**
     * Starts the intent and, depending on launch count, games played since opening, Wi-Fi and the
     * time since the last ad, shows an ad over the new screen. started records whether
     * startActivity already ran, so the outer catch does not start the intent again.
     */
    public void startActivityWithAd(Intent intent) {
        boolean started = false;
        try {
            long playedSinceOpen = IntPrefs.getPlayedSinceOpened(AdsManagerActivity.this);
            long currentTime = System.currentTimeMillis();
            long timeDifference = currentTime - getLastAdTime(AdsManagerActivity.this);

            if (IntPrefs.isVideoWatched(AdsManagerActivity.this)) {
                IntPrefs.setVideoWatched(AdsManagerActivity.this, false);
                startActivity(intent);
                return;
            }
            // Launch counts above 10, or any even count other than 0, go straight to
            // showAdAlternate, skipping the time and Wi-Fi checks. Example: launchCount 4 with 3
            // games gives 7 % 4 = 3, an interstitial slot.
            if ((IntPrefs.launchCount > 10) || (IntPrefs.launchCount != 0 && IntPrefs.launchCount % 2 == 0)) {
                startActivity(intent);
                started = true;
                long n = (IntPrefs.launchCount + playedSinceOpen);
                showAdAlternate((int) (n % 4));
                return;
            }
            // More than five games since opening also skips the time and Wi-Fi checks; for
            // example, 6 games gives 6 % 4 = 2, the AppBrain slot.
            if (playedSinceOpen > 5) {
                startActivity(intent);
                started = true;
                long n = playedSinceOpen;
                showAdAlternate((int) (n % 4));
                return;
            }
            // Zero or one game, or no Wi-Fi, means no ad. If the Wi-Fi check throws, the trace
            // is printed and the time check still runs.
            try {
                if ((playedSinceOpen <= 1) || !Utils.isWifiConnected(this)) {
                    startActivity(intent);
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Only this path keeps the 15-minute limit; within it, the intent starts with no ad.
            if (timeDifference < 900000L) {
                startActivity(intent);
                return;
            }

            saveLastAdTime(AdsManagerActivity.this, currentTime);
            // The counter advances only here, after every earlier check has passed.
            int counter = incrementAdsCounter(AdsManagerActivity.this, true);
            // Counters 1 to 6 fall back to AppBrain's ads when isLoaded() is false. Counter 7 tries
            // only the interstitial. Counters 0, 8 and 9 start the intent with no ad.
            switch (counter) {
                case 2:
                case 4:
                case 6:
                    // started stays false in this branch, but its own catch handles any exception,
                    // so the outer catch never starts the intent a second time.
                    try {
                        startActivity(intent);
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            AppBrain.getAds().showInterstitial(AdsManagerActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                case 3:
                case 5:
                    startActivity(intent);
                    started = true;
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        AppBrain.getAds().showInterstitial(AdsManagerActivity.this);
                    }
                    break;
                case 7:
                    startActivity(intent);
                    started = true;
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    break;
                default:
                    startActivity(intent);
                    break;
            }

        } catch (Exception e) {
            // An exception before the intent was started still ends in startActivity, so
            // navigation happens once.
            e.printStackTrace();
            if (!started)
                startActivity(intent);
        }
    }


    /**
     * A back press at least 15 minutes after the last ad records the current time as the last ad
     * time without advancing the counter; an earlier one does nothing. Counter values 0 to 4 call
     * appBrainAd.show, 5 to 9 do nothing, and all exceptions are dropped silently.
     */
    public void showBackAd() {
        try {
            long rating = IntPrefs.getRating(AdsManagerActivity.this);

            long currentTime = System.currentTimeMillis();
            long timeDifference = currentTime - getLastAdTime(AdsManagerActivity.this);
            if (timeDifference < 900000L)
                return;

            saveLastAdTime(AdsManagerActivity.this, currentTime);
            // false reads the counter without advancing it, so back presses leave the slot the
            // next ad check will use unchanged.
            int counter = incrementAdsCounter(AdsManagerActivity.this, false);

            switch (counter) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    appBrainAd.show(AdsManagerActivity.this);
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The ad is requested before super.onBackPressed; if that call throws, the trace is
            // printed and the back press does nothing.
            showBackAd();
            super.onBackPressed();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Each onCreate makes this activity the listener of the shared rewarded ad and starts
            // a load.
            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(this);
            loadRewardedAd();
            // Only the first activity created in the process resets the last ad time to 0, so the
            // first check passes the time limit, and clears the per-open game count.
            if (firstRun) {
                saveLastAdTime(this, 0);
                IntPrefs.setPlayedSinceOpened(this, 0);
                firstRun = false;
            }

            // A new AppBrain interstitial is created and preloaded on every onCreate, replacing
            // the shared one.
            InterstitialBuilder appBrain = InterstitialBuilder.create();
            appBrain.setAdId(AdId.g);
            appBrainAd = appBrain;
            appBrain.preload(AdsManagerActivity.this);

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial));
            // The listener's onAdClosed() calls loadInterstitial, so a new request is made each
            // time an ad is closed.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitial();
                }
            });

            // Any failure in this setup is swallowed, so the static ad fields may stay null or
            // keep an earlier activity's ads.
            loadInterstitial();
        } catch (Exception e1) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();

        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // Track whether a user has completed watching a rewarded video.
    @Override
    public void onRewardedVideoCompleted() {
        adRewarded = true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the view's own handling.
        return false;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }


}
