package com.wh.bk.bean;

import java.util.List;

/**
 * One page of project/list rows as the project list and search show them.
 */
public class ProjectEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String projectId;
        private String name;
        private String checkStatus;
        // days left until the end date
        private int num;
        private String userName;
        private String departCode;

        public String getProjectId() {
            return projectId;
        }

        public String getName() {
            return name;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public int getNum() {
            return num;
        }

        public String getUserName() {
            return userName;
        }

        public String getDepartCode() {
            return departCode;
        }
    }
}
