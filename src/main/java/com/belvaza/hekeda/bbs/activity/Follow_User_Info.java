package com.belvaza.hekeda.bbs.activity;

/**
 * 关注用户的应答（页面不读其中内容）
 */
public class Follow_User_Info extends BaseResponseInfo {
}
