// Stand-in for the Google Mobile Ads SDK (AdMob), which serves ads from Google's servers: every
// load fills at once with a test ad, and a shown ad is closed by the player straight away.
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

/** What the three full-screen ad kinds share: showing, the reward, and the player closing it. */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean used;

    /** Fills the load at once with a test ad. */
    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i("MobileAds", "loaded test ad for " + adUnitId);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** An ad is good for one show, and only over an activity in the foreground. */
    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        boolean usedBefore = used;
        used = true;
        if (usedBefore || !activity.isResumed()) {
            String reason = usedBefore ? "the ad was already used" : "the app is not in the foreground";
            Log.i("MobileAds", "failed to show test ad for " + adUnitId + ": " + reason);
            callback.onAdFailedToShowFullScreenContent(new AdError(reason));
            return;
        }
        Log.i("MobileAds", "showing test ad for " + adUnitId);
        callback.onAdShowedFullScreenContent();
        if (rewardListener != null) {
            // Here every show pays the reward; the SDK pays it only when the ad is watched.
            rewardListener.onUserEarnedReward(new RewardItem());
        }
        Log.i("MobileAds", "the player closed the ad");
        callback.onAdDismissedFullScreenContent();
    }
}
