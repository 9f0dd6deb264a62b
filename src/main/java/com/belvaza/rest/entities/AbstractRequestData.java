/*
 * Subclasses supply the endpoint path and the serialized body, which is all a sender needs to post
 * a message.
 */
package com.belvaza.rest.entities;

/**
 * 请求报文：getRequestMethod()为相对服务器地址的路径，toJsonString()为报文
 */
public abstract class AbstractRequestData {

    public abstract String getRequestMethod();

    public abstract String toJsonString();
}
