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

    public static class ListBean {
        private String messageId;
        private String projectId;
        private String projectName;
        // message type code, compared as a string by the adapter
        private String type;
        private String userName;
        private String content;

        public String getMessageId() {
            return messageId;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getType() {
            return type;
        }

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }
    }
}
