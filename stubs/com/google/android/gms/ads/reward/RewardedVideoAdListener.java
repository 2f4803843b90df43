// Stand-in for the rewarded video listener of the ads service (not rebuilt).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewarded(RewardItem reward);

    void G0();

    void M0();

    void N0();

    void S();

    void S0();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
