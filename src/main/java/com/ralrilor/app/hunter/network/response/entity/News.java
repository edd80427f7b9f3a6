/*
 * One news item as the server sends it, read-only. The newsId, title, source and source url are
 * text, and newsTime is a long.
 */
package com.ralrilor.app.hunter.network.response.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Passed whole in a Bundle (putSerializable), so it is Serializable.
 */
public class News implements Serializable {
    private String newsId;
    private String newsTitle;
    private String newsSource;
    private long newsTime;
    private String newsSourceUrl;
    /**
     * Null when the answer has no pictures. The getter returns the list itself, not a copy.
     */
    private List<String> newsPictures;

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsSource() {
        return newsSource;
    }

    public long getNewsTime() {
        return newsTime;
    }

    public String getNewsSourceUrl() {
        return newsSourceUrl;
    }

    public List<String> getNewsPictures() {
        return newsPictures;
    }
}
