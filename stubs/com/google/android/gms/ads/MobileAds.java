// Stand-in for the ads service's entry point (not rebuilt): a(context) gives a rewarded video ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd a(Context context) {
        return new RewardedVideoAd();
    }
}
