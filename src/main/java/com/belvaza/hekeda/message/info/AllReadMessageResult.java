package com.belvaza.hekeda.message.info;

/**
 * 标为已读（MSG_READ_ALL）的应答，只看成功与否
 */
public class AllReadMessageResult {
}
