/*
 * Holds process-wide state in one instance, created eagerly when the class loads and returned by
 * getInstance. It carries the shared search result list, the YouTube and ad keys and the last
 * query as plain fields with no locking, so every caller reads and writes the same values. Nothing
 * is persisted here; values last only as long as the process.
 */
package com.video.idols.common;

import com.video.idols.vo.YoutubeSearchVo;

import java.util.ArrayList;

/**
 * 싱글톤
 */
public class CommonSingleton {
    private static final CommonSingleton ourInstance = new CommonSingleton();
    /**
     * Stored by reference; null until setArrayList runs.
     */
    ArrayList<YoutubeSearchVo> list = null;
    /**
     * Keys start as empty strings, so getters return "" rather than null unless a setter was given
     * null.
     */
    String bannerAdsKey = "";
    String youtubeKey = "";
    String SplashAdsKey = "";
    String AdsAppKey = "";
    String query = "";

    private CommonSingleton() {
    }

    public static CommonSingleton getInstance() {
        return ourInstance;
    }

    public void setArrayList(ArrayList<YoutubeSearchVo> list) {
        this.list = list;
    }

    public ArrayList<YoutubeSearchVo> getArrayList() {
        return this.list;
    }

    public String getBannerAdsKey() {
        return bannerAdsKey;
    }

    public void setBannerAdsKey(String bannerAdsKey) {
        this.bannerAdsKey = bannerAdsKey;
    }

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public void setYoutubeKey(String youtubeKey) {
        this.youtubeKey = youtubeKey;
    }

    public String getSplashAdsKey() {
        return SplashAdsKey;
    }

    public void setSplashAdsKey(String splashAdsKey) {
        SplashAdsKey = splashAdsKey;
    }

    public String getAdsAppKey() {
        return AdsAppKey;
    }

    public void setAdsAppKey(String adsAppKey) {
        AdsAppKey = adsAppKey;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
