package com.wh.bk.bean;

import java.util.List;

/**
 * Reply of project/logs: year header rows and day rows in display order.
 */
public class OperationRecordEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        // 0 year header, 1 day row; the adapter uses it as the view type
        public int type;
        private String createDate;
        private String userName;
        private String content;

        public String getCreateDate() {
            return createDate;
        }

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }
    }
}
