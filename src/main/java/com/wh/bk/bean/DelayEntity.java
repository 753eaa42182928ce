/*
 * Gson target for a page of projects awaiting a delay decision; each row has the project ID, name,
 * department and its start, end and creation dates as strings.
 */
package com.wh.bk.bean;

import java.util.List;

/**
 * One page of project/list type 6: the user's projects that need a delay decision.
 */
public class DelayEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Also the base row of ExamineEntity.ListBean, so a field added here appears there too.
     */
    public static class ListBean {
        private String projectId;
        private String name;
        private String departCode;
        private String startDate;
        private String endDate;
        private String createDate;

        public String getProjectId() {
            return projectId;
        }

        public String getName() {
            return name;
        }

        public String getDepartCode() {
            return departCode;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
