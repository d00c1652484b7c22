/*
 * Holds one video result of a YouTube search as plain strings. Every field defaults to the empty
 * string rather than null. Values go in through the setters and are read through the getters.
 */
package com.video.idols.vo;

/**
 * 유튜브 검색 결과 한 건
 */
public class YoutubeSearchVo {
    String title = "";
    String videoId = "";
    String publishedAt = "";
    String description = "";
    String thumbnailUrl = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * publishedAt has a setter but no getter in this class, so nothing reads it back through here.
     */
    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
