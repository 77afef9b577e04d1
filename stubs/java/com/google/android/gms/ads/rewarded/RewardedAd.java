// Stand-in for Google Mobile Ads' RewardedAd (the real SDK needs Google Play services and Google's
// servers): a load completes on the main looper one second later, and show() puts up a plain
// "Video ad" dialog whose Close button earns the reward and ends the ad.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        // Always loads after one fixed second; the real SDK can call onRewardedAdFailedToLoad.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, 1000);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(0);
            return;
        }
        loaded = false;
        new AlertDialog.Builder(activity)
                .setTitle("Video ad")
                .setMessage(adUnitId)
                .setCancelable(false)
                .setPositiveButton("Close", (dialog, which) -> {
                    callback.onUserEarnedReward(new RewardItem() {
                    });
                    callback.onRewardedAdClosed();
                })
                .show();
        callback.onRewardedAdOpened();
    }
}
