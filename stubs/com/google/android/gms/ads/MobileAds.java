// Stand-in for the ads service's entry point (not rebuilt): initialize starts nothing, and
// getRewardedVideoAdInstance gives a rewarded video ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object each call; the ads service shares one instance.
        return new RewardedVideoAd();
    }
}
