/*
 * Carries an upload's result: the file's url and its size as a long.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class UpLoadFileResult {
    private String url;
    private long size;

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
