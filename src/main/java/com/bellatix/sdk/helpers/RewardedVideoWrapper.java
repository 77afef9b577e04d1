/*
 * Gates a feature behind a rewarded video. startRewardedVideo unlocks at once if a reward was
 * recorded within the last hour. Otherwise it asks via a dialog and shows the RewardedAd once
 * loaded. The ad and the retry state are static and shared across calls, and the reward time is
 * persisted under PREFS_NAME. The boolean returns of adNotLoaded and onAdDenied say whether the
 * caller handled the case; false shows a toast.
 */
package com.bellatix.sdk.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.bellatix.sdk.constants.Constants;

public class RewardedVideoWrapper {

    /**
     * Null until preloadAd runs, and reset to null after the ad closes or fails to show, so the
     * next start loads a new one.
     */
    private static RewardedAd mRewardedVideoAd;

    /**
     * Time of the last attempt; another start within 10 seconds retries without the dialog.
     */
    static double time_click_yes;
    /**
     * Attempts since the dialog was last shown.
     */
    static int counter;
    /**
     * When Yes was pressed; the 8-second limit counts from here.
     */
    static double timeOfFirstTry;


    public interface RewardedVideoCallbacks{
        void adWasDisplayed();
        boolean adNotLoaded();
        boolean onAdDenied();
    }


    public static void startRewardedVideo(final Activity activity, final RewardedVideoCallbacks callbacks){
        if(callbacks == null){
            try {
                Toast.makeText(activity, "RewardedVideoCallbacks are null", Toast.LENGTH_LONG).show();
            }catch (Exception e){

            }
            return;
        }
        // 1000 * 60 * 60 = 3,600,000 ms, so a reward unlocks the feature for one hour.
        if(System.currentTimeMillis() - getLastTimeVideoViewed(activity) < 1000 * 60 * 60){
            callbacks.adWasDisplayed();
            return;
        }
        if (mRewardedVideoAd == null) {
            preloadAd(activity);
        }

        // A tap 4 seconds after the last attempt retries directly and keeps counting. After 10
        // seconds the counter resets and the dialog appears again.
        if(System.currentTimeMillis() - time_click_yes < 10000){
            onClickedYes(activity, callbacks);
        } else{
            counter = 0;
            RewardedVideoWrapper.showQueryPopup(activity, callbacks);

        }

    }



    private static void showQueryPopup(final Activity activity, final RewardedVideoCallbacks callbacks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("In order to unlock this feature today you have to watch one video. Continue?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> {
                    timeOfFirstTry = System.currentTimeMillis();
                    RewardedVideoWrapper.onClickedYes(activity, callbacks);
                })
                .setNegativeButton("No", (dialog, id) -> {
                    if(!callbacks.onAdDenied()){
                        Toast.makeText(activity, "You choose not to view our games", Toast.LENGTH_LONG).show();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * The counter and time_click_yes are updated before checking readiness. With Yes pressed at t,
     * the unlock comes on the first not-loaded attempt after t+8s or on the seventh attempt.
     */
    private static void onClickedYes(Activity activity, RewardedVideoCallbacks callbacks) {
        counter++;
        time_click_yes= System.currentTimeMillis();
        if (!mRewardedVideoAd.isLoaded()) {
            // Give up waiting after 8 seconds or too many attempts and unlock anyway
            if((System.currentTimeMillis() - timeOfFirstTry > 8000) || (counter > 6)){
                setVideoViewed(activity);
                callbacks.adWasDisplayed();
            }else{
                if(!callbacks.adNotLoaded()){
                    showToastVideoNotReady(activity);
                }
            }
            return;
        }
        displayVideoAd(activity, callbacks);
    }

    private static void showToastVideoNotReady(Context context) {
        Toast.makeText(context, "Video not loaded yet. Please try again in a few seconds.", Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces any current ad. The load callbacks do nothing, so readiness is checked only through
     * isLoaded in onClickedYes.
     */
    public static void preloadAd(Context context) {
        mRewardedVideoAd = new RewardedAd(context,
                Constants.getRewardedVideo());

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };

        mRewardedVideoAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    private static void displayVideoAd(final Activity activity, RewardedVideoCallbacks callbacks) {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
            }

            @Override
            public void onRewardedAdClosed() {
                // Clearing the ad makes the next startRewardedVideo call preload a fresh one.
                mRewardedVideoAd = null;
            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {
                // Unlocks only when the reward is earned, not when the ad is merely closed.
                setVideoViewed(activity);
                callbacks.adWasDisplayed();
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                mRewardedVideoAd = null;
                // Ad failed to display.
            }
        };
        mRewardedVideoAd.show(activity, adCallback);
    }

    private static void setVideoViewed(Context context) {
        context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putLong("key_video_viewed", System.currentTimeMillis()).apply();
    }

    /**
     * Returns 0 when never set, so the first call always goes past the one-hour check.
     */
    public static double getLastTimeVideoViewed(Context context) {
        return context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getLong("key_video_viewed", 0);
    }


}
