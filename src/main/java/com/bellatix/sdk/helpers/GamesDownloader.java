/*
 * Fetches the games feed over HTTP with Volley, first from a primary endpoint and, if that fails
 * or is slow, from a backup endpoint. Each successful body is parsed twice. The first pass stores
 * settings and smart banners into AppUpdateHelper and GlobalSingleton; the second turns the result
 * arrays into Tip lists for DownloadGamesResponse. DownloadDelayed is told when the backup starts,
 * and ErrorResponse is called only when the backup also fails. downloadGames needs a calling
 * thread with a Looper because of its timeout Handler.
 */
package com.bellatix.sdk.helpers;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellatix.sdk.constants.Constants;
import com.bellatix.sdk.helpers.smartbanners.storage.SmartBannerData;
import com.bellatix.sdk.singleton.GlobalSingleton;
import com.bellatix.sdk.storage.Tip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesDownloader {


    /**
     * Result keys, read in this order. Keys missing from the response are skipped, so the listener
     * gets a compacted array. For example, if only "games" and "games_2" exist, it gets two lists,
     * and index 1 holds games_2.
     */
    static String[] JSON_EXPECTED_KEYS = new String[]{
            "games", "games_1", "games_2", "games_3","games_4","games_5",
            "games_6", "games_7"
    };

    /**
     * Tries the primary host first; any parse failure, network error or no answer within 5 seconds
     * switches to the backup host via downloadDelayedGames, once.
     */
    public static void downloadGames(final Context context, final DownloadGamesResponse response,
                                     final DownloadDelayed delayed, final ErrorResponse errorResponse){
        // Each call gets its own queue, so cancelAll at the timeout touches only this call's
        // request.
        RequestQueue queue = Volley.newRequestQueue(context);

        // One-element array so the anonymous listeners and the timeout runnable can share a
        // mutable flag; true once the primary host has answered, whether its games were delivered
        // or the backup was started, so the timer does not switch to the backup again.
        final boolean[] downloaded = {false};

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.API_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {
                        try {
                            // Settings are stored before the games are read. If they cannot be
                            // parsed, the backup is tried even when the games arrays are present.
                            saveSettings(responseString, context);
                        } catch (Exception e) {
                            downloadDelayedGames(context,response, delayed, errorResponse);
                            downloaded[0] = true;
                            return;
                        }

                        try {
                            triggerResponseFromDownload(responseString, response);
                            downloaded[0] = true;
                        } catch (JSONException e) {
                            downloadDelayedGames(context, response, delayed, errorResponse);
                            downloaded[0] = true;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                downloadDelayedGames(context, response, delayed, errorResponse);
                downloaded[0] = true;
            }
        });

// Add the request to the RequestQueue.
        queue.add(stringRequest);

        // Fall back to the secondary source if the first one has not answered within 5 seconds
        // Handler bound to the calling thread's Looper, so this must be called from a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(() -> {
            if (downloaded[0]) {
                return;
            }
            // Cancelling the pending primary request keeps its listeners from firing later and
            // starting the backup a second time.
            queue.cancelAll(request -> true);
            downloadDelayedGames(context, response, delayed, errorResponse);
        }, 5000);


    }

    /**
     * Any missing key throws JSONException partway through. Values written before that key,
     * including the AppUpdateHelper.init call, stay in place.
     */
    private static void saveSettings(String jsonResponse, Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonResponse);
        JSONObject settings = jsonObject.getJSONObject("results").getJSONObject("settings");
        AppUpdateHelper.init(context, settings);
        GlobalSingleton.getInstance().video_ads_enabled = settings.getInt("video_ads_enabled");
        GlobalSingleton.getInstance().video_ads_time_stop = settings.getString("video_ads_time_stop");
        GlobalSingleton.getInstance().interstitial_ads_enabled = settings.getInt("interstitial_ads_enabled");
        GlobalSingleton.getInstance().ads_interstitial_delta = settings.getInt("ads_interstitial_delta");

        JSONObject banners = jsonObject.getJSONObject("results").getJSONObject("banners");
        JSONArray smartBanner = banners.getJSONArray("smart_banners");
        initSmartBanners(smartBanner);
    }

    /**
     * Each element is mapped by Gson to SmartBannerData and keyed by its id, so with duplicate ids
     * the last one wins. Elements that are not objects are skipped. The static map is replaced as
     * a whole, so an empty array leaves no banners.
     */
    private static void initSmartBanners(JSONArray smartBanner) {
        Gson gson = new GsonBuilder().create();
        Map<Integer, SmartBannerData> dataMap = new HashMap<>();
        for(int i=0;i<smartBanner.length();i++){
            try {
                SmartBannerData data = gson.fromJson(smartBanner.getJSONObject(i).toString(), SmartBannerData.class);
                dataMap.put(data.id, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        GlobalSingleton.smartBannersMap = dataMap;
    }




    /**
     * The listener is notified before the backup request is queued.
     */
    private static void downloadDelayedGames(final Context context, final DownloadGamesResponse response,
                                             final DownloadDelayed download, ErrorResponse errorResponse){
        download.OnDownloadDelayed();
        downloadGamesDelayed(context,response,errorResponse);
    }


    /**
     * Backup request with no timeout and no further fallback: a network error or any exception
     * from either parsing step calls errorResponse. It can also be called directly to skip the
     * primary host.
     */
    public static void downloadGamesDelayed(final Context context, final DownloadGamesResponse response,
                                            final ErrorResponse errorResponse){
        RequestQueue queue = Volley.newRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.API_URL_2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseString) {

                        try {
                            saveSettings(responseString, context);
                            triggerResponseFromDownload(responseString, response);
                        } catch (Exception e) {
                            errorResponse.OnErrorResponse();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorResponse.OnErrorResponse();
            }
        });

// Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * One list per present key, in JSON_EXPECTED_KEYS order, passed as varargs.
     */
    private static void triggerResponseFromDownload(String responseString, DownloadGamesResponse response) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseString);
        JSONObject results = jsonObject.getJSONObject("results");

        List<ArrayList<Tip>> lists = new ArrayList<>();

        for(int i=0;i<JSON_EXPECTED_KEYS.length;i++) {
            String nextKey = JSON_EXPECTED_KEYS[i];
            if (results.has(nextKey)) {
                JSONArray nextArray = results.getJSONArray(nextKey);
                lists.add(getMatchesFromJSONArray(nextArray));
            }
        }
        ArrayList<Tip>[] array = lists.toArray(new ArrayList[lists.size()]);
        response.onDownloadGames(array);
    }

    /**
     * An exception from any element, whether in Gson or in the Tip methods, ends the loop and
     * returns the tips collected so far. A failure at index 3 of 10 returns 3 tips.
     */
    private static ArrayList<Tip> getMatchesFromJSONArray(JSONArray jsonMatches) {
        if (jsonMatches == null) {
            return null;
        }
        ArrayList<Tip> tips = new ArrayList<>();

        int numberOfTips = jsonMatches.length();
        Gson gson = new GsonBuilder().create();

        try {
            for (int i = 0; i < numberOfTips; i++) {
                Tip nextTip = gson.fromJson(jsonMatches.getJSONObject(i).toString(), Tip.class);
                nextTip.fillData();
                nextTip.setTrustArtificial();
                tips.add(nextTip);
            }
        } catch (Exception e) {
        }
        return tips;


    }

    /**
     * Receives one list per result key found, in key order.
     */
    public interface DownloadGamesResponse {
        void onDownloadGames(ArrayList<Tip>... listGames);

    }

    public interface ErrorResponse {
        void OnErrorResponse();
    }

    /**
     * Called once, just before the backup request is made.
     */
    public interface DownloadDelayed{
        void OnDownloadDelayed();
    }


}
