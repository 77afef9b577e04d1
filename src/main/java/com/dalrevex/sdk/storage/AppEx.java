/*
 * Plain record that Gson fills from each downloaded item; field names must match the JSON keys
 * exactly.
 */
package com.dalrevex.sdk.storage;

public class AppEx {
    public String title;
    public String dev;
    public String img;
    public String pack;
    public int tx_size_sp;
    public String font;
    public String bg;
    public String bg_txt;
    public int show_dev;
    public float letter_spacing;
    public String bgs_get;
}
