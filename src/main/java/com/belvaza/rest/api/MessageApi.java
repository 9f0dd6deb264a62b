package com.belvaza.rest.api;

import android.content.ContentValues;

/**
 * 未读消息数的更新通知
 */
public class MessageApi {

    public static void send(ContentValues values) {
    }
}
