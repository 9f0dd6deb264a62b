package com.belvaza.hekeda.bbs.activity;

/**
 * 删除评论的应答（页面不读其中内容）
 */
public class ReplyResponseInfo extends BaseResponseInfo {
}
