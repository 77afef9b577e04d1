/*
 * Counts each call in the app's preferences and, on every third call, asks for a rating; the Rate
 * button records that the user rated and opens the app's store page, after which no dialog appears
 * again.
 */
package com.bellatix.sdk.helpers.ratehandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.bellatix.sdk.constants.Constants;
import com.bellatix.sdk.helpers.AppUtils;

/**
 * Asks for a rating on every third launch until the user has rated the app.
 */
public class RateWrapper {

    public static void checkForRate(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // The count is raised and stored before the rated flag is checked, so it keeps growing
        // even after the user has rated.
        int launches = prefs.getInt(Constants.key_rate_count, 0) + 1;
        prefs.edit().putInt(Constants.key_rate_count, launches).apply();
        // With no stored count the first call stores 1; the dialog comes at counts 3, 6, 9 and so
        // on, and "Later" only waits for the next multiple of 3.
        if (prefs.getBoolean(Constants.KEY_RATE, false) || launches % 3 != 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("Do you like the app? Please rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    // The flag is set before the store is opened.
                    prefs.edit().putBoolean(Constants.KEY_RATE, true).apply();
                    AppUtils.rateUs(activity);
                })
                .setNegativeButton("Later", (dialog, which) -> dialog.cancel())
                .show();
    }
}
