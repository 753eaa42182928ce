package com.wh.bk.bean;

/**
 * Reply of user/queryUserRelations: where the relationship picture is served.
 */
public class ContactURLEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
