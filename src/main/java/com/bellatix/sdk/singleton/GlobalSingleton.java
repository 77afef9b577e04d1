/*
 * Holds one shared instance with the downloaded ad settings and four tip lists, plus static banner
 * settings and the main activity, and reads and writes strings in the app's private preferences.
 * The static fields live outside the instance, so clearing the instance leaves them set, and the
 * tests reset each one separately.
 */
package com.bellatix.sdk.singleton;

import android.content.Context;

import com.bellatix.sdk.constants.Constants;
import com.bellatix.sdk.helpers.smartbanners.storage.SmartBannerData;
import com.bellatix.sdk.storage.Tip;
import com.garverex.app.MainActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Process-wide state: the downloaded settings and tip lists, the banner settings and the running
 * activity.
 */
public class GlobalSingleton {

    private static GlobalSingleton instance;

    public static Map<Integer, SmartBannerData> smartBannersMap;
    public static MainActivity activity;

    public int video_ads_enabled;
    public String video_ads_time_stop;
    public int interstitial_ads_enabled;
    public int ads_interstitial_delta;
    public ArrayList<Tip> games, games_2, games_3, games_4;

    /**
     * Built on the first call and reused until the field is cleared.
     */
    public static GlobalSingleton getInstance() {
        if (instance == null) {
            instance = new GlobalSingleton();
        }
        return instance;
    }

    /**
     * The value comes before the key; apply writes to disk in the background while later reads in
     * the process already see the new value.
     */
    public static void setStringPersistant(String value, String key, Context context) {
        context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue when the key was never stored.
     */
    public static String getStringPersistant(String key, Context context, String defaultValue) {
        return context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
