/*
 * Keeps the user's push-notification choice in SharedPreferences and matches the Firebase
 * Messaging topic subscription to it each time init runs. init must come first, because the getter
 * and setter read the static act field.
 */
package com.bellatix.sdk.helpers;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.bellatix.sdk.constants.Constants;
import com.bellatix.sdk.ui.base.BaseActivity;

public class NotificationHandler {

    static BaseActivity act;

    static final String SAVE_NOTIF_KEY = "tipz_124com.limitless.bettingtips";
    static final String TOPIC_NAME = "notif_tips";

    private static void initActions() {
    }

    private static void initNotifications() {
        refreshNotificationsRemote(getNotificationsEnabled());
    }

    private static void refreshNotificationsRemote(boolean notifications) {
        if (notifications) {
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_NAME);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_NAME);
        }
    }

    public static boolean getNotificationsEnabled() {
        // Defaults to true when nothing has been stored. The preference file name is the package
        // name followed by PREFS_NAME.
        return act.getSharedPreferences(act.getPackageName() + Constants.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(SAVE_NOTIF_KEY, true);
    }


    /**
     * Only stores the flag and returns the commit result; the topic subscription follows at the
     * next init.
     */
    public static boolean setNotificationsEnabled(boolean enabled) {
        return act.getSharedPreferences(act.getPackageName() + Constants.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(SAVE_NOTIF_KEY, enabled).commit();
    }

    public static void init(Activity activity) {

        // The activity must be a BaseActivity or this cast throws.
        act = (BaseActivity) activity;

        initNotifications();


    }

}
