/*
 * Post-composing screen that reuses BBs_Push_Topic_Activity unchanged; createIntent builds its
 * intent from the application context.
 */
package com.belvaza.ui.activity.bbs;

import android.content.Intent;

import com.belvaza.hekeda.bbs.activity.BBs_Push_Topic_Activity;
import com.belvaza.support.SystemApplication;

/**
 * 发帖页（页面跳转名publishFriendCirclePage）：即校圈的发帖页
 */
public class BbsPostNoteActivity extends BBs_Push_Topic_Activity {

    public static Intent createIntent(boolean fromIndex) {
        return new Intent(SystemApplication.getSystemApplication(), BbsPostNoteActivity.class);
    }
}
