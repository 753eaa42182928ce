package com.wh.bk.bean;

/**
 * Reply of project/hasNewMessages. A new instance reads all "false", so it can stand until the
 * first answer arrives.
 */
public class HasMessageEntity {
    private ObjBean obj = new ObjBean();

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String value1 = "false";
        private String value2 = "false";
        private String value3 = "false";
        private String value4 = "false";

        public String getValue1() {
            return value1;
        }

        public String getValue2() {
            return value2;
        }

        public String getValue3() {
            return value3;
        }

        public String getValue4() {
            return value4;
        }
    }
}
