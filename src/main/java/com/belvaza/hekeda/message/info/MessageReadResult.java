package com.belvaza.hekeda.message.info;

/**
 * 单条消息已读（MSG_READ）的应答，只看成功与否
 */
public class MessageReadResult {
}
