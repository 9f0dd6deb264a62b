/*
 * Holds a success flag and one message with two int counts, fmnum and ifnum, each reading 0 and
 * the flag false until set.
 */
package com.belvaza.hekeda.bbs.info;

import java.io.Serializable;

public class BBs_Othor_User_Follow_Num_Info implements Serializable {
    private Message_Follow_Num message;
    private boolean success;

    public Message_Follow_Num getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(Message_Follow_Num message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * This is an inner, not static, class: each instance holds a hidden link to a
     * BBs_Othor_User_Follow_Num_Info, so outside code must create it as outer.new
     * Message_Follow_Num().
     */
    public class Message_Follow_Num implements Serializable {
        private int fmnum;
        private int ifnum;

        public int getFmnum() {
            return fmnum;
        }

        public int getIfnum() {
            return ifnum;
        }

        public void setFmnum(int fmnum) {
            this.fmnum = fmnum;
        }

        public void setIfnum(int ifnum) {
            this.ifnum = ifnum;
        }
    }
}
