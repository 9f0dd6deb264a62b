package com.beldatix.mobile.client;

/**
 * 登录用户详情
 */
public interface UserDetail {
}
