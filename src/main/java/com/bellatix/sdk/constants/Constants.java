/*
 * Holds fixed strings shared across the app: the two API endpoints, a contact address, an external
 * store link, the privacy-policy and terms page URLs, the shared-preferences file name and key
 * names, and ad unit IDs. Ad unit IDs stay private and are read through static getters, so callers
 * never touch the fields directly.
 */
package com.bellatix.sdk.constants;

public class Constants {

    //public API URL
    public static final String API_URL = "http://api.sampleapp.example/api/app/api.php";

    //public API URL
    public static final String API_URL_2 = "http://backup.otherhost.example/apps/other_apps/app/api.php";


    public static final String CONTACT_EMAIL = "contact@sampleapp.example";

    public static final String SOFA_LINK = "https://play.google.com/store/apps/details?id=com.sofascore.results&referrer=utm_source%3Dsampleapp%26utm_medium%3Dbanner%26utm_campaign%3Dapp_banner";

    //Ads
    //Test Ads **********************
    private static final String TEST_BANNER = "ca-app-pub-3940256099942544/6300978111";
    private static final String TEST_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    private static final String TEST_REWARDED_VIDEO = "ca-app-pub-3940256099942544/5224354917";
    private static final String TEST_INTERSTITIAL_VIDEO = "ca-app-pub-3940256099942544/8691691433";
    //**************************
    //Real Ads **********************
    private static final String BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_ID";
    private static final String INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_ID";
    private static final String REWARDED_VIDEO = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_VIDEO_ID";
    private static final String INTERSTITIAL_VIDEO = "";

    /**
     * Name of the private shared-preferences file; AppUpdateHelper keeps its stored version and
     * launch-count JSON in this file.
     */
    public static final String PREFS_NAME = "trfegfr45";
    public static final String key_rate_count = "46743267hdgd";

    public static final String PP_URL = "http://api.sampleapp.example/apps/app/pp.html";
    public static final String TC_URL = "http://api.sampleapp.example/apps/app/tc.html";
    public static final String KEY_RATE = "hrt66777321";



    /**
     * Each ad getter returns its matching non-TEST constant unchanged; the TEST_ values are not
     * returned by any of these getters.
     */
    public static final String getBanner(){
        return BANNER;
    }

    public static final String getInterstitial(){
        return INTERSTITIAL;
    }

    public static final String getInterstitialVideo(){
        return INTERSTITIAL_VIDEO;
    }

    public static final String getRewardedVideo(){
        return REWARDED_VIDEO;
    }
}
