package com.wh.bk.bean;

import java.util.List;

/**
 * One page of project/messages type 1: project-update messages.
 */
public class ProjectUpdateEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The same row as a work message.
     */
    public static class ListBean extends MessageEntity.ListBean {
    }
}
