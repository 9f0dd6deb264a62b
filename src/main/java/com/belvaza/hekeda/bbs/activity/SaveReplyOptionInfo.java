package com.belvaza.hekeda.bbs.activity;

/**
 * 评论点赞/取消赞的应答（页面不读其中内容）
 */
public class SaveReplyOptionInfo extends BaseResponseInfo {
}
