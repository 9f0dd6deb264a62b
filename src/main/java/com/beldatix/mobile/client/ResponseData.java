/*
 * Implementations fill themselves from the response text through toObjectFromJson before the
 * getters are read.
 */
package com.beldatix.mobile.client;

/**
 * 服务器应答：状态、消息和数据
 */
public interface ResponseData<T> {

    T getResultData();

    String getResultMessage();

    boolean getResultStatus();

    void toObjectFromJson(String jsontext);
}
