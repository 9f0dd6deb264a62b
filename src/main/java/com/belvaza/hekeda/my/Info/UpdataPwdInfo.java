/*
 * Parsed result of a password-change response, with a numeric code, a message text and two
 * separate flags, result_ and success.
 */
package com.belvaza.hekeda.my.Info;

import java.io.Serializable;

public class UpdataPwdInfo implements Serializable{
    /**
     * Absent keys leave code_ at 0, message_ null and both flags false.
     */
    private int code_;

    private  String message_;

    /**
     * result_ and success are independent fields; nothing here ties one to the other.
     */
    private boolean result_;

    private  boolean  success;

    public int getCode_() {
        return code_;
    }

    public String getMessage_() {
        return message_;
    }

    public boolean isResult_() {
        return result_;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode_(int code_) {
        this.code_ = code_;
    }

    public void setMessage_(String message_) {
        this.message_ = message_;
    }

    public void setResult_(boolean result_) {
        this.result_ = result_;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
