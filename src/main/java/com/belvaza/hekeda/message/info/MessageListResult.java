/*
 * Holds the message category list as a body of BodyEntity entries with plain getters and setters.
 * MessageAdapter renders each entry's name and unreadNum. Both classes implement Serializable, so
 * any field added to them must be serialisable too.
 */
package com.belvaza.hekeda.message.info;

import java.io.Serializable;
import java.util.List;

/**
 * 消息分类列表（MSG_GROUP）
 */
public class MessageListResult implements Serializable {

    /**
     * Null until setBody is called.
     */
    private List<BodyEntity> body;

    public List<BodyEntity> getBody() {
        return body;
    }

    public void setBody(List<BodyEntity> body) {
        this.body = body;
    }

    public static class BodyEntity implements Serializable {
        private int id;
        private String name;
        private int typeid;
        private String dbtype;
        /**
         * An int, so it is 0 when never set, and MessageAdapter then hides the badge.
         */
        private int unreadNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public String getDbtype() {
            return dbtype;
        }

        public void setDbtype(String dbtype) {
            this.dbtype = dbtype;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        public void setUnreadNum(int unreadNum) {
            this.unreadNum = unreadNum;
        }
    }
}
