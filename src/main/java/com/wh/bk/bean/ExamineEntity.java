package com.wh.bk.bean;

import java.util.List;

/**
 * One page of project/list type 5: projects awaiting the user's approval.
 */
public class ExamineEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A delay row with its creator's name.
     */
    public static class ListBean extends DelayEntity.ListBean {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}
