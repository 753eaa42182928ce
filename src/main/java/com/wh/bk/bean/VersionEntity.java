package com.wh.bk.bean;

/**
 * Reply of system/getLastVersion: the newest version and where its APK is.
 */
public class VersionEntity {
    private int versionCode;
    private String versionName;
    private String content;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
