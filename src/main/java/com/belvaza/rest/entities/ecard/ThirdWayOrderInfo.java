/*
 * Order record for third-party payment; toString serializes the whole bean with fastjson, so the
 * order text handed on is JSON built from the getters.
 */
package com.belvaza.rest.entities.ecard;

import com.alibaba.fastjson.JSON;

/**
 * 第三方支付订单；toString()为交给支付SDK的订单报文
 */
public class ThirdWayOrderInfo {

    private String orderNo;
    private String amount;
    private String notifyUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    @Override
    public String toString() {
        // Serialization goes through the getters, so renaming a getter changes the JSON key; null
        // fields are left out of the output.
        return JSON.toJSONString(this);
    }
}
