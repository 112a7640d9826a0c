// Stand-in for Google Mobile Ads SDK (play-services-ads, not served): the reward a user earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
