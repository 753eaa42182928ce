package com.wh.bk.bean;

import java.util.List;

/**
 * Reply of project/progressList.
 */
public class ScheduleEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Row kind for ScheduleAdapter. Gson leaves it alone, so server rows keep 1 (an entry);
         * ScheduleActivity sets 0, 2 and 3 on the rows it adds.
         */
        public int itemType = 1;
        private String type;
        private String title;
        private String content;
        private String userName;
        private String departCode;
        private String departName;
        private String createDate;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUserName() {
            return userName;
        }

        public String getDepartCode() {
            return departCode;
        }

        public String getDepartName() {
            return departName;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
