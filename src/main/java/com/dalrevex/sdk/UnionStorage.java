/*
 * Process-wide cache filled by UnionWrapper; btn_arr stays null until a successful download.
 */
package com.dalrevex.sdk;

import com.dalrevex.sdk.storage.AppEx;

import java.util.ArrayList;

public class UnionStorage {
    public static ArrayList<AppEx> btn_arr;
    public static String desc, short_desc;
}
