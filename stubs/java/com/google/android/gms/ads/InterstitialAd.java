// Stand-in for Google Mobile Ads' InterstitialAd (the real SDK needs Google Play services and
// Google's servers): a load completes on the main looper, and show() puts up a plain "Ad" dialog
// whose Close button ends the ad.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Always loads and ignores the request; the real SDK can report onAdFailedToLoad.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setMessage(adUnitId)
                .setCancelable(false)
                .setPositiveButton("Close", (dialog, which) -> {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                })
                .show();
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
