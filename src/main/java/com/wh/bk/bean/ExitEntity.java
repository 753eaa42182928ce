package com.wh.bk.bean;

/**
 * Reply payload whose success is the string "true" or "false".
 */
public class ExitEntity {
    private String success;

    public String getSuccess() {
        return success;
    }
}
