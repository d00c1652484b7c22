/*
 * Collects the shared names used across the app: the preference file and its keys, Intent extra
 * and preference keys, and server base URLs. Most of these fields are not final, so code can
 * reassign them at runtime.
 */
package com.video.idols.common;

/**
 * 공통 변수들을 관리하기 위한 클래스
 */
public class IdolsConst {
    public static String PREF_KEY = "idols";
    /**
     * FirebaseMessaingService reads the boolean stored under this key as its push on/off switch.
     */
    public static String PREF_TOKEN = "token";
    public static String SEARCH_FILTER_JSON = "filterjson";
    /**
     * Separator used to split the stored filter data.
     */
    public static String SPLITFILTERDATA = ";";
    /**
     * Server addresses, without a trailing slash; a start or a test points them at another server.
     */
    public static String FILTER_SERVER = "https://idols-filter.example";
    /**
     * onNewToken appends "/idols/insertToken.php" to this base.
     */
    public static String TOKEN_SERVER = "https://idols-api.example";
    public static String YOUTUBE_SERVER = "https://www.googleapis.com";
    /**
     * GROUPNAME and PACKAGEANME share the value "packagename", so anything stored under one is
     * read back by the other.
     */
    public static final String GROUPNAME = "packagename";
    public static final String MEMBERNAME = "membername";
    public static final String PACKAGEANME = "packagename";
    public static final String SEARCH_START = "searchstart";
    public static final String OPTIONQUERY = "optionq";
    /**
     * The two values tell apart where a search was started.
     */
    public static final int SEARCH_START_MAIN = 1;
    public static final int SEARCH_START_SPLASH = 0;
    public static final int SEARCH_ = 0;
    public static final String KEY_YOUTUBE = "key_youtube";
    public static final String KEY_ADS_SPLASH = "key_ads_splash";
    public static final String KEY_ADS_BANNER = "key_ads_banner";
    public static final String KEY_ADS_ID = "key_ads_id";
    public static final String KEY_LAST_QUERY = "key_last_query";
}
