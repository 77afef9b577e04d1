package com.bellatix.sdk.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.bellatix.sdk.helpers.smartbanners.SmartBannerView;
import com.bellatix.sdk.storage.Tip;

import java.util.ArrayList;

public class AppUtils {

    /**
     * False when there is no active network as well as when it is not connected.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the store page of pack in the store app, or as a web link when no store app takes it.
     */
    public static void openMarketIntent(String pack, Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack));
            // Pinning the Play Store app makes startActivity throw ActivityNotFoundException when
            // it is missing, which sends the catch to the web page instead.
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pack)));
        }
    }

    public static void rateUs(Activity activity) {
        openMarketIntent(activity.getPackageName(), activity);
    }

    /**
     * Newest day first and, within a day, higher trust first; equal tips keep the given order.
     */
    public static ArrayList<Tip> sortTrust(ArrayList<Tip> tips) {
        // Sorts a copy so the caller's list keeps its order. List.sort is stable, which keeps
        // equal tips in their given order. Entries must not be null.
        ArrayList<Tip> sorted = new ArrayList<>(tips);
        // Reversed arguments give descending order: with days 10 and 11, day 11 comes first; on
        // the same day, trust 5 comes before trust 4.
        sorted.sort((a, b) -> a.timestamp_day != b.timestamp_day
                ? Long.compare(b.timestamp_day, a.timestamp_day)
                : Integer.compare(b.trust, a.trust));
        return sorted;
    }

    /**
     * True when every tip of the first tip's day is settled: won, lost or push.
     */
    public static boolean isFirstDayValidated(ArrayList<Tip> tips) {
        if (tips == null || tips.isEmpty() || tips.get(0) == null) {
            return false;
        }
        // Only tips sharing the first tip's day are checked; all others are skipped.
        long day = tips.get(0).timestamp_day;
        for (Tip tip : tips) {
            if (tip == null || tip.timestamp_day != day) {
                continue;
            }
            // A "push" anywhere in the odd, in any case, settles the tip whatever win holds.
            boolean push = tip.odd != null && tip.odd.toLowerCase().contains("push");
            // Only the strings "0", "1" and "2" count as a result; null or anything else means the
            // day is still open.
            if (!push && !"0".equals(tip.win) && !"1".equals(tip.win) && !"2".equals(tip.win)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The banner's height in px with its top and bottom margins; 0 without a banner.
     */
    public static int calculateListPaddingTop_PX_BasedOnBannerRatioMargins_DP(SmartBannerView banner, Activity activity) {
        if (banner == null) {
            return 0;
        }
        // The cast holds for banners from buildBannerWithSettings, which adds them with
        // RelativeLayout params already in px. For example, 524 + 16 + 16 = 556.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getView().getLayoutParams();
        return lp.height + lp.topMargin + lp.bottomMargin;
    }
}
