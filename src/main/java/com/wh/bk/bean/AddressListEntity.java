/*
 * Gson target for the address-book reply: a list of departments, each with its code, its name and
 * its member users, who carry an ID, a real name and a mobile phone.
 */
package com.wh.bk.bean;

import java.util.List;

/**
 * Reply of user/queryAddressList: departments in a fixed order, each with its users.
 */
public class AddressListEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String departCode;
        private String departName;
        /**
         * Null when the reply omits the field, because Gson leaves absent fields at their default.
         */
        private List<UsersBean> users;

        public String getDepartCode() {
            return departCode;
        }

        public String getDepartName() {
            return departName;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {
            private String userId;
            private String realName;
            private String mobilePhone;

            public String getUserId() {
                return userId;
            }

            public String getRealName() {
                return realName;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }
        }
    }
}
