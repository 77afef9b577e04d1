/*
 * Fetches a list of app entries from the union endpoint with Volley, caches it in UnionStorage,
 * and shows it in an UnionAppListFragment. unionButtonAction is the entry point: it reuses the
 * cached list when present, otherwise downloads first and shows the fragment from the download
 * callback. The Context must be a BaseActivity, since the fragment is added through its fragment
 * manager.
 */
package com.dalrevex.sdk;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellatix.sdk.ui.base.BaseActivity;
import com.dalrevex.sdk.storage.AppEx;
import com.dalrevex.sdk.ui.UnionAppListFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionWrapper {

    //SDK Union
    private static void downloadData(Context cx, UnionDownloadListeners listener) {
        // Volley delivers the response on the main thread; the error handler is empty, so a
        // network failure never reaches the listener.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                UnionConstants.URL_UNION,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only status 200 updates the cache; any other status falls through and
                        // still calls the listener.
                        if (jsonObject.has("status") && jsonObject.getInt("status") == 200) {

                            //API success
                                ArrayList<AppEx> btn_arr;
                                String desc, short_desc;
                                desc = jsonObject.getJSONObject("results").getJSONObject("data").getString("desc");
                                short_desc = jsonObject.getJSONObject("results").getJSONObject("data").getString("short_desc");
                                JSONArray arr = jsonObject.getJSONObject("results").getJSONObject("data").getJSONArray("items");
                                btn_arr = new ArrayList<>();
                                Gson gson = new GsonBuilder().create();
                                for (int i=0;i<arr.length();i++) {
                                    // Each item is re-serialized and mapped by Gson onto AppEx by
                                    // matching field names.
                                    btn_arr.add(gson.fromJson(arr.get(i).toString(), AppEx.class));
                                }
                                // Storage is written only after every field and item parsed, so a
                                // JSONException midway leaves the previous cache and skips the
                                // listener.
                                UnionStorage.btn_arr = btn_arr;
                                UnionStorage.desc = desc;
                                UnionStorage.short_desc = short_desc;
                        }

                        if(listener != null) {
                            listener.onDownloadFinished();
                        }
                    } catch (JSONException ignored) { }

                }, error -> {

        });
        RequestQueue requestQueue = Volley.newRequestQueue(cx);
        requestQueue.add(stringRequest);
    }

    public static void downloadData(Context cx) {
        downloadData(cx, null);
    }

    /**
     * Shows the union app list, downloading the data first if needed.
     * @param cx activity context
     * @param id container ID - the ID of the element in which the fragment will be shown
     *
     */
    public static void unionButtonAction(Context cx, int id) {
        if(UnionStorage.btn_arr != null ) {
            continueBtnClick(cx, id);
        } else {
            // The fragment appears only after a response that parses as JSON; on a network error
            // nothing is shown.
            downloadData(cx, () -> continueBtnClick(cx, id));
        }
    }

    private static void continueBtnClick(Context cx, int id) {
            // The cast requires cx to be a BaseActivity; the fragment goes over the view with id,
            // under back-stack name APP_UNION_LIST.
            FragmentManager fm = ((BaseActivity) cx).getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(id, new UnionAppListFragment());
            transaction.addToBackStack("APP_UNION_LIST");
        transaction.commitAllowingStateLoss();
    }

    protected interface UnionDownloadListeners{
        void onDownloadFinished();
    }

}
