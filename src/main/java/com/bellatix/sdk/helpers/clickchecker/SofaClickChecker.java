package com.bellatix.sdk.helpers.clickchecker;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellatix.sdk.constants.Constants;

/**
 * Counts the taps on the live-score banner.
 */
public class SofaClickChecker {

    static final String KEY_SOFA_CLICKS = "key_sofa_clicks";

    /**
     * Returns whether the new count was stored.
     */
    public static boolean registerClick(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // Unlike apply, commit writes at once and reports success, which is what is returned.
        return prefs.edit().putInt(KEY_SOFA_CLICKS, prefs.getInt(KEY_SOFA_CLICKS, 0) + 1).commit();
    }
}
