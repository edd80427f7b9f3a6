/*
 * The dialog shows versionName and updateContent, the apk comes from downloadUrl, and the file is
 * named after versionName.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class NewVersion {
    private String versionName;
    private String updateContent;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
