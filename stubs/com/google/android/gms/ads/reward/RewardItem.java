// Stand-in for the reward of the ads service (not rebuilt): no stand-in ever grants one.
package com.google.android.gms.ads.reward;

/**
 * Lacks the ads service's getAmount and getType.
 */
public interface RewardItem {
}
