package com.bellatix.sdk.helpers.smartbanners.storage;

/**
 * One entry of the API's banners.smart_banners, filled by Gson; fields keep the JSON key names.
 */
public class SmartBannerData {
    /**
     * Must be a JSON number; a string here fails the whole download, as DownloadTest shows.
     */
    public int id;
    /** Image URL. */
    public String img;
    /** Opened on a tap. */
    public String url;
    /** Width / height. */
    public float ratio;
    /** Margin on each side, in dp. */
    public int margin;
}
