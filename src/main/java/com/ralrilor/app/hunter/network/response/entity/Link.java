/*
 * A title with its url, as the server sends them, read-only.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class Link {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
