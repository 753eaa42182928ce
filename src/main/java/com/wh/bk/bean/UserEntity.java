/*
 * Gson target for the logged-in user: identity and phone, the departments the user belongs to and
 * the role IDs granted, with each department carrying its code, name and organisation code.
 */
package com.wh.bk.bean;

import java.util.List;

/**
 * The logged-in user as user/login returns it and SPUitl keeps it.
 */
public class UserEntity {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String userId;
        private String userName;
        private String realName;
        private String mobilePhone;
        /**
         * A list rather than one value, so a user can sit in several departments; null if the
         * reply omits it.
         */
        private List<DepartsBean> departs;
        /**
         * Only the role ID is read from each role entry, and Gson drops any other role data in the
         * reply.
         */
        private List<RolesBean> roles;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getRealName() {
            return realName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public List<DepartsBean> getDeparts() {
            return departs;
        }

        public List<RolesBean> getRoles() {
            return roles;
        }

        public static class DepartsBean {
            private String departCode;
            private String departName;
            private String orgCode;

            public String getDepartCode() {
                return departCode;
            }

            public String getDepartName() {
                return departName;
            }

            public String getOrgCode() {
                return orgCode;
            }
        }

        public static class RolesBean {
            private String roleId;

            public String getRoleId() {
                return roleId;
            }
        }
    }
}
