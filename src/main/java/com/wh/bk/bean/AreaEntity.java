/*
 * Gson target for the area lookup: a flat list of area code and name pairs, with no nesting.
 */
package com.wh.bk.bean;

import java.util.List;

/**
 * Reply of system/queryArea.
 */
public class AreaEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String areaCode;
        private String areaName;

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
