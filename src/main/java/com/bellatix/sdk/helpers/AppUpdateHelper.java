/*
 * Counts app launches per installed version code and prompts the user to update when the installed
 * build is too old. init takes server JSON with the latest version code, an allowed version gap
 * and a launch threshold. It compares these with the local version code and with a launch counter
 * persisted as JSON in shared preferences. When the gap is reached, it shows the notice once the
 * counter reaches the threshold, then counts the launch. The stored counter resets to 1 whenever
 * the installed version changes or the user picks "Later".
 */
package com.bellatix.sdk.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.pm.PackageInfoCompat;

import com.bellatix.sdk.constants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateHelper {

    /**
     * Stores a given count for the current version; if the stored version differs, the count
     * restarts at 1 and the argument is ignored. Values are stored as strings, which
     * JSONObject.getInt still parses.
     */
    public static void setEntryCurrentAPK(Context context, int entries){
        JSONObject json = getEntriesJSON(context);
        try {
            if (json.getInt("apk_version") == getCurrentLocalAPKVersion(context)){
                json.put("entries", ""+entries);
            }else{
                json.put("entries", "1");
                json.put("apk_version", ""+getCurrentLocalAPKVersion(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setEntriesJSON(json, context);
    }

    /**
     * Adds one to the stored count, or restarts at 1 when the stored version is not the installed
     * one, as after an app update.
     */
    public static void setEntryCurrentAPK(Context context){
        JSONObject json = getEntriesJSON(context);
        try {
            // If either key is missing, getInt throws; the catch then saves the JSON unchanged.
            long apk_version = json.getInt("apk_version");
            int entry = json.getInt("entries");
            if (apk_version == getCurrentLocalAPKVersion(context)){
                json.put("entries", ""+(entry+1));
            }else{
                json.put("entries", "1");
                json.put("apk_version", ""+getCurrentLocalAPKVersion(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setEntriesJSON(json, context);
    }

    private static void setEntriesJSON(JSONObject json, Context context){
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key_apk_version", json.toString()).apply();
    }

    /**
     * With nothing stored yet, the default record is one entry for the current version.
     */
    private static JSONObject getEntriesJSON(Context context){
        SharedPreferences prefs = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        JSONObject res = new JSONObject();
        String entry = "{\"entries\":\"1\",\"apk_version\":\""+getCurrentLocalAPKVersion(context)+"\"}";
        String json = prefs.getString("key_apk_version", entry);
        try {
            res = new JSONObject(json);
        } catch (JSONException e) {
        }
        // A failed parse leaves the empty object "{}", only 2 characters long, which falls back to
        // the default record.
        if (res.toString().length() < 10){//Simple verification for incorrect json
            try {
                res = new JSONObject(entry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    public static void init(final Context context, JSONObject json){
        if (json == null || context == null){
            return;
        }

        // -1 marks a field that could not be read; a JSONException on an early key leaves every
        // later one at -1 too.
        long current_apk_version = -1;
        int apk_version_delta_allowed = -1;
        int apk_version_notice_delta = -1;
        try {
            current_apk_version = json.getInt("current_apk_version");
            apk_version_delta_allowed = json.getInt("apk_version_delta_allowed");
            apk_version_notice_delta = json.getInt("apk_version_notice_delta");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (current_apk_version == -1 || apk_version_delta_allowed == -1 || apk_version_notice_delta == -1){
            return;
        }

        long currentLocalAPKVersion = getCurrentLocalAPKVersion(context);
        if (currentLocalAPKVersion == -1){
            return;
        }

        // Example: server 120, local 115, allowed gap 3 gives 5 >= 3, so the build counts as
        // outdated; a smaller gap skips both the notice and the counting.
        if ((current_apk_version-currentLocalAPKVersion) >= apk_version_delta_allowed){
            // With a threshold of 4, the notice appears on the launch where the stored count is
            // already 4 or more.
            if (numberOfEntriesWithAPKVersion(currentLocalAPKVersion, context) >= apk_version_notice_delta){
                displayAPKUpdateNotice(context);
            }
            // Counts this launch after the check, so the dialog opening does not wait for this
            // write.
            setEntryCurrentAPK(context);
        }

    }

    /**
     * Builds an AlertDialog from the given context, so that context must be able to host a window,
     * such as an activity.
     */
    private static void displayAPKUpdateNotice(final Context context){
        new AlertDialog.Builder(context)
                .setTitle("Notice")
                .setMessage("You have not updated our app in a while. Please update it in order to have the latest features.")
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting to 1 restarts the wait, so with a threshold of 4 the notice
                        // returns after three more counted launches.
                        setEntryCurrentAPK(context, 1);
                        dialog.cancel();
                    }
                })
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redirectToPlayStore(context);
                    }
                })
                .show();
    }

    private static void redirectToPlayStore(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+context.getPackageName()));
        // Restricts the intent to the store app package, so only that app is asked to open the
        // listing.
        intent.setPackage("com.android.vending");
        context.startActivity(intent);
    }

    /**
     * Returns 0 when the stored record belongs to a different version, so a fresh install of a
     * newer build starts uncounted.
     */
    private static long numberOfEntriesWithAPKVersion(long APKVersion, Context context){
        JSONObject json = getEntriesJSON(context);
        try {
            long apk_version = json.getInt("apk_version");
            int entry = json.getInt("entries");
            if (apk_version == APKVersion){
                return entry;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the full long version code, or -1 if the package lookup fails; init treats -1 as a
     * reason to stop.
     */
    private static long getCurrentLocalAPKVersion(Context context){
        long versionNumberValue = -1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionNumberValue = PackageInfoCompat.getLongVersionCode(pInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionNumberValue;
    }
}
